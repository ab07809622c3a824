/*
 * Container for an inspection mission's details. It holds the mission, its line, the latest and
 * all inspection loops, the replies, the observing users and the material relation ids. Every
 * field is null until it is set.
 */
package com.calvetor.bean;

import com.calvetor.dao.InspectionLine;
import com.calvetor.dao.InspectionLoop;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.Reply;
import com.calvetor.dao.User;
import java.util.List;

/**
 * 巡检任务详情
 */
public class InspectionMissionDetail {

    /**
     * The inspection mission itself.
     */
    private InspectionMission mission;

    /**
     * The inspection line this mission follows.
     */
    private InspectionLine line;

    /** 最近一次巡检 */
    private InspectionLoop lastRecord;

    /**
     * All loops; the latest one is also held separately in lastRecord.
     */
    private List<InspectionLoop> loops;

    private List<Reply> replies;

    /**
     * Users watching this mission.
     */
    private List<User> observers;

    /**
     * Linked material relations, by id only.
     */
    private List<Long> materialRelationIds;

    public InspectionMission getMission() {
        return mission;
    }

    public void setMission(InspectionMission mission) {
        this.mission = mission;
    }

    public InspectionLine getLine() {
        return line;
    }

    public void setLine(InspectionLine line) {
        this.line = line;
    }

    public InspectionLoop getLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(InspectionLoop lastRecord) {
        this.lastRecord = lastRecord;
    }

    public List<InspectionLoop> getLoops() {
        return loops;
    }

    public void setLoops(List<InspectionLoop> loops) {
        this.loops = loops;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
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
