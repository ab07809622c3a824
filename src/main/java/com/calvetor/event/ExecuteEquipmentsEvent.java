/*
 * Pairs an event type with an ExecuteMissionItem. The one-argument constructor leaves the item
 * null, so receivers check the type code before reading it.
 */
package com.calvetor.event;

import com.calvetor.bean.ExecuteMissionItem;

/**
 * 执行设备变化事件
 */
public class ExecuteEquipmentsEvent extends Event {

    private ExecuteMissionItem missionItem;

    public ExecuteEquipmentsEvent(int eventType) {
        super(eventType);
    }

    public ExecuteEquipmentsEvent(int eventType, ExecuteMissionItem missionItem) {
        super(eventType);
        this.missionItem = missionItem;
    }

    public ExecuteMissionItem getMissionItem() {
        return missionItem;
    }

    public void setMissionItem(ExecuteMissionItem missionItem) {
        this.missionItem = missionItem;
    }
}
