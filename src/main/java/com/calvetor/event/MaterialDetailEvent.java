/*
 * Pairs an event type with a long refId, which reads 0 when the one-argument constructor is used.
 */
package com.calvetor.event;

/**
 * 物料详情事件
 */
public class MaterialDetailEvent extends Event {

    private long refId;

    public MaterialDetailEvent(int eventType) {
        super(eventType);
    }

    public MaterialDetailEvent(int eventType, long refId) {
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
