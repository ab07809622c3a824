/*
 * Shows a confirmation dialog with a text and a checkbox, and reports the user's choice through
 * CheckBoxConfirmCallback. The four-argument constructor stores the text and the callback.
 * onCreate inflates the layout and fills in the text, and onClick forwards the tap. Either button
 * calls the callback first and then dismisses, so the callback runs while the dialog is still
 * showing.
 */
package com.calvetor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvetor.R;

/**
 *@Description 带一个复选框的确认对话框
 */
public class CheckBoxConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Set only by the four-argument constructor and read once in onCreate, so changing it later
     * does not reach the view.
     */
    private String content;
    private CheckBox checkBox;
    private CheckBoxConfirmCallback callback;

    /**
     *@Description CheckBoxConfirmDialog回调接口
     */
    public interface CheckBoxConfirmCallback {
        void onCancel();
        void onConfirm(boolean isCheck);
    }

    public CheckBoxConfirmDialog(Context context) {
        super(context);
    }

    public CheckBoxConfirmDialog(Context context, int theme, String content, CheckBoxConfirmCallback callback) {
        super(context, theme);
        this.content = content;
        this.callback = callback;
    }

    protected CheckBoxConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_checkbox_confim);

        findViewById(R.id.rl_done).setOnClickListener(this);
        findViewById(R.id.rl_cancel).setOnClickListener(this);

        // Kept in a field because onClick reads its state later; it is only assigned once onCreate
        // has run.
        checkBox = (CheckBox)findViewById(R.id.check_box);
        TextView contentTextView = (TextView)findViewById(R.id.tv_dialog_content);

        contentTextView.setText(content);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_done:
                // Passes the checkbox state at tap time, e.g. true if the box was ticked when the
                // done button was pressed.
                callback.onConfirm(checkBox.isChecked());
                CheckBoxConfirmDialog.this.dismiss();
                break;
            case R.id.rl_cancel:
                callback.onCancel();
                CheckBoxConfirmDialog.this.dismiss();
                break;
        }
    }
}
