/*
 * Holds one reminder that a mission was not executed, as a plain value object: a key, a mission
 * type, a mission sequence, a patrol line name and a start and end time.
 * MissionNoExecuteReminderDao builds it from a cursor row through the full constructor or the
 * setters, and reads it back through the getters when binding a statement.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 任务未执行提醒
 */
public class MissionNoExecuteReminder extends Reminder implements Serializable {

    // 与REMINDER表的ID相同
    private Long id;
    // 任务类型
    private int missionType;
    // 任务编号
    private String missionSequence;
    // 线路名称
    private String patrolLineName;
    // 开始时间
    private java.util.Date missionStartTime;
    // 结束时间
    private java.util.Date missionEndTime;

    public MissionNoExecuteReminder() {
    }

    /**
     * Sets only the key, so missionType stays 0 and every reference field stays null.
     */
    public MissionNoExecuteReminder(Long id) {
        this.id = id;
    }

    /**
     * The arguments follow the column order that MissionNoExecuteReminderDao.readEntity passes, so
     * reordering them means changing that call too.
     */
    public MissionNoExecuteReminder(Long id, int missionType, String missionSequence, String patrolLineName, java.util.Date missionStartTime, java.util.Date missionEndTime) {
        this.id = id;
        this.missionType = missionType;
        this.missionSequence = missionSequence;
        this.patrolLineName = patrolLineName;
        this.missionStartTime = missionStartTime;
        this.missionEndTime = missionEndTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * missionType is a primitive int, so it is 0 until set and can never be null, matching the NOT
     * NULL MISSION_TYPE column.
     */
    public int getMissionType() {
        return missionType;
    }

    public void setMissionType(int missionType) {
        this.missionType = missionType;
    }

    public String getMissionSequence() {
        return missionSequence;
    }

    public void setMissionSequence(String missionSequence) {
        this.missionSequence = missionSequence;
    }

    public String getPatrolLineName() {
        return patrolLineName;
    }

    public void setPatrolLineName(String patrolLineName) {
        this.patrolLineName = patrolLineName;
    }

    public java.util.Date getMissionStartTime() {
        return missionStartTime;
    }

    public void setMissionStartTime(java.util.Date missionStartTime) {
        this.missionStartTime = missionStartTime;
    }

    public java.util.Date getMissionEndTime() {
        return missionEndTime;
    }

    public void setMissionEndTime(java.util.Date missionEndTime) {
        this.missionEndTime = missionEndTime;
    }

}
