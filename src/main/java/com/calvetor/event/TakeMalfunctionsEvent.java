/*
 * Pairs an event type with a MalfunctionReport, which is null under the type-only constructor.
 * Handlers decide from the type whether a report is attached.
 */
package com.calvetor.event;

import com.calvetor.dao.MalfunctionReport;

/**
 * 接单故障列表事件
 */
public class TakeMalfunctionsEvent extends Event {

    private MalfunctionReport report;

    public TakeMalfunctionsEvent(int eventType) {
        super(eventType);
    }

    public TakeMalfunctionsEvent(int eventType, MalfunctionReport report) {
        super(eventType);
        this.report = report;
    }

    public MalfunctionReport getReport() {
        return report;
    }

    public void setReport(MalfunctionReport report) {
        this.report = report;
    }
}
