/*
 * Carries an event type and an optional untyped value, left null unless supplied. The receiver
 * casts it according to the type.
 */
package com.calvetor.event;

/**
 * 二维码设备预览事件
 */
public class PreviewQrcodeEquipmentEvent extends Event {

    private Object value;

    public PreviewQrcodeEquipmentEvent(int eventType) {
        super(eventType);
    }

    public PreviewQrcodeEquipmentEvent(int eventType, Object value) {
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
