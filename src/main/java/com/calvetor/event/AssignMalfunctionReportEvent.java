/*
 * Event carrying its type code together with either one MalfunctionReport or a list of them. Each
 * constructor sets at most one of the two payloads and leaves the other null.
 */
package com.calvetor.event;

import com.calvetor.dao.MalfunctionReport;
import java.util.List;

/**
 * 分配故障报告列表事件，单条报告放在report，列表放在reports
 */
public class AssignMalfunctionReportEvent extends Event {

    private MalfunctionReport report;
    private List<MalfunctionReport> reports;

    /**
     * With the type-only constructor, both payloads stay null until the setters fill them.
     */
    public AssignMalfunctionReportEvent(int eventType) {
        super(eventType);
    }

    public AssignMalfunctionReportEvent(int eventType, MalfunctionReport report) {
        super(eventType);
        this.report = report;
    }

    public AssignMalfunctionReportEvent(int eventType, List<MalfunctionReport> reports) {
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
