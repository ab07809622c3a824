/*
 * Pairs an event type with an InspectionLoop. The loop is null when the event is built from the
 * type alone, so handlers use the type to know whether it is set.
 */
package com.calvetor.event;

import com.calvetor.dao.InspectionLoop;

/**
 * 巡检历史任务列表事件
 */
public class InspectionHistoryMissionsFragmentEvent extends Event {

    private InspectionLoop loop;

    public InspectionHistoryMissionsFragmentEvent(int eventType) {
        super(eventType);
    }

    public InspectionHistoryMissionsFragmentEvent(int eventType, InspectionLoop loop) {
        super(eventType);
        this.loop = loop;
    }

    public InspectionLoop getLoop() {
        return loop;
    }

    public void setLoop(InspectionLoop loop) {
        this.loop = loop;
    }
}
