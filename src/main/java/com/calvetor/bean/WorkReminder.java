/*
 * Carries a snapshot of work reminders: for each kind, the newest reminder object and a separate
 * total count. The objects and the counts are independent fields, so setting one never changes the
 * other, and a count can be non-zero while its object is null. Two pairs of kinds share a reminder
 * type: change and cancel both use MissionChangeReminder, and keep-watch and inspection both use
 * MissionNoExecuteReminder. So the kind of such an object is known only from the field that holds
 * it. The day-report kind has a count and no object.
 */
package com.calvetor.bean;

import com.calvetor.dao.MalfunctionConfirmReminder;
import com.calvetor.dao.MissionChangeReminder;
import com.calvetor.dao.MissionExpireReminder;
import com.calvetor.dao.MissionNoExecuteReminder;
import com.calvetor.dao.NewVersionReminder;
import com.calvetor.dao.ObserverReminder;
import com.calvetor.dao.Reminder;

/**
 * 工作提醒：各类提醒的最新一条及其总数
 */
public class WorkReminder {

    /** 巡检过期提醒 */
    private MissionExpireReminder remindMissionExp;

    /** 任务变更 */
    private MissionChangeReminder remindMissionChange;

    /** 任务取消 */
    private MissionChangeReminder remindMissionCancel;

    /** 值守没人 */
    private MissionNoExecuteReminder remindKeepWatchNoBody;

    /** 未按时执行巡检 */
    private MissionNoExecuteReminder remindInspectionNoBody;

    /** 系统通知 */
    private Reminder remindSystemNotice;

    /** App新版本 */
    private NewVersionReminder remindAppVersionNotice;

    /** 观察者提醒 */
    private ObserverReminder remindObserver;

    /** 消缺确认提醒 */
    private MalfunctionConfirmReminder remindMalfunctionConfirm;

    /** 巡检超期提醒总数 */
    private int remindMissionExpCount;

    /** 任务变更提醒总数 */
    private int remindMissionChangeCount;

    /** 值班没人提醒总数 */
    private int remindKeepWatchNoBodyCount;

    /** 巡检没人提醒总数 */
    private int remindInspectionNoBodyCount;

    /** 日报告提醒总数 */
    private int remindDayReportCount;

    /** 系统通知提醒总数 */
    private int remindSystemNoticeCount;

    /** App新版本提醒总数 */
    private int remindAppVersionNoticeCount;

    /** 任务取消数量 */
    private int remindMissionCancelCount;

    /** 观察者提醒数量 */
    private int remindObserverCount;

    /** 消缺确认提醒数量 */
    private int remindMalfunctionConfirmCount;

    /**
     * Every reminder object field defaults to null, unlike the count fields, which default to 0.
     */
    public MissionExpireReminder getRemindMissionExp() {
        return remindMissionExp;
    }

    public void setRemindMissionExp(MissionExpireReminder remindMissionExp) {
        this.remindMissionExp = remindMissionExp;
    }

    public MissionChangeReminder getRemindMissionChange() {
        return remindMissionChange;
    }

    public void setRemindMissionChange(MissionChangeReminder remindMissionChange) {
        this.remindMissionChange = remindMissionChange;
    }

    /**
     * Same type as the change reminder above, so the two can be told apart only by the field, not
     * by the type.
     */
    public MissionChangeReminder getRemindMissionCancel() {
        return remindMissionCancel;
    }

    public void setRemindMissionCancel(MissionChangeReminder remindMissionCancel) {
        this.remindMissionCancel = remindMissionCancel;
    }

    /**
     * Same type as the inspection no-body reminder below; only the field decides which kind it is.
     */
    public MissionNoExecuteReminder getRemindKeepWatchNoBody() {
        return remindKeepWatchNoBody;
    }

    public void setRemindKeepWatchNoBody(MissionNoExecuteReminder remindKeepWatchNoBody) {
        this.remindKeepWatchNoBody = remindKeepWatchNoBody;
    }

    public MissionNoExecuteReminder getRemindInspectionNoBody() {
        return remindInspectionNoBody;
    }

