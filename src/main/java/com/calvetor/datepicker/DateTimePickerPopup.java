/*
 * Shows a popup with cyclic year, month, day, hour and minute wheels, starting at a "yyyy-MM-dd
 * HH:mm" string or at the current time when the string is empty. One shared scroll listener runs
 * whenever any wheel stops. It resizes the day wheel and clamps the day to the month's length,
 * moves a date on the rejected side of today back to today, and reports "yyyy-MM-dd HH:mm" to the
 * callback. Parsing must come before view setup, because the wheels are sized and positioned from
 * the parsed parts.
 */
package com.calvetor.datepicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calvetor.datepicker.wheelview.WheelView;
import com.calvetor.datepicker.wheelview.adapter.NumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// =============================================================================
// Date / time pickers (wheelview)
// =============================================================================
public class DateTimePickerPopup extends PopupWindow {

    private Context context;
    /**
     * Called at the end of every scroll on any of the five wheels, including the hour and minute
     * wheels.
     */
    OnDateTimeSelectedListener callback;
    private String dateString;
    // true: dates before today are rejected; false: dates after today are rejected
    private boolean futureOnly;

    private View contentView;
    private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
    private LayoutInflater inflater;
    /**
     * Holds {year, month 1-12, day, hour 0-23, minute}; it only positions the wheels, since
     * rejected dates reset to today.
     */
    private int[] initialDateParts;
    private Date selectedDate;

