/*
 * Event carrying a type code and, optionally, one MeterMonthRecord.
 */
package com.calvetor.event;

import com.calvetor.dao.MeterMonthRecord;

/**
 * 电抄表事件
 */
public class ElectricRecordEvent extends Event {

    /**
     * Stays null unless it is passed to the constructor or set through setRecord, so handlers
     * should check it before use.
     */
    private MeterMonthRecord record;

    public ElectricRecordEvent(int eventType) {
        super(eventType);
    }

    public ElectricRecordEvent(int eventType, MeterMonthRecord record) {
        super(eventType);
        this.record = record;
    }

    public MeterMonthRecord getRecord() {
        return record;
    }

    public void setRecord(MeterMonthRecord record) {
        this.record = record;
    }
}
