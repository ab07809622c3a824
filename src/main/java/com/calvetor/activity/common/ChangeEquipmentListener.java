/*
 * Bridges the equipment selector to FillEquipmentMissionInfoActivity: on a change it first shows
 * that equipment's fragment, then marks the equipment as current in the selector view.
 */
package com.calvetor.activity.common;

import com.calvetor.dao.Equipment;
import com.calvetor.view.SelectEquipmentView;

/**
 * 切换设备：显示所选设备的填写内容
 */
class ChangeEquipmentListener implements SelectEquipmentView.OnChangeEquipmentListener {

    private final FillEquipmentMissionInfoActivity activity;

    ChangeEquipmentListener(FillEquipmentMissionInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChangeEquipment(Equipment equipment) {
        activity.showEquipmentFragment(equipment);
        activity.selectEquipmentView.setCurrentEquipment(equipment);
    }
}
