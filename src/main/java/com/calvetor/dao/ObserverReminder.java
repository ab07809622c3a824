/*
 * Reminder subtype describing a change to an observer: the operation type, the related object
 * type, the observer's and creator's user ids, and an id. ObserverReminderDao stores only these
 * five scalar fields. The two User fields are held in memory alongside them and are never written
 * to or read from the OBSERVER_REMINDER table.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 关注人变更提醒
 */
public class ObserverReminder extends Reminder implements Serializable {

    // 与REMINDER表的ID相同
    private Long id;
    // 操作类型
    private int operationType;
    // 关联对象类型
    private int relationType;
    // 关注人id
    private long observerId;
    // 创建人id
    private long creatorId;

    // 关注人(暂存)
    private User observer;
    // 创建人(暂存)
    private User creator;

    /**
     * Filled by callers, not by ObserverReminderDao, so an object read from the database returns
     * null here until it is set.
     */
    public User getObserver() {
        return observer;
    }

    public void setObserver(User observer) {
        this.observer = observer;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public ObserverReminder() {
    }

    /**
     * Leaves every other field at its Java default, which is 0 for the ints and longs and null for
     * the two users.
     */
    public ObserverReminder(Long id) {
        this.id = id;
    }

    public ObserverReminder(Long id, int operationType, int relationType, long observerId, long creatorId) {
        this.id = id;
        this.operationType = operationType;
        this.relationType = relationType;
        this.observerId = observerId;
        this.creatorId = creatorId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public long getObserverId() {
        return observerId;
    }

    public void setObserverId(long observerId) {
        this.observerId = observerId;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

}
