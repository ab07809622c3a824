package com.calvetor.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.calvetor.view.ToastUtil;

/**
 * 提示：一闪而过的提示（toast），以及显示到调用 dismissCustomTip 为止的提示框
 */
public class TipDialogHelper {

    private final Activity activity;

    private Dialog customTip;

    private TextView customTipText;

    public TipDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void showTip(String tip) {
        ToastUtil.show(activity, tip);
    }

    public void showTipResource(int tipId) {
        showTip(activity.getString(tipId));
    }

    /**
     * 显示提示框，点外部不关闭；再次调用只换文字
     */
    public void showCustomTip(String tip) {
        if (customTip == null) {
            customTip = new Dialog(activity);
            customTip.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customTipText = new TextView(activity);
            int padding = ScreenUtils.dipToPx(activity, 16);
            customTipText.setPadding(padding, padding, padding, padding);
            customTip.setContentView(customTipText);
            customTip.setCanceledOnTouchOutside(false);
        }
        customTipText.setText(tip);
        if (!customTip.isShowing()) {
            customTip.show();
        }
    }

    public void dismissCustomTip() {
        if (customTip != null && customTip.isShowing()) {
            customTip.dismiss();
        }
    }
}
