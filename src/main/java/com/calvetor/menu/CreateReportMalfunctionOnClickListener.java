/*
 * Starts CreateReportMalfunctionActivity when the view is clicked, handing an explicit Intent and
 * the activity from getActivity to ActivityNavigator.startActivitySlideIn.
 */
package com.calvetor.menu;

import android.content.Intent;
import android.view.View;

import com.calvetor.activity.malfunction.CreateReportMalfunctionActivity;
import com.calvetor.util.ActivityNavigator;

/**
 * @Description 上报故障选中事件
 */
public class CreateReportMalfunctionOnClickListener extends BaseOnClickListener{
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(),CreateReportMalfunctionActivity.class);
        ActivityNavigator.startActivitySlideIn(getActivity(),intent);
    }
}
