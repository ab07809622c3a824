/*
 * Carries a monthly meter record under a caller-chosen type code; the one-argument constructor
 * leaves value null, so receivers check the code before reading it.
 */
package com.calvetor.event;

import com.calvetor.dao.MeterMonthRecord;

/**
 * 水抄表
 */
public class WaterFragmentEvent extends Event {
    private MeterMonthRecord value;

    public WaterFragmentEvent(int eventType) {
        super(eventType);
    }

    public WaterFragmentEvent(int eventType, MeterMonthRecord value){
        super(eventType);
        this.value = value;
    }

    public MeterMonthRecord getValue() {
        return value;
    }

    public void setValue(MeterMonthRecord value) {
        this.value = value;
    }
}
