/*
 * Carries either a report list on success or an int status code on failure, chosen by constructor.
 * The field not given keeps null or 0.
 */
package com.calvetor.event;

import com.calvetor.dao.MalfunctionReport;
import java.util.List;

/**
 * 位置故障报告记录事件，失败时statusCode为请求状态码
 */
public class LocationReportRecordEvent extends Event {

    private List<MalfunctionReport> value;
    /**
     * Stays 0 unless the status-code constructor is used, so 0 also means no code was set.
     */
    private int statusCode;

    public LocationReportRecordEvent(int eventType) {
        super(eventType);
    }

    public LocationReportRecordEvent(int eventType, List<MalfunctionReport> value) {
        super(eventType);
        this.value = value;
    }

    public LocationReportRecordEvent(int eventType, int statusCode) {
        super(eventType);
        this.statusCode = statusCode;
    }

    public List<MalfunctionReport> getValue() {
        return value;
    }

    public void setValue(List<MalfunctionReport> value) {
        this.value = value;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
