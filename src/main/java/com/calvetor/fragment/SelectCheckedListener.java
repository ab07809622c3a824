/*
 * Keeps the equipment's status in step with its checkbox and broadcasts each change on the default
 * EventBus with the equipment attached.
 */
package com.calvetor.fragment;

import android.widget.CompoundButton;

import com.calvetor.event.ExecuteEquipmentMissionEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 勾选或取消勾选设备：状态 1 已选、-1 未选，并通知执行页面（1003 / 1004）
 */
class SelectCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final ExecuteMissionEquipmentContentFragment fragment;

    SelectCheckedListener(ExecuteMissionEquipmentContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The status is written before the event is posted, so subscribers already see the new
        // value.
        fragment.equipment.setStatus(isChecked ? 1 : -1);
        EventBus.getDefault().post(new ExecuteEquipmentMissionEvent(isChecked
                ? ExecuteEquipmentMissionEvent.SelectEquipment : ExecuteEquipmentMissionEvent.UnSelectEquipment,
                fragment.equipment));
    }
}
