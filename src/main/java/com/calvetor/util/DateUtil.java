/*
 * Date helpers built on SimpleDateFormat and Calendar in the default time zone and locale. The
 * formatting methods share defaults: a null Date or zero timestamp means now, and a null pattern
 * falls back to a fixed one. The relative formats pick a pattern by comparing the year and day
 * with today, then delegate to formatDate, and weekday names flow from getDayOfWeek through
 * weekdayName. findFreeSlot and formatTimeRange both read two HH:mm clock strings on a given day
 * and move the end to the next day when it is not after the start. A new SimpleDateFormat is
 * created per call, so no formatter is shared between threads.
 */
package com.calvetor.util;

import android.annotation.SuppressLint;

import com.calvetor.EwinApplication;
import com.calvetor.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date 封装
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

    public static final String SUNDAY = "周日";
    public static final String MONDAY = "周一";
    public static final String TUESDAY = "周二";
    public static final String WEDNESDAY = "周三";
    public static final String THURSDAY = "周四";
    public static final String FRIDAY = "周五";
    public static final String SATURDAY = "周六";

    /**
     * Turns findFreeSlot's interval in minutes into milliseconds.
     */
    public static final int MILLIS_PER_MINUTE = 60 * 1000;

    /**
     * 获取昨天
     *
     * @return
     */
    public static Date getYesterday() {
        Calendar cal = Calendar.getInstance();

        //获取今天日期
        cal.setTime(new Date());
        // Calendar.add rolls over month and year boundaries, so on the first day of a year this
        // yields the last day of the previous year.
        cal.add(Calendar.DAY_OF_YEAR, -1);
        return cal.getTime();
    }

    /**
     * 格式化当前时间
     *
     * @param format
     * @return
     */
    public static String formatDate(String format, Date date) {
        if (date == null) {
            date = new Date();
        }
        if (format == null) {
            // The default pattern has an unpadded hour, minute and second, e.g. 9:5:3 rather than
            // 09:05:03.
            format = "yyyy-MM-dd H:m:s";
        }
        SimpleDateFormat fmt = new SimpleDateFormat(format);
        return fmt.format(date);
    }

    /**
     * 将时间戳转成时间日期字符串
     *
     * @param format
     * @param time
     * @return
     */
    public static String formatTimestamp(String format, long time) {
        // A timestamp of exactly 0 is taken as "no value" and replaced by the current time, so the
        // epoch itself cannot be formatted here.
        Date date = time == 0 ? new Date() : new Date(time);
        if (format == null) {
            format = "yyyy/MM/dd H:m:s";
        }
        SimpleDateFormat fmt = new SimpleDateFormat(format);
        return fmt.format(date);
    }

    /**
     * @param format (例如:"HH:mm yyyy/MM/dd")
     * @param date
     * @return
     */
    public static String formatDateTimeWithWeekday(String format, Date date) {
        if (date == null) {
            date = new Date();
        }
        if (format == null) {
            format = "HH:mm yyyy/MM/dd";
        }
        SimpleDateFormat fmt = new SimpleDateFormat(format);
        // Two spaces separate the formatted date from the Chinese weekday name, such as 周三.
        return fmt.format(date) + "  " + formatWeekday(date);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatLongTime(String format, Long time) {
        if (time == null) {
            time = System.currentTimeMillis();
        }
        if (format == null) {
            format = "HH:mm yyyy/MM/dd";
        }
        SimpleDateFormat fmt = new SimpleDateFormat(format);
        // DateFormat.format accepts a Number as epoch milliseconds, so the Long is formatted
        // directly without building a Date.
        return fmt.format(time);
    }

    /**
     * 将long转换成时间
     *
     * @param time
     * @return
     */
    public static Date toDate(long time) {
        // Same zero-means-now rule as formatTimestamp.
        if (time == 0) {
            time = System.currentTimeMillis();
        }
        return new Date(time);
    }

    /**
     * 相对时间 (例如:"HH:mm yyyy/MM/dd"、"HH:mm MM/dd")
     *
     * @param time
     * @return
     */
    public static String formatRelativeTime(long time) {
        Calendar curCal = Calendar.getInstance();
        curCal.setTime(new Date());

        Calendar clickCal = Calendar.getInstance();
        clickCal.setTimeInMillis(time);

        String format = "HH:mm yyyy/MM/dd";

        // Only the year is compared: any time in the current year drops the year, e.g. "09:15
        // 03/02", while times in other years keep it.
        if (curCal.get(Calendar.YEAR) == clickCal.get(Calendar.YEAR)) {
            format = "HH:mm MM/dd";
        }

        return DateUtil.formatDate(format, clickCal.getTime());
    }

    /**
     * 相对时间 HH:mm (例如:"HH:mm")
     *
     * @param time
     * @return
     */
    public static String formatTimeOfDay(long time) {
        Calendar curCal = Calendar.getInstance();
        curCal.setTime(new Date());

        Calendar clickCal = Calendar.getInstance();
        clickCal.setTimeInMillis(time);

        // Returns the hour and minute only, whatever day the instant falls on.
        return DateUtil.formatDate("HH:mm", clickCal.getTime());
    }

    /**
     * 智慧时间
     *
     * @param time
     * @return 当天 HH:mm 跨天 HH:mm MM/dd 跨年 HH:mm yyyy/MM/dd
     */
    public static String formatSmartTime(long time) {
        Calendar curCal = Calendar.getInstance();
        curCal.setTime(new Date());

        Calendar clickCal = Calendar.getInstance();
        clickCal.setTimeInMillis(time);

        String format = "HH:mm yyyy/MM/dd";

        // Same day means the same year and the same DAY_OF_YEAR. Today gives HH:mm, other days
        // this year give HH:mm MM/dd, and anything else gets the full pattern, so yesterday seen
        // on the first day of a year keeps its year.
        if (curCal.get(Calendar.YEAR) == clickCal.get(Calendar.YEAR)
                && curCal.get(Calendar.DAY_OF_YEAR) == clickCal.get(Calendar.DAY_OF_YEAR)) {
            // The pattern has a trailing space, so today's times come out as e.g. "09:15 ".
            format = "HH:mm ";
        } else if (curCal.get(Calendar.YEAR) == clickCal.get(Calendar.YEAR)) {
            format = "HH:mm MM/dd";
        }

        return DateUtil.formatDate(format, clickCal.getTime());
    }

    /**
     * 返回日期格式为yyyy-MM-dd
     *
     * @param time
     * @return
     */
    public static String formatDayDate(long time) {
        Calendar clickCal = Calendar.getInstance();
        clickCal.setTimeInMillis(time);

        return DateUtil.formatDate("yyyy-MM-dd", clickCal.getTime());
    }

    /**
     * 返回日期格式为yyyy/MM/dd加周几
     *
     * @param time
     * @return
     */
    public static String formatDateWithWeekday(long time) {
        // The long is boxed and formatted as epoch milliseconds, then two spaces and the weekday
        // name are appended.
        return new SimpleDateFormat("yyyy/MM/dd").format(time) + "  " + getWeekdayName(time);
    }

    /**
     * 返回日期格式为 HH:mm
     *
     * @param time
     * @return
     */
    public static String formatHourMinute(long time) {
        return new SimpleDateFormat("HH:mm").format(time);
    }

    /**
     * 获取当前时间的周几
     *
     * @param time
     * @return
     */
    public static String formatWeekday(Date time) {
        return getWeekdayName(time.getTime());

    }

    /**
     * 獲取周几
     *
     * @param time
     * @return
     */
    public static String getWeekdayName(long time) {
        return weekdayName(getDayOfWeek(time));

    }

    /**
     * 獲取本周的第几天
     *
     * @param time
     * @return
     */
    public static int getDayOfWeek(long time) {
        Date date = new Date(time);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, the numbering weekdayName expects.
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 获取星期几******************** 1=周日 2=周一 3=周二****************************
     *
     * @param weekday
     * @return
     */
    private static String weekdayName(int weekday) {
        switch (weekday) {
            case 1:
                return SUNDAY;
            case 2:
                return MONDAY;
            case 3:
                return TUESDAY;
            case 4:
                return WEDNESDAY;
            case 5:
                return THURSDAY;
            case 6:
                return FRIDAY;
            case 7:
                return SATURDAY;
            default:
                // Values outside 1..7 cannot come from Calendar but would map to Monday.
                return MONDAY;
        }
    }

    /**
     * 解析日期字符串(默认返回"yyyy-MM-dd HH:mm:ss")格式
     *
     * @param source 待解析的字符串
     * @param format 自定义日期格式
     * @return
     */
    public static Date parseDate(String source, String format) {
        // An empty pattern falls back to yyyy-MM-dd HH:mm:ss.
        if (StringUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat simpDate = new SimpleDateFormat(format);
        // Pre-set to now, so a string that fails to parse returns the current time rather than
        // null; callers cannot tell the two cases apart.
        Date date = new Date();
        try {
            date = simpDate.parse(source);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 获取当前年份
     *
     * @return
     */
    public static String getCurrentYear() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(new Date());
    }

    /**
     * 获取小时(0-23)
     *
     * @return
     */
    public static String getHour(Date date) {
        // Pattern H gives the hour in 0..23 without padding, e.g. "7" rather than "07".
        SimpleDateFormat sdf = new SimpleDateFormat("H");
        return sdf.format(date);
    }

    /**
     * 获取当前年的第几天
     *
     * @return
     */
    public static int getDayOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 获取当前月份
     *
     * @return
     */
    public static String getCurrentMonth() {
        // Pattern M gives the month without padding, e.g. "5", whereas getCurrentMonthPadded gives
        // "05".
        SimpleDateFormat sdf = new SimpleDateFormat("M");
        return sdf.format(new Date());
    }

    /**
     * 获取当前月份(month带0),如"05"
     *
     * @return
     */
    public static String getCurrentMonthPadded() {

        return formatMonth(new Date());
    }

    /**
     * 获取月份(month带0),如"05"
     *
     * @return
     */
    public static String formatMonth(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        return sdf.format(date);
    }

    /**
     * 获取当前月份的第几天
     *
     * @return
     */
    public static int getDayOfMonth(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("d");
        // Formats the day of the month with pattern d and parses it back to an int in 1..31.
        return Integer.parseInt(sdf.format(date));
    }

    /**
     * 获取时间差(例如:1天、2小时5分钟)
     *
     * @param start
     * @param end
     * @return
     */
    public static String formatDuration(long start, long end) {
        // Taking the absolute difference makes the argument order irrelevant.
        long duration = Math.abs(start - end);

        // Splits into whole days, then leftover hours, then leftover minutes, dropping seconds;
        // e.g. 93,900,000 ms is 1 day, 2 hours and 5 minutes.
        long expiryDay = duration / (24 * 3600 * 1000);
        long expiryHour = (duration - (24 * 3600 * 1000) * expiryDay) / (3600 * 1000);
        long expiryMinute = (duration - (24 * 3600 * 1000) * expiryDay - (3600 * 1000) * expiryHour)
                / (60 * 1000);

        StringBuilder sb = new StringBuilder();
        // Once at least one day has passed only the day count is shown, so the example above
        // becomes "1" plus the day string. Under a day, hours and minutes each appear only when
        // non-zero, so 7,500,000 ms gives 2 hours and 5 minutes.
        if (expiryDay > 0) {
            sb.append(String.valueOf(expiryDay)).append(
                    EwinApplication.getContext().getString(R.string.day1));
        } else {
            if (expiryHour > 0) {
                sb.append(String.valueOf(expiryHour)).append(
                        EwinApplication.getContext().getString(R.string.hour));
            }

            if (expiryMinute > 0) {
                sb.append(String.valueOf(expiryMinute)).append(
                        EwinApplication.getContext().getString(R.string.minute));
            }
        }

        // Under one minute nothing was appended, so "0" plus the minute string is returned instead
        // of an empty string.
        if (sb.length() == 0) {
            sb.append(String.valueOf(0)).append(EwinApplication.getContext().getString(R.string.minute));
        }

        return sb.toString();
    }

    /**
     * 返回相差的天数，传入时间以毫秒为单位。第一个时间早于第二个时间时返回0
     *
     * @param start 第一个时间
     * @param end   第二个时间
     */
    public static int daysBetween(long start, long end) {
        // Only a start later than end gives a non-zero result; the count is whole 24-hour periods,
        // so 36 hours gives 1.
        if (start < end) return 0;
        return (int) (Math.abs(start - end) / (24 * 60 * 60 * 1000));
    }

    /**
     * 返回两个日期相差的日历天数(跨年亦按实际天数)
     *
     * @param start 第一个时间
     * @param end   第二个时间
     */
    public static int dayOfYearDifference(Date start, Date end) {
        // Local calendar days since the epoch are compared, so a new year in between counts.
        TimeZone zone = TimeZone.getDefault();
        // Adding each instant's zone offset before dividing by a day's milliseconds yields local
        // day numbers, so 23:00 and 01:00 the next day differ by 1 though only two hours apart.
        return (int) Math.abs((start.getTime() + zone.getOffset(start.getTime())) / 86400000L
                - (end.getTime() + zone.getOffset(end.getTime())) / 86400000L);
    }

    /**
     * 获取当前天(day带0),如"05"
     *
     * @return
     */
    public static String getCurrentDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return sdf.format(new Date());
    }

    /**
     * 返回当前日期年/月/日格式的字符串
     *
     * @return year/month/day/
     */
    public static String getDatePath() {
        // Month and day are zero-padded, e.g. year/05/07/ with a trailing slash.
        return getCurrentYear() + "/" + getCurrentMonthPadded() + "/" + getCurrentDay() + "/";
    }

    /**
     * 寻找指定日期内时间范围是否存在空闲段, 若存在返回空闲时间段的开始和结束时间
     *
     * @param timeStart       时间范围的起始时间
     * @param timeEnd         时间范围的截止时间
     * @param intervalMiunate 间隔
     * @param date            日期
     */
    public static long[] findFreeSlot(String timeStart, String timeEnd, int intervalMiunate, Date date) {

        // Returns {slotStart, slotEnd} for the interval-sized slot, counted from timeStart, that
        // contains date; returns null when date is outside the range or a clock string fails to
        // parse.
        try {
            Calendar currentCalendar = Calendar.getInstance();

            currentCalendar.setTime(date);

            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Only the calendar day of date is used to build the range; date's clock time is
            // compared with the slots below.
            String start = formatDate("yyyy-MM-dd", date) + " " + timeStart;
            String end = formatDate("yyyy-MM-dd", date) + " " + timeEnd;


            // 取指定日期当天的开始与结束时间
            Date startDate = format.parse(start);
            Date endDate = format.parse(end);

            // 如果开始时间与截至时间相等或截至时间更早, 则截至时间推迟到第二天
            if (startDate.equals(endDate) || endDate.before(startDate)) {
                Calendar calendarTemp = (Calendar) currentCalendar.clone();
                calendarTemp.add(Calendar.DAY_OF_YEAR, 1);
                end = formatDate("yyyy-MM-dd", calendarTemp.getTime()) + " " + timeEnd;
                endDate = format.parse(end);
            }

            System.out.println("开始-结束 " + formatDate(null, startDate) + "-" + formatDate(null, endDate));

            // 如果当前选中日期(date)在最近的一个freeSlot之前
            if (date.before(startDate)) {
                // 遍历到前一天
                Calendar startCalendar = Calendar.getInstance();
                // When date falls before that day's range start, the range that began the previous
                // day may still contain it, so both ends move back one day; e.g. timeStart 22:00,
                // timeEnd 06:00 and date at 02:30 become 22:00 the day before to 06:00 on date's
                // day.
                Calendar endCalendar = Calendar.getInstance();
                startCalendar.setTime(startDate);
                endCalendar.setTime(endDate);
                startCalendar.add(Calendar.DAY_OF_YEAR, -1);
                endCalendar.add(Calendar.DAY_OF_YEAR, -1);
                startDate = startCalendar.getTime();
                endDate = endCalendar.getTime();
            }

            // E.g. 60 minutes gives 3,600,000 ms.
            int interval = intervalMiunate * MILLIS_PER_MINUTE;
            // 遍历freeSlots, 找到存在空闲段的返回
            long start2 = startDate.getTime();

            // Steps slot starts from the range start; continuing the example with a 60-minute
            // interval, starts from 22:00 up to 02:00 are tried, and 02:00 matches, returning
            // 02:00 to 03:00.
            while (start2 <= endDate.getTime()) {
                System.out.println(DateUtil.formatLongTime(null, start2));
                // The slot start must be strictly before date and its end at or after date, so a
                // date exactly on a boundary such as 02:00 belongs to the earlier slot, 01:00 to
                // 02:00.
                if (start2 < date.getTime() && start2 + interval >= date.getTime()) {
                    // The last slot is cut at the range end: a 90-minute step from 22:00 with the
                    // range ending at 06:00 returns 05:30 to 06:00 for a date at 05:45.
                    if (start2 + interval > endDate.getTime()) {
                        return new long[]{start2, endDate.getTime()};
                    }
                    return new long[]{start2, start2 + interval};
                }
                start2 = start2 + interval;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * 返回指定日期下时间段的字符串, 截至时间不晚于开始时间时截至日期取第二天
     *
     * @param currentDate
     * @param start
     * @param end
     * @return
     */
    public static String formatTimeRange(Date currentDate, String start, String end) {
        try {
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTime(currentDate);

            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String timeSlot = formatDate("yyyy-MM-dd", currentDate) + " " + start;
            String timeSlot2 = formatDate("yyyy-MM-dd", currentDate) + " " + end;

            // 取指定日期当天的开始与结束时间
            String startTime = start;
            String endTime = end;
            Date startDate = format.parse(timeSlot);
            Date endDate = format.parse(timeSlot2);

            // 如果开始时间与截至时间相等或截至时间更早, 则截至时间推迟到第二天
            if (startDate.equals(endDate) || endDate.before(startDate)) {
                Calendar calendarTemp = (Calendar) currentCalendar.clone();
                calendarTemp.add(Calendar.DAY_OF_YEAR, 1);
                timeSlot2 = formatDate("yyyy-MM-dd", calendarTemp.getTime()) + " " + end;
                endDate = format.parse(timeSlot2);
                // An overnight range shows both dates, e.g. 22:00 to 06:00 on day D gives "D
                // 22:00-D+1 06:00" with dates as yyyy-MM-dd; equal start and end times also count
                // as overnight.
                return formatDayDate(currentDate.getTime()) + " " + startTime + "-"
                        + formatDayDate(endDate.getTime()) + " " + endTime;
            }
            // A same-day range shows one date, "D 08:00-17:00"; the clock strings are echoed as
            // given, not re-formatted.
            return formatDayDate(currentDate.getTime()) + " " + startTime + "-" + endTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when a clock string does not parse as HH:mm.
        return null;
    }

    /**
     * 获取今天(凌晨00:00:00)
     *
     * @return
     */
    public static Date getToday() {
        Date currentDate = new Date();
        try {
            // Formatting to yyyy-MM-dd and parsing back drops the clock time, giving local
            // midnight; on a parse failure the current instant is returned.
            currentDate = new SimpleDateFormat("yyyy-MM-dd").parse(DateUtil.formatDate(
                    "yyyy-MM-dd", new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentDate;
    }

    /**
     * 获取今天结束时刻(23:59:00)
     *
     * @return
     */
    public static Date getTodayEnd() {
        // Seconds and milliseconds are zero, so the last minute of the day, after 23:59:00, lies
        // beyond this bound.
        return parseDate(DateUtil.formatDate("yyyy-MM-dd", new Date()) + " 23:59", "yyyy-MM-dd HH:mm");
    }

    /**
     * 返回指定日期n天后的时间
     *
     * @param n
     * @param date
     * @return
     */
    public static Date addDays(int n, Date date) {
        // Calendar.DATE adds calendar days, so a negative n goes back and month or year ends roll
        // over.
        Calendar mCal = Calendar.getInstance();
        mCal.setTime(date);

        //取指定日期的n天后
        mCal.add(Calendar.DATE, n);
        return mCal.getTime();
    }
}
