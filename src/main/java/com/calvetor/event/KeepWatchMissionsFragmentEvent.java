/*
 * Pairs an event type with a KeepWatchMission. The mission stays null under the type-only
 * constructor, so handlers check the type before reading it.
 */
package com.calvetor.event;

import com.calvetor.dao.KeepWatchMission;

/**
 * 守望任务列表事件
 */
public class KeepWatchMissionsFragmentEvent extends Event {

    private KeepWatchMission mission;

    public KeepWatchMissionsFragmentEvent(int eventType) {
        super(eventType);
    }

    public KeepWatchMissionsFragmentEvent(int eventType, KeepWatchMission mission) {
        super(eventType);
        this.mission = mission;
    }

    public KeepWatchMission getMission() {
        return mission;
    }

    public void setMission(KeepWatchMission mission) {
        this.mission = mission;
    }
}
