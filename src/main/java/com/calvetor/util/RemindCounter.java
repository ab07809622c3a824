package com.calvetor.util;

import com.calvetor.EwinApplication;

/**
 * 各类工作提醒的数量：服务器给出的总数（count）和用户上次查看时的总数（last count），
 * 两者之差为未读数
 */
public class RemindCounter {

    // 任务超期提醒
    public static int getMissionExpCount() {
        return getInt("remind_mission_exp_count");
    }

    public static void setMissionExpCount(int count) {
        putInt("remind_mission_exp_count", count);
    }

    public static int getMissionExpLastCount() {
        return getInt("remind_mission_exp_last_count");
    }

    public static void setMissionExpLastCount(int count) {
        putInt("remind_mission_exp_last_count", count);
    }

    // 任务变更提醒
    public static int getMissionChangeCount() {
        return getInt("remind_mission_change_count");
    }

    public static void setMissionChangeCount(int count) {
        putInt("remind_mission_change_count", count);
    }

    public static int getMissionChangeLastCount() {
        return getInt("remind_mission_change_last_count");
    }

    public static void setMissionChangeLastCount(int count) {
        putInt("remind_mission_change_last_count", count);
    }

    // 任务取消提醒
    public static int getMissionCancelCount() {
        return getInt("remind_mission_cancel_count");
    }

    public static void setMissionCancelCount(int count) {
        putInt("remind_mission_cancel_count", count);
    }

    public static int getMissionCancelLastCount() {
        return getInt("remind_mission_cancel_last_count");
    }

    public static void setMissionCancelLastCount(int count) {
        putInt("remind_mission_cancel_last_count", count);
    }

    // 盯岗无人提醒
    public static int getKeepWatchNoBodyCount() {
        return getInt("remind_keep_watch_no_body_count");
    }

    public static void setKeepWatchNoBodyCount(int count) {
        putInt("remind_keep_watch_no_body_count", count);
    }

    public static int getKeepWatchNoBodyLastCount() {
        return getInt("remind_keep_watch_no_body_last_count");
    }

    public static void setKeepWatchNoBodyLastCount(int count) {
        putInt("remind_keep_watch_no_body_last_count", count);
    }

    // 巡检无人提醒
    public static int getInspectionNoBodyCount() {
        return getInt("remind_inspection_no_body_count");
    }

    public static void setInspectionNoBodyCount(int count) {
        putInt("remind_inspection_no_body_count", count);
    }

    public static int getInspectionNoBodyLastCount() {
        return getInt("remind_inspection_no_body_last_count");
    }

    public static void setInspectionNoBodyLastCount(int count) {
        putInt("remind_inspection_no_body_last_count", count);
    }

    // 系统通知提醒
    public static int getSystemNoticeCount() {
        return getInt("remind_system_notice_count");
    }

    public static void setSystemNoticeCount(int count) {
        putInt("remind_system_notice_count", count);
    }

    public static int getSystemNoticeLastCount() {
        return getInt("remind_system_notice_last_count");
    }

    public static void setSystemNoticeLastCount(int count) {
        putInt("remind_system_notice_last_count", count);
    }

    // 新版本提醒
    public static int getAppVersionNoticeCount() {
        return getInt("remind_app_version_notice_count");
    }

    public static void setAppVersionNoticeCount(int count) {
        putInt("remind_app_version_notice_count", count);
    }

    public static int getAppVersionNoticeLastCount() {
        return getInt("remind_app_version_notice_last_count");
    }

    public static void setAppVersionNoticeLastCount(int count) {
        putInt("remind_app_version_notice_last_count", count);
    }

    // 观察者提醒
    public static int getMissionObserverCount() {
        return getInt("remind_mission_observer_count");
    }

    public static void setMissionObserverCount(int count) {
        putInt("remind_mission_observer_count", count);
    }

    public static int getMissionObserverLastCount() {
        return getInt("remind_mission_observer_last_count");
    }

    public static void setMissionObserverLastCount(int count) {
        putInt("remind_mission_observer_last_count", count);
    }

    // 消缺确认提醒
    public static int getMalfunctionConfirmCount() {
        return getInt("remind_malfunction_confirm_count");
    }

    public static void setMalfunctionConfirmCount(int count) {
        putInt("remind_malfunction_confirm_count", count);
    }

    public static int getMalfunctionConfirmLastCount() {
        return getInt("remind_malfunction_confirm_last_count");
    }

    public static void setMalfunctionConfirmLastCount(int count) {
        putInt("remind_malfunction_confirm_last_count", count);
    }

    /**
     * 各类提醒未读数之和，每类未读数为 总数-上次查看数，不小于0
     */
    public static int calculateUnreadTotal() {
        int total = 0;
        total += unread(getMissionExpCount(), getMissionExpLastCount());
        total += unread(getMissionChangeCount(), getMissionChangeLastCount());
        total += unread(getMissionCancelCount(), getMissionCancelLastCount());
        total += unread(getKeepWatchNoBodyCount(), getKeepWatchNoBodyLastCount());
        total += unread(getInspectionNoBodyCount(), getInspectionNoBodyLastCount());
        total += unread(getSystemNoticeCount(), getSystemNoticeLastCount());
        total += unread(getAppVersionNoticeCount(), getAppVersionNoticeLastCount());
        total += unread(getMissionObserverCount(), getMissionObserverLastCount());
        total += unread(getMalfunctionConfirmCount(), getMalfunctionConfirmLastCount());
        return total;
    }

    private static int unread(int count, int lastCount) {
        return count > lastCount ? count - lastCount : 0;
    }

    private static int getInt(String key) {
        return PreferenceUtil.getInt(EwinApplication.getInstance(), key, EwinApplication.getUserPreferenceName());
    }

    private static void putInt(String key, int value) {
        PreferenceUtil.putInt(EwinApplication.getInstance(), key, value, EwinApplication.getUserPreferenceName());
    }
}
