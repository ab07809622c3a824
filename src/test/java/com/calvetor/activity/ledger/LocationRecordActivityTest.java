package com.calvetor.activity.ledger;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.infoget.InfogetData;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The records of a location in four tabs: the report tab shows the location's reports from the
 * stand-in, a tab without records shows its empty tip.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationRecordActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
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
        assertEquals("水泵房", ((TextView) activity.findViewById(R.id.equipment_location)).getText().toString());

        // keep watch is the first tab, with no records here
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                TextView tip = (TextView) activity.findViewById(R.id.tips_text);
                return tip != null && activity.getString(R.string.no_keep_watch_record).equals(tip.getText().toString());
            }
        });

        activity.findViewById(R.id.report_malfunction_rl).performClick();
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                ListView list = reportList(activity);
                return list != null && list.getAdapter().getCount() == 2;
            }
        });
    }

    /** The record list of the report tab's fragment. */
    private static ListView reportList(LocationRecordActivity activity) {
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.calvetor.fragment.LocationReportMalfunctionRecordFragment && fragment.getView() != null) {
                return (ListView) fragment.getView().findViewById(R.id.list);
            }
        }
        return null;
    }
}
