/*
 * Handles the two buttons of a ConfirmDialog for one ExecuteMissionEquipmentContentFragment:
 * confirming calls its submit(), cancelling leaves the form as it is.
 */
package com.calvetor.fragment;

import com.calvetor.view.dialog.ConfirmDialog;

/**
 * 参数超出范围时的确认：继续则提交，返回修改则不提交
 */
class ConfirmSubmitListener implements ConfirmDialog.OnButtonsClickListener {

    private final ExecuteMissionEquipmentContentFragment fragment;

    ConfirmSubmitListener(ExecuteMissionEquipmentContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmButtonClick() {
        fragment.submit();
    }

    /**
     * Left empty, so cancelling submits nothing.
     */
    @Override
    public void onCancelButtonClick() {
    }
}
