/*
 * Abstract base for missions. Each subclass supplies the mission id, business type, reply type and
 * creator through abstract getters. This class stores the participants, reply count and replies in
 * one place for every mission type. The reply count is a separate field, so it is not derived from
 * the size of the replies list and can differ from it.
 */
package com.calvetor.bean;

import com.calvetor.dao.Reply;

import java.util.List;

/**
 * 任务基类：参与人，回复个数，回复列表
 */
public abstract class BaseMission {

    /** 参与人 */
    private List<MissionParticipant> participants;

    /** 回复个数 */
    private int replyCount;

    /** 回复列表 */
    private List<Reply> replies;

    /**
     * 任务ID
     */
    public abstract Long getMissionId();

    /**
     * 业务类型：1 巡检，2、3 保养，4 故障，5 检测，6 守望
     */
    public abstract Integer getMaintenanceTypeId();

    /**
     * 回复类型
     */
    public abstract Integer getReplyType();

    /**
     * 创建人ID
     */
    public abstract Long getCreatorId();

    /**
     * 设备类型ID，没有设备类型的任务返回null
     */
    public Long getEquipmentTypeId() {
        // The base always returns null. Only subclasses that override this return a type, so
        // callers must check for null.
        return null;
    }

    public List<MissionParticipant> getParticipants() {
        return participants;
    }

    public void setParticipants(List<MissionParticipant> participants) {
        this.participants = participants;
    }

    /**
     * Defaults to 0 until it is set.
     */
    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }
}
