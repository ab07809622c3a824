/*
 * Carries an event type and an optional Object value that is null unless given. Receivers cast the
 * value according to the type.
 */
package com.calvetor.event;

/**
 * 首页事件
 */
public class IndexEvent extends Event {

    private Object value;

    public IndexEvent(int eventType) {
        super(eventType);
    }

    public IndexEvent(int eventType, Object value) {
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
