/*
 * Carries an event type with either a refId or a MaintenanceMission, each set by its own
 * constructor. The field not given keeps 0 or null, so handlers choose what to read by type.
 */
package com.calvetor.event;

import com.calvetor.dao.MaintenanceMission;

/**
 * 维保任务详情事件
 */
public class MaintenanceMissionDetailEvent extends Event {

    /**
     * Reads 0 when the mission constructor or the type-only constructor is used.
     */
    private long refId;
    private MaintenanceMission mission;

    public MaintenanceMissionDetailEvent(int eventType) {
        super(eventType);
    }

    public MaintenanceMissionDetailEvent(int eventType, long refId) {
        super(eventType);
        this.refId = refId;
    }

    public MaintenanceMissionDetailEvent(int eventType, MaintenanceMission mission) {
        super(eventType);
        this.mission = mission;
    }

    public long getRefId() {
        return refId;
    }

    public void setRefId(long refId) {
        this.refId = refId;
    }

    public MaintenanceMission getMission() {
        return mission;
    }

    public void setMission(MaintenanceMission mission) {
        this.mission = mission;
    }
}
