/*
 * Represents one inspection record tied to a location and a creator, with a note, creation time
 * and status, as a serializable bean. Beside the persisted fields it carries the creator and
 * executor users, the detail lines, the replies and a reply count, all left for callers to fill
 * in. None of these extra fields is derived from another inside the class, so each must be set on
 * its own.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 点检记录
 */
public class CheckRecord implements Serializable {

    /**
     * id and checkRecordId are both boxed Longs held side by side; nothing here keeps them equal
     * or ties one to the other.
     */
    private Long id;
    private Long checkRecordId;
    private Long locationId;
    /**
     * creatorId and the creator object are set separately, so nothing keeps creator matching this
     * id.
     */
    private Long creatorId;
    private String note;
    private Date createTime;
    private Integer status;
    // 创建人(非持久化)
    private User creator;
    // 执行人(非持久化)
    private User executor;
    // 点检明细(非持久化)
    private List<CheckRecordDetail> recordDetails;
    // 回复(非持久化)
    private List<Reply> replies;
    // 回复数(非持久化)
    private int replyCount;

    public CheckRecord() {
    }

    /**
     * Fills only the seven persisted fields, so creator, executor, recordDetails and replies start
     * null and replyCount starts at 0.
     */
    public CheckRecord(Long id, Long checkRecordId, Long locationId, Long creatorId, String note, Date createTime, Integer status) {
        this.id = id;
        this.checkRecordId = checkRecordId;
        this.locationId = locationId;
        this.creatorId = creatorId;
        this.note = note;
        this.createTime = createTime;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCheckRecordId() {
        return checkRecordId;
    }

    public void setCheckRecordId(Long checkRecordId) {
        this.checkRecordId = checkRecordId;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public Long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public User getExecutor() {
        return executor;
    }

    public void setExecutor(User executor) {
        this.executor = executor;
    }

    public List<CheckRecordDetail> getRecordDetails() {
        return recordDetails;
    }

    public void setRecordDetails(List<CheckRecordDetail> recordDetails) {
        this.recordDetails = recordDetails;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    /**
     * Does not touch replyCount, which keeps its own value; setting a list of three replies leaves
     * replyCount at 0 unless setReplyCount is also called.
     */
    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

}
