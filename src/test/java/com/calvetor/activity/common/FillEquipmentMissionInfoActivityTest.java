/*
 * Opens FillEquipmentMissionInfoActivity from an intent holding two Equipment objects on QR0001:
 * E1001 with no fields and E1002 with one required text field, maintenance_type 1 and type 101.
 * The test object registers itself on the default EventBus in setUp and collects the equipment of
 * every EquipmentChange event, so edits in the screen can be checked from outside. One test waits
 * for the rules to load, checks that they are stored, edits a note and switches to the second
 * equipment. The others submit with the required field empty, and show a select field whose stored
 * option id has no matching option.
 */
package com.calvetor.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentField;
import com.calvetor.dao.EquipmentFieldOptions;
import com.calvetor.dao.EquipmentFieldType;
import com.calvetor.dao.EquipmentRule;
import com.calvetor.event.ExecuteEquipmentMissionEvent;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.stub.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * One inspection filled across the two extinguishers of QR0001: the type's rules come from the
 * stand-in (api/equipment/rule) and are kept, a note on each equipment goes back to the execute
 * screen; the second one's required pressure left empty is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FillEquipmentMissionInfoActivityTest {

    /**
     * Started in setUp, stopped in tearDown.
     */
    private StandInServer server;
    /**
     * Holds the equipment of each EquipmentChange event in arrival order. Tests read the last
     * entry.
     */
    private final List<Equipment> changed = new ArrayList<>();

    /**
     * EventBus calls this only while the test is registered, between setUp and tearDown. Other
     * event types are ignored.
     */
    @Subscribe
    public void onEvent(ExecuteEquipmentMissionEvent event) {
        if (event.getEventType() == ExecuteEquipmentMissionEvent.EquipmentChange) {
            changed.add((Equipment) event.getValue());
        }
    }

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        // Registering before any screen is built means events posted during setup are also
        // captured. tearDown unregisters first so the instance stops receiving events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Builds equipment of type 101 with status 1. When pressureRequired is set, it adds field 7001
     * (压力), text type 2, with required set to 1 and no value.
     */
    private static Equipment equipment(String id, String name, boolean pressureRequired) {
        Equipment equipment = new Equipment(id);
        equipment.setEquipmentName(name);
        equipment.setEquipmentTypeId(101L);
        equipment.setStatus(1);
        if (pressureRequired) {
            EquipmentField field = new EquipmentField(7001);
            field.setFieldName("压力");
            field.setFieldTypeId(2L);
            // The field type object is set as well as its id, so the screen can treat 7001 as a
            // text field.
            field.setFieldType(new EquipmentFieldType(2, "text", "文本", 1));
            field.setRequired(1);
            equipment.addField(field);
        }
        return equipment;
    }

    /**
     * E1001 comes first and E1002 second. The index given to equipmentItem and the field named in
     * the refusal toast depend on this order.
     */
    private FillEquipmentMissionInfoActivity open() {
        ArrayList<Equipment> equipments = new ArrayList<>();
        equipments.add(equipment("E1001", "1号灭火器", false));
        equipments.add(equipment("E1002", "2号灭火器", true));
        Intent intent = new Intent().putExtra("equipments", equipments).putExtra("maintenance_type", 1)
                .putExtra("qrcode_id", "QR0001").putExtra("equipment_type_id", 101L);
        return Robolectric.buildActivity(FillEquipmentMissionInfoActivity.class, intent).setup().get();
    }

    /**
     * Child 0 of select_equipment_view is a container, and its children are the equipment items in
     * intent order.
     */
    private View equipmentItem(FillEquipmentMissionInfoActivity activity, int index) {
        ViewGroup selector = (ViewGroup) activity.findViewById(R.id.select_equipment_view);
        return ((ViewGroup) selector.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void loadsRulesAndFillsBothEquipments() throws Exception {
        final FillEquipmentMissionInfoActivity activity = open();
        // The rules arrive asynchronously from the server, so the test polls until the rule list
        // is shown.
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(R.id.rule_list).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(2, ((ListView) activity.findViewById(R.id.rule_list)).getAdapter().getCount());
        // Reads the stored rules for the same type 101 and maintenance type 1, checking that the
        // loaded rules were kept as well as displayed.
        List<EquipmentRule> kept = EquipmentManager.getInstance().getRules(101L, 1, 0);
        assertEquals(2, kept.size());
        assertEquals("检查压力表指针在绿区", kept.get(0).getContent());
        assertEquals(activity.getString(R.string.inspection_rule), ((TextView) activity.findViewById(R.id.maintenance_type)).getText().toString());

        ((EditText) activity.findViewById(R.id.content_rl).findViewById(R.id.note)).setText("压力正常");
        assertEquals("压力正常", changed.get(changed.size() - 1).getFactoryName());
        assertEquals("E1001", changed.get(changed.size() - 1).getEquipmentId());

        // Idling the main looper runs the work the click posted, so the second equipment's content
        // is shown.
        equipmentItem(activity, 1).performClick();
        shadowIdle();
        TextView name = null;
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.content_rl);
        // The last visible child's name is kept, and it must be E1002's.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                name = (TextView) content.getChildAt(i).findViewById(R.id.equipment_name);
            }
        }
        assertEquals("2号灭火器", name.getText().toString());
    }

    @Test
    public void refusesAnEmptyRequiredField() throws Exception {
        FillEquipmentMissionInfoActivity activity = open();
        // E1001 has no fields, but E1002's required 压力 is empty, so done is refused with that
        // field's name in the toast.
        activity.findViewById(R.id.mission_done).performClick();
        assertEquals(String.format(activity.getString(R.string.please_input_format), "压力"), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(EwinApplication.getInstance() != null);
    }

    @Test
    public void aSelectValueWhoseOptionIsGoneShowsNoOption() {
        // Field type 3 is registered as select, and option 11 (正常) belongs to field 7002.
        EwinApplication.getInstance().getDaoSession().getEquipmentFieldTypeDao()
                .insertOrReplace(new EquipmentFieldType(3, "select", "下拉", 1));
        EwinApplication.getInstance().getDaoSession().getEquipmentFieldOptionsDao()
                .insertOrReplace(new EquipmentFieldOptions(11, "正常", 7002));
        Equipment equipment = equipment("E1001", "1号灭火器", false);
        EquipmentField state = new EquipmentField(7002);
        state.setFieldName("状态");
        state.setFieldTypeId(3L);
        state.setRequired(0);
        state.setFieldValue("12"); // option 12 no longer exists
        equipment.addField(state);
        ArrayList<Equipment> equipments = new ArrayList<>();
        equipments.add(equipment);
        Intent intent = new Intent().putExtra("equipments", equipments).putExtra("maintenance_type", 1)
                .putExtra("qrcode_id", "QR0001").putExtra("equipment_type_id", 101L);
        FillEquipmentMissionInfoActivity activity = Robolectric.buildActivity(FillEquipmentMissionInfoActivity.class, intent).setup().get();
        // With no option 12 stored, the field's value text is empty.
        assertEquals("", ((TextView) activity.findViewById(R.id.content_rl).findViewById(R.id.field_value)).getText().toString());
    }

    /**
     * Runs all tasks queued on the main looper.
     */
    private static void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
