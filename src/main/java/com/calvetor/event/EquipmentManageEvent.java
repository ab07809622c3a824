/*
 * Carries an int event type plus an optional untyped value. Receivers must know from the type
 * which class to cast the value to.
 */
package com.calvetor.event;

/**
 * 设备管理事件
 */
public class EquipmentManageEvent extends Event {

    private Object value;

    public EquipmentManageEvent(int eventType) {
        super(eventType);
    }

    public EquipmentManageEvent(int eventType, Object value) {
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
