/*
 * Checks the module switches on the functions settings screen against an in-process test server
 * and a logged-in user prepared by SettingsStandIn. setUp starts the server, stores the log-in and
 * registers this test on the default EventBus, so onEvent records the type of each IndexEvent
 * posted. tearDown undoes both. The test turns the third row off through a confirm dialog and back
 * on, checking the module flags in EwinApplication, the events collected, and that a newly built
 * screen reads back the saved state.
 */
package com.calvetor.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.event.IndexEvent;
import com.calvetor.stub.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FunctionsSettingsActivityTest {

    private StandInServer server;
    /**
     * Event types in order of arrival; filled only while this test is registered on the bus. It is
     * cleared mid-test so the later size check counts only the switch back on.
     */
    private final List<Integer> indexEvents = new ArrayList<>();

    @Subscribe
    public void onEvent(IndexEvent event) {
        indexEvents.add(event.getEventType());
    }

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        // Without this registration onEvent is never called and indexEvents stays empty.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is a process-wide singleton, so a test instance left registered would
        // keep receiving events posted by later tests.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Test
    public void switchingAModuleOffAndOnIsSavedAndPosted() {
        FunctionsSettingsActivity activity = Robolectric.buildActivity(FunctionsSettingsActivity.class).setup().get();
        LinearLayout modules = (LinearLayout) activity.findViewById(R.id.module_setting_ll);
        // the user's menus that the company's modules allow
        assertEquals(9, modules.getChildCount());
        // The row at index 2 is the one expected to control the "upkeep" module; every assertion
        // below relies on this row order.
        View upkeepRow = modules.getChildAt(2);
        ToggleButton upkeep = (ToggleButton) upkeepRow.findViewById(R.id.is_choice_button);
        assertTrue(upkeep.isChecked());

        // off asks first; cancel keeps it on
        upkeep.performClick();
        // The confirm dialog is the latest one Robolectric recorded; pressing its cancel view must
        // leave both the toggle and the stored flag unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_cancel).performClick();
        assertTrue(upkeep.isChecked());
        assertTrue(EwinApplication.isModuleEnabled("upkeep"));

        // off, confirmed
        upkeep.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_done).performClick();
        assertFalse(EwinApplication.isModuleEnabled("upkeep"));
        // Only upkeep is switched off; the other module checked here must stay enabled.
        assertTrue(EwinApplication.isModuleEnabled("inspection"));
        assertTrue(indexEvents.contains(8889));

        // on again is saved at once
        indexEvents.clear();
        upkeep.performClick();
        assertTrue(EwinApplication.isModuleEnabled("upkeep"));
        // Turning a module on shows no dialog and posts exactly one event.
        assertEquals(1, indexEvents.size());

        // a new screen shows the saved state
        FunctionsSettingsActivity again = Robolectric.buildActivity(FunctionsSettingsActivity.class).setup().get();
        LinearLayout rows = (LinearLayout) again.findViewById(R.id.module_setting_ll);
        // A second activity has no shared view state, so a checked toggle here can only come from
        // what was saved.
        assertTrue(((ToggleButton) rows.getChildAt(2).findViewById(R.id.is_choice_button)).isChecked());
    }
}
