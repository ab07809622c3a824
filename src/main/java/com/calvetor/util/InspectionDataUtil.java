/*
 * Turns inspection data held by InspectionManager into completion checks, progress keys and
 * display list items. The two completion checks walk the equipments of a loop or mission line and
 * look for a record under one tag for each. The two builders read every record of a loop's unique
 * tag and copy the executor name, relative execute time, location path and status into new view
 * items. Every lookup goes through the manager singletons, so results reflect whatever those
 * managers hold at call time.
 */
package com.calvetor.util;

import android.content.Context;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.InspectionEquipment;
import com.calvetor.dao.InspectionLocation;
import com.calvetor.dao.InspectionLoop;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.InspectionRecord;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.InspectionManager;
import com.calvetor.manager.UserDepartmentManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InspectionDataUtil {

    /**
     * 通过唯一标识获取巡检的完成情况
     */
    public static boolean isLoopCompleted(long lineId, String loopKey, String tag) {
        // Complete means every equipment under the loop key has a record carrying the tag. The
        // first equipment without one ends the scan with false, and an empty equipment list yields
        // true.
        List<InspectionEquipment> equipments = InspectionManager.getInstance().listEquipmentsByKey(lineId, loopKey);
        for (InspectionEquipment equipment : equipments) {
            if (InspectionManager.getInstance().findRecordByTag(equipment.getEquipmentId(), tag) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * 通过任务ID和任务线路ID获取任务的完成情况
     *
     * @param missionId 任务ID
     * @param lineId    线路ID
     * @param tag       唯一标识
     */
    public static boolean isMissionCompleted(long missionId, long lineId, String tag) {
        // Same rule as isLoopCompleted, but the equipments come from the mission and line ids; no
        // equipments means complete.
        List<InspectionEquipment> equipments = InspectionManager.getInstance().listEquipmentsOfLine(missionId, lineId);
        for (InspectionEquipment equipment : equipments) {
            if (InspectionManager.getInstance().findRecordByTag(equipment.getEquipmentId(), tag) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取当前任务的key值,用于保存任务进展情况
     *
     * @param task 巡检任务
     */
    public static String getMissionKey(InspectionMission task) {
        if (task == null) {
            return "";
        }
        String key;
        // A positive id is keyed by the first value of getTimeSlot for the current time, so id 42
        // with a slot value of 1000 gives "42_1000". A different slot of the same mission gets a
        // different key.
        if (task.getInspectionMissionId() > 0) {
            long[] timeSlot = task.getTimeSlot(new Date());
            key = task.getInspectionMissionId() + "_" + timeSlot[0];
        } else {
            // An id of zero or below gets a temp key with its sign flipped: -5 yields "temp_5",
            // and 0 yields "temp_0".
            key = "temp_" + task.getInspectionMissionId() * (-1);
        }
        return key;
    }

    /**
     * 创建巡检位置列表项
     *
     * @param loop    回路
     * @param context 上下文对象
     * @return 巡检位置列表
     */
    public static List<InspectionLocation> buildLocationItems(InspectionLoop loop, Context context) {
        // 获取所有巡检记录
        List<InspectionRecord> records = InspectionManager.getInstance().listRecords(loop.getUniqueTag());
        List<InspectionLocation> locations = new ArrayList<InspectionLocation>();
        // Null or empty records give an empty list; otherwise each record becomes one item, in
        // listRecords order.
        if (null != records && records.size() > 0) {
            for (InspectionRecord record : records) {
                InspectionLocation item = new InspectionLocation();
                StringBuilder executeTextBuilder = new StringBuilder();
                // Execute text joins the executor's display name and the relative execute time
                // with a single space.
                executeTextBuilder.append(UserDisplayUtils.getUserNameOrUnknown(UserDepartmentManager.getInstance().getUser(record.getExecutorId()), context)).append(" ");
                executeTextBuilder.append(DateUtil.formatRelativeTime((record.getExecuteTime().getTime())));
                item.setExecuteText(executeTextBuilder.toString());
                // Location comes straight from the record's location id, unlike
                // buildEquipmentItems, which resolves it through the recorded equipment.
                String locationText = BuildingLocationManager.getInstance().getLocationPath(record.getLocationId());
                item.setLocationText(locationText);
                item.setStatus(record.getResultCode());
                item.setLocationId(record.getLocationId());
                locations.add(item);
            }
        }
        return locations;
    }

    /**
     * 创建巡检设备列表项
     *
     * @param loop 回路
     * @return 巡检设备列表
     */
    public static List<InspectionEquipment> buildEquipmentItems(InspectionLoop loop) {
        // 获取所有巡检记录
        List<InspectionRecord> records = InspectionManager.getInstance().listRecords(loop.getUniqueTag());
        List<InspectionEquipment> equipments = new ArrayList<InspectionEquipment>();
        if (null != records && records.size() > 0) {
            for (InspectionRecord record : records) {
                InspectionEquipment item = new InspectionEquipment();
                StringBuilder executeTextBuilder = new StringBuilder();
                // Uses the application instance as the context, so this builder needs no Context
                // parameter.
                executeTextBuilder.append(UserDisplayUtils.getUserNameOrUnknown(UserDepartmentManager.getInstance().getUser(record.getExecutorId()), EwinApplication.getInstance())).append(" ");
                executeTextBuilder.append(DateUtil.formatRelativeTime((record.getExecuteTime().getTime())));
                item.setExecuteText(executeTextBuilder.toString());
                // Location follows the equipment's location as held by EquipmentManager, not a
                // location stored on the record.
                long locationId = EquipmentManager.getInstance().getLocationId(record.getEquipmentId());
                String locationText = BuildingLocationManager.getInstance().getLocationPath(locationId);
                item.setLocationText(locationText);
                Equipment capturedEquipment = EquipmentManager.getInstance().getEquipment(record.getEquipmentId());
                String equipmentName = capturedEquipment != null ? capturedEquipment.getEquipmentName() : EwinApplication.getInstance().getString(R.string.unknown_equipment);
                item.setEquipmentName(equipmentName);
                // 设备的状态有可能被手动修改处理
                if (null != record.getFieldStatus() && record.getFieldStatus() == 1) {
                    item.setStatus(1);
                } else {
                    item.setStatus(record.getResultCode());
                }
                item.setEquipmentId(record.getEquipmentId());
                equipments.add(item);
            }
        }
        return equipments;
    }
}
