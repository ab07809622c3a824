/*
 * Click handler that closes whichever Activity it was given through
 * ActivityNavigator.finishActivitySlideOut.
 */
package com.calvetor.activity.ledger;

import android.app.Activity;
import android.view.View;

import com.calvetor.util.ActivityNavigator;

/**
 * 标题栏返回按钮：关闭当前界面
 */
public class TitleBackListener implements View.OnClickListener {

    private Activity activity;

    public TitleBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.finishActivitySlideOut(activity);
    }
}
