/*
 * Done-button click handler that keeps only a reference to FillEquipmentMissionInfoActivity and
 * forwards each click to its submitMission.
 */
package com.calvetor.activity.common;

import android.view.View;

/**
 * 填写任务信息页面的完成按钮：检查必填项后结束
 */
class MissionDoneClickListener implements View.OnClickListener {

    private final FillEquipmentMissionInfoActivity activity;

    MissionDoneClickListener(FillEquipmentMissionInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitMission();
    }
}
