/*
 * Holds one patrol record as a plain serializable bean. Thirteen stored fields are set together
 * through the full constructor or one at a time through setters. Four related values (the
 * executor, pictures, trouble relations and rule records) are never touched by any constructor and
 * stay null until a caller sets them. No method checks or converts anything: every getter returns
 * exactly the reference last stored, so a list passed in is shared with the caller rather than
 * copied.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 巡更记录
 */
public class KeepWatchRecord implements Serializable {

    /**
     * Identity of the record; it is null until a caller or the full constructor supplies it, since
     * nothing here generates one.
     */
    private Long id;
    private Long keepWatchMissionId;
    private Long patrolLineId;
    private Long locationId;
    private String uniqueTag;
    private String detailUniqueTag;
    private String note;
    private Long executorId;
    /**
     * resultCode and postStatus are boxed Integers, so null means unset and any caller that
     * unboxes them has to handle that case first.
     */
    private Integer resultCode;
    private Date executeTime;
    private Integer postStatus;
    /**
     * Longitude and latitude are separate boxed Doubles; nothing pairs them or checks their range,
     * so one can be set while the other is still null.
     */
    private Double longitude;
    private Double latitude;
    // 执行人(非持久化)
    private User executor;
    // 图片(非持久化)
    private List<Picture> pictures;
    // 关联故障(非持久化)
    private List<TroubleRel> rels;
    // 规则记录(非持久化)
    private List<RuleRecord> ruleRecords;

    /**
     * Leaves every field null, including the executor and all three lists.
     */
    public KeepWatchRecord() {
    }

    /**
     * Fills the thirteen stored fields in declaration order. The executor and the three lists stay
     * null, so a record built here has to have them attached afterwards through their setters.
     */
    public KeepWatchRecord(Long id, Long keepWatchMissionId, Long patrolLineId, Long locationId, String uniqueTag, String detailUniqueTag, String note, Long executorId, Integer resultCode, Date executeTime, Integer postStatus, Double longitude, Double latitude) {
        this.id = id;
        this.keepWatchMissionId = keepWatchMissionId;
        this.patrolLineId = patrolLineId;
        this.locationId = locationId;
        this.uniqueTag = uniqueTag;
        this.detailUniqueTag = detailUniqueTag;
        this.note = note;
        this.executorId = executorId;
        this.resultCode = resultCode;
        this.executeTime = executeTime;
        this.postStatus = postStatus;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getKeepWatchMissionId() {
        return keepWatchMissionId;
    }

    public void setKeepWatchMissionId(Long keepWatchMissionId) {
        this.keepWatchMissionId = keepWatchMissionId;
    }

    public Long getPatrolLineId() {
        return patrolLineId;
    }

    public void setPatrolLineId(Long patrolLineId) {
        this.patrolLineId = patrolLineId;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public String getUniqueTag() {
        return uniqueTag;
    }

    public void setUniqueTag(String uniqueTag) {
        this.uniqueTag = uniqueTag;
    }

    public String getDetailUniqueTag() {
        return detailUniqueTag;
    }

    public void setDetailUniqueTag(String detailUniqueTag) {
        this.detailUniqueTag = detailUniqueTag;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getExecutorId() {
        return executorId;
    }

    public void setExecutorId(Long executorId) {
        this.executorId = executorId;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public Date getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(Date executeTime) {
        this.executeTime = executeTime;
    }

    public Integer getPostStatus() {
        return postStatus;
    }

    public void setPostStatus(Integer postStatus) {
        this.postStatus = postStatus;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public User getExecutor() {
        return executor;
    }

    public void setExecutor(User executor) {
        this.executor = executor;
    }

    /**
     * Returns the list held by this record itself, so adding to or removing from it changes what
     * every later caller sees.
     */
    public List<Picture> getPictures() {
        return pictures;
    }

    /**
     * Stores the caller's list as is; a null here makes getPictures return null rather than an
     * empty list.
     */
    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    public List<TroubleRel> getRels() {
        return rels;
    }

    public void setRels(List<TroubleRel> rels) {
        this.rels = rels;
    }

    public List<RuleRecord> getRuleRecords() {
        return ruleRecords;
    }

    public void setRuleRecords(List<RuleRecord> ruleRecords) {
        this.ruleRecords = ruleRecords;
    }

}
