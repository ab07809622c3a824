/*
 * Shows a message with one button that only dismisses the dialog; setMessage fills the content
 * text view.
 */
package com.calvetor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvetor.R;

/**
 * 提示对话框，只有一个"知道了"按钮
 */
public class TipDialog extends Dialog {

    private TextView contentTextView;

    public TipDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_tip);
        contentTextView = (TextView) findViewById(R.id.tv_dialog_content);
        // rl_done just dismisses; nothing is reported back to the caller.
        findViewById(R.id.rl_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessage(String message) {
        contentTextView.setText(message);
    }
}
