/*
 * Title-bar back listener that ends mission entry by calling finishMission on the
 * FillEquipmentMissionInfoActivity it was given.
 */
package com.calvetor.activity.common;

import android.view.View;

/**
 * 填写任务信息页面标题栏的返回：结束任务填写
 */
class BackClickListener implements View.OnClickListener {

    private final FillEquipmentMissionInfoActivity activity;

    BackClickListener(FillEquipmentMissionInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishMission();
    }
}
