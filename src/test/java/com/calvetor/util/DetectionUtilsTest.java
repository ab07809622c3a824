/*
 * Checks DetectionUtils against the server that SettingsStandIn.start() runs, after
 * SettingsStandIn.login(). refresh() asks for the unread detection counts and blocks until a
 * callback answers. The test then moves the stored read time and drives the local counters below
 * zero.
 */
package com.calvetor.util;

import static org.junit.Assert.assertEquals;

import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.listener.TaskCallback;
import com.calvetor.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The unread detection missions counted by the stand-in since the stored read time (its seed gives
 * user 1 missions 701 and 702); the counters never go below zero.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectionUtilsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns {unread, total} as delivered to onProgress. Every callback, onStart and onFailure
     * included, sets the done flag that SettingsStandIn.await polls, and on those two callbacks
     * the array stays {0, 0}.
     */
    private static int[] refresh() throws Exception {
        final int[] counts = new int[2];
        final boolean[] done = new boolean[1];
        DetectionUtils.refreshUnreadDetection(new TaskCallback() {
            @Override
            public void onStart() {
                done[0] = true;
            }

            @Override
            public void onProgress(int unread, int total) {
                counts[0] = unread;
                counts[1] = total;
                done[0] = true;
            }

            @Override
            public void onFailure(int errorId, String error) {
                done[0] = true;
            }
        });
        SettingsStandIn.await(done);
        return counts;
    }

    @Test
    public void countsTheMissionsSinceTheReadTime() throws Exception {
        int[] counts = refresh();
        assertEquals(2, counts[0]);
        assertEquals(2, counts[1]);

        // 种子的日期随今天移动：701 在十天前之前创建，702 在其后
        DetectionUtils.setReadTime(System.currentTimeMillis() - 10 * 86400000L);
        // With the read time ten days back, only the mission created after it stays unread, while
        // the total stays 2.
        counts = refresh();
        assertEquals(1, counts[0]);
        assertEquals(2, counts[1]);

        // The counters clamp at zero: 1 less 3 reads back as 0 rather than -2, and adding -2 to
        // the unread count also ends at 0.
        DetectionUtils.setCount(1);
        DetectionUtils.decreaseCount(3);
        assertEquals(0, DetectionUtils.getCount());
        DetectionUtils.increaseUnreadCount(-2);
        assertEquals(0, DetectionUtils.getUnreadCount());
    }
}
