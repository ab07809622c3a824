/*
 * Sets the begin, remind and new-circle alarms for a keep-watch mission, one working day per call,
 * in the same way as the inspection scheduler. An extra per-day flag is kept in shared
 * preferences. scheduleKeepWatchAlarms checks that flag for today first and writes it while
 * setting slots, so a second call on the same calendar day does nothing. The new-circle alarm it
 * sets brings the receiver back here for the next round. The deprecated legacy method instead
 * walks every remaining eligible day of the mission in one call, and sets no new-circle alarm and
 * no flag.
 */
package com.calvetor.alarm;

import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.dao.KeepWatchMission;
import com.calvetor.dao.PatrolLine;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.util.DateUtil;
import com.calvetor.util.PreferenceUtil;
import com.calvetor.util.StringUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 巡更线路预定义
 */
public class KeepWatchAlarmScheduler {
    private static final String TAG = "KeepWatchMissionAlarm";

    /**
     * Five minutes in milliseconds, used both as the remind lead and as the new-circle lead.
     */
    private static final long REMIND_ADVANCE_MILLIS = 5 * 60 * 1000;
    private static final long ONE_MINUTE_MILLIS = 60 * 1000;

    @Deprecated
    public static void scheduleLegacyKeepWatchAlarms(KeepWatchMission mission) {
        PatrolLine patrolLine = KeepWatchManager.getInstance()
                .getPatrolLineOrNull(mission.getPatrolLineId());
        // The legacy path also stops when the line has an empty name.
        if (patrolLine == null || patrolLine.getIntervalMinute() == null
                || StringUtils.isEmpty(patrolLine.getPatrolLineName())) {
            return;
        }

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(mission.getStartDate());
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(mission.getEndDate());

        // 日期按 年*1000+年内天数 比较，跨年的任务（12 月到 1 月）也能设置
        int startDay = startCalendar.get(Calendar.YEAR) * 1000 + startCalendar.get(Calendar.DAY_OF_YEAR);
        int endDay = endCalendar.get(Calendar.YEAR) * 1000 + endCalendar.get(Calendar.DAY_OF_YEAR);
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(new Date());
        int today = todayCalendar.get(Calendar.YEAR) * 1000 + todayCalendar.get(Calendar.DAY_OF_YEAR);

        Calendar iCalendar = (Calendar) startCalendar.clone();

        // No break in this loop: every eligible day from today through the end date gets its
        // alarms in a single call.
        for (int i = startDay; i <= endDay; i = iCalendar.get(Calendar.YEAR) * 1000 + iCalendar.get(Calendar.DAY_OF_YEAR)) {
            if (i < today) {
                iCalendar.add(Calendar.DAY_OF_YEAR, 1);
                continue;
            }
            // 判断当天是否需要设置闹钟
            if (isWeekdayScheduled(iCalendar, mission)) {
                //获取当天的开始和结束时间
                Date startTime = AlarmHelper.combineDateAndTime(mission.getStartTime(),iCalendar.getTime());
                Date endTime = AlarmHelper.combineDateAndTime(mission.getEndTime(),iCalendar.getTime());
                int interval = patrolLine.getIntervalMinute();
                /*
                 * 结束时间的小时不大于开始时间的小时时，结束时间顺延到第二天
                 */
                String startHour = DateUtil.getHour(startTime);
                String endHour = DateUtil.getHour(endTime);
                // Example: start 22:00 and end 06:00 compares hour 6 against hour 22, so the end
                // moves to 06:00 on the next day.
                if (Integer.parseInt(endHour) <= Integer.parseInt(startHour)) {
                    Calendar tomorrowCalendar = (Calendar) iCalendar.clone();
                    tomorrowCalendar.add(Calendar.DATE, 1);
                    endTime = AlarmHelper.combineDateAndTime(mission.getEndTime(),tomorrowCalendar.getTime());
                }
                // 当前时间迭代器的时间戳
                long timeIterator = startTime.getTime();
                // 巡更终止时间的时间戳
                long endTimeStamp = endTime.getTime();
                // 每次循环时增量
                long timeIntervalIncrement = interval * ONE_MINUTE_MILLIS;

                while (timeIterator < (endTimeStamp)) {
                    Date timeIteratorDate = DateUtil.toDate(timeIterator);
                    // 判断设置的时间是否是今天,仅输入日志使用
                    if (DateUtil.getDayOfMonth(timeIteratorDate) == DateUtil.getDayOfMonth(new Date())) {
                        Log.d(TAG, patrolLine.getPatrolLineName() + ",create alarm:" + DateUtil.formatDate("yyyy-MM-dd HH:mm:ss",timeIteratorDate));
                    }

                    // 未过期才创建
                    if (timeIteratorDate.getTime() > new Date().getTime()) {
                        // 开始时间闹钟
                        AlarmHelper.scheduleKeepWatchBegin(mission, timeIteratorDate);
                    }

                    // The first slot of each day gets no remind; every later slot gets one.
                    if (timeIterator > startTime.getTime()) {
                        // 提醒时间,提前5分钟提示
                        Date remindDate = DateUtil.toDate(timeIterator + interval - REMIND_ADVANCE_MILLIS);
                        // 判断设置的时间是否是今天,仅输入日志使用
                        if (DateUtil.getDayOfMonth(remindDate) == DateUtil.getDayOfMonth(new Date())) {
                            Log.d(TAG, patrolLine.getPatrolLineName() + ",create remind:" + DateUtil.formatDate("yyyy-MM-dd HH:mm:ss",remindDate));
                        }
                        // 未过期才创建
                        if (remindDate.getTime() > new Date().getTime()) {
                            // 提醒闹钟
                            AlarmHelper.scheduleKeepWatchRemind(mission, remindDate);
                        }
                    }

                    timeIterator += timeIntervalIncrement;
                }
            }
            iCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    public static void scheduleKeepWatchAlarms(KeepWatchMission mission) {
        if (mission == null) {
            return;
        }

        /*
         * 使用SharedPref对注册过的任务进行标记，当天注册过该任务就不再注册。
         */
        if (isDayAlreadyScheduled(mission)) {
            return;
        }

        PatrolLine patrolLine = KeepWatchManager.getInstance()
                .getPatrolLineOrNull(mission.getPatrolLineId());
        // Zero or negative intervals are refused because the step loop below would never reach the
        // end time.
        if (patrolLine == null || patrolLine.getIntervalMinute() == null
                || patrolLine.getIntervalMinute() <= 0) {
            return;
        }

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(mission.getStartDate());
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(mission.getEndDate());

        // 日期按 年*1000+年内天数 比较，跨年的任务（12 月到 1 月）也能设置
        int startDay = startCalendar.get(Calendar.YEAR) * 1000 + startCalendar.get(Calendar.DAY_OF_YEAR);
        int endDay = endCalendar.get(Calendar.YEAR) * 1000 + endCalendar.get(Calendar.DAY_OF_YEAR);
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(new Date());
        int today = todayCalendar.get(Calendar.YEAR) * 1000 + todayCalendar.get(Calendar.DAY_OF_YEAR);

        Calendar iCalendar = (Calendar) startCalendar.clone();

        // Same day walk as the inspection scheduler: iCalendar must move forward one day on every
        // path that continues.
        for (int i = startDay; i <= endDay; i = iCalendar.get(Calendar.YEAR) * 1000 + iCalendar.get(Calendar.DAY_OF_YEAR)) {
            if (i < today) {
                iCalendar.add(Calendar.DAY_OF_YEAR, 1);
                continue;
            }
            // 判断当天是否需要设置闹钟
            if (isWeekdayScheduled(iCalendar, mission)) {
                //获取当天的开始和结束时间
                Date startTime = AlarmHelper.combineDateAndTime(mission.getStartTime(),iCalendar.getTime());
                Date endTime = AlarmHelper.combineDateAndTime(mission.getEndTime(),iCalendar.getTime());
                int interval = patrolLine.getIntervalMinute();
                /*
                 * 结束时间不晚于开始时间时，结束时间顺延到第二天
                 */
                if (startTime.equals(endTime)
                        || endTime.before(startTime)) {
                    Calendar tomorrowCalendar = (Calendar) iCalendar.clone();
                    tomorrowCalendar.add(Calendar.DATE, 1);
                    endTime = AlarmHelper.combineDateAndTime(mission.getEndTime(),tomorrowCalendar.getTime());
                }
                // 创建一个新一轮巡更的闹钟
                AlarmHelper.scheduleKeepWatchNewCircle(mission, DateUtil.toDate(endTime.getTime() - REMIND_ADVANCE_MILLIS));
                // 当前时间迭代器的时间戳
                long timeIterator = startTime.getTime();
                // 巡更终止时间的时间戳
                long endTimeStamp = endTime.getTime();
                // 每次循环时增量
                long timeIntervalIncrement = interval * ONE_MINUTE_MILLIS;

                // Example: 30-minute slots from 20:00 to 21:00 give begins at 20:00 and 20:30, and
                // reminds at 20:25 and 20:55.
                while (timeIterator < (endTimeStamp)) {
                    Date timeIteratorDate = DateUtil.toDate(timeIterator);

                    // 未过期才创建
                    if (timeIteratorDate.getTime() > new Date().getTime()) {
                        // 开始时间闹钟
                        AlarmHelper.scheduleKeepWatchBegin(mission, timeIteratorDate);
                    }

                    // 提醒时间,提前5分钟提示
                    Date remindDate = DateUtil.toDate(timeIterator + timeIntervalIncrement - REMIND_ADVANCE_MILLIS);
                    // 未过期才创建
                    if (remindDate.getTime() > new Date().getTime()) {
                        // 提醒闹钟
                        AlarmHelper.scheduleKeepWatchRemind(mission, remindDate);
                    }
                    // Written on every pass through the loop, including passes where both alarms
                    // were already past, so any later call today returns at the flag check.
                    markDayScheduled(mission);
                    timeIterator += timeIntervalIncrement;
                }
                // Only the first eligible day is scheduled per call.
                break;
            }
            iCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    /**
     * 判断当天是否需要创建闹钟
     */
    private static boolean isWeekdayScheduled(Calendar iCalendar, KeepWatchMission mission) {
        boolean isWeekdayScheduled = false;

        iCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // Sunday maps to 0 and Saturday to 6, matched as a digit inside the line's weeks text.
        int dayOfWeek = iCalendar.get(Calendar.DAY_OF_WEEK)
                - Calendar.SUNDAY;

        PatrolLine patrolLine = KeepWatchManager.getInstance()
                .getPatrolLineOrNull(mission.getPatrolLineId());
        // A missing line or empty weeks text matches no weekday, so the mission gets no alarms at
        // all.
        if (patrolLine != null && !StringUtils.isEmpty(patrolLine.getWeeks())) {
            if (patrolLine.getWeeks().contains(
                    String.valueOf(dayOfWeek))) {
                isWeekdayScheduled = true;
            }
        }
        return isWeekdayScheduled;
    }

    /*
     * 判断任务当天是否已注册，是则不再注册
     */
    private static boolean isDayAlreadyScheduled(KeepWatchMission mission) {
        // Built the same way as in markDayScheduled, so the read and the write hit the same key
        // for the same day.
        String today = DateUtil.formatDate("yyyy-MM-dd", new Date());

        String key = "keep_watch_" + mission.getKeepWatchMissionId() + "_" + today;
        // Reads the flag from the application's named preference file.
        return PreferenceUtil.getBoolean(EwinApplication.getInstance(), key, EwinApplication.getPreferenceName());
    }

    private static void markDayScheduled(KeepWatchMission mission) {
        String today = DateUtil.formatDate("yyyy-MM-dd", new Date());
        String key = "keep_watch_" + mission.getKeepWatchMissionId() + "_" + today;
        boolean alreadyDue = true;

        // Stores true under today's key; the key includes the date, so each new day starts
        // unflagged.
        PreferenceUtil.putBoolean(EwinApplication.getInstance(), key, alreadyDue, EwinApplication.getPreferenceName());
    }

}
