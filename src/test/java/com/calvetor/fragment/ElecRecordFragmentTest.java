package com.calvetor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.MeterMonthRecord;
import com.calvetor.event.ElectricRecordEvent;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.stub.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The user's electric meter readings from the stand-in (MeterUtils, api/mix/meter/record/personal):
 * a new reading posted at the stand-in shows after ElectricRecordEvent 9121, a changed reading is
 * replaced in place on 9119; water readings stay out and a reading for an unknown meter is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ElecRecordFragmentTest {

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
     * Posts one reading for a meter and waits for either callback. It returns the HTTP status, so
     * a refusal comes back as a number instead of failing the test. The one-element arrays let the
     * anonymous callback write results the method can read.
     */
    private static int postReading(String equipmentId, String reading) throws Exception {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("equipmentId", equipmentId);
        params.put("reading", reading);
        params.put("readingMonth", "202512");
        final int[] status = new int[1];
        final boolean[] done = new boolean[1];
        HttpClient.post("api/mix/meter/record", params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                status[0] = statusCode;
                done[0] = true;
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
                status[0] = statusCode;
                done[0] = true;
            }
        });
        // The callback is delivered on the main looper, so this waits by running the looper until
        // done[0] is set.
        SettingsStandIn.await(done);
        return status[0];
    }

    /**
     * A row is checked through String.valueOf of the adapter item. The assertions therefore depend
     * on the item's toString including the meter name and the reading.
     */
    private static String row(ListView list, int i) {
        return String.valueOf(list.getAdapter().getItem(i));
    }

    @Test
    public void showsNewReadingsAndUpdatesOneInPlace() throws Exception {
        // A plain FragmentActivity hosts the fragment, so nothing but the fragment itself loads
        // readings.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final ElecRecordFragment fragment = new ElecRecordFragment();
        // commitNow attaches the fragment synchronously, so getView() is available once the first
        // fetch ends.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return fragment.records.size() == 1;
            }
        });
        final ListView list = (ListView) fragment.getView().findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // The row text is passed as the assertion message, so a failure shows what the row
        // actually contained.
        assertTrue(row(list, 0), row(list, 0).contains("A座总电表") && row(list, 0).contains("88210"));

        // a new reading at the stand-in shows after the refresh event; one for an unknown meter is refused
        assertEquals(200, postReading("E1003", "89500"));
        assertEquals(404, postReading("E9999", "1"));
        // Event 9121 triggers a reload. The count goes from 1 to 2 only after a new asynchronous
        // fetch, hence the wait that follows.
        EventBus.getDefault().post(new ElectricRecordEvent(9121));
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // The new reading, 89500, takes row 0 and pushes 88210 down to row 1.
        assertTrue(row(list, 0), row(list, 0).contains("89500"));
        assertTrue(row(list, 1), row(list, 1).contains("88210"));

        // the older reading changed: replaced in place, nothing reloaded
        MeterMonthRecord changed = fragment.records.get(1);
        // The reading is a float. Rows are checked with contains, so the test does not depend on
        // exactly how the float is rendered.
        changed.setReading(88300f);
        // No wait follows this post. The replacement must already be visible when post returns,
        // with the count still 2 and row 0 untouched.
        EventBus.getDefault().post(new ElectricRecordEvent(9119, changed));
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(row(list, 1), row(list, 1).contains("88300"));
        assertTrue(row(list, 0), row(list, 0).contains("89500"));
    }
}
