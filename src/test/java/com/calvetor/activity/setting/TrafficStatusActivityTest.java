/*
 * Tests the traffic statistics screens. The first test fills TrafficStore directly with two Wi-Fi
 * records on one day, one mobile record on the next and 35 request details. It then checks the
 * daily list, the title's right view opening TrafficHistoryActivity, and the paging of the
 * history. The second test starts a test server and switches the shadow ConnectivityManager
 * between Wi-Fi and mobile while sending requests through HttpClient. It checks that each answer's
 * bytes were added to the day's totals for the network active at the time, that one failed request
 * was counted, and that the history lists each request.
 */
package com.calvetor.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.TrafficDetail;
import com.calvetor.dao.TrafficStatus;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.net.StandInTestSupport;
import com.calvetor.repository.TrafficStore;
import com.calvetor.stub.StandInServer;
import com.calvetor.util.DateUtil;
import com.calvetor.view.CommonTitleView;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class TrafficStatusActivityTest {

    @Test
    public void showsTheDailyTotalsAndOpensTheHistory() {
        // The two Wi-Fi adds for the same day are summed: 2048 + 2048 = 4096 bytes downloaded,
        // shown as 4KB. The mobile day's 10240 bytes show as 10KB.
        TrafficStore.addWifiTraffic("2026-12-16", 2048, 1024);
        TrafficStore.addWifiTraffic("2026-12-16", 2048, 1024);
        TrafficStore.addMobileTraffic("2026-12-17", 10240, 5120);
        // Each detail has up = i and time = 1000 + i, so the newest (time 1034) has up 34.
        // Thirty-five details are more than one 30-row page.
        for (int i = 0; i < 35; i++) {
            TrafficDetail detail = new TrafficDetail();
            detail.setUrl("api/mix/device");
            detail.setType("wifi");
            detail.setUp(i);
            detail.setDown(2 * i);
            detail.setHttpStatus(200);
            detail.setTime(1000L + i);
            TrafficStore.saveTrafficDetail(detail);
        }

        TrafficStatusActivity activity = Robolectric.buildActivity(TrafficStatusActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.traffic_list);
        // Two distinct dates give two rows.
        assertEquals(2, list.getAdapter().getCount());
        // populateItems makes the ListView create its child views, so their TextViews can be read.
        shadowOf(list).populateItems();
        String shown = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            shown += ((TextView) list.getChildAt(i).findViewById(R.id.date)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.wifi_download)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.gprs_download)).getText() + ";";
        }
        // The other network's column shows 0KB, since each day has traffic on one network only.
        assertTrue(shown, shown.contains("2026-12-16 4KB 0KB;"));
        assertTrue(shown, shown.contains("2026-12-17 0KB 10KB;"));

        ((CommonTitleView) activity.findViewById(R.id.title)).getRightView().performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrafficHistoryActivity.class.getName(), history.getComponent().getClassName());

        // newest first, 30 a page; the rest comes when the list reaches its end
        TrafficHistoryActivity historyActivity = Robolectric.buildActivity(TrafficHistoryActivity.class, history).setup().get();
        ListView details = (ListView) historyActivity.findViewById(R.id.traffic_detail_list);
        // The first item is the detail with time 1034, saved with up = 34.
        assertEquals(34L, ((TrafficDetail) details.getAdapter().getItem(0)).getUp());
        // Laying the list out to its last row triggers loading the next page, which grows the
        // count from 30 to 35.
        shadowOf(details).populateItems();
        assertEquals(35, details.getAdapter().getCount());
    }

    /**
     * Sets the active network in the shadow ConnectivityManager, connected and available, so code
     * reading the active network type sees the given type.
     */
    private static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Sends a GET through HttpClient; returns the bytes of the answer. */
    private static long get(String path, final int expectedStatus) {
        // Starts at -1 so the check after the call fails unless a callback has already set it,
        // which requires the callback to have run before request returned.
        final long[] received = {-1};
        HttpClient.request(path, null, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                // Success and failure are handled alike, so the 404 answer is measured the same
                // way as the 200s, with its status checked against the expected value.
                onFailure(statusCode, response, null, content);
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
                assertEquals(expectedStatus, statusCode);
                // The body's length in UTF-8 bytes, which the assertions compare with the day's
                // download totals.
                received[0] = content.getBytes(StandardCharsets.UTF_8).length;
            }
        });
        assertTrue(received[0] >= 0);
        return received[0];
    }

    @Test
    public void requestsCountOnTheNetworkTheyWentOver() throws Exception {
        StandInServer server = StandInTestSupport.start();
        try {
            network(ConnectivityManager.TYPE_WIFI);
            StandInTestSupport.login("zhangsan", "zhang123");
            String today = DateUtil.formatDate("yyyy-MM-dd", new Date());
            TrafficStatus before = TrafficStore.getTrafficStatus(today);
            // The baseline is taken after the log-in, which went over Wi-Fi and is already
            // counted.
            long wifiDown = before.getWifiDown(), wifiUp = before.getWifiUp();
            long wifi = get("api/remind", 200) + get("api/remind/list?type=2", 200);
            network(ConnectivityManager.TYPE_MOBILE);
            // The 404 answer counts as mobile download and is the one failed request.
            long mobile = get("api/remind/list?type=7", 200) + get("api/mix/material/bill?stockOutId=999", 404);

            TrafficStatus day = TrafficStore.getTrafficStatus(today);
            // Download totals must match the summed body bytes exactly; upload totals are only
            // checked to grow, since request sizes are not measured here.
            assertEquals(wifiDown + wifi, day.getWifiDown());
            assertTrue(day.getWifiUp() > wifiUp);
            // No mobile baseline is subtracted, because everything sent earlier today went over
            // Wi-Fi.
            assertEquals(mobile, day.getMobileDown());
            assertTrue(day.getMobileUp() > 0);
            assertEquals(1, TrafficStore.countFailedRequests());

            TrafficStatusActivity activity = Robolectric.buildActivity(TrafficStatusActivity.class).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.traffic_list);
            shadowOf(list).populateItems();
            // All of today's traffic falls on one date, so there is one row.
            assertEquals(1, list.getChildCount());
            assertEquals(today, ((TextView) list.getChildAt(0).findViewById(R.id.date)).getText().toString());

            // the log-in and four requests, each with its address, network and answer
            ListView details = (ListView) Robolectric.buildActivity(TrafficHistoryActivity.class).setup().get()
                    .findViewById(R.id.traffic_detail_list);
            // The log-in plus four requests. The stored URLs carry no query string, which is why
            // "api/remind/list" is followed directly by the network type.
            assertEquals(5, details.getAdapter().getCount());
            String shown = "";
            for (int i = 0; i < 5; i++) {
                TrafficDetail detail = (TrafficDetail) details.getAdapter().getItem(i);
                shown += detail.getUrl() + " " + detail.getType() + " " + detail.getHttpStatus() + ";";
            }
            assertTrue(shown, shown.contains("api/base/account/login wifi 200;"));
            assertTrue(shown, shown.contains("api/remind/list wifi 200;"));
            assertTrue(shown, shown.contains("api/mix/material/bill mobile 404;"));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running into
            // the next test.
            server.stop();
        }
    }
}
