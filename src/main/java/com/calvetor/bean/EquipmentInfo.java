/*
 * Equipment sync result for one building. It extends the zip result data with the building id and
 * the ids of equipment to delete. Static helpers store the building's equipment data-file update
 * time and last download URL in the app preferences. Their keys start with "equipment_", so they
 * cannot collide with the building data keys stored for the same building id.
 */
package com.calvetor.bean;

import com.calvetor.EwinApplication;
import com.calvetor.util.PreferenceUtil;

import java.util.List;

/**
 * 设备同步信息：一个楼盘的设备数据文件及需要删除的设备
 */
public class EquipmentInfo extends ZipResultInfo {

    private String buildingId;

    /**
     * Equipment ids are strings here, while the building sync uses Long ids for what it deletes.
     */
    private List<String> deleteEquipmentIds;

    /**
     * 楼盘设备数据文件的更新时间，没有记录时为0
     */
    public static long getEquipmentJsonFileUpdateTime(String buildingId) {
        // Building "B1" reads "equipment_json_update_time_B1".
        return PreferenceUtil.getLong(EwinApplication.getInstance(),
                "equipment_json_update_time_" + buildingId, EwinApplication.getPreferenceName());
    }

    public static void setEquipmentJsonFileUpdateTime(String buildingId, long time) {
        PreferenceUtil.putLong(EwinApplication.getInstance(),
                "equipment_json_update_time_" + buildingId, time, EwinApplication.getPreferenceName());
    }

    /**
     * 设备数据文件最后一次下载地址
     */
    public static String getLastJsonUrl(String buildingId) {
        // Reads "equipment_json_url_" plus the building id.
        return PreferenceUtil.getString(EwinApplication.getInstance(),
                "equipment_json_url_" + buildingId, EwinApplication.getPreferenceName());
    }

    public static void setLastJsonUrl(String buildingId, String url) {
        // Replaces the URL stored for this building.
        PreferenceUtil.putString(EwinApplication.getInstance(),
                "equipment_json_url_" + buildingId, url, EwinApplication.getPreferenceName());
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public List<String> getDeleteEquipmentIds() {
        return deleteEquipmentIds;
    }

    public void setDeleteEquipmentIds(List<String> deleteEquipmentIds) {
        this.deleteEquipmentIds = deleteEquipmentIds;
    }
}
