/*
 * Links one executor, identified by uniqueId, to a mission identified by missionId together with
 * missionType. MissionExecutorDao stores each link as a MISSION_EXECUTOR row with its own id.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 任务执行人
 */
public class MissionExecutor implements Serializable {

    private Long id;
    // 任务id
    private long missionId;
    // 任务类型
    private int missionType;
    // 执行人id
    private long uniqueId;

    /**
     * Leaves id null, so an instance built here counts as new, and an insert through
     * MissionExecutorDao gives it a generated id.
     */
    public MissionExecutor(long missionId, int missionType, long uniqueId) {
        this.missionId = missionId;
        this.missionType = missionType;
        this.uniqueId = uniqueId;
    }

    public MissionExecutor() {
    }

    public MissionExecutor(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the order in which MissionExecutorDao.readEntity passes the
     * columns.
     */
    public MissionExecutor(Long id, long missionId, int missionType, long uniqueId) {
        this.id = id;
        this.missionId = missionId;
        this.missionType = missionType;
        this.uniqueId = uniqueId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMissionId() {
        return missionId;
    }

    public void setMissionId(long missionId) {
        this.missionId = missionId;
    }

    public int getMissionType() {
        return missionType;
    }

    public void setMissionType(int missionType) {
        this.missionType = missionType;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

}
