/*
 * Signals a repair list refresh. The no-argument constructor leaves the type code at 0.
 */
package com.calvetor.event;

/**
 * 维修任务列表刷新事件
 */
public class RepairMissionListEvent extends Event {

    public RepairMissionListEvent() {
    }

    public RepairMissionListEvent(int eventType) {
        super(eventType);
    }
}
