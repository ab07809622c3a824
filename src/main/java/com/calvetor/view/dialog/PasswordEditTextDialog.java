/*
 * Asks for a single text entry in the password layout and returns it through
 * PasswordEditTextCallback. The constructors set the callback and the button labels, and setTitle
 * stores the title that onCreate copies into the view. onClick reads the field at tap time. An
 * empty field does not block confirm: onConfirm receives null and the dialog still dismisses.
 * Cancel calls onCancel and dismisses.
 */
package com.calvetor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvetor.R;

public class PasswordEditTextDialog extends Dialog implements View.OnClickListener {

    private String title, confirmText, cancelText;
    private PasswordEditTextCallback callback;
    private Context context;
    private EditText editText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // A String overload, picked over Dialog.setTitle(CharSequence), that only stores the text
        // for the custom title view.
        this.title = title;
    }

    /**
     * 密码框回调
     */
    public interface PasswordEditTextCallback {
        void onConfirm(String content);
        void onCancel();
    }

    public PasswordEditTextDialog(Context context) {
        super(context);
    }

    public PasswordEditTextDialog(Context context, int theme, PasswordEditTextCallback callback) {
        super(context, theme);
        this.context = context;
        this.callback = callback;
        // Labels come from the confirm and cancel string resources; the five-argument constructor
        // uses the caller's labels instead.
        confirmText = context.getResources().getString(R.string.confirm);
        cancelText = context.getResources().getString(R.string.cancel);
    }

    public PasswordEditTextDialog(Context context, int theme, PasswordEditTextCallback callback, String confirmText,String cancelText) {
        super(context, theme);
        this.callback = callback;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_with_password_edittext);

        findViewById(R.id.rl_done).setOnClickListener(this);
        findViewById(R.id.rl_cancel).setOnClickListener(this);

        TextView titleTextView = (TextView) findViewById(R.id.tv_dialog_title);
        TextView doneTextView = (TextView) findViewById(R.id.tv_done);
        TextView cancelTextView = (TextView) findViewById(R.id.tv_cancel);
        editText = (EditText) findViewById(R.id.edit_text);

        titleTextView.setText(title);
        doneTextView.setText(confirmText);
        cancelTextView.setText(cancelText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_done:
                // Empty input maps to null rather than an empty string, so callers must null-check
                // it to detect that nothing was entered; typing "ab" yields "ab".
                if(!TextUtils.isEmpty(editText.getText())){
                    callback.onConfirm(editText.getText().toString());
                }else {
                    callback.onConfirm(null);
                }
                PasswordEditTextDialog.this.dismiss();
                break;
            case R.id.rl_cancel:
                callback.onCancel();
                PasswordEditTextDialog.this.dismiss();
                break;
        }
    }
}
