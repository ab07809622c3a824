/*
 * Shows a popup with three cyclic wheels for year (1970 to 2070), month and day, starting at a
 * "yyyy-MM-dd" string or at today when the string is empty. The constructor parses the string
 * first, then inflates the layout and configures the wheels, because setup reads the parsed parts.
 * All three wheels share one scroll listener. When any scroll ends, the listener resizes the day
 * wheel to the chosen month, moves a date on the rejected side of today back into range, and
 * passes the result to the callback as "yyyy-MM-dd".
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

public class DatePickerPopup extends PopupWindow {

    private Context context;
    /**
     * Called at the end of every scroll of any wheel, not only once, so it may receive several
     * dates while the user adjusts.
     */
    OnDateSelectedListener callback;
    private String dateString;
    // true: dates before today are rejected; false: dates after today are rejected
    private boolean futureOnly;

    private View contentView;
    private WheelView yearWheel, monthWheel, dayWheel;
    private LayoutInflater inflater;
    /**
     * Holds {year, month 1-12, day}, set once at construction; it positions the wheels and is the
     * reset target when futureOnly is false.
     */
    private int[] initialDateParts;
    private Date selectedDate;

    /**
     * Today's date, read once in setupWheels with the month made 1-based; every range check
     * compares against these values.
     */
    private int currentYear, currentMonth, currentDay;
    /**
     * A wheel index is the year minus minYear, so 2024 is index 54.
     */
    private final int minYear = 1970;
    private final int maxYear = 2070;

    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }

    /**
     * The order matters: parseInitialDate must fill initialDateParts before initViews sizes and
     * positions the wheels from it.
     */
    public DatePickerPopup(Context context, String dateString, boolean futureOnly,
                           OnDateSelectedListener callback) {
        this.context   = context;
        this.dateString = dateString;
        this.callback  = callback;
        this.futureOnly = futureOnly;
        parseInitialDate();
        initViews();
    }

    /**
     * Reads fixed character positions 0-3, 5-6 and 8-9, so "2024-06-15" gives {2024, 6, 15}; a
     * null string fails at isEmpty, and a shorter or non-digit string throws from substring or
     * Integer.valueOf.
     */
    private void parseInitialDate() {
        if (dateString.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dateString = sdf.format(new Date());
        }
        initialDateParts = new int[3];
        initialDateParts[0] = Integer.valueOf(dateString.substring(0, 4));
        initialDateParts[1] = Integer.valueOf(dateString.substring(5, 7));
        initialDateParts[2] = Integer.valueOf(dateString.substring(8, 10));
    }

    private void initViews() {
        inflater    = LayoutInflater.from(context);
        // Inflating with a null root applies no parent layout params; the view becomes the popup's
        // content in setupWheels.
        contentView = inflater.inflate(R.layout.wheel_date_picker, null);

        yearWheel  = (WheelView) contentView.findViewById(R.id.year);
        monthWheel = (WheelView) contentView.findViewById(R.id.month);
        dayWheel   = (WheelView) contentView.findViewById(R.id.day);

        setupWheels();
    }

    private void setupWheels() {
        Calendar calendar = Calendar.getInstance();
        currentYear  = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1; // 0‑based → 1‑based
        currentDay   = calendar.get(Calendar.DAY_OF_MONTH);

        // Year wheel
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(context, minYear, maxYear);
        yearAdapter.setLabel("年");
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCyclic(true);
        yearWheel.addScrollingListener(wheelListener);

        // Month wheel (01-12)
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
        monthAdapter.setLabel("月");
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCyclic(true);
        monthWheel.addScrollingListener(wheelListener);

        // Day wheel
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1,
                daysInMonth(initialDateParts[0], initialDateParts[1]), "%02d");
        dayAdapter.setLabel("日");
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCyclic(true);
        dayWheel.addScrollingListener(wheelListener);

        // Initialise with stored date
        yearWheel.setCurrentItem(initialDateParts[0] - minYear);
        monthWheel.setCurrentItem(initialDateParts[1] - 1);
        dayWheel.setCurrentItem(initialDateParts[2] - 1);

        yearWheel.setVisibleItems(7);
        monthWheel.setVisibleItems(7);
        dayWheel.setVisibleItems(7);

        // Full width, height wrapped to the wheels, opaque white background, and focusable so the
        // popup receives input.
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
    }

    /* ---------- wheel listener ---------- */
    com.calvetor.datepicker.wheelview.OnWheelScrollListener wheelListener = new com.calvetor.datepicker.wheelview.OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            // not used
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The day wheel is resized to the newly selected month, but its index is not moved
            // here, so a day past the month's end is handled when the date is formatted.
            int selectedYear  = yearWheel.getCurrentItem() + minYear;
            int selectedMonth = monthWheel.getCurrentItem() + 1;
            updateDayWheel(selectedYear, selectedMonth);

            // Today's year index, for example 2024 gives 54; each branch below compares year, then
            // month, then day against today.
            int minIdx = currentYear - minYear;
            // With futureOnly a past pick goes back to today. Otherwise a future pick goes back to
            // the initial date. With today at 2024-06-15 and futureOnly, picking 2024-05-20 gives
            // 2024-06-15.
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
                if (yearWheel.getCurrentItem() > minIdx) {
                    yearWheel.setCurrentItem(initialDateParts[0] - minYear);
                    monthWheel.setCurrentItem(initialDateParts[1] - 1);
                    updateDayWheel(initialDateParts[0], initialDateParts[1]);
                    dayWheel.setCurrentItem(initialDateParts[2] - 1);
                } else if (yearWheel.getCurrentItem() == minIdx &&
                        (monthWheel.getCurrentItem() + 1) > currentMonth) {
                    monthWheel.setCurrentItem(initialDateParts[1] - 1);
                    updateDayWheel(initialDateParts[0], initialDateParts[1]);
                    dayWheel.setCurrentItem(initialDateParts[2] - 1);
                } else if (yearWheel.getCurrentItem() == minIdx &&
                        (monthWheel.getCurrentItem() + 1) == currentMonth &&
                        (dayWheel.getCurrentItem() + 1) > currentDay) {
                    dayWheel.setCurrentItem(initialDateParts[2] - 1);
                }
            }

            // Read again after any reset so the reported date matches the wheels.
            int y = yearWheel.getCurrentItem() + minYear;
            int m = monthWheel.getCurrentItem() + 1;
            int d = dayWheel.getCurrentItem() + 1;

            String formattedDate;
            // A day left over from a longer month, such as 31 after switching to April (30 days),
            // is reported as the 1st, giving "yyyy-04-01".
            if (d > daysInMonth(y, m)) {
                // Fallback to 1st of month
                formattedDate = String.valueOf(y) + "-" +
                        (m < 10 ? "0" + m : m) + "-" + "01";
            } else {
                // Month and day are padded by hand, so 2024, 6, 5 gives "2024-06-05".
                formattedDate = String.valueOf(y) + "-" +
                        (m < 10 ? "0" + m : m) + "-" +
                        (d < 10 ? "0" + d : d);
            }
            callback.onDateSelected(formattedDate);
        }
    };

    /**
     * Swaps in an adapter for 1 to the month's length without touching the current index, so
     * callers that reset the date set the day index after calling it.
     */
    private void updateDayWheel(int year, int month) {
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1,
                daysInMonth(year, month), "%02d");
        dayAdapter.setLabel("日");
        dayWheel.setViewAdapter(dayAdapter);
    }

    /**
     * Counts a February as leap when the year divides by 4; for years the wheel offers this
     * matches the Gregorian rule, since 2000 is its only century year. A month outside 1 to 12
     * gets 30.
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
