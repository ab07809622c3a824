/*
 * Reuses the upkeep record list for detection records by overriding its three hooks: the record
 * type passed to the query, the list title and the detail title.
 */
package com.calvetor.activity.malfunction;

import com.calvetor.R;
import com.calvetor.activity.maintenance.EquipmentUpkeepRecordActivity;

/**
 * 设备（"equipment_id"）的全部检测记录（类型2），与保养记录列表相同
 */
public class EquipmentDetectionRecordActivity extends EquipmentUpkeepRecordActivity {

    @Override
    protected int getRecordType() {
        return 2;
    }

    @Override
    protected int getListTitle() {
        return R.string.detection_record;
    }

    @Override
    protected int getDetailTitle() {
        return R.string.detection_record_details;
    }
}
