/*
 * Pairs an event type with an optional string value. The value stays null when the one-argument
 * constructor is used.
 */
package com.calvetor.event;

/**
 * 设备备注页面事件，value为图片路径
 */
public class EquipmentNoteFragmentEvent extends Event {

    private String value;

    public EquipmentNoteFragmentEvent(int eventType) {
        super(eventType);
    }

    public EquipmentNoteFragmentEvent(int eventType, String value) {
        super(eventType);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
