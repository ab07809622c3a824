/*
 * Passes field edits from EquipmentFieldUtil on to the fragment's EquipmentListener, reporting the
 * equipment together with the fragment's current note text and picture list.
 */
package com.calvetor.fragment;

import com.calvetor.dao.EquipmentField;
import com.calvetor.util.EquipmentFieldUtil;

/**
 * 参数项填写变化时通知监听者
 */
class FieldChangeListener implements EquipmentFieldUtil.OnFieldChangeListener {

    private final ExecuteMissionEquipmentContentFragment fragment;

    FieldChangeListener(ExecuteMissionEquipmentContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFieldChanged(EquipmentField field) {
        // The listener is optional, so with none set, field changes are not reported. The changed
        // field itself is not passed on, only the whole equipment.
        if (fragment.listener != null) {
            fragment.listener.onEquipmentChanged(fragment.equipment, fragment.noteInput.getText().toString(), fragment.pictures);
        }
    }
}
