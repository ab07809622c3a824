/*
 * Listener handed to equipment fragments. Change and submit both run the same update, which stores
 * the note and pictures on the given Equipment object itself and posts an EquipmentChange event
 * that carries it.
 */
package com.calvetor.activity.common;

import com.calvetor.dao.Equipment;
import com.calvetor.dao.Picture;
import com.calvetor.event.ExecuteEquipmentMissionEvent;
import com.calvetor.listener.EquipmentListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 单个设备的备注、图片变化或提交：写回设备，并通知执行页面设备信息已变更（1005）
 */
class FragmentCallback implements EquipmentListener {

    private final FillEquipmentMissionInfoActivity activity;

    FragmentCallback(FillEquipmentMissionInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEquipmentChanged(Equipment equipment, String note, List<Picture> pictures) {
        update(equipment, note, pictures);
    }

    @Override
    public void onEquipmentSubmit(Equipment equipment, String note, List<Picture> pictures) {
        // Handled exactly like a change; nothing here marks the equipment as submitted.
        update(equipment, note, pictures);
    }

    private void update(Equipment equipment, String note, List<Picture> pictures) {
        // The note travels in factoryName, as the execute screens read it back from there.
        equipment.setFactoryName(note);
        // The caller's list is set as is, so the posted equipment carries the same pictures the
        // fragment passed.
        equipment.setPictures(pictures);
        EventBus.getDefault().post(new ExecuteEquipmentMissionEvent(ExecuteEquipmentMissionEvent.EquipmentChange, equipment));
    }
}
