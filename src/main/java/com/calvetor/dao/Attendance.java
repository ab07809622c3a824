/*
 * Holds one attendance record: the persisted fields from id through postStatus, and five members
 * that are filled in separately and not saved, namely the shift, pictures, replies, observers and
 * participants. The full constructor covers only the persisted fields, so the other members stay
 * null until their setters run. No equals or hashCode is defined, so instances compare by
 * identity.
 */
package com.calvetor.dao;

import com.calvetor.bean.MissionParticipant;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 考勤记录
 */
public class Attendance implements Serializable {

    private Long id;
    /**
     * Kept apart from id; both are Long and may be null, and nothing here ties one to the other.
     */
    private Long uniqueId;
    /**
     * The day is kept as text rather than a Date, so its format is whatever the caller stores.
     */
    private String day;
    /**
     * clazzId and clazzName are stored as plain values next to the non-persisted attendanceClazz
     * object, and setting one does not update the other.
     */
    private Long clazzId;
    private String clazzName;
    private String address;
    private String note;
    private String buildingId;
    private Date createTime;
    /**
     * Set independently of createTime; nothing here orders or compares the two times.
     */
    private Date clientExecuteTime;
    private String deviceInfo;
    private Integer type;
    private Integer status;
    private Long locationId;
    private Integer postStatus;
    // 班次(非持久化)
    private AttendanceClazz attendanceClazz;
    // 图片(非持久化)
    private List<Picture> pictures;
    // 回复(非持久化)
    private List<Reply> replies;
    // 关注人(非持久化)
    private List<Observer> observers;
    // 参与人(非持久化)
    private List<MissionParticipant> participants;

    public Attendance() {
    }

    /**
     * Takes the fifteen persisted fields in declaration order. A wrong argument order still
     * compiles whenever the types line up; for example, type and status are both Integer and can
     * be swapped unnoticed.
     */
    public Attendance(Long id, Long uniqueId, String day, Long clazzId, String clazzName, String address, String note, String buildingId, Date createTime, Date clientExecuteTime, String deviceInfo, Integer type, Integer status, Long locationId, Integer postStatus) {
        this.id = id;
        this.uniqueId = uniqueId;
        this.day = day;
        this.clazzId = clazzId;
        this.clazzName = clazzName;
        this.address = address;
        this.note = note;
        this.buildingId = buildingId;
        this.createTime = createTime;
        this.clientExecuteTime = clientExecuteTime;
        this.deviceInfo = deviceInfo;
        this.type = type;
        this.status = status;
        this.locationId = locationId;
        this.postStatus = postStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(Long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Long getClazzId() {
        return clazzId;
    }

    public void setClazzId(Long clazzId) {
        this.clazzId = clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getClientExecuteTime() {
        return clientExecuteTime;
    }

    public void setClientExecuteTime(Date clientExecuteTime) {
        this.clientExecuteTime = clientExecuteTime;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public Integer getPostStatus() {
        return postStatus;
    }

    public void setPostStatus(Integer postStatus) {
        this.postStatus = postStatus;
    }

    public AttendanceClazz getAttendanceClazz() {
        return attendanceClazz;
    }

    public void setAttendanceClazz(AttendanceClazz attendanceClazz) {
        this.attendanceClazz = attendanceClazz;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    /**
     * Stores the caller's list as is, so later changes to that list show through here.
     */
    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }

    public List<Observer> getObservers() {
        return observers;
    }

    /**
     * Observers here are Observer objects, whereas the participants below wrap users together with
     * role flags.
     */
    public void setObservers(List<Observer> observers) {
        this.observers = observers;
    }

    public List<MissionParticipant> getParticipants() {
        return participants;
    }

    /**
     * MissionParticipant equality uses only the user's unique id, so putting this list through a
     * set keeps one entry per user, whatever its executor and creator flags.
     */
    public void setParticipants(List<MissionParticipant> participants) {
        this.participants = participants;
    }

}
