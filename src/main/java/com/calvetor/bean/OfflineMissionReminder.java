/*
 * Counts, per kind, the local records that have not yet been uploaded and adds them into one
 * total. It extends Reminder and sets the inherited type in its only constructor, so it can be
 * passed anywhere a Reminder is accepted. Each count starts at 0 and changes only through its
 * setter; nothing here reads storage.
 */
package com.calvetor.bean;

import com.calvetor.dao.Reminder;

/**
 * 离线数据提醒：本地未上传的各类记录数
 */
public class OfflineMissionReminder extends Reminder {

    /** 点检（检测）离线数据 */
    private int detectionRecordCount;
    /** 保养离线数据 */
    private int upkeepRecordCount;
    /** 未处理的故障上报 */
    private int reportCount;
    /** 维修离线数据 */
    private int repairCount;
    /** 巡检离线数据 */
    private int inspectionRecordCount;
    /** 监护离线数据 */
    private int keepWatchRecordCount;
    /** 抄表离线数据 */
    private int meterCount;
    /** 未上传的设备 */
    private int equipmentCount;
    /** 考勤离线数据 */
    private int attendanceCount;

    /**
     * Passes the type to the inherited setter and sets no count, so all nine counts start at 0.
     */
    public OfflineMissionReminder(int type) {
        setType(type);
    }

    /**
     * 离线数据总数
     */
    public int getOfflineMissionCount() {
        // Sums all nine counters on every call rather than caching, so a setter change shows up at
        // once. For example, 2 detection records, 1 report and 3 meter readings give 6.
        return detectionRecordCount + upkeepRecordCount + reportCount + repairCount
                + inspectionRecordCount + keepWatchRecordCount + meterCount + equipmentCount
                + attendanceCount;
    }

    public int getDetectionRecordCount() {
        return detectionRecordCount;
    }

    public void setDetectionRecordCount(int detectionRecordCount) {
        this.detectionRecordCount = detectionRecordCount;
    }

    public int getUpkeepRecordCount() {
        return upkeepRecordCount;
    }

    public void setUpkeepRecordCount(int upkeepRecordCount) {
        this.upkeepRecordCount = upkeepRecordCount;
    }

    public int getReportCount() {
        return reportCount;
    }

    /**
     * This count of unhandled reports is added into the same total as the offline record counts.
     */
    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public int getRepairCount() {
        return repairCount;
    }

    public void setRepairCount(int repairCount) {
        this.repairCount = repairCount;
    }

    public int getInspectionRecordCount() {
        return inspectionRecordCount;
    }

    public void setInspectionRecordCount(int inspectionRecordCount) {
        this.inspectionRecordCount = inspectionRecordCount;
    }

    public int getKeepWatchRecordCount() {
        return keepWatchRecordCount;
    }

    public void setKeepWatchRecordCount(int keepWatchRecordCount) {
        this.keepWatchRecordCount = keepWatchRecordCount;
    }

    public int getMeterCount() {
        return meterCount;
    }

    public void setMeterCount(int meterCount) {
        this.meterCount = meterCount;
    }

    public int getEquipmentCount() {
        return equipmentCount;
    }

    /**
     * Devices not yet uploaded are counted in the same total as the records.
     */
    public void setEquipmentCount(int equipmentCount) {
        this.equipmentCount = equipmentCount;
    }

    public int getAttendanceCount() {
        return attendanceCount;
    }

    public void setAttendanceCount(int attendanceCount) {
        this.attendanceCount = attendanceCount;
    }
}
