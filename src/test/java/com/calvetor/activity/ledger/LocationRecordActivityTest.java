/*
 * Robolectric tests of LocationRecordActivity for location 11022, with a StandInServer that is
 * started and logged into before each test and stopped after it. One test waits for the keep-watch
 * tab's empty tip, then switches to the report tab and waits until its list holds the server's two
 * reports. The other posts a check-in through CheckRecordDetailPostActivity, opens the record
 * screen, waits for the LocationRecordEvent caught by Counted, and then reads the check tab.
 * recordList looks up a tab's ListView among the activity's support fragments and returns null
 * until that fragment has a view, so the waits read null as "not yet".
 */
package com.calvetor.activity.ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.checkrecord.CheckRecordDetailPostActivity;
import com.calvetor.activity.infoget.InfogetData;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.event.LocationRecordEvent;
import com.calvetor.fragment.LocationCheckRecordFragment;
import com.calvetor.manager.CheckRecordManager;
import com.calvetor.fragment.LocationReportMalfunctionRecordFragment;
import com.calvetor.stub.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The records of a location in four tabs: the report tab shows the location's reports from the
 * stand-in, a tab without records shows its empty tip, the check tab a check-in made there.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationRecordActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        // Stores the location locally, because the screen takes its title name "水泵房" from this
        // row.
        InfogetData.saveLocation(11022, 1102, "水泵房");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reportTabShowsTheReportsAndKeepWatchTabItsEmptyTip() throws Exception {
        final LocationRecordActivity activity = Robolectric.buildActivity(LocationRecordActivity.class,
                new Intent().putExtra("location_id", 11022L)).setup().get();
        // Read straight after setup, since the title comes from the local location and not from
        // the server.
        assertEquals("水泵房", ((TextView) activity.findViewById(R.id.equipment_location)).getText().toString());

        // keep watch is the first tab, with no records here
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                TextView tip = (TextView) activity.findViewById(R.id.tips_text);
                // The tip view does not exist until the tab's fragment has inflated, hence the
                // null check; the text is compared with the string resource rather than a literal.
                return tip != null && activity.getString(R.string.no_keep_watch_record).equals(tip.getText().toString());
            }
        });

        // Clicking the report row switches the screen to the report tab, whose list is then loaded
        // from the server.
        activity.findViewById(R.id.report_malfunction_rl).performClick();
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                ListView list = recordList(activity, LocationReportMalfunctionRecordFragment.class);
                // Waits until the fragment has a view and its adapter holds the two reports the
                // server returns for 11022.
                return list != null && list.getAdapter().getCount() == 2;
            }
        });
    }

    @Test
    public void checkTabShowsTheRecordOfACheckIn() throws Exception {
        CheckRecordDetailPostActivity post = Robolectric.buildActivity(CheckRecordDetailPostActivity.class,
                new Intent().putExtra("location_id", 11022L)).setup().get();
        ((EditText) post.findViewById(R.id.note)).setText("水泵运转正常");
        // The check-in is posted before the record screen opens, so the record already exists when
        // the screen builds its counts.
        post.findViewById(R.id.post).performClick();

        Counted counted = new Counted();
        // Registered before the activity is built, so that an event posted while it sets up is not
        // missed.
        EventBus.getDefault().register(counted);
        LocationRecordActivity activity = Robolectric.buildActivity(LocationRecordActivity.class,
                new Intent().putExtra("location_id", 11022L)).setup().get();
        try {
            SettingsStandIn.await(counted.done);
        } finally {
            // Unregistered in finally, so a timed-out wait does not leave this subscriber on the
            // shared default bus for later tests.
            EventBus.getDefault().unregister(counted);
        }
        activity.findViewById(R.id.check_record_rl).performClick();
        // Runs the main looper's pending work, such as the tab switch and the fragment's list
        // load, before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = recordList(activity, LocationCheckRecordFragment.class);
        assertEquals(1, list.getAdapter().getCount());
        // The row is the post time as four-digit year, month, day, hours and minutes, then a space
        // and the note; the digits are matched loosely because the post time is not fixed.
        assertTrue(((String) list.getAdapter().getItem(0)).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d 水泵运转正常"));
        // the check-in is also among the records of the user who made it
        assertEquals(1, CheckRecordManager.getInstance().getCheckRecordsWithExecutor(EwinApplication.getUserId(), 0).size());
    }

    /** Told when the screen's record counts end (their refresh event). */
    public static class Counted {
        /**
         * A one-element array, so the await helper can watch a flag that the subscriber sets.
         */
        final boolean[] done = new boolean[1];

        /**
         * MAIN mode delivers on the main thread, which under Robolectric is the main looper that
         * await drives.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(LocationRecordEvent event) {
            // Set only and never reset, which is enough because each test creates its own Counted.
            done[0] = true;
        }
    }

    /** The record list of a tab's fragment. */
    private static ListView recordList(LocationRecordActivity activity, Class<?> tab) {
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Both conditions are needed: the fragment must be the tab's class and must already
            // have a view to search.
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return (ListView) fragment.getView().findViewById(R.id.list);
            }
        }
        // Null when no fragment of that class has a view yet, which the waiting conditions treat
        // as not ready.
        return null;
    }
}
