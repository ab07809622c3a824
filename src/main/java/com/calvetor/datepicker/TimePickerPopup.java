/*
 * Shows a popup with two cyclic wheels for hour (0 to 23) and minute (0 to 59), starting at an
 * "HH:mm" string or at the current time when the string is empty. The constructor parses the
 * string before building the wheels, which are positioned from the parsed values. One scroll
 * listener is shared by both wheels. Each time a scroll ends, it reports the two wheel positions
 * as "HH:mm" to the callback without adjusting them.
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
// Time picker (wheelview)
// =============================================================================
public class TimePickerPopup extends PopupWindow {

    private Context context;
    /**
     * Called at the end of every scroll of either wheel, so it can receive several times while the
     * user adjusts.
     */
    OnTimeSelectedListener callback;
    private String timeString;
    private boolean futureOnly;

    private View contentView;
    private WheelView hourWheel, minuteWheel;
    private LayoutInflater inflater;
    private int[] initialTimeParts;
    private Date selectedDate;
    private int currentYear, currentMonth, currentDay;

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    public TimePickerPopup(Context context, String timeString, boolean futureOnly,
                           OnTimeSelectedListener callback) {
        this.context   = context;
        this.timeString = timeString;
        this.callback  = callback;
        this.futureOnly = futureOnly;
        parseInitialTime();
        initViews();
    }

    /**
     * Reads positions 0-1 and 3-4, so "09:30" gives {9, 30}; a one-digit hour such as "9:30" makes
     * Integer.valueOf throw on "9:".
     */
    private void parseInitialTime() {
        if (timeString.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            timeString = sdf.format(new Date());
        }
        initialTimeParts = new int[2];
        initialTimeParts[0] = Integer.valueOf(timeString.substring(0, 2)); // hour
        initialTimeParts[1] = Integer.valueOf(timeString.substring(3, 5)); // minute
    }

    private void initViews() {
        inflater    = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.wheel_time_picker, null);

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

        // Both adapters start at 0, so a wheel index is the hour or minute itself.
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

        // Parsed values become indices directly, so "09:30" selects hour index 9 and minute index
        // 30.
        hourWheel.setCurrentItem(initialTimeParts[0]);
        minuteWheel.setCurrentItem(initialTimeParts[1]);

        hourWheel.setVisibleItems(7);
        minuteWheel.setVisibleItems(7);

        // Full width, wrapped height, opaque white background, and focusable so the popup receives
        // input.
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
    }

    /**
     * A field initializer, assigned before the constructor body runs, so it exists when
     * setupWheels registers it on both wheels.
     */
    com.calvetor.datepicker.wheelview.OnWheelScrollListener wheelListener = new com.calvetor.datepicker.wheelview.OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            // not used
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Indices are zero-padded to two digits, so hour index 9 and minute index 5 give
            // "09:05".
            String formattedTime = String.format("%02d", hourWheel.getCurrentItem()) +
                    ":" +
                    String.format("%02d", minuteWheel.getCurrentItem());
            callback.onTimeSelected(formattedTime);
        }
    };
}
