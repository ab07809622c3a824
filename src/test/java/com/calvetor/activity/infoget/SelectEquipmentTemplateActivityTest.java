package com.calvetor.activity.infoget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.EquipmentTemplate;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.stub.StandInServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Picking an equipment template of a building: loaded from the stand-in (LoadTemplatesTask),
 * stored, listed and returned to the caller; a building without templates shows the tip.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectEquipmentTemplateActivityTest {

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
     * The inner ListView of the PullToRefreshListView carries header and footer views, so the
     * adapter count is those plus the templates; with one header, one footer and two templates
     * that makes 1 + 1 + 2 = 4.
     */
    private SelectEquipmentTemplateActivity open(final String buildingId, final int templates) throws Exception {
        SelectEquipmentTemplateActivity activity = Robolectric.buildActivity(SelectEquipmentTemplateActivity.class,
                new Intent().putExtra("building_id", buildingId)).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.building_list)).getRefreshableView();
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return EquipmentManager.getInstance().listEquipmentTemplates(buildingId).size() == templates
                        && list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + templates;
            }
        });
        return activity;
    }

    @Test
    public void templatesOfTheBuildingAreLoadedAndOneIsReturned() throws Exception {
        // Runs twice; on the second open the templates are already stored, and the wait for
        // exactly 2 again shows the load did not duplicate them.
        for (int i = 0; i < 2; i++) {
            SelectEquipmentTemplateActivity activity = open("B100", 2);
            assertEquals(View.GONE, activity.findViewById(R.id.tips).getVisibility());
            ListView list = ((PullToRefreshListView) activity.findViewById(R.id.building_list)).getRefreshableView();
            // Item positions count the headers too, so the header count plus i picks the i-th
            // template.
            list.performItemClick(null, list.getHeaderViewsCount() + i, 0);
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            EquipmentTemplate template = (EquipmentTemplate) shadowOf(activity).getResultIntent().getSerializableExtra("equipment_template");
            // The first template is 消防设备模板 and the second 给排水设备模板, in the order the list shows
            // them.
            assertEquals(i == 0 ? "消防设备模板" : "给排水设备模板", template.getTemplateName());
        }
    }

    @Test
    public void aBuildingWithoutTemplatesShowsTheTip() throws Exception {
        SelectEquipmentTemplateActivity activity = open("B200", 0);
        // With no templates the tips view is visible instead of gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tips).getVisibility());
    }
}
