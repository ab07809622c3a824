/*
 * Builds DatePickerPopup, DateTimePickerPopup and TimePickerPopup on a started Activity, moves
 * their WheelViews with setCurrentItem, then sends a press and release through release so the
 * wheel reports that scrolling has ended and the popup calls back. Each listener appends to
 * picked, and picked.get(0) is the first value reported in that test.
 */
package com.calvetor.datepicker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calvetor.datepicker.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮停下后，弹窗回调选中的日期和时间
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerPopupTest {

    private Activity activity;
    /**
     * JUnit makes a new instance for each test method, so the list starts empty in every test.
     */
    private final List<String> picked = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** 按下再松开，滚轮报告滚动结束 */
    private static void release(WheelView wheel) {
        // Both events share one timestamp and the point (10, 10), a tap with no drag; the last
        // argument is the meta state 0.
        long now = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void datePickerReturnsPickedDate() {
        DatePickerPopup popup = new DatePickerPopup(activity, "2020-03-15", false, new DatePickerPopup.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String date) {
                picked.add(date);
            }
        });
        WheelView month = (WheelView) popup.getContentView().findViewById(R.id.month);
        WheelView day = (WheelView) popup.getContentView().findViewById(R.id.day);
        // Wheel items count from zero: month item 4 is May and day item 19 is the 20th, which with
        // the year left at 2020 gives "2020-05-20".
        month.setCurrentItem(4);
        day.setCurrentItem(19);
        // Releasing only the day wheel reports the whole date, the month change included.
        release(day);
        assertEquals("2020-05-20", picked.get(0));
    }

    @Test
    public void pastOnlyPickerResetsFutureYear() {
        DatePickerPopup popup = new DatePickerPopup(activity, "2020-03-15", false, new DatePickerPopup.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String date) {
                picked.add(date);
            }
        });
        WheelView year = (WheelView) popup.getContentView().findViewById(R.id.year);
        // The year wheel counts from 1970, so item 2069 - 1970 = 99 is 2069, a future year; the
        // callback gives back the initial "2020-03-15".
        year.setCurrentItem(2069 - 1970);
        release(year);
        assertEquals("2020-03-15", picked.get(0));
    }

    @Test
    public void dateTimePickerReturnsPickedDateAndTime() {
        DateTimePickerPopup popup = new DateTimePickerPopup(activity, "2021-11-02 08:30", false, new DateTimePickerPopup.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(String dateTime) {
                picked.add(dateTime);
            }
        });
        // Hours sit on the wheel with id time and minutes on min; items 17 and 5 turn "08:30" into
        // "17:05", minutes padded to two digits.
        WheelView hour = (WheelView) popup.getContentView().findViewById(R.id.time);
        WheelView minute = (WheelView) popup.getContentView().findViewById(R.id.min);
        hour.setCurrentItem(17);
        minute.setCurrentItem(5);
        release(minute);
        assertEquals("2021-11-02 17:05", picked.get(0));
    }

    @Test
    public void dateTimePickerKeepsTheDayInsideAShorterMonth() {
        DateTimePickerPopup popup = new DateTimePickerPopup(activity, "2021-01-31 08:30", false, new DateTimePickerPopup.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(String dateTime) {
                picked.add(dateTime);
            }
        });
        WheelView month = (WheelView) popup.getContentView().findViewById(R.id.month);
        // Item 1 is February; 2021 is not a leap year, so day 31 becomes the 28th and the time
        // stays 08:30.
        month.setCurrentItem(1);
        release(month);
        assertEquals("2021-02-28 08:30", picked.get(0));
    }

    @Test
    public void timePickerReturnsPickedTime() {
        TimePickerPopup popup = new TimePickerPopup(activity, "09:05", false, new TimePickerPopup.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                picked.add(time);
            }
        });
        WheelView hour = (WheelView) popup.getContentView().findViewById(R.id.time);
        // Item 23 is the last hour; the minutes stay at 05 from "09:05".
        hour.setCurrentItem(23);
        release(hour);
        assertEquals("23:05", picked.get(0));
    }
}
