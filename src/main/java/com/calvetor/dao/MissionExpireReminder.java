/*
 * Holds a notice that a mission is past its date, as a serializable bean extending Reminder.
 * MissionExpireReminderDao persists the fields declared here in MISSION_EXPIRE_REMINDER, with
 * expDate stored as epoch milliseconds.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 任务超期提醒
 */
public class MissionExpireReminder extends Reminder implements Serializable {

    // 与REMINDER表的ID相同
    private Long id;
    // 任务类型
    private int missionType;
    // 任务编号
    private String missionSequence;
    // 任务标题
    private String missionTitle;
    // 超期日期
    private java.util.Date expDate;

    public MissionExpireReminder() {
    }

    public MissionExpireReminder(Long id) {
        this.id = id;
    }

    /**
     * The argument order must match the order MissionExpireReminderDao.readEntity uses when it
     * builds an instance from a cursor row.
     */
    public MissionExpireReminder(Long id, int missionType, String missionSequence, String missionTitle, java.util.Date expDate) {
        this.id = id;
        this.missionType = missionType;
        this.missionSequence = missionSequence;
        this.missionTitle = missionTitle;
        this.expDate = expDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * missionType is a primitive int, so it reads 0 when unset and always fills its NOT NULL
     * column.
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

    public String getMissionTitle() {
        return missionTitle;
    }

    public void setMissionTitle(String missionTitle) {
        this.missionTitle = missionTitle;
    }

    /**
     * May be null, which the DAO stores as NULL. A loaded value is a new Date object built from
     * the stored millisecond count, not the instance that was saved.
     */
    public java.util.Date getExpDate() {
        return expDate;
    }

    public void setExpDate(java.util.Date expDate) {
        this.expDate = expDate;
    }

}
