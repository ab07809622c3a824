/*
 * Holds a mission change or cancellation notice as a serializable bean extending Reminder.
 * MissionChangeReminderDao persists only the fields declared here, in MISSION_CHANGE_REMINDER.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 任务变更/取消提醒
 */
public class MissionChangeReminder extends Reminder implements Serializable {

    // 与REMINDER表的ID相同
    private Long id;
    // 变更类型
    private int changeType;
    // 任务类型
    private int missionType;
    // 任务编号
    private String missionSequence;
    // 任务标题
    private String missionTitle;

    public MissionChangeReminder() {
    }

    public MissionChangeReminder(Long id) {
        this.id = id;
    }

    /**
     * The parameter order must match the argument order in MissionChangeReminderDao.readEntity,
     * since the two ints and the two strings could be swapped without a compile error.
     */
    public MissionChangeReminder(Long id, int changeType, int missionType, String missionSequence, String missionTitle) {
        this.id = id;
        this.changeType = changeType;
        this.missionType = missionType;
        this.missionSequence = missionSequence;
        this.missionTitle = missionTitle;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * changeType and missionType are primitive ints, so unset values read as 0, and the DAO always
     * writes them into their NOT NULL columns.
     */
    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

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

    public String getMissionTitle() {
        return missionTitle;
    }

    public void setMissionTitle(String missionTitle) {
        this.missionTitle = missionTitle;
    }

}
