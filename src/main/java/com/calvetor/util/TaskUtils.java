/*
 * Static helpers over local task records: one totals the record lists held by RecordAggregator,
 * and the other turns a numeric record type into a localized display name.
 */
package com.calvetor.util;

import android.content.Context;

import com.calvetor.R;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.InspectionRecord;
import com.calvetor.dao.KeepWatchRecord;
import com.calvetor.dao.MaintenanceRecord;
import com.calvetor.dao.MalfunctionRecord;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.MeterRecord;
import com.calvetor.manager.RecordAggregator;

import java.util.List;

public class TaskUtils {

    /**
     * Sums the sizes of eight lists read from the RecordAggregator singleton: maintenance, upkeep,
     * malfunction reports, repairs, inspections, keep-watch, meter records and running equipment.
     * Each getter must return a non-null list, or calling size throws.
     */
    public static int countAllRecords() {
        List<MaintenanceRecord> maintenanceTasks = RecordAggregator.getInstance().getMaintenanceRecords();
        List<MaintenanceRecord> upkeepTasks = RecordAggregator.getInstance().getUpkeepRecords();
        List<MalfunctionReport> malfunctionReports = RecordAggregator.getInstance().getMalfunctionReports();
        List<MalfunctionRecord> repairTasks = RecordAggregator.getInstance().getRepairRecords();
        List<InspectionRecord> inspectionTasks = RecordAggregator.getInstance().getInspectionRecords();
        List<KeepWatchRecord> keepWatchRecords = RecordAggregator.getInstance().getKeepWatchRecords();
        List<MeterRecord> meterRecords = RecordAggregator.getInstance().getMeterRecords();
        List<Equipment> runningEquipments = RecordAggregator.getInstance().getRunningEquipments();
        int count = maintenanceTasks.size() + upkeepTasks.size() + repairTasks.size() + malfunctionReports.size() + inspectionTasks.size() + keepWatchRecords.size() + meterRecords.size() + runningEquipments.size();
        return count;
    }

    /**
     * 根据任务类型返回任务名称
     * Get the record name according to the type
     */
    public static String getRecordTypeName(int type, Context context) {
        String name;
        // Types 1 and 10 both give the inspection string. Any type not listed, such as 0, 7 to 9,
        // 11 and above, or a negative value, falls back to that same string, so an unknown type is
        // never shown as unknown.
        switch (type) {
            case 1:
                name = context.getResources().getString(R.string.inspection);
                break;
            case 2:
                name = context.getResources().getString(R.string.detection);
                break;
            case 3:
                name = context.getResources().getString(R.string.upkeep);
                break;
            case 4:
                name = context.getResources().getString(R.string.repair);
                break;
            case 5:
                name = context.getResources().getString(R.string.malfunction_report);
                break;
            case 6:
                name = context.getResources().getString(R.string.keep_watch);
                break;
            case 10:
                name = context.getResources().getString(R.string.inspection);
                break;
            default:
                name = context.getResources().getString(R.string.inspection);
        }
        return name;
    }
}
