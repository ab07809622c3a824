/*
 * Sync data for common equipment faults. It wraps a zip result and the ids of the faults the
 * company has checked. Static helpers keep three values in the app preferences. The data file's
 * update time and last URL are global keys shared by every user. The checked-state update time is
 * keyed by the current user's id, so each user who signs in on the device keeps a separate time.
 */
package com.calvetor.bean;

import com.calvetor.EwinApplication;
import com.calvetor.util.PreferenceUtil;

import java.util.List;

/**
 * 常见故障同步信息：数据文件信息及公司勾选的常见故障
 */
public class EquipmentFaqInfo {

    /**
     * This class holds the zip result as a field rather than extending it the way the building and
     * equipment infos do.
     */
    private ZipResultInfo info;

    private List<Long> checkedFaqIds;

    /**
     * 常见故障数据文件的更新时间，没有记录时为0
     */
    public static long getEquipmentFaqJsonFileUpdateTime() {
        // One key for everyone; there is no building or user suffix.
        return PreferenceUtil.getLong(EwinApplication.getInstance(),
                "equipment_faq_json_update_time", EwinApplication.getPreferenceName());
    }

    public static void setEquipmentFaqJsonFileUpdateTime(long time) {
        PreferenceUtil.putLong(EwinApplication.getInstance(),
                "equipment_faq_json_update_time", time, EwinApplication.getPreferenceName());
    }

    /**
     * 当前用户的常见故障勾选状态的更新时间，没有记录时为0
     */
    public static long getEquipmentFaqDataByUserUpdateTime() {
        // The user id is read at call time. User 42 reads "equipment_faq_user_update_time_42", and
        // a different signed-in user reads a different key.
        return PreferenceUtil.getLong(EwinApplication.getInstance(),
                "equipment_faq_user_update_time_" + EwinApplication.getUserId(),
                EwinApplication.getPreferenceName());
    }

    public static void setEquipmentFaqDataByUserUpdateTime(long time) {
        // Must run while the intended user is current, because the key is built from whoever is
        // signed in at that moment.
        PreferenceUtil.putLong(EwinApplication.getInstance(),
                "equipment_faq_user_update_time_" + EwinApplication.getUserId(), time,
                EwinApplication.getPreferenceName());
    }

    /**
     * 常见故障数据文件最后一次下载地址
     */
    public static String getLastJsonUrl() {
        // Single global key, so each new download URL replaces the previous one.
        return PreferenceUtil.getString(EwinApplication.getInstance(),
                "equipment_faq_json_url", EwinApplication.getPreferenceName());
    }

    public static void setLastJsonUrl(String url) {
        PreferenceUtil.putString(EwinApplication.getInstance(),
                "equipment_faq_json_url", url, EwinApplication.getPreferenceName());
    }

    public ZipResultInfo getInfo() {
        return info;
    }

    public void setInfo(ZipResultInfo info) {
        this.info = info;
    }

    public List<Long> getCheckedFaqIds() {
        return checkedFaqIds;
    }

    public void setCheckedFaqIds(List<Long> checkedFaqIds) {
        this.checkedFaqIds = checkedFaqIds;
    }
}
