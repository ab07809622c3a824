/*
 * Signals an inspection mission count refresh by its event type alone.
 */
package com.calvetor.event;

/**
 * 巡检任务数刷新事件
 */
public class InspectionMissionsEvent extends Event {

    public InspectionMissionsEvent(int eventType) {
        super(eventType);
    }
}
