/*
 * Container for a maintenance mission's details. It holds the mission, its records, the replies, a
 * completed count, the observing users and the material relation ids. Object fields are null and
 * the count is 0 until set.
 */
package com.calvetor.bean;

import com.calvetor.dao.MaintenanceMission;
import com.calvetor.dao.MaintenanceRecord;
import com.calvetor.dao.Reply;
import com.calvetor.dao.User;
import java.util.List;

/**
 * 维保任务详情
 */
public class MaintenanceMissionDetail {

    /**
     * The maintenance mission itself.
     */
    private MaintenanceMission mission;

    /**
     * Records held for this mission. Their number is not tied to completedQuantity, which is set
     * on its own.
     */
    private List<MaintenanceRecord> records;

    private List<Reply> replies;

    /** 已完成数量 */
    private int completedQuantity;

    private List<User> observers;

    /**
     * Linked material relations, by id only.
     */
    private List<Long> materialRelationIds;

    public MaintenanceMission getMission() {
        return mission;
    }

    public void setMission(MaintenanceMission mission) {
        this.mission = mission;
    }

    public List<MaintenanceRecord> getRecords() {
        return records;
    }

    public void setRecords(List<MaintenanceRecord> records) {
        this.records = records;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }

    public int getCompletedQuantity() {
        return completedQuantity;
    }

    public void setCompletedQuantity(int completedQuantity) {
        this.completedQuantity = completedQuantity;
    }

    public List<User> getObservers() {
        return observers;
    }

    public void setObservers(List<User> observers) {
        this.observers = observers;
    }

    public List<Long> getMaterialRelationIds() {
        return materialRelationIds;
    }

    public void setMaterialRelationIds(List<Long> materialRelationIds) {
        this.materialRelationIds = materialRelationIds;
    }
}
