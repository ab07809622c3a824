/*
 * Checks SelectEquipmentView with two equipments, fan marked as not yet selected. Setting pump as
 * current makes it the only selection. Tapping fan's view in the first row calls the change
 * listener and adds fan to the selection.
 */
package com.calvetor.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calvetor.dao.Equipment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 点一个设备就切换过去，并记为已选
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectEquipmentViewTest {

    /**
     * Builds an Equipment from its id with only the display name that the listener check reads.
     */
    private static Equipment equipment(String id, String name) {
        Equipment equipment = new Equipment(id);
        equipment.setEquipmentName(name);
        return equipment;
    }

    @Test
    public void tappingAnEquipmentSwitchesToItAndSelectsIt() {
        Equipment pump = equipment("e1", "水泵");
        Equipment fan = equipment("e2", "风机");
        SelectEquipmentView view = new SelectEquipmentView(RuntimeEnvironment.getApplication());
        final List<String> changed = new ArrayList<String>();
        view.setEquipments(Arrays.asList(pump, fan));
        view.setUnSelectEquipment(new ArrayList<Equipment>(Arrays.asList(fan)));
        view.setChangeEquipmentListener(new SelectEquipmentView.OnChangeEquipmentListener() {
            @Override
            public void onChangeEquipment(Equipment equipment) {
                changed.add(equipment.getEquipmentName());
            }
        });
        view.setCurrentEquipment(pump);
        assertEquals(Arrays.asList(pump), view.getSelectedEquipments());

        // The view's first child is the row holding one view per equipment in list order, and
        // fan's view is dimmed to half alpha while unselected.
        android.widget.LinearLayout row = (android.widget.LinearLayout) view.getChildAt(0);
        assertEquals(0.5f, row.getChildAt(1).getAlpha(), 0f);
        row.getChildAt(1).performClick();

        assertEquals(Arrays.asList("风机"), changed);
        assertEquals(Arrays.asList(pump, fan), view.getSelectedEquipments());
        // The selected state moves to fan's view and pump's view loses it, fan becomes fully
        // opaque, and pump still stays in the selected list.
        assertEquals(true, row.getChildAt(1).isSelected());
        assertEquals(false, row.getChildAt(0).isSelected());
        assertEquals(1f, row.getChildAt(1).getAlpha(), 0f);
    }
}
