/*
 * Carries an event type and an optional untyped value that is null unless given. The receiver
 * casts it based on the type.
 */
package com.calvetor.event;

/**
 * 工作提醒事件
 */
public class WorkReminderEvent extends Event {

    private Object value;

    public WorkReminderEvent(int eventType) {
        super(eventType);
    }

    public WorkReminderEvent(int eventType, Object value) {
        super(eventType);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
