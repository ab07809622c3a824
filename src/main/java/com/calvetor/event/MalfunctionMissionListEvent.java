/*
 * Pairs an event type with a MalfunctionMission, which is null when only the type is passed. List
 * handlers must check the type before reading it.
 */
package com.calvetor.event;

import com.calvetor.dao.MalfunctionMission;

/**
 * 维修任务列表事件
 */
public class MalfunctionMissionListEvent extends Event {

    private MalfunctionMission mission;

    public MalfunctionMissionListEvent(int eventType) {
        super(eventType);
    }

    public MalfunctionMissionListEvent(int eventType, MalfunctionMission mission) {
        super(eventType);
        this.mission = mission;
    }

    public MalfunctionMission getMission() {
        return mission;
    }

    public void setMission(MalfunctionMission mission) {
        this.mission = mission;
    }
}
