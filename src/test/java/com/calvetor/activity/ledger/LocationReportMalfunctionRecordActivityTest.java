/*
 * Robolectric tests of the malfunction record screen for location 11022, run against a
 * StandInServer that is started before each test and stopped after it. Each test logs in itself.
 * The first waits for the server's two reports, checks their order, and follows a click to the
 * detail screen. The second stops the server before opening the screen, so the load fails and the
 * no-network toast must appear. Because the list is a PullToRefreshListView, adapter positions
 * include its header views, and every index below is offset by them.
 */
package com.calvetor.activity.ledger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.activity.malfunction.MalfunctionReportDetailActivity;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.stub.StandInServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The malfunction reports of a location, paged from the stand-in through MalfunctionReportLoader.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationReportMalfunctionRecordActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Only starts the server; logging in is left to each test, so the second test can stop the
        // server after logging in.
        server = SettingsStandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LocationReportMalfunctionRecordActivity open() {
        // Every test opens the same location, 11022.
        return Robolectric.buildActivity(LocationReportMalfunctionRecordActivity.class,
                new Intent().putExtra("location_id", 11022L)).setup().get();
    }

    @Test
    public void showsTheReportsOfTheLocationAndOpensOne() throws Exception {
        SettingsStandIn.login();
        LocationReportMalfunctionRecordActivity activity = open();
        // getRefreshableView gives the inner ListView, whose adapter also counts the header and
        // footer views.
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
        // With, say, one header and one footer, extra is 2, so the wait for extra + 2 ends when
        // four entries are present, that is, two reports.
        final int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() == extra + 2;
            }
        });
        // The first report sits just after the header views, and the second one follows it.
        MalfunctionReport first = (MalfunctionReport) list.getAdapter().getItem(list.getHeaderViewsCount());
        MalfunctionReport second = (MalfunctionReport) list.getAdapter().getItem(list.getHeaderViewsCount() + 1);
        assertEquals(801L, first.getTroubleId().longValue());
        assertEquals(803L, second.getTroubleId().longValue());

        // Clicks the second report, 803, so the detail Intent must carry 803 and not the first
        // report, 801.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MalfunctionReportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(803L, ((MalfunctionReport) detail.getSerializableExtra("malfunction_report")).getTroubleId().longValue());
    }

    @Test
    public void withoutTheServerANetworkProblemIsShown() throws Exception {
        SettingsStandIn.login();
        // Stopped after login but before the screen opens, so the screen's first load cannot reach
        // the server.
        server.stop();
        final LocationReportMalfunctionRecordActivity activity = open();
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                // Compared with the string resource, and rechecked on each poll until the latest
                // toast shows it.
                return activity.getString(R.string.no_network_tip).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
