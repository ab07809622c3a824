/*
 * Holds either a refId alone or a mission, patrol loop and record together, depending on the
 * constructor. Fields not set keep refId at 0 and the objects at null. Receivers can tell the two
 * shapes apart only by event type, since nothing here marks which constructor was used.
 */
package com.calvetor.event;

import com.calvetor.dao.KeepWatchMission;
import com.calvetor.dao.KeepWatchRecord;
import com.calvetor.dao.PatrolLoop;

/**
 * 守望任务详情事件，新增记录时带record，刷新时带refId
 */
public class KeepWatchMissionDetailEvent extends Event {

    /**
     * Defaults to 0, so a refId of 0 looks the same as no refId at all.
     */
    private long refId;

    private KeepWatchMission mission;

    private PatrolLoop loop;

    private KeepWatchRecord record;

    public KeepWatchMissionDetailEvent(int eventType) {
        super(eventType);
    }

    public KeepWatchMissionDetailEvent(int eventType, long refId) {
        super(eventType);
        this.refId = refId;
    }

    public KeepWatchMissionDetailEvent(int eventType, KeepWatchMission mission, PatrolLoop loop,
                                       KeepWatchRecord record) {
        super(eventType);
        this.mission = mission;
        this.loop = loop;
        this.record = record;
    }

    public long getRefId() {
        return refId;
    }

    public void setRefId(long refId) {
        this.refId = refId;
    }

    public KeepWatchMission getMission() {
        return mission;
    }

    public void setMission(KeepWatchMission mission) {
        this.mission = mission;
    }

    public PatrolLoop getLoop() {
        return loop;
    }

    public void setLoop(PatrolLoop loop) {
        this.loop = loop;
    }

    public KeepWatchRecord getRecord() {
        return record;
    }

    public void setRecord(KeepWatchRecord record) {
        this.record = record;
    }
}
