/*
 * Stateless facade that gathers the pending offline records of each kind from their managers.
 * ReminderManager uses it to count offline data. Each method forwards to one manager call.
 * getInspectionRecords merges two inspection lists, and getRunningEquipments builds an equipment
 * query filtered to statuses 10 and 12.
 */
package com.calvetor.manager;

import com.calvetor.bean.EquipmentQueryCondition;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.InspectionRecord;
import com.calvetor.dao.KeepWatchRecord;
import com.calvetor.dao.MaintenanceRecord;
import com.calvetor.dao.MalfunctionRecord;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.MeterRecord;

import java.util.List;

public class RecordAggregator {

	/**
	 * No state besides the lazily created instance, so the instance only groups the forwarding
	 * calls.
	 */
	private static RecordAggregator instance;

	private RecordAggregator() {
	}

	public static RecordAggregator getInstance() {
		if (instance == null) {
			instance = new RecordAggregator();
		}
		return instance;
	}

	/**
	 * 获取点检记录
	 * 
	 * @return
	 */
	public List<MaintenanceRecord> getMaintenanceRecords() {
		// Detection and upkeep records come from the same getMaintenanceRecordPage call, with
		// argument 2 here and 3 in getUpkeepRecords.
		return MissionManager.getInstance().getMaintenanceRecordPage(2);
	}

	/**
	 * 获取保养记录
	 * 
	 * @return
	 */
	public List<MaintenanceRecord> getUpkeepRecords() {
		return MissionManager.getInstance().getMaintenanceRecordPage(3);
	}

	/**
	 * 获取维修记录
	 * 
	 * @return
	 */
	public List<MalfunctionRecord> getRepairRecords() {
		return MalfunctionManager.getInstance().getAllRecords();
	}

	/**
	 * 获取巡检记录
	 * 
	 * @return
	 */
	public List<InspectionRecord> getInspectionRecords() {
		List<InspectionRecord> records = InspectionManager.getInstance().listPendingRecords();
		// addAll appends to the list that listPendingRecords returned. That list must therefore be
		// modifiable, or Java throws UnsupportedOperationException, and its contents change for
		// anyone else holding it.
		records.addAll(InspectionManager.getInstance().listPendingLocationRecords());
		return records;
	}

	/**
	 * 获取监护记录
	 * 
	 * @return
	 */
	public List<KeepWatchRecord> getKeepWatchRecords() {
		return KeepWatchManager.getInstance().getAllRecords();
	}

	/**
	 * 获取故障上报
	 * 
	 * @return
	 */
	public List<MalfunctionReport> getMalfunctionReports() {
		return MalfunctionManager.getInstance().getUnhandledReports();
	}

	/**
	 * 获取仪表数据
	 * 
	 * @return
	 */
	public List<MeterRecord> getMeterRecords() {
		return MeterRecordManager.getInstance().getMeterRecords();
	}

	/**
	 * 获取状态为 10 或 12 的设备
	 * 
	 * @return
	 */
	public List<Equipment> getRunningEquipments() {
		// The condition is built with the constructor arguments 0 and 0, and the status filter is
		// the only field set before searching.
		EquipmentQueryCondition queryCondition = new EquipmentQueryCondition(0, 0);
		queryCondition.setInStatus(new int[] { 10, 12 });
		return EquipmentManager.getInstance().searchEquipments(queryCondition);
	}
}
