/*
 * Holds one reply: its id and type, the id and type of what it relates to, who wrote it, the text,
 * the id of a mentioned user, the reply time, a read status and a status. ReplyDao stores these
 * ten fields; the replier and mentioned-user User objects are not among its columns and are set
 * separately. replyTime is a plain long, stored in an INTEGER column as is.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 回复
 */
public class Reply implements Serializable {

    // 回复id
    private long replyId;
    // 回复类型
    private int type;
    // 关联id
    private String relationId;
    // 关联类型
    private int relationType;
    // 回复人id
    private long replierId;
    // 回复内容
    private String content;
    // 被@的用户id
    private long atUserId;
    // 回复时间
    private long replyTime;
    // 阅读状态
    private int readStatus;
    // 状态
    private int status;

    // 回复人(暂存)
    private User replier;
    // 被@的用户(暂存)
    private User atUser;

    /**
     * Returns only what setReplier last stored; nothing here fills it from replierId, so it is
     * null for a Reply straight from ReplyDao until a caller sets it.
     */
    public User getReplier() {
        return replier;
    }

    public void setReplier(User replier) {
        this.replier = replier;
    }

    /**
     * Like replier, kept apart from atUserId; this class does not keep the two in step.
     */
    public User getAtUser() {
        return atUser;
    }

    public void setAtUser(User atUser) {
        this.atUser = atUser;
    }

    public Reply() {
    }

    /**
     * The no-arg constructor leaves replyId at 0, since it is a primitive long.
     */
    public Reply(long replyId) {
        this.replyId = replyId;
    }

    /**
     * Parameter order is the REPLY column order that ReplyDao.readEntity passes in, replyId first
     * and status last.
     */
    public Reply(long replyId, int type, String relationId, int relationType, long replierId, String content, long atUserId, long replyTime, int readStatus, int status) {
        this.replyId = replyId;
        this.type = type;
        this.relationId = relationId;
        this.relationType = relationType;
        this.replierId = replierId;
        this.content = content;
        this.atUserId = atUserId;
        this.replyTime = replyTime;
        this.readStatus = readStatus;
        this.status = status;
    }

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public long getReplierId() {
        return replierId;
    }

    public void setReplierId(long replierId) {
        this.replierId = replierId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAtUserId() {
        return atUserId;
    }

    public void setAtUserId(long atUserId) {
        this.atUserId = atUserId;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
