/*
 * Holds one new-version reminder as a plain value object with a key, a numeric version code, a
 * version name, a description and a publish date; NewVersionReminderDao builds it through the full
 * constructor or setters and reads it through the getters.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 新版本提醒
 */
public class NewVersionReminder extends Reminder implements Serializable {

    // 与REMINDER表的ID相同
    private Long id;
    // 版本号
    private int versionCode;
    // 版本名称
    private String versionName;
    // 版本说明
    private String versionDescription;
    // 发布日期
    private java.util.Date publishDate;

    public NewVersionReminder() {
    }

    public NewVersionReminder(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the column order used by NewVersionReminderDao.readEntity, so they must
     * change together with that call.
     */
    public NewVersionReminder(Long id, int versionCode, String versionName, String versionDescription, java.util.Date publishDate) {
        this.id = id;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.versionDescription = versionDescription;
        this.publishDate = publishDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * versionCode is a primitive int: 0 until set and never null, matching the NOT NULL
     * VERSION_CODE column.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionDescription() {
        return versionDescription;
    }

    public void setVersionDescription(String versionDescription) {
        this.versionDescription = versionDescription;
    }

    public java.util.Date getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(java.util.Date publishDate) {
        this.publishDate = publishDate;
    }

}
