/*
 * A Robolectric test with no server: three pieces of equipment are stored directly, two under
 * QR0001 and one under QR0002, and the list opened for QR0001 must hold exactly the first two, in
 * the order they were saved.
 */
package com.calvetor.activity.ledger;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.activity.infoget.InfogetData;
import com.calvetor.dao.Equipment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The equipment list of a QR code shows the equipment stored under that code only.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentsListActivityTest {

    @Test
    public void listsTheEquipmentOfTheCode() {
        InfogetData.saveEquipment("E1001", "大堂灭火器1", 101, 0, "QR0001", 11011, 1101, 110, "B100");
        InfogetData.saveEquipment("E1002", "大堂灭火器2", 101, 0, "QR0001", 11011, 1101, 110, "B100");
        // E1003 differs in its code, location and floor, so it is the row the screen must leave
        // out.
        InfogetData.saveEquipment("E1003", "A座总电表", 301, 0, "QR0002", 11021, 1102, 110, "B100");
        EquipmentsListActivity activity = Robolectric.buildActivity(EquipmentsListActivity.class,
                new Intent().putExtra("qrcode_id", "QR0001")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.equipment_list);
        // A count of 2 shows that E1003 was filtered out; the two checks below fix the order as
        // E1001 first, then E1002.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("大堂灭火器1", ((Equipment) list.getAdapter().getItem(0)).getEquipmentName());
        assertEquals("大堂灭火器2", ((Equipment) list.getAdapter().getItem(1)).getEquipmentName());
    }
}
