/*
 * Reports every edit of the note field to the fragment's EquipmentListener, passing the equipment,
 * the new text and the current pictures.
 */
package com.calvetor.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 设备备注变化时通知监听者
 */
class NoteTextWatcher implements TextWatcher {

    private final ExecuteMissionEquipmentContentFragment fragment;

    NoteTextWatcher(ExecuteMissionEquipmentContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // afterTextChanged runs once per edit, including each typed character. With no listener
        // set, nothing is reported.
        if (fragment.listener != null) {
            fragment.listener.onEquipmentChanged(fragment.equipment, s.toString(), fragment.pictures);
        }
    }
}
