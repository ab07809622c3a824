/*
 * Launches ScanActivity with extra type 5 for a result, so the scan comes back to the given
 * activity's onActivityResult under request code 543.
 */
package com.calvetor.activity.infoget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calvetor.activity.common.ScanActivity;
import com.calvetor.util.ActivityNavigator;

/**
 * 更换二维码按钮：打开扫描界面，扫到的二维码以请求码 543 返回给界面
 */
public class ChangeQrcodeClickListener implements View.OnClickListener {

    /**
     * The activity that starts the scan and receives its result.
     */
    private Activity activity;

    public ChangeQrcodeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ScanActivity.class);
        intent.putExtra("type", 5);
        ActivityNavigator.startActivityForResultSlideIn(activity, intent, 543);
    }
}
