/*
 * A title-less dialog whose only content is one padded TextView; showMessage sets its text and
 * shows it, and a touch outside the window cancels it.
 */
package com.calvetor.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * 显示一句消息的对话框，点外部关闭
 */
public class ToastDialog extends Dialog {

    private final TextView messageText;

    public ToastDialog(Context context) {
        super(context);
        // This must run before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageText = new TextView(context);
        int padding = ScreenUtils.dipToPx(context, 16);
        messageText.setPadding(padding, padding, padding, padding);
        setContentView(messageText);
        setCanceledOnTouchOutside(true);
    }

    public void showMessage(String message) {
        messageText.setText(message);
        show();
    }
}
