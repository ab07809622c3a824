/*
 * Tells the user the login state is no longer valid and waits for a single confirm tap. The
 * constructors store the callback and the button label, and setMessage stores the body text.
 * onCreate copies both into the layout, so a message set after the dialog is first shown does not
 * reach the view. The one button calls onConfirm with null and then dismisses.
 */
package com.calvetor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.util.StringUtils;

/**
 * 登录状态失效Dialog
 */
public class LoginStatusLostDialog extends Dialog implements View.OnClickListener {

    private String message, confirmText;
    private LoginStatusLostCallback callback;

    /**
     * 登录状态丢失回调接口
     */
    public interface LoginStatusLostCallback {
        void onConfirm(Object result);
        void onCancel();
    }

    public LoginStatusLostDialog(Context context) {
        super(context);
    }

    public LoginStatusLostDialog(Context context, int theme, LoginStatusLostCallback callback) {
        super(context, theme);
        this.callback = callback;
        // Default label used when the caller passes none; the four-argument constructor takes the
        // label from the caller.
        confirmText = "确定";
    }

    public LoginStatusLostDialog(Context context, int theme, LoginStatusLostCallback callback, String confirmText) {
        super(context, theme);
        this.callback = callback;
        this.confirmText = confirmText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_status_lost);

        findViewById(R.id.rl_done).setOnClickListener(this);

        // A null or empty message keeps the layout's own content text.
        if(!StringUtils.isEmpty(message)){
            ((TextView)findViewById(R.id.tv_dialog_content)).setText(message);
        }
        ((TextView)findViewById(R.id.tv_done)).setText(confirmText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_done:
                // The result is always null; the confirm tap itself is the whole signal.
                callback.onConfirm(null);
                LoginStatusLostDialog.this.dismiss();
                break;
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
