/*
 * A serializable holder for one detail row of a daily report. It holds a date key and text, a
 * building id and name, a maintenance type id, five task counts and a completion-rate string.
 * WorkReportDetailDao persists all twelve fields, and WorkReport.setDetails groups these objects
 * by buildingId. The class computes nothing: counts and percent are stored exactly as given.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 工作日报明细(每建筑每类任务一条)
 */
public class WorkReportDetail implements Serializable {

    /**
     * Null until inserted; the DAO then sets it from the SQLite row id.
     */
    private Long id;
    // 日期键 yyyyMMdd
    private long analysisDateKey;
    // 分析日期 yyyy-MM-dd
    private String analysisDate;
    // 建筑id
    private String buildingId;
    // 建筑名称
    private String buildingName;
    // 任务类型
    private int maintenanceTypeId;
    // 任务数
    private int missionCount;
    // 完成数
    private int finishCount;
    // 未完成数
    private int unFinishCount;
    // 未派单数
    private int unDistributeCount;
    // 报修总数
    private int repairTotal;
    // 完成率
    private String percent;

    /**
     * Used when all fields are filled later through setters; until then the int counts and the
     * date key are 0.
     */
    public WorkReportDetail() {
    }

    public WorkReportDetail(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order that WorkReportDetailDao.readEntity uses when it
     * calls this constructor. Swapping two int parameters would still compile but would mix up the
     * counts.
     */
    public WorkReportDetail(Long id, long analysisDateKey, String analysisDate, String buildingId, String buildingName, int maintenanceTypeId, int missionCount, int finishCount, int unFinishCount, int unDistributeCount, int repairTotal, String percent) {
        this.id = id;
        this.analysisDateKey = analysisDateKey;
        this.analysisDate = analysisDate;
        this.buildingId = buildingId;
        this.buildingName = buildingName;
        this.maintenanceTypeId = maintenanceTypeId;
        this.missionCount = missionCount;
        this.finishCount = finishCount;
        this.unFinishCount = unFinishCount;
        this.unDistributeCount = unDistributeCount;
        this.repairTotal = repairTotal;
        this.percent = percent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAnalysisDateKey() {
        return analysisDateKey;
    }

    public void setAnalysisDateKey(long analysisDateKey) {
        this.analysisDateKey = analysisDateKey;
    }

    public String getAnalysisDate() {
        return analysisDate;
    }

    public void setAnalysisDate(String analysisDate) {
        this.analysisDate = analysisDate;
    }

    /**
     * This is the grouping key used by WorkReport.setDetails.
     */
    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public int getMaintenanceTypeId() {
        return maintenanceTypeId;
    }

    public void setMaintenanceTypeId(int maintenanceTypeId) {
        this.maintenanceTypeId = maintenanceTypeId;
    }

    public int getMissionCount() {
        return missionCount;
    }

    public void setMissionCount(int missionCount) {
        this.missionCount = missionCount;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    /**
     * Stored independently of missionCount and finishCount; nothing here checks that the counts
     * add up.
     */
    public int getUnFinishCount() {
        return unFinishCount;
    }

    public void setUnFinishCount(int unFinishCount) {
        this.unFinishCount = unFinishCount;
    }

    public int getUnDistributeCount() {
        return unDistributeCount;
    }

    public void setUnDistributeCount(int unDistributeCount) {
        this.unDistributeCount = unDistributeCount;
    }

    public int getRepairTotal() {
        return repairTotal;
    }

    public void setRepairTotal(int repairTotal) {
        this.repairTotal = repairTotal;
    }

    /**
     * The completion rate is kept as text, and nothing here derives it from finishCount and
     * missionCount.
     */
    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

}
