/*
 * Event carrying only its type code, with no payload.
 */
package com.calvetor.event;

/**
 * 新增设备事件
 */
public class AddEquipmentEvent extends Event {

    public AddEquipmentEvent(int eventType) {
        super(eventType);
    }
}