    public void setRemindInspectionNoBody(MissionNoExecuteReminder remindInspectionNoBody) {
        this.remindInspectionNoBody = remindInspectionNoBody;
    }

    /**
     * Typed as the base Reminder, so only base-class data is reachable through this getter without
     * a cast.
     */
    public Reminder getRemindSystemNotice() {
        return remindSystemNotice;
    }

    public void setRemindSystemNotice(Reminder remindSystemNotice) {
        this.remindSystemNotice = remindSystemNotice;
    }

    public NewVersionReminder getRemindAppVersionNotice() {
        return remindAppVersionNotice;
    }

    public void setRemindAppVersionNotice(NewVersionReminder remindAppVersionNotice) {
        this.remindAppVersionNotice = remindAppVersionNotice;
    }

    public ObserverReminder getRemindObserver() {
        return remindObserver;
    }

    public void setRemindObserver(ObserverReminder remindObserver) {
        this.remindObserver = remindObserver;
    }

    public MalfunctionConfirmReminder getRemindMalfunctionConfirm() {
        return remindMalfunctionConfirm;
    }

    public void setRemindMalfunctionConfirm(MalfunctionConfirmReminder remindMalfunctionConfirm) {
        this.remindMalfunctionConfirm = remindMalfunctionConfirm;
    }

    /**
     * The counts are primitive ints, so a missing value reads as 0 rather than null.
     */
    public int getRemindMissionExpCount() {
        return remindMissionExpCount;
    }

    public void setRemindMissionExpCount(int remindMissionExpCount) {
        this.remindMissionExpCount = remindMissionExpCount;
    }

    public int getRemindMissionChangeCount() {
        return remindMissionChangeCount;
    }

    public void setRemindMissionChangeCount(int remindMissionChangeCount) {
        this.remindMissionChangeCount = remindMissionChangeCount;
    }

    public int getRemindKeepWatchNoBodyCount() {
        return remindKeepWatchNoBodyCount;
    }

    public void setRemindKeepWatchNoBodyCount(int remindKeepWatchNoBodyCount) {
        this.remindKeepWatchNoBodyCount = remindKeepWatchNoBodyCount;
    }

    public int getRemindInspectionNoBodyCount() {
        return remindInspectionNoBodyCount;
    }

    public void setRemindInspectionNoBodyCount(int remindInspectionNoBodyCount) {
        this.remindInspectionNoBodyCount = remindInspectionNoBodyCount;
    }

    /**
     * The only count in this class that has no matching reminder object.
     */
    public int getRemindDayReportCount() {
        return remindDayReportCount;
    }

    public void setRemindDayReportCount(int remindDayReportCount) {
        this.remindDayReportCount = remindDayReportCount;
    }

    public int getRemindSystemNoticeCount() {
        return remindSystemNoticeCount;
    }

    public void setRemindSystemNoticeCount(int remindSystemNoticeCount) {
        this.remindSystemNoticeCount = remindSystemNoticeCount;
    }

    public int getRemindAppVersionNoticeCount() {
        return remindAppVersionNoticeCount;
    }

    public void setRemindAppVersionNoticeCount(int remindAppVersionNoticeCount) {
        this.remindAppVersionNoticeCount = remindAppVersionNoticeCount;
    }

    /**
     * Pairs with remindMissionCancel, although it is declared after the other counts rather than
     * next to the change count.
     */
    public int getRemindMissionCancelCount() {
        return remindMissionCancelCount;
    }

    public void setRemindMissionCancelCount(int remindMissionCancelCount) {
        this.remindMissionCancelCount = remindMissionCancelCount;
    }

    public int getRemindObserverCount() {
        return remindObserverCount;
    }

    public void setRemindObserverCount(int remindObserverCount) {
        this.remindObserverCount = remindObserverCount;
    }

    /**
     * Set the object through setRemindMalfunctionConfirm and its total here; neither setter
     * updates the other.
     */
    public int getRemindMalfunctionConfirmCount() {
        return remindMalfunctionConfirmCount;
    }

    public void setRemindMalfunctionConfirmCount(int remindMalfunctionConfirmCount) {
        this.remindMalfunctionConfirmCount = remindMalfunctionConfirmCount;
    }
}
