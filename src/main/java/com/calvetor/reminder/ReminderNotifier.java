/*
 * Turns incoming reminders into system notifications. showReminder drops mission reminders whose
 * module is disabled and passes the rest to postNotification. It then posts IndexEvent code 8888,
 * whether or not a notification was shown. postNotification picks the activity to open and its
 * extras from the reminder type, and for types 1 and 2 also from the mission type. The instance
 * keeps the time of the last shown notification, so one notifier throttles every reminder it
 * handles.
 */
package com.calvetor.reminder;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.activity.inspection.InspectionMissionDetailActivity;
import com.calvetor.activity.keepwatch.KeepWatchMissionDetailActivity;
import com.calvetor.activity.maintenance.MaintenanceMissionDetailActivity;
import com.calvetor.activity.malfunction.MalfunctionProcessActivity;
import com.calvetor.activity.remind.WorkRemindersClassifyActivity;
import com.calvetor.dao.MissionChangeReminder;
import com.calvetor.dao.MissionExpireReminder;
import com.calvetor.dao.MissionNoExecuteReminder;
import com.calvetor.dao.Reminder;
import com.calvetor.event.IndexEvent;
import com.calvetor.push.NotificationHelper;
import com.calvetor.util.ModuleNameUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ReminderNotifier {

    final String tag = ReminderNotifier.class.getSimpleName();
    /**
     * Minimum gap between two shown notifications; reminders that arrive sooner are dropped, not
     * queued.
     */
    final long throttleIntervalMillis = 30 * 1000; // millis, 30 seconds
    /**
     * Starting at 0 makes the first reminder always pass the throttle check.
     */
    long lastNotifyTime = 0;

    public void showReminder(Context context, Reminder reminder) {
        try {
            if (reminder instanceof MissionChangeReminder) {
                MissionChangeReminder missionChangeReminder = (MissionChangeReminder) reminder;
                // Mission-change, expiry and no-execute reminders are posted only when the module
                // mapped from their mission type is enabled; any other reminder is always posted.
                String moduleName = ModuleNameUtil.getModuleName(missionChangeReminder
                        .getMissionType());
                if (EwinApplication.isModuleEnabled(moduleName)) {
                    postNotification(context, reminder);
                }
            }else if(reminder instanceof MissionExpireReminder){
                MissionExpireReminder missionExpireReminder = (MissionExpireReminder) reminder;
                String moduleName = ModuleNameUtil.getModuleName(missionExpireReminder
                        .getMissionType());
                if (EwinApplication.isModuleEnabled(moduleName)) {
                    postNotification(context, reminder);
                }
            }else if(reminder instanceof MissionNoExecuteReminder){
                MissionNoExecuteReminder missionNoExecuteReminder = (MissionNoExecuteReminder) reminder;
                String moduleName = ModuleNameUtil.getModuleName(missionNoExecuteReminder.getMissionType());
                if(EwinApplication.isModuleEnabled(moduleName)){
                    postNotification(context, reminder);
                }
            }
            else {
                postNotification(context, reminder);
            }
            Log.d("EventBus","发送更新首页未读数的消息,接收人:IndexActivity");
            // Runs even when the module check suppressed the notification, because
            // postNotification catches its own errors. It is skipped only if the module lookup
            // above throws.
            EventBus.getDefault().post(new IndexEvent(8888));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, e.getMessage());
        }
    }

    // Builds the notification for a reminder, opening the screen that matches its type
    private void postNotification(Context context, Reminder reminder) {
        try {
            Class targetClass = null;
            Map<String, Object> params = new HashMap<>();
            // A type-1 reminder must be a MissionExpireReminder and a type-2 reminder a
            // MissionChangeReminder. A mismatch throws ClassCastException, which is caught below,
            // and no notification is shown.
            switch (reminder.getType()) {
                // Expiry reminders: mission types 2 and 3 both open maintenance detail with
                // mission_id, type 4 opens malfunction processing with trouble_id, and the rest
                // open the reminder list with no extras.
                case 1: // mission expired
                    MissionExpireReminder missionExpireReminder = (MissionExpireReminder) reminder;
                    Class classForExpire = null;
                    switch (missionExpireReminder.getMissionType()) {
                        case 2:
                            classForExpire = MaintenanceMissionDetailActivity.class;
                            // Long.parseLong throws on a relation id that is null or not a decimal
                            // number; that also lands in the catch, with no notification shown.
                            params.put("mission_id", Long.parseLong(reminder.getRelationId()));
                            break;
                        case 3:
                            classForExpire = MaintenanceMissionDetailActivity.class;
                            params.put("mission_id", Long.parseLong(reminder.getRelationId()));
                            break;
                        case 4:
                            classForExpire = MalfunctionProcessActivity.class;
                            params.put("trouble_id", Long.parseLong(reminder.getRelationId()));
                            break;
                        default:
                            classForExpire = WorkRemindersClassifyActivity.class;
                            break;
                    }
                    targetClass = classForExpire;
                    break;
                case 2: // mission changed
                    MissionChangeReminder reminderInformation = (MissionChangeReminder) reminder;
                    Class classForChange = null;
                    switch (reminderInformation.getMissionType()) {
                        case 1:
                            classForChange = InspectionMissionDetailActivity.class;
                            // Change reminders that open a detail screen also pass path 1; expiry
                            // reminders and trouble screens do not.
                            params.put("path", 1);
                            params.put("inspection_mission_id", Long.parseLong(reminder.getRelationId()));
                            break;
                        case 2:
                            classForChange = MaintenanceMissionDetailActivity.class;
                            params.put("path", 1);
                            params.put("mission_id", Long.parseLong(reminder.getRelationId()));
                            break;
                        case 3:
                            classForChange = MaintenanceMissionDetailActivity.class;
                            params.put("path", 1);
                            params.put("mission_id", Long.parseLong(reminder.getRelationId()));
                            break;
                        case 4:
                            classForChange = MalfunctionProcessActivity.class;
                            params.put("trouble_id", Long.parseLong(reminder.getRelationId()));
                            break;
                        case 6:
                            classForChange = KeepWatchMissionDetailActivity.class;
                            params.put("path", 1);
                            params.put("keep_watch_id", Long.parseLong(reminder.getRelationId()));
                            break;
                        // Mission type 22 opens the same reminder list as the default case.
                        case 22:
                            classForChange = WorkRemindersClassifyActivity.class;
                            break;
                        default:
                            classForChange = WorkRemindersClassifyActivity.class;
                            break;
                    }
                    targetClass = classForChange;
                    break;
                case 3:
                    targetClass = WorkRemindersClassifyActivity.class;
                    break;
                // Opens keep-watch detail with only the id, without the path extra that change
                // reminders add.
                case 4:
                    targetClass = KeepWatchMissionDetailActivity.class;
                    params.put("keep_watch_id", Long.parseLong(reminder.getRelationId()));
                    break;
                case 5://巡检任务
                    targetClass = InspectionMissionDetailActivity.class;
                    params.put("inspection_mission_id", Long.parseLong(reminder.getRelationId()));
                    break;
                case 6:
                // Types 6 to 10 need no id and open the reminder list.
                case 7:
                case 8:
                case 9:
                case 10:
                    targetClass = WorkRemindersClassifyActivity.class;
                    break;
                case 12:
                    targetClass = MalfunctionProcessActivity.class;
                    params.put("trouble_id", Long.parseLong(reminder.getRelationId()));
                    break;
                default:
                    targetClass = WorkRemindersClassifyActivity.class;
                    break;
            }
            // Built for every reminder that gets this far; only the throttle below decides whether
            // it is shown.
            Notification notification = NotificationHelper.createNotification(reminder.getContent(),
                    reminder.getTitle(), context, targetClass, params);
            // The comparison is strictly greater: a notification at t=100000 ms blocks one at
            // 130000 and lets one at 130001 through. The reminder type serves as the notification
            // id, so a new notification replaces a still-visible one of the same type.
            if (System.currentTimeMillis() - lastNotifyTime > throttleIntervalMillis) {
                // notify at most once every 30 seconds
                EwinApplication.getInstance().getNotificationManager().notify(reminder.getType(), notification);
                // Updated only when a notification is shown, so dropped reminders do not extend
                // the quiet period.
                lastNotifyTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            // Any failure above, including a bad cast or id, is logged and produces no
            // notification, and lastNotifyTime stays unchanged.
            e.printStackTrace();
            EwinApplication.getLogger().debug("create reminder notification error:" + e.getMessage());
        }
    }
}
