/*
 * Asks for a password with confirm and cancel buttons and hands the typed text to the listener
 * given at construction. Both button rows route through the one onClick, which dismisses the
 * dialog before calling the listener. The constructor wires only these two rows, not back or
 * outside touches.
 */
package com.calvetor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvetor.R;

/**
 * 输入密码对话框
 */
public class PasswordDialog extends Dialog implements View.OnClickListener {

    private TextView titleTextView;
    private EditText passwordEdit;
    private PasswordDialogListener listener;

    public interface PasswordDialogListener {
        void onConfirm(String password);

        void onCancel();
    }

    public PasswordDialog(Context context, int theme, PasswordDialogListener listener) {
        super(context, theme);
        this.listener = listener;
        setContentView(R.layout.dialog_confirm_with_password_edittext);
        titleTextView = (TextView) findViewById(R.id.tv_dialog_title);
        passwordEdit = (EditText) findViewById(R.id.edit_text);
        ((TextView) findViewById(R.id.tv_done)).setText(R.string.confirm);
        ((TextView) findViewById(R.id.tv_cancel)).setText(R.string.cancel);
        // Clicks are set on the rl_done and rl_cancel rows, not on the tv_ labels whose text is
        // set just above.
        findViewById(R.id.rl_done).setOnClickListener(this);
        findViewById(R.id.rl_cancel).setOnClickListener(this);
    }

    public void setTitleText(String title) {
        titleTextView.setText(title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_done:
                dismiss();
                // The text is read after dismiss(); an empty field yields "" rather than null.
                listener.onConfirm(passwordEdit.getText().toString());
                break;
            case R.id.rl_cancel:
                dismiss();
                listener.onCancel();
                break;
            default:
                break;
        }
    }
}
