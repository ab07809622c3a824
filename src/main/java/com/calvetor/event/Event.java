/*
 * Base class for the event classes here. It holds the int type code, which stays 0 when the
 * no-argument constructor is used.
 */
package com.calvetor.event;

/**
 * EventBus事件基类，eventType为事件标志码
 */
public class Event {

    protected int eventType;

    public Event() {
    }

    public Event(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
