/*
 * Sync result for one building. It adds the building id and the ids of apartments, floors and
 * locations to delete to the zip result data. Static helpers store each building's sync state in
 * the app preferences: the data file's last update time and its last download URL. Each value
 * lives under a fixed prefix plus the building id, so every building keeps its own entries. Each
 * getter builds the same key as its setter and so reads back what the setter wrote.
 */
package com.calvetor.bean;

import com.calvetor.EwinApplication;
import com.calvetor.util.PreferenceUtil;

import java.util.List;

/**
 * 楼盘同步信息：一个楼盘的数据文件及需要删除的公寓、楼层、位置
 */
public class BuildingInfo extends ZipResultInfo {

    private String buildingId;

    /**
     * Ids of apartments to delete for this building. The floor and location lists below use the
     * same Long id form.
     */
    private List<Long> deleteApartmentIds;

    private List<Long> deleteFloorIds;

    private List<Long> deleteLocationIds;

    /**
     * 楼盘数据文件的更新时间，没有记录时为0
     */
    public static long getBuildingJsonFileUpdateTime(String buildingId) {
        // Building "B1" reads the key "building_json_update_time_B1" from the preference file
        // named by the application.
        return PreferenceUtil.getLong(EwinApplication.getInstance(),
                "building_json_update_time_" + buildingId, EwinApplication.getPreferenceName());
    }

    public static void setBuildingJsonFileUpdateTime(String buildingId, long time) {
        // Overwrites any earlier time stored for the same building id.
        PreferenceUtil.putLong(EwinApplication.getInstance(),
                "building_json_update_time_" + buildingId, time, EwinApplication.getPreferenceName());
    }

    /**
     * 楼盘数据文件最后一次下载地址
     */
    public static String getLastJsonUrl(String buildingId) {
        // Reads the key "building_json_url_" plus the building id. It returns whatever
        // PreferenceUtil gives when nothing is stored.
        return PreferenceUtil.getString(EwinApplication.getInstance(),
                "building_json_url_" + buildingId, EwinApplication.getPreferenceName());
    }

    public static void setLastJsonUrl(String buildingId, String url) {
        // Overwrites the URL stored for this building.
        PreferenceUtil.putString(EwinApplication.getInstance(),
                "building_json_url_" + buildingId, url, EwinApplication.getPreferenceName());
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public List<Long> getDeleteApartmentIds() {
        return deleteApartmentIds;
    }

    public void setDeleteApartmentIds(List<Long> deleteApartmentIds) {
        this.deleteApartmentIds = deleteApartmentIds;
    }

    public List<Long> getDeleteFloorIds() {
        return deleteFloorIds;
    }

    public void setDeleteFloorIds(List<Long> deleteFloorIds) {
        this.deleteFloorIds = deleteFloorIds;
    }

    public List<Long> getDeleteLocationIds() {
        return deleteLocationIds;
    }

    public void setDeleteLocationIds(List<Long> deleteLocationIds) {
        this.deleteLocationIds = deleteLocationIds;
    }
}
