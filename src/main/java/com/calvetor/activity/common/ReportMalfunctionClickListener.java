/*
 * Click handler that keeps a reference to FillEquipmentMissionInfoActivity and forwards each click
 * of the report button to its reportMalfunction.
 */
package com.calvetor.activity.common;

import android.view.View;

/**
 * 填写任务信息页面的报障按钮
 */
class ReportMalfunctionClickListener implements View.OnClickListener {

    private final FillEquipmentMissionInfoActivity activity;

    ReportMalfunctionClickListener(FillEquipmentMissionInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reportMalfunction();
    }
}
