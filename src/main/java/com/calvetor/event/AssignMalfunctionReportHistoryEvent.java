/*
 * Event carrying its type code together with either one MalfunctionReport or a list of them. Each
 * constructor fills at most one payload, so receivers should check which one is non-null.
 */
package com.calvetor.event;

import com.calvetor.dao.MalfunctionReport;
import java.util.List;

/**
 * 分配故障报告历史列表事件，单条报告放在report，列表放在reports
 */
public class AssignMalfunctionReportHistoryEvent extends Event {

    private MalfunctionReport report;
    private List<MalfunctionReport> reports;

    /**
     * With the type-only constructor, report and reports both remain null unless set later.
     */
    public AssignMalfunctionReportHistoryEvent(int eventType) {
        super(eventType);
    }

    public AssignMalfunctionReportHistoryEvent(int eventType, MalfunctionReport report) {
        super(eventType);
        this.report = report;
    }

    public AssignMalfunctionReportHistoryEvent(int eventType, List<MalfunctionReport> reports) {
        super(eventType);
        this.reports = reports;
    }

    public MalfunctionReport getReport() {
        return report;
    }

    public void setReport(MalfunctionReport report) {
        this.report = report;
    }

    public List<MalfunctionReport> getReports() {
        return reports;
    }

    public void setReports(List<MalfunctionReport> reports) {
        this.reports = reports;
    }
}
