/*
 * Adds a layout and a confirm button to the inherited mission-location screen. initViews and
 * setupStatusBar are called after setContentView, and titleView is used only after that.
 */
package com.calvetor.activity.common;

import android.os.Bundle;
import android.view.View;

import com.calvetor.R;

/**
 * 选择任务位置：按任务类型（"type"）和任务（"mission_id"、"mission_building_id"）选择楼宇、公寓、楼层、位置，
 * 确定后进入该类型的执行页面
 */
public class SelectMissionLocationActivity extends BaseSelectMissionLocationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_mission_location);
        initViews();
        setupStatusBar();
        titleView.setRightText(R.string.confirm);
        titleView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is submitted while validateSelection reports an incomplete choice.
                if (validateSelection()) {
                    submit();
                }
            }
        });
    }
}
