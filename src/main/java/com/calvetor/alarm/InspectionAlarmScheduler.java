/*
 * Sets the alarms for a single working day of an inspection mission. That day is the first one
 * from today onward that falls inside the mission's date range and on one of its line's weekdays,
 * and still has its end more than five minutes away. For that day it sets a begin alarm at every
 * interval step from the start until the end, a remind alarm five minutes before each step ends,
 * and one new-circle alarm five minutes before the end. The new-circle broadcast brings the
 * receiver back here, and the day-end check then moves on to the following day, so each call
 * covers one day only.
 */
package com.calvetor.alarm;

import android.util.Log;

import com.calvetor.dao.InspectionLine;
import com.calvetor.dao.InspectionMission;
import com.calvetor.manager.InspectionManager;
import com.calvetor.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 巡查线路预定义
 */
public class InspectionAlarmScheduler {
    private static final String TAG = "InspectionMissionAlarm";

    /**
     * Lead time for reminders and for the new-circle alarm: five minutes, which is 300,000 ms.
     */
    private static final long REMIND_ADVANCE_MILLIS = 5 * 60 * 1000;
    private static final long ONE_MINUTE_MILLIS = 60 * 1000;

    public static void scheduleInspectionAlarms(InspectionMission mission) {
        if (mission == null) {
            return;
        }

        InspectionLine patrolLine = InspectionManager.getInstance().findLine(mission.getInspectionLineId());
        // A missing, null or zero interval is refused, because a zero step would keep the step
        // loop below from ever advancing.
        if (patrolLine == null || patrolLine.getIntervalMinute() == null || patrolLine.getIntervalMinute() == 0) {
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

        // The loop variable is recomputed from iCalendar, so every path that continues must move
        // iCalendar by one day or break. The last day of year Y, Y*1000+365, is followed by
        // (Y+1)*1000+1, which still compares as later.
        for (int i = startDay; i <= endDay; i = iCalendar.get(Calendar.YEAR) * 1000 + iCalendar.get(Calendar.DAY_OF_YEAR)) {
            // Days before today are skipped without any weekday check.
            if (i < today) {
                iCalendar.add(Calendar.DAY_OF_YEAR, 1);
                continue;
            }
            // 判断当天是否需要设置闹钟
            if (isWeekdayScheduled(iCalendar, mission)) {
                //获取当天的开始和结束时间
                Date startTime = AlarmHelper.combineDateAndTime(mission.getStartTime(), iCalendar.getTime());
                Date endTime = AlarmHelper.combineDateAndTime(mission.getEndTime(), iCalendar.getTime());
                int interval = patrolLine.getIntervalMinute();
                // Example: start 22:00 and end 06:00 gives an end before the start, so the end is
                // rebuilt on the next day, giving an eight-hour window. Equal times give a full 24
                // hours.
                if (startTime.equals(endTime) || endTime.before(startTime)) {
                    Calendar tomorrowCalendar = (Calendar) iCalendar.clone();
                    tomorrowCalendar.add(Calendar.DATE, 1);
                    endTime = AlarmHelper.combineDateAndTime(mission.getEndTime(), tomorrowCalendar.getTime());
                }
                // A day whose next-round time has already come is done; move on to the next day.
                if (endTime.getTime() - REMIND_ADVANCE_MILLIS <= new Date().getTime()) {
                    iCalendar.add(Calendar.DAY_OF_YEAR, 1);
                    continue;
                }
                // 当前时间迭代器的时间戳
                long timeIterator = startTime.getTime();
                // 巡查终止时间的时间戳
                long endTimeStamp = endTime.getTime();
                //创建一个新一轮巡査的闹钟，提前5分钟
                AlarmHelper.scheduleInspectionNewCircle(mission, DateUtil.toDate(endTimeStamp - REMIND_ADVANCE_MILLIS));
                // 每次循环时增量
                long timeIntervalIncrement = interval * ONE_MINUTE_MILLIS;

                // Example: 08:00 to 10:00 with a 30-minute interval gives begins at 08:00, 08:30,
                // 09:00 and 09:30, and reminds at 08:25, 08:55, 09:25 and 09:55. The new-circle
                // alarm also lands at 09:55, but its different action keeps both alarms set.
                while (timeIterator < (endTimeStamp)) {
                    Date timeIteratorDate = DateUtil.toDate(timeIterator);
                    // 未过期才创建
                    if (timeIteratorDate.getTime() > new Date().getTime()) {
                        Log.d(TAG, patrolLine.getInspectionLineName() + ",create alarm:" + DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", timeIteratorDate));
                        // 开始时间闹钟
                        AlarmHelper.scheduleInspectionBegin(mission, timeIteratorDate);
                    }

                    // 提醒时间,提前5分钟提示
                    Date remindDate = DateUtil.toDate(timeIterator + timeIntervalIncrement - REMIND_ADVANCE_MILLIS);

                    // 未过期才创建
                    if (remindDate.getTime() > new Date().getTime()) {
                        Log.d(TAG, patrolLine.getInspectionLineName() + ",create remind:" + DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", remindDate));
                        // 提醒闹钟
                        AlarmHelper.scheduleInspectionRemind(mission, remindDate);
                    }

                    timeIterator += timeIntervalIncrement;
                }
                // Only the first eligible day is set up; later days wait for that day's new-circle
                // alarm.
                break;
            }
            iCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    /**
     * 判断当天是否需要创建闹钟
     */
    private static boolean isWeekdayScheduled(Calendar iCalendar, InspectionMission mission) {
        boolean isWeekdayScheduled = false;

        InspectionLine patrolLine = InspectionManager.getInstance().findLine(mission.getInspectionLineId());
        // The line is looked up again here, with the same interval rule as the caller.
        if (patrolLine == null || patrolLine.getIntervalMinute() == null || patrolLine.getIntervalMinute() == 0) {
            return false;
        }

        iCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting SUNDAY gives 0 to
        // 6. Example: Monday gives 1.
        int dayOfWeek = iCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;

        // contains is a substring test, so a weeks value such as "1,5" matches Monday and Friday.
        if (patrolLine.getWeeks().contains(String.valueOf(dayOfWeek))) {
            isWeekdayScheduled = true;
        }
        return isWeekdayScheduled;
    }
}
