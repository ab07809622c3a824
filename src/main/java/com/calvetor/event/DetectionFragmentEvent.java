/*
 * Event carrying a type code and, optionally, one MaintenanceMission.
 */
package com.calvetor.event;

import com.calvetor.dao.MaintenanceMission;

/**
 * 检测任务列表事件
 */
public class DetectionFragmentEvent extends Event {

    /**
     * Null when the type-only constructor is used; it can be replaced later through setMission.
     */
    private MaintenanceMission mission;

    public DetectionFragmentEvent(int eventType) {
        super(eventType);
    }

    public DetectionFragmentEvent(int eventType, MaintenanceMission mission) {
        super(eventType);
        this.mission = mission;
    }

    public MaintenanceMission getMission() {
        return mission;
    }

    public void setMission(MaintenanceMission mission) {
        this.mission = mission;
    }
}
