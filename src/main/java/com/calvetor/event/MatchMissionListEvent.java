/*
 * Asks for a match mission list refresh using just the event type.
 */
package com.calvetor.event;

/**
 * 匹配任务列表刷新事件
 */
public class MatchMissionListEvent extends Event {

    public MatchMissionListEvent(int eventType) {
        super(eventType);
    }
}
