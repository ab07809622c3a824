/*
 * Pairs an event type with an InspectionMission. With the one-argument constructor the mission
 * stays null, so handlers check the type before using it.
 */
package com.calvetor.event;

import com.calvetor.dao.InspectionMission;

/**
 * 巡检任务列表事件
 */
public class InspectionMissionsFragmentEvent extends Event {

    private InspectionMission mission;

    public InspectionMissionsFragmentEvent(int eventType) {
        super(eventType);
    }

    public InspectionMissionsFragmentEvent(int eventType, InspectionMission mission) {
        super(eventType);
        this.mission = mission;
    }

    public InspectionMission getMission() {
        return mission;
    }

    public void setMission(InspectionMission mission) {
        this.mission = mission;
    }
}
