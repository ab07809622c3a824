/*
 * Describes one step in passing a trouble item along: who sends it, who receives it, when, with a
 * note, a read status and a type. It can also carry the author and recipient users, which the
 * constructor leaves null. Instances order themselves newest first by createTime, so sorting a
 * list of steps puts the latest one at index 0.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.Date;

/**
 * 故障信息流转
 */
public class CirculationInfo implements Serializable, Comparable<CirculationInfo> {

    private Long infoId;
    private Long troubleId;
    private Long authorId;
    private Long recipientId;
    private Date createTime;
    private String note;
    private Integer readStatus;
    private Integer type;
    // 发起人(非持久化)
    private User author;
    // 接收人(非持久化)
    private User recipient;

    public CirculationInfo() {
    }

    public CirculationInfo(Long infoId, Long troubleId, Long authorId, Long recipientId, Date createTime, String note, Integer readStatus, Integer type) {
        this.infoId = infoId;
        this.troubleId = troubleId;
        this.authorId = authorId;
        this.recipientId = recipientId;
        this.createTime = createTime;
        this.note = note;
        this.readStatus = readStatus;
        this.type = type;
    }

    public Long getInfoId() {
        return infoId;
    }

    public void setInfoId(Long infoId) {
        this.infoId = infoId;
    }

    public Long getTroubleId() {
        return troubleId;
    }

    public void setTroubleId(Long troubleId) {
        this.troubleId = troubleId;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
    }

    public Long getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(Long recipientId) {
        this.recipientId = recipientId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public User getRecipient() {
        return recipient;
    }

    public void setRecipient(User recipient) {
        this.recipient = recipient;
    }

    /**
     * 按创建时间倒序，最新的流转节点在前（与本地查询的顺序一致）
     */
    @Override
    public int compareTo(CirculationInfo another) {
        // A null createTime counts as time 0, so undated steps sort after every step dated with a
        // positive time.
        long time = this.createTime == null ? 0 : this.createTime.getTime();
        long anotherTime = another.createTime == null ? 0 : another.createTime.getTime();
        // Using > and == rather than subtracting means no long-to-int cast can flip the sign;
        // example: this at 2000 ms and another at 1000 ms gives -1, putting this first, and equal
        // times give 0, leaving their relative order to the sort, which List.sort keeps as in the
        // input.
        return time > anotherTime ? -1 : (time == anotherTime ? 0 : 1);
    }
}
