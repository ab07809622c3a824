/*
 * Signals an equipment-info result through its event type code alone.
 */
package com.calvetor.event;

/**
 * 录入设备信息结果事件
 */
public class InputEquipmentInfoEvent extends Event {

    public InputEquipmentInfoEvent(int eventType) {
        super(eventType);
    }
}
