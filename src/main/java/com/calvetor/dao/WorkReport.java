/*
 * A Reminder subclass for one day's report, keyed by a numeric date key and a text date. It also
 * carries detail rows in memory, grouped by building. setDetails rebuilds the grouping on each
 * call. getBuildingDetails returns the live map, which stays null until setDetails runs.
 * WorkReportDao persists only the two date fields.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 工作日报(按日期), 作为提醒显示
 */
public class WorkReport extends Reminder implements Serializable {

    // 日期键 yyyyMMdd
    private Long analysisDateKey;
    // 分析日期 yyyy-MM-dd
    private String analysisDate;

    // 按建筑分组的明细(暂存)
    private Map<String, List<WorkReportDetail>> buildingDetails;

    public Map<String, List<WorkReportDetail>> getBuildingDetails() {
        return buildingDetails;
    }

    /**
     * 明细按建筑id分组, 保持原顺序
     */
    public void setDetails(List<WorkReportDetail> details) {
        // The insertion-ordered map keeps buildings in the order they first appear; for example,
        // details for B, A, B give keys B then A, with B holding two entries. A null list leaves
        // an empty map, and null building ids group under a null key.
        buildingDetails = new LinkedHashMap<String, List<WorkReportDetail>>();
        if (details != null) {
            for (WorkReportDetail detail : details) {
                List<WorkReportDetail> list = buildingDetails.get(detail.getBuildingId());
                if (list == null) {
                    list = new java.util.ArrayList<WorkReportDetail>();
                    buildingDetails.put(detail.getBuildingId(), list);
                }
                list.add(detail);
            }
        }
    }

    public WorkReport() {
    }

    public WorkReport(Long analysisDateKey) {
        this.analysisDateKey = analysisDateKey;
    }

    public WorkReport(Long analysisDateKey, String analysisDate) {
        this.analysisDateKey = analysisDateKey;
        this.analysisDate = analysisDate;
    }

    public Long getAnalysisDateKey() {
        return analysisDateKey;
    }

    public void setAnalysisDateKey(Long analysisDateKey) {
        this.analysisDateKey = analysisDateKey;
    }

    public String getAnalysisDate() {
        return analysisDate;
    }

    public void setAnalysisDate(String analysisDate) {
        this.analysisDate = analysisDate;
    }

}
