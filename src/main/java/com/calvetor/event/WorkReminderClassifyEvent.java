/*
 * Carries an event type and an optional untyped value, null unless passed in. The receiver casts
 * it according to the type.
 */
package com.calvetor.event;

/**
 * 工作提醒分类事件
 */
public class WorkReminderClassifyEvent extends Event {

    private Object value;

    public WorkReminderClassifyEvent(int eventType) {
        super(eventType);
    }

    public WorkReminderClassifyEvent(int eventType, Object value) {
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