    /**
     * Today's date, captured once in setupWheels; the hour and minute of now are not kept.
     */
    private int currentYear, currentMonth, currentDay;
    private final int minYear = 1970;
    private final int maxYear = 2070;

    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(String dateTime);
    }

    /**
     * The constructor parses the initial value before building the wheels that depend on it.
     */
    public DateTimePickerPopup(Context context, String dateString, boolean futureOnly,
                               OnDateTimeSelectedListener callback) {
        this.context   = context;
        this.dateString = dateString;
        this.callback  = callback;
        this.futureOnly = futureOnly;
        parseInitialDateTime();
        initViews();
    }

    /**
     * Reads fixed positions 0-3, 5-6, 8-9, 11-12 and 14-15, so "2024-06-15 09:30" gives {2024, 6,
     * 15, 9, 30}; the hour must be two-digit 24-hour, and a short or non-digit string throws.
     */
    private void parseInitialDateTime() {
        if (dateString.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            dateString = sdf.format(new Date());
        }
        initialDateParts = new int[5];
        initialDateParts[0] = Integer.valueOf(dateString.substring(0, 4));
        initialDateParts[1] = Integer.valueOf(dateString.substring(5, 7));
        initialDateParts[2] = Integer.valueOf(dateString.substring(8, 10));
        initialDateParts[3] = Integer.valueOf(dateString.substring(11, 13));
        initialDateParts[4] = Integer.valueOf(dateString.substring(14, 16));
    }

    private void initViews() {
        inflater    = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.wheel_date_time_picker, null);

        yearWheel   = (WheelView) contentView.findViewById(R.id.year);
        monthWheel  = (WheelView) contentView.findViewById(R.id.month);
        dayWheel    = (WheelView) contentView.findViewById(R.id.day);
        // The hour wheel is the view with id time, and the minute wheel is the one with id min.
        hourWheel   = (WheelView) contentView.findViewById(R.id.time);
        minuteWheel = (WheelView) contentView.findViewById(R.id.min);

        setupWheels();
    }

    private void setupWheels() {
        Calendar calendar = Calendar.getInstance();
        currentYear  = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay   = calendar.get(Calendar.DAY_OF_MONTH);

        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(context, minYear, maxYear);
        yearAdapter.setLabel("年");
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCyclic(true);
        yearWheel.addScrollingListener(wheelListener);

        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
        monthAdapter.setLabel("月");
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCyclic(true);
        monthWheel.addScrollingListener(wheelListener);

        // The day wheel starts sized to the initial date's month. The listener resizes it whenever
        // it runs.
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1,
                daysInMonth(initialDateParts[0], initialDateParts[1]), "%02d");
        dayAdapter.setLabel("日");
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCyclic(true);
        dayWheel.addScrollingListener(wheelListener);

        // Both ranges start at 0, so a wheel index equals the hour or minute it shows.
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(context, 0, 23, "%02d");
        hourAdapter.setLabel("时");
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCyclic(true);
        hourWheel.addScrollingListener(wheelListener);

        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(context, 0, 59, "%02d");
        minuteAdapter.setLabel("分");
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCyclic(true);
        minuteWheel.addScrollingListener(wheelListener);

        // Year, month and day are offset into indices (2024 gives 54, June gives 5), while hour
        // and minute are used as indices directly.
        yearWheel.setCurrentItem(initialDateParts[0] - minYear);
        monthWheel.setCurrentItem(initialDateParts[1] - 1);
        dayWheel.setCurrentItem(initialDateParts[2] - 1);
        hourWheel.setCurrentItem(initialDateParts[3]);
        minuteWheel.setCurrentItem(initialDateParts[4]);

        yearWheel.setVisibleItems(7);
        monthWheel.setVisibleItems(7);
        dayWheel.setVisibleItems(7);
        hourWheel.setVisibleItems(7);
        minuteWheel.setVisibleItems(7);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
    }

    /**
     * A field initializer, assigned before the constructor body, so it exists when setupWheels
     * adds it to all five wheels.
     */
    com.calvetor.datepicker.wheelview.OnWheelScrollListener wheelListener = new com.calvetor.datepicker.wheelview.OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            // not used
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int selectedYear  = yearWheel.getCurrentItem() + minYear;
            int selectedMonth = monthWheel.getCurrentItem() + 1;
            // Here updateDayWheel also clamps the day, so day 31 followed by a switch to February
            // 2023 leaves index 27, which is the 28th.
            updateDayWheel(selectedYear, selectedMonth);

            // Today's year index, for example 2024 gives 54.
            int minIdx = currentYear - minYear;
            // Only the date is checked. Hour and minute are reported as picked, so an earlier time
            // today still passes when futureOnly is set. A rejected date goes back to today.
            if (futureOnly) {
                if (yearWheel.getCurrentItem() < minIdx) {
                    yearWheel.setCurrentItem(minIdx);
                    monthWheel.setCurrentItem(currentMonth - 1);
                    updateDayWheel(currentYear, currentMonth);
                    dayWheel.setCurrentItem(currentDay - 1);
                } else if (yearWheel.getCurrentItem() == minIdx &&
                        (monthWheel.getCurrentItem() + 1) < currentMonth) {
                    monthWheel.setCurrentItem(currentMonth - 1);
                    updateDayWheel(currentYear, currentMonth);
                    dayWheel.setCurrentItem(currentDay - 1);
                } else if (yearWheel.getCurrentItem() == minIdx &&
                        (monthWheel.getCurrentItem() + 1) == currentMonth &&
                        (dayWheel.getCurrentItem() + 1) < currentDay) {
                    dayWheel.setCurrentItem(currentDay - 1);
                }
            } else {
                // Unlike DatePickerPopup, a future pick goes back to today, not to the initial
                // value. With today at 2024-06-15, picking 2024-07-01 gives 2024-06-15.
                if (yearWheel.getCurrentItem() > minIdx) {
                    yearWheel.setCurrentItem(minIdx);
                    monthWheel.setCurrentItem(currentMonth - 1);
                    updateDayWheel(currentYear, currentMonth);
                    dayWheel.setCurrentItem(currentDay - 1);
                } else if (yearWheel.getCurrentItem() == minIdx &&
                        (monthWheel.getCurrentItem() + 1) > currentMonth) {
                    monthWheel.setCurrentItem(currentMonth - 1);
                    updateDayWheel(currentYear, currentMonth);
                    dayWheel.setCurrentItem(currentDay - 1);
                } else if (yearWheel.getCurrentItem() == minIdx &&
                        (monthWheel.getCurrentItem() + 1) == currentMonth &&
                        (dayWheel.getCurrentItem() + 1) > currentDay) {
                    dayWheel.setCurrentItem(currentDay - 1);
                }
            }

            // Month and day are padded by hand, hour and minute with %02d, so 2024, 6, 5, 9, 7
            // gives "2024-06-05 09:07".
            StringBuilder sb = new StringBuilder();
            sb.append(yearWheel.getCurrentItem() + minYear).append("-")
                    .append(monthWheel.getCurrentItem() + 1 < 10 ?
                            "0" + (monthWheel.getCurrentItem() + 1) :
                            (monthWheel.getCurrentItem() + 1))
                    .append("-")
                    .append(dayWheel.getCurrentItem() + 1 < 10 ?
                            "0" + (dayWheel.getCurrentItem() + 1) :
                            (dayWheel.getCurrentItem() + 1))
                    .append(" ")
                    .append(String.format("%02d", hourWheel.getCurrentItem()))
                    .append(":")
                    .append(String.format("%02d", minuteWheel.getCurrentItem()));
            String formattedDateTime = sb.toString();

            // Reported on every finished scroll, after any reset above.
            callback.onDateTimeSelected(formattedDateTime);
        }
    };

    /**
     * Rebuilds the day adapter for the month and clamps the index to its last day; with 30 days
     * and index 30 (the 31st), the index becomes 29.
     */
    private void updateDayWheel(int year, int month) {
        int days = daysInMonth(year, month);
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1,
                days, "%02d");
        dayAdapter.setLabel("日");
        dayWheel.setViewAdapter(dayAdapter);
        if (dayWheel.getCurrentItem() >= days) {
            dayWheel.setCurrentItem(days - 1);
        }
    }

    /**
     * Same rule as DatePickerPopup: February has 29 days when the year divides by 4, and any month
     * outside 1 to 12 gets 30.
     */
    private int daysInMonth(int year, int month) {
        boolean leap = year % 4 == 0;
        switch (month) {
            case 1: case 3: case 5: case 7: case 8: case 10: case 12:
                return 31;
            case 4: case 6: case 9: case 11:
                return 30;
            case 2:
                return leap ? 29 : 28;
            default:
                return 30;
        }
    }
}
