/*
 * Signals a keep-watch mission count refresh through its event type only.
 */
package com.calvetor.event;

/**
 * 守望任务数刷新事件
 */
public class KeepWatchMissionsEvent extends Event {

    public KeepWatchMissionsEvent(int eventType) {
        super(eventType);
    }
}
