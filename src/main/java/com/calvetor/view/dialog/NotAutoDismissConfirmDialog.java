/*
 * Shows a title, a text and two buttons, and reports taps through NotAutoDismissConfirmCallback.
 * setTitle and setContent store texts that onCreate copies into the views, so they must be set
 * before the dialog is first shown. Confirm calls onConfirm with null but leaves the dialog open,
 * so the caller has to dismiss it. Cancel calls onCancel and dismisses.
 */
package com.calvetor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvetor.R;

/**
 * 确认对话框，需要手动点击关闭
 */
public class NotAutoDismissConfirmDialog extends Dialog implements View.OnClickListener {

    private String title, content, confirmText, cancelText;
    private NotAutoDismissConfirmCallback callback;

    /**
     * 确认对话框回调接口
     */
    public interface NotAutoDismissConfirmCallback {
        void onConfirm(Object result);
        void onCancel();
    }

    public NotAutoDismissConfirmDialog(Context context) {
        super(context);
    }

    public NotAutoDismissConfirmDialog(Context context, int theme, NotAutoDismissConfirmCallback callback) {
        super(context, theme);
        this.callback = callback;
        // Default labels for the three-argument constructor; the five-argument one takes them from
        // the caller.
        confirmText = "确定";
        cancelText = "取消";
    }

    public NotAutoDismissConfirmDialog(Context context, int theme, NotAutoDismissConfirmCallback callback, String confirmText, String cancelText) {
        super(context, theme);
        this.callback = callback;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confim);

        findViewById(R.id.rl_done).setOnClickListener(this);
        findViewById(R.id.rl_cancel).setOnClickListener(this);

        TextView titleTextView = (TextView)findViewById(R.id.tv_dialog_title);
        TextView contentTextView = (TextView)findViewById(R.id.tv_dialog_content);
        TextView doneTextView = (TextView)findViewById(R.id.tv_done);
        TextView cancelTextView = (TextView)findViewById(R.id.tv_cancel);

        titleTextView.setText(title);
        contentTextView.setText(content);
        doneTextView.setText(confirmText);
        cancelTextView.setText(cancelText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_done:
                // Unlike cancel, confirm does not dismiss, so each further tap calls onConfirm
                // again.
                callback.onConfirm(null);
                break;
            case R.id.rl_cancel:
                callback.onCancel();
                NotAutoDismissConfirmDialog.this.dismiss();
                break;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // With a String argument this overload is picked over Dialog.setTitle(CharSequence), so it
        // only stores the text for the custom title view and leaves the window title alone.
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
