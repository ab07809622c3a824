/*
 * Handles the alarm broadcasts set up by AlarmHelper, using the action and the relation_id extra
 * to decide what to do. Begin and remind actions reload the mission, check that it is live and
 * involves the current user, and post a notification. Remind additionally requires that the
 * current round is unfinished. New-circle actions hand the reloaded mission back to the matching
 * scheduler, which sets the next day's alarms and so keeps the chain going. Nothing happens while
 * no user is logged in, and every failure is caught inside onReceive.
 */
package com.calvetor.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.activity.inspection.InspectionMissionDetailActivity;
import com.calvetor.activity.inspection.InspectionMissionsActivity;
import com.calvetor.activity.keepwatch.KeepWatchMissionDetailActivity;
import com.calvetor.activity.keepwatch.KeepWatchMissionsActivity;
import com.calvetor.dao.InspectionLine;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.KeepWatchMission;
import com.calvetor.dao.PatrolLine;
import com.calvetor.manager.InspectionManager;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.push.NotificationHelper;
import com.calvetor.util.ModuleNameUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A logged-out user gets nothing: the broadcast is dropped, and any remaining alarms
            // stay registered and will come back here.
            if (!EwinApplication.isLoggedIn()) {
                return;
            }
            String action = intent.getAction();
            // relation_id is the mission id as text. A missing extra makes Long.parseLong(null)
            // throw NumberFormatException, as does non-numeric text, and both land in the first
            // catch below.
            String relationId = intent.getStringExtra("relation_id");
            // A null action would throw here and be handled by the general catch, which also
            // reports it.
            if (action.equals(AlarmHelper.KEEP_WATCH_BEGIN_ACTION)) {
                //如果开启了巡更模块
                if (EwinApplication.isModuleEnabled(ModuleNameUtil.getModuleName(6))) {
                    // The mission is looked up again when the alarm fires, so its current state
                    // decides the outcome. A mission that no longer exists comes back null and
                    // gets no notification, and so does one with status -1.
                    KeepWatchMission keepWatchMission = KeepWatchManager.getInstance()
                            .getMissionById(Long.parseLong(relationId));
                    //当前用户为巡更任务执行者
                    if (keepWatchMission != null
                            && keepWatchMission.getStatus() != -1
                            && KeepWatchManager.getInstance().isParticipant(keepWatchMission, EwinApplication.getCurrentUserId())) {
                        PatrolLine patrolLine = KeepWatchManager.getInstance().getPatrolLine(keepWatchMission.getPatrolLineId());
                        // The line is optional: with it the text names the line, without it a
                        // generic sentence is shown.
                        String notificationContent = patrolLine != null ? patrolLine.getPatrolLineName() + "要开始巡更了" : "您有一条巡更任务要开始执行了";
                        Map<String, Object> extributes = new HashMap<String, Object>();
                        // The mission id travels as an extra so the detail screen opened from the
                        // notification knows which mission to show.
                        extributes.put("keep_watch_id", keepWatchMission.getKeepWatchMissionId());
                        Notification notification = NotificationHelper.buildNotification(notificationContent, "巡更提醒",
                                context, KeepWatchMissionDetailActivity.class, extributes);
                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // The notification id is the mission id, so a later remind for the same
                        // mission replaces the begin notice in the tray rather than stacking next
                        // to it.
                        manager.notify(keepWatchMission.getKeepWatchMissionId().intValue(), notification);
                    }
                }
            } else if (action.equals(AlarmHelper.KEEP_WATCH_REMIND_ACTION)) {
                //如果开启了巡更模块
                if (EwinApplication.isModuleEnabled(ModuleNameUtil.getModuleName(6))) {
                    KeepWatchMission keepWatchMission = KeepWatchManager.getInstance()
                            .getMissionById(Long.parseLong(relationId));
                    //当前用户为巡更任务执行者
                    if (keepWatchMission != null
                            && keepWatchMission.getStatus() != -1
                            && KeepWatchManager.getInstance().isParticipant(keepWatchMission, EwinApplication.getCurrentUserId())
                            && !KeepWatchManager.getInstance().isLoopFinished(keepWatchMission)) {
                        PatrolLine patrolLine = KeepWatchManager.getInstance().getPatrolLine(keepWatchMission.getPatrolLineId());
                        String notificationContent = patrolLine != null ? patrolLine.getPatrolLineName() + "尚未完成，请及时完成任务" : "您有一条巡更任务尚未完成，请及时完成任务";
                        Notification notification = NotificationHelper.buildNotification(notificationContent,
                                "巡更提醒", context, KeepWatchMissionsActivity.class, null);
                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.notify(keepWatchMission.getKeepWatchMissionId().intValue(), notification);
                    }
                }
            } else if (action.equals(AlarmHelper.KEEP_WATCH_NEW_CIRCLE_ACTION)) {
                // This branch has no module check, and it passes the lookup result on even when
                // null; scheduleKeepWatchAlarms returns at once for a null mission.
                KeepWatchMission keepWatchMission = KeepWatchManager.getInstance()
                        .getMissionById(Long.parseLong(relationId));
                KeepWatchAlarmScheduler.scheduleKeepWatchAlarms(keepWatchMission);
            } else if (action.equals(AlarmHelper.INSPECTION_BEGIN_ACTION)) {
                //如果开启了巡查模块
                if (EwinApplication.isModuleEnabled(ModuleNameUtil.getModuleName(1))) {
                    // Inspection missions are loaded through loadMission, and the same null and
                    // status -1 filters as the keep-watch branches apply below.
                    InspectionMission mission = InspectionManager.getInstance()
                            .loadMission(Long.parseLong(relationId));
                    //当前用户为巡查任务执行者
                    if (mission != null
                            && mission.getStatus() != -1
                            && InspectionManager.getInstance().isExecutorOrCreator(mission, EwinApplication.getCurrentUserId())) {
                        InspectionLine inspectionLine = InspectionManager.getInstance().getLine(mission.getInspectionLineId());
                        String notificationContent = inspectionLine != null ? inspectionLine.getInspectionLineName() + "要开始巡查了" : "您有一条巡查任务要开始执行了";
                        Map<String, Object> extributes = new HashMap<String, Object>();
                        // The extra key here differs from the keep-watch one, so each detail
                        // screen reads its own key.
                        extributes.put("inspection_mission_id", mission.getInspectionMissionId());
                        Log.d("AlarmReceiver", "创建巡查提醒，任务ID：" + mission.getInspectionMissionId() + "内容:" + notificationContent);
                        Notification notification = NotificationHelper.buildNotification(notificationContent, "巡查提醒",
                                context, InspectionMissionDetailActivity.class, extributes);
                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.notify(mission.getInspectionMissionId().intValue(), notification);
                    }
                }
            } else if (action.equals(AlarmHelper.INSPECTION_NEW_CIRCLE_ACTION)) {
                //如果开启了巡查模块
                if (EwinApplication.isModuleEnabled(ModuleNameUtil.getModuleName(1))) {
                    InspectionMission mission = InspectionManager.getInstance()
                            .loadMission(Long.parseLong(relationId));
                    // Sets the next day's inspection alarms. A null mission is ignored inside
                    // scheduleInspectionAlarms, and the module check above applies to this branch.
                    InspectionAlarmScheduler.scheduleInspectionAlarms(mission);
                }
            } else if (action.equals(AlarmHelper.INSPECTION_REMIND_ACTION)) {
                //如果开启了巡查模块
                if (EwinApplication.isModuleEnabled(ModuleNameUtil.getModuleName(1))) {
                    InspectionMission mission = InspectionManager.getInstance()
                            .loadMission(Long.parseLong(relationId));
                    //当前用户为巡查任务执行者
                    if (mission != null
                            && mission.getStatus() != -1
                            && InspectionManager.getInstance().isExecutorOrCreator(mission, EwinApplication.getCurrentUserId())
                            && !InspectionManager.getInstance().isMissionDone(mission)) {
                        InspectionLine inspectionLine = InspectionManager.getInstance().getLine(mission.getInspectionLineId());
                        String notificationContent = inspectionLine != null ? inspectionLine.getInspectionLineName() + "尚未完成，请及时完成任务" : "您有一条巡查任务尚未完成，请及时完成任务";
                        Notification notification = NotificationHelper.buildNotification(notificationContent,
                                "巡查提醒", context, InspectionMissionsActivity.class, null);
                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Same id rule as above: this remind replaces the begin notice posted for
                        // the same mission.
                        manager.notify(mission.getInspectionMissionId().intValue(), notification);
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            // Every other failure is printed and also sent to MobclickAgent.reportError for crash
            // analytics.
            MobclickAgent.reportError(context, e);
        }
    }

}
