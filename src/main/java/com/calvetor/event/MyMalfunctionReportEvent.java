/*
 * Pairs an event type with a MalfunctionReport. The report is null under the type-only
 * constructor, so handlers check the type before using it.
 */
package com.calvetor.event;

import com.calvetor.dao.MalfunctionReport;

/**
 * 我的故障报告事件
 */
public class MyMalfunctionReportEvent extends Event {

    private MalfunctionReport report;

    public MyMalfunctionReportEvent(int eventType) {
        super(eventType);
    }

    public MyMalfunctionReportEvent(int eventType, MalfunctionReport report) {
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
