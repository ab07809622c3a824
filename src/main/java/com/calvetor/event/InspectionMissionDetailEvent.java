/*
 * Carries one of two payload shapes, chosen by constructor: a refId alone, or a record with its
 * loop, mission and an untyped value. Fields of the shape not chosen keep their defaults, so refId
 * reads 0 and the objects read null. Receivers pick the fields to read by event type, and setters
 * let a sender fill fields after construction.
 */
package com.calvetor.event;

import com.calvetor.dao.InspectionLoop;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.InspectionRecord;

/**
 * 巡检任务详情事件，新增记录时带record，刷新时带refId
 */
public class InspectionMissionDetailEvent extends Event {

    /**
     * Reads 0 when not given, so a real id of 0 cannot be told apart from no id.
     */
    private long refId;

    private InspectionRecord record;

    private InspectionLoop loop;

    private InspectionMission mission;

    /**
     * Untyped extra sent along with a record; its meaning depends on the event type.
     */
    private Object value;

    public InspectionMissionDetailEvent(int eventType) {
        super(eventType);
    }

    public InspectionMissionDetailEvent(int eventType, long refId) {
        super(eventType);
        this.refId = refId;
    }

    public InspectionMissionDetailEvent(int eventType, InspectionRecord record,
                                        InspectionLoop loop, InspectionMission mission, Object value) {
        super(eventType);
        this.record = record;
        this.loop = loop;
        this.mission = mission;
        this.value = value;
    }

    public long getRefId() {
        return refId;
    }

    public void setRefId(long refId) {
        this.refId = refId;
    }

    public InspectionRecord getRecord() {
        return record;
    }

    public void setRecord(InspectionRecord record) {
        this.record = record;
    }

    public InspectionLoop getLoop() {
        return loop;
    }

    public void setLoop(InspectionLoop loop) {
        this.loop = loop;
    }

    public InspectionMission getMission() {
        return mission;
    }

    public void setMission(InspectionMission mission) {
        this.mission = mission;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
