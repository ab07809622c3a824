/*
 * Checks DateUtil's rules for time slots, whole-day counts, duration text and day arithmetic.
 * Every time is written as local "yyyy-MM-dd HH:mm" text and turned into a Date or epoch
 * milliseconds by at() and ms(). findFreeSlot's result is compared as a two-element array holding
 * the slot's start and end in milliseconds.
 */
package com.calvetor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The date rules that missions and reminders rest on: the time slot (cycle) of a mission window,
 * the due days of a work report, the cost shown for a malfunction, and day arithmetic.
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    /**
     * Builds a fresh formatter on each call; a parse failure surfaces as the checked exception
     * that each test declares.
     */
    private static Date at(String time) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
    }

    private static long ms(String time) throws Exception {
        return at(time).getTime();
    }

    @Test
    public void aTimeFallsInTheCycleSlotThatHoldsIt() throws Exception {
        // night window 22:00-06:00 in 30-minute cycles
        assertArrayEquals(new long[]{ms("2026-12-17 22:30"), ms("2026-12-17 23:00")},
                DateUtil.findFreeSlot("22:00", "06:00", 30, at("2026-12-17 22:45")));
        // a slot's end belongs to it
        assertArrayEquals(new long[]{ms("2026-12-17 22:00"), ms("2026-12-17 22:30")},
                DateUtil.findFreeSlot("22:00", "06:00", 30, at("2026-12-17 22:30")));
    }

    @Test
    public void beforeTheDaysWindowTheSlotComesFromTheWindowBegunTheDayBefore() throws Exception {
        // At 02:10 on the 18th, the window that opened at 22:00 on the 17th is still running, so
        // slots are counted from that start: 22:00 plus eight 30-minute slots reaches 02:00,
        // giving 02:00 to 02:30.
        assertArrayEquals(new long[]{ms("2026-12-18 02:00"), ms("2026-12-18 02:30")},
                DateUtil.findFreeSlot("22:00", "06:00", 30, at("2026-12-18 02:10")));
    }

    @Test
    public void theLastSlotIsClippedToTheWindowAndOutsideTheWindowThereIsNone() throws Exception {
        // Stepping 60 minutes from 08:00, the slot holding 09:30 starts at 09:00, but its 10:00
        // end passes the 09:45 window end and is cut back to it.
        assertArrayEquals(new long[]{ms("2026-12-17 09:00"), ms("2026-12-17 09:45")},
                DateUtil.findFreeSlot("08:00", "09:45", 60, at("2026-12-17 09:30")));
        // Noon is past the 09:45 end and before the next 08:00 start, so no slot holds it.
        assertNull(DateUtil.findFreeSlot("08:00", "09:45", 60, at("2026-12-17 12:00")));
        // A start time that isn't HH:mm text gives null instead of throwing.
        assertNull(DateUtil.findFreeSlot("8 o'clock", "09:45", 60, at("2026-12-17 08:30")));
    }

    @Test
    public void dueDaysCountWholeDaysAndNothingBeforeTheDate() throws Exception {
        // From the 18th at 00:00 to the 19th at 23:00 is 47 hours, which counts as one day because
        // the partial day is dropped.
        assertEquals(1, DateUtil.daysBetween(ms("2026-12-19 23:00"), ms("2026-12-18 00:00")));
        // Exactly 48 hours gives two.
        assertEquals(2, DateUtil.daysBetween(ms("2026-12-20 00:00"), ms("2026-12-18 00:00")));
        // The first time lies a day before the second, and the count stops at 0 instead of going
        // to -1.
        assertEquals(0, DateUtil.daysBetween(ms("2026-12-17 00:00"), ms("2026-12-18 00:00")));
    }

    @Test
    public void durationShowsWholeDaysOrHoursAndMinutes() throws Exception {
        // 93,900,000 ms is 26 hours 5 minutes; once the span passes a day only whole days are
        // shown, so the 2 hours 5 minutes disappear.
        assertEquals("1天", DateUtil.formatDuration(0, 93900000L));
        // Under a day the text is hours and minutes, here the 2 h 5 min between 08:00 and 10:05.
        assertEquals("2小时5分钟", DateUtil.formatDuration(ms("2026-12-17 10:05"), ms("2026-12-17 08:00")));
        // Thirty seconds rounds down to zero minutes rather than being shown as seconds.
        assertEquals("0分钟", DateUtil.formatDuration(0, 30 * 1000L));
    }

    @Test
    public void addingAndCountingDaysCrossTheYear() throws Exception {
        assertEquals(at("2027-01-01 09:00"), DateUtil.addDays(1, at("2026-12-31 09:00")));
        assertEquals(at("2026-12-29 09:00"), DateUtil.addDays(-2, at("2026-12-31 09:00")));
        // The fourteen days from 17 to 31 December plus two into January make 16, even though the
        // second time of day is earlier than the first.
        assertEquals(16, DateUtil.dayOfYearDifference(at("2026-12-17 12:00"), at("2027-01-02 08:00")));
    }
}
