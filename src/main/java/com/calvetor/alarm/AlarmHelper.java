/*
 * Turns keep-watch and inspection missions into one-shot wake-up alarms, and builds the times
 * those alarms fire at. Each schedule method works out an int request code from the trigger time
 * in seconds, plus or minus a mission id. It then passes that code to scheduleAlarm, which wraps a
 * package-bound broadcast carrying the id as relation_id in a PendingIntent and registers it with
 * AlarmManager. The receiver in this package picks those broadcasts up by action, and
 * combineDateAndTime supplies the trigger times by joining a day with an HH:mm string.
 */
package com.calvetor.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calvetor.EwinApplication;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.KeepWatchMission;
import com.calvetor.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmHelper {

    // 巡更开始action
    public static final String KEEP_WATCH_BEGIN_ACTION = "com.calvetor.alarm.KeepWatchAlarm.Begin";
    // 巡更未完成action
    public static final String KEEP_WATCH_REMIND_ACTION = "com.calvetor.alarm.KeepWatchAlarm.Remind";
    // 巡更新一轮开始action
    public static final String KEEP_WATCH_NEW_CIRCLE_ACTION = "com.calvetor.alarm.KeepWatchAlarm.NewCircle";
    // 巡視新一轮开始action
    public static final String INSPECTION_NEW_CIRCLE_ACTION = "com.calvetor.alarm.InspectionAlarm.NewCircle";
    // 巡視未完成action
    public static final String INSPECTION_REMIND_ACTION = "com.calvetor.alarm.InspectionAlarm.Remind";
    // 巡視開始action
    public static final String INSPECTION_BEGIN_ACTION = "com.calvetor.alarm.InspectionAlarm.Begin";

    public static final int ALARM_REQUEST_CODE = 9999;

    /**
     * 在指定时间toPerformTime设置闹钟, 并传递relationId
     */
    public static void scheduleAlarm(String action, Date toPerformTime,
                                     String relationId, int requestCode) {
        AlarmManager alarmManager;
        PendingIntent pendingIntent;
        long delay;
        try {
            // delay holds an absolute wall-clock time in epoch milliseconds, not an offset;
            // RTC_WAKEUP below reads it that way and wakes the device once that moment passes.
            delay = toPerformTime.getTime();
            Intent intent = new Intent(action);
            intent.putExtra("relation_id", relationId);
            // Binding the broadcast to this package means the action string reaches only this
            // app's own receiver, not any other app that declares the same action.
            intent.setPackage(EwinApplication.getInstance().getPackageName());
            // A PendingIntent is matched by request code plus action, not by extras, so a second
            // call with the same action and code replaces the earlier alarm and, through
            // FLAG_UPDATE_CURRENT, its relation_id. Newer Android releases require an explicit
            // mutability flag, which FLAG_IMMUTABLE provides.
            pendingIntent = PendingIntent.getBroadcast(
                    EwinApplication.getInstance(), requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager = (AlarmManager) EwinApplication.getInstance()
                    .getSystemService(Context.ALARM_SERVICE);
            // set registers a single alarm that does not repeat, so every round and every reminder
            // needs its own call to this method.
            alarmManager.set(AlarmManager.RTC_WAKEUP, delay, pendingIntent);
        } catch (Exception e) {
            // Any failure, such as a null toPerformTime, is printed and swallowed, so the caller
            // gets no sign that the alarm was not set.
            e.printStackTrace();
        }
    }

    /**
     * 在指定时间设置巡更开始的闹钟
     */
    public static void scheduleKeepWatchBegin(KeepWatchMission mission, Date performDate) {
        // Example: a trigger at 1,700,000,000,000 ms for mission id 42 gives 1,700,000,000 + 42 =
        // 1,700,000,042. Dividing by 1000 first keeps seconds since the epoch small enough for the
        // int cast.
        int requestCode = (int) (performDate.getTime() / 1000 + mission.getKeepWatchMissionId());
        scheduleAlarm(KEEP_WATCH_BEGIN_ACTION, performDate, String.valueOf(mission
                .getKeepWatchMissionId()), requestCode);
    }

    /**
     * 在指定时间设置还未完成巡更的闹钟
     */
    public static void scheduleKeepWatchRemind(KeepWatchMission mission, Date remindDate) {
        int requestCode = (int) (remindDate.getTime() / 1000 + mission.getKeepWatchMissionId());
        scheduleAlarm(KEEP_WATCH_REMIND_ACTION,
                remindDate, String.valueOf(mission.getKeepWatchMissionId()), requestCode);
    }

    /**
     * 在指定时间设置下一轮巡更的闹钟
     */
    public static void scheduleKeepWatchNewCircle(KeepWatchMission mission, Date remindDate) {
        // The new-circle code subtracts the id where begin and remind add it; since the action
        // already differs, codes only need to be distinct within one action.
        int requestCode = (int) (remindDate.getTime() / 1000 - mission.getKeepWatchMissionId());
        scheduleAlarm(KEEP_WATCH_NEW_CIRCLE_ACTION,
                remindDate, String.valueOf(mission.getMissionId()), requestCode);
    }

    /**
     * 在指定时间设置下一轮巡查的闹钟
     */
    public static void scheduleInspectionNewCircle(InspectionMission mission, Date remindDate) {
        int requestCode = (int) (remindDate.getTime() / 1000 - mission.getInspectionMissionId());
        scheduleAlarm(INSPECTION_NEW_CIRCLE_ACTION,
                remindDate, String.valueOf(mission.getInspectionMissionId()), requestCode);
    }

    /**
     * 在指定时间设置还未完成巡查的闹钟
     */
    public static void scheduleInspectionRemind(InspectionMission mission, Date remindDate) {
        int requestCode = (int) (remindDate.getTime() / 1000 + mission.getInspectionMissionId());
        scheduleAlarm(INSPECTION_REMIND_ACTION,
                remindDate, String.valueOf(mission.getInspectionMissionId()), requestCode);
    }

    /**
     * 在指定时间设置巡查开始的闹钟
     */
    public static void scheduleInspectionBegin(InspectionMission mission, Date performDate) {
        int requestCode = (int) (performDate.getTime() / 1000 + mission.getInspectionMissionId());
        scheduleAlarm(INSPECTION_BEGIN_ACTION, performDate, String.valueOf(mission
                .getInspectionMissionId()), requestCode);
    }

    /**
     * 将time的日期部分与date表示的时分(HH:mm)组合为一个Date
     * @param date 表示时分的字符串(HH:mm)
     * @param time 提供日期部分的Date
     * @return 组合后的Date，解析失败时返回time
     */
    public static Date combineDateAndTime(String date,Date time){
        try {
            String hourAndMinutes = date;
            // Example: a time on some day plus "08:30" becomes that day's yyyy-MM-dd followed by
            // 08:30, parsed in the default time zone. SimpleDateFormat is lenient by default, so
            // "25:00" rolls over to 01:00 of the next day.
            String dateStr = DateUtil.formatDate("yyyy-MM-dd", time) + " " + hourAndMinutes;
            // A fresh formatter per call, because a SimpleDateFormat instance is not thread-safe
            // to share.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a parse failure, for example a null string turned into the text null, or malformed
        // HH:mm, the day comes back unchanged with its original time of day.
        return time;
    }
}
