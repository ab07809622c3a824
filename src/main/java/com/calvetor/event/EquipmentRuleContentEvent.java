/*
 * Carries only an event type, with no payload beyond the code.
 */
package com.calvetor.event;

/**
 * 设备规则内容刷新事件
 */
public class EquipmentRuleContentEvent extends Event {

    public EquipmentRuleContentEvent(int eventType) {
        super(eventType);
    }
}
