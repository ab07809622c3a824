/*
 * Checks the home screen's function grid and the equipment ledger against the StandInServer set up
 * by SettingsStandIn. setUp starts the server and logs in before each test, and tearDown stops it.
 * The first test finds grid cells by the menus' enName rather than by position, taps them through
 * the grid and inspects the started intent and the latest toast. The second downloads base data
 * first, then reads the ledger rows built by its adapter.
 */
package com.calvetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.ledger.EquipmentLedgerByEquipmentTypeActivity;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.EwinMenu;
import com.calvetor.stub.StandInServer;
import com.calvetor.sync.DownloadSecondlyDataTask;
import com.calvetor.task.DataDownloadTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The index of a logged-in user: the ledger menu, named by its module, opens the ledger; the meter
 * menu has no screen. The ledger shows the downloaded equipment under their places.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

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

    @Test
    public void ledgerMenuOpensTheLedgerAndMeterHasNoScreen() {
        // setup() takes the activity through create, start and resume, so the grid has its menus
        // before it is read.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        GridView grid = (GridView) index.findViewById(R.id.index_function_grid);
        int ledger = -1;
        int meter = -1;
        // Each match overwrites the index, so the last cell with that enName counts; a position
        // stays -1 when no menu has that enName.
        for (int i = 0; i < grid.getCount(); i++) {
            String enName = ((EwinMenu) grid.getItemAtPosition(i)).getEnName();
            ledger = "equipment_ledger".equals(enName) ? i : ledger;
            meter = "meter".equals(enName) ? i : meter;
        }
        // The cell is built through the adapter rather than taken from the grid, so its label can
        // be read without a layout pass.
        View cell = grid.getAdapter().getView(ledger, null, grid);
        assertEquals("设备台账", ((TextView) cell.findViewById(R.id.func_name)).getText().toString());

        // Only the position is given; the view is null and the id 0.
        grid.performItemClick(null, ledger, 0);
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(EquipmentLedgerByEquipmentTypeActivity.class.getName(), next.getComponent().getClassName());
        EquipmentLedgerByEquipmentTypeActivity screen = Robolectric.buildActivity(EquipmentLedgerByEquipmentTypeActivity.class, next).setup().get();
        assertEquals("设备台账", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());

        // The ledger intent was already taken off the queue, so getNextStartedActivity sees only
        // what this tap started.
        grid.performItemClick(null, meter, 0);
        assertNull(shadowOf(index).getNextStartedActivity());
        assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
    }

    /** On the downloaded base data the ledger groups the rows under their places, meters with their rate. */
    @Test
    public void ledgerShowsThePlacesAndMeters() throws Exception {
        // The wait below polls until DownloadSecondlyDataTask has stopped and at least one
        // equipment-site relation is stored, so the ledger is built on the downloaded data.
        new DataDownloadTask(null).execute();
        SettingsStandIn.await(() -> !DownloadSecondlyDataTask.isRunning()
                && EwinApplication.getInstance().getDaoSession().getEquipmentSiteRelationDao().count() > 0);
        EquipmentLedgerByEquipmentTypeActivity screen = Robolectric.buildActivity(EquipmentLedgerByEquipmentTypeActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.equipment_list);
        List<String> places = new ArrayList<>();
        // A row adds its place name when its location_info header is visible and its rate text
        // when it has a rate view, so places come out interleaved with meter rates.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.location_info).getVisibility() == View.VISIBLE) {
                places.add(((TextView) row.findViewById(R.id.location_name)).getText().toString());
            }
            if (row.findViewById(R.id.rate) != null) {
                places.add(((TextView) row.findViewById(R.id.rate)).getText().toString());
            }
        }
        // Expected order: 大堂, then 配电房 and 水泵房 each followed by a rate of 1.0, then 消防控制室.
        assertEquals(Arrays.asList("大堂", "配电房", "1.0", "水泵房", "1.0", "消防控制室"), places);
    }
}
