/*
 * Requests a location record refresh, carrying nothing but the event type.
 */
package com.calvetor.event;

/**
 * 位置记录刷新事件
 */
public class LocationRecordEvent extends Event {

    public LocationRecordEvent(int eventType) {
        super(eventType);
    }
}
