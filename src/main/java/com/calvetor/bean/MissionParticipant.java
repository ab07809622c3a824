/*
 * Wraps a user with two role flags and bases equality on the user's unique id alone, so the flags
 * play no part in equals or hashCode. A hash set of participants therefore keeps only the first
 * one added for each user, whatever roles the later copies carry.
 */
package com.calvetor.bean;

import com.calvetor.dao.User;

import java.io.Serializable;

/**
 * 任务参与人。两个参与人的用户相同即视为相等，观察者与执行人相同时只保留一个
 */
public class MissionParticipant implements Serializable {

    private User user;

    /** 是否是执行方（false为观察者） */
    private boolean executor;

    /** 是否是发起人（报修人、创建人、负责人） */
    private boolean creator;

    public MissionParticipant(User user, boolean executor, boolean creator) {
        this.user = user;
        this.executor = executor;
        this.creator = creator;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isExecutor() {
        return executor;
    }

    public void setExecutor(boolean executor) {
        this.executor = executor;
    }

    public boolean isCreator() {
        return creator;
    }

    public void setCreator(boolean creator) {
        this.creator = creator;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MissionParticipant)) {
            return false;
        }
        User other = ((MissionParticipant) o).user;
        // Two null users count as equal, and a null user never equals a non-null one.
        if (user == null || other == null) {
            return user == other;
        }
        // Compares the text forms of the two ids, so equal ids match even when they are different
        // objects.
        return String.valueOf(user.getUniqueId()).equals(String.valueOf(other.getUniqueId()));
    }

    @Override
    public int hashCode() {
        // Hashes the same text that equals compares, so equal participants always share a hash; a
        // null user hashes to 0.
        return user == null ? 0 : String.valueOf(user.getUniqueId()).hashCode();
    }
}
