/*
 * Manages one reusable, non-cancelable progress dialog per instance: show creates it on first use
 * and updates its text, and dismiss hides it but keeps it for the next show.
 */
package com.calvetor.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待框：显示一句提示，操作结束后关闭
 */
public class ProgressDialogUtil {

    private final Context context;

    private ProgressDialog dialog;

    public ProgressDialogUtil(Context context) {
        this.context = context;
    }

    public void show(int messageId) {
        show(context.getString(messageId));
    }

    /**
     * 显示等待框；已显示时只换提示文字
     */
    public void show(String message) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            // Neither the back key nor a touch outside closes it, so dismiss must be called on
            // every path that ends the operation.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setMessage(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Calling this when nothing is shown does nothing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
