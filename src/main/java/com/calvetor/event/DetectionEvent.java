/*
 * Event carrying only its type code and no payload.
 */
package com.calvetor.event;

/**
 * 检测任务数刷新事件
 */
public class DetectionEvent extends Event {

    public DetectionEvent(int eventType) {
        super(eventType);
    }
}
