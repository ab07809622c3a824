/*
 * Pairs an event type with a PatrolLoop. The loop stays null when only the type is given, so
 * handlers decide by type whether to read it.
 */
package com.calvetor.event;

import com.calvetor.dao.PatrolLoop;

/**
 * 守望历史任务列表事件
 */
public class KeepWatchHistoryMissionsFragmentEvent extends Event {

    private PatrolLoop loop;

    public KeepWatchHistoryMissionsFragmentEvent(int eventType) {
        super(eventType);
    }

    public KeepWatchHistoryMissionsFragmentEvent(int eventType, PatrolLoop loop) {
        super(eventType);
        this.loop = loop;
    }

    public PatrolLoop getLoop() {
        return loop;
    }

    public void setLoop(PatrolLoop loop) {
        this.loop = loop;
    }
}
