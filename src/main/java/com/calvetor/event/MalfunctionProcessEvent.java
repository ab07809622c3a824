/*
 * Carries an event type with an optional untyped value. The value is null unless passed, and the
 * receiver casts it according to the type.
 */
package com.calvetor.event;

/**
 * 维修处理事件
 */
public class MalfunctionProcessEvent extends Event {

    private Object value;

    public MalfunctionProcessEvent(int eventType) {
        super(eventType);
    }

    public MalfunctionProcessEvent(int eventType, Object value) {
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
