/*
 * Event carrying a type code and a numeric reference id.
 */
package com.calvetor.event;

/**
 * 考勤记录详情事件
 */
public class AttendanceRecordDetailEvent extends Event {

    /**
     * A primitive long, so the type-only constructor leaves it at 0 rather than null.
     */
    private long refId;

    public AttendanceRecordDetailEvent(int eventType) {
        super(eventType);
    }

    public AttendanceRecordDetailEvent(int eventType, long refId) {
        super(eventType);
        this.refId = refId;
    }

    public long getRefId() {
        return refId;
    }

    public void setRefId(long refId) {
        this.refId = refId;
    }
}
