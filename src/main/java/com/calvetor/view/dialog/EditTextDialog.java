/*
 * Collects one line of text in a dialog and returns it through EditTextCallback. The constructors
 * fix the callback, the button labels and the maximum length. setTitle and setHint store values
 * that onCreate copies into the views, so they must be called before the dialog is first shown.
 * onCreate also caps the input length and schedules the soft keyboard. A done tap with empty input
 * shows a toast and keeps the dialog open; otherwise the text goes to onConfirm and the dialog
 * dismisses, while cancel calls onCancel and dismisses.
 */
package com.calvetor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.util.StringUtils;
import com.calvetor.view.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 输入框信息Dialog
 */
public class EditTextDialog extends Dialog implements View.OnClickListener {

    private EditTextCallback callback;
    /**
     * Assigned in onCreate; onClick and the delayed keyboard task both read it, so neither may run
     * before the layout is set.
     */
    EditText editText;
    private String title, hint, confirmText, cancelText;
    private Context context;

    /**
     * 获取标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // With a String argument this overload is picked over Dialog.setTitle(CharSequence), so it
        // only stores the text for the custom title view and leaves the window title alone.
        this.title = title;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Default cap of 20 characters, replaced by the constructors that take maxLength.
     */
    private int maxLength = 20;

    /**
     * 信息变更回调
     */
    public interface EditTextCallback {
        void onConfirm(String content);
        void onCancel();
    }

    public EditTextDialog(Context context) {
        super(context);
    }

    /**
     * Button labels come from the confirm and cancel string resources. Every constructor but the
     * first stores context, which the empty-input toast uses.
     */
    public EditTextDialog(Context context, int theme, EditTextCallback callback) {
        super(context, theme);
        this.context = context;
        this.callback = callback;
        confirmText = context.getResources().getString(R.string.confirm);
        cancelText = context.getResources().getString(R.string.cancel);
    }

    public EditTextDialog(Context context, int theme, EditTextCallback callback, int maxLength) {
        super(context, theme);
        this.context = context;
        this.callback = callback;
        this.maxLength = maxLength;
        confirmText = context.getResources().getString(R.string.confirm);
        cancelText = context.getResources().getString(R.string.cancel);
    }

    public EditTextDialog(Context context, int theme, EditTextCallback callback, String confirmText,String cancelText) {
        super(context, theme);
        this.context = context;
        this.callback = callback;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public EditTextDialog(Context context, int theme, EditTextCallback callback,String confirmText, String cancelText, int maxLength) {
        super(context, theme);
        this.context = context;
        this.callback = callback;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.maxLength = maxLength;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_with_edittext);

        findViewById(R.id.rl_done).setOnClickListener(this);
        findViewById(R.id.rl_cancel).setOnClickListener(this);

        TextView titleTextView = (TextView) findViewById(R.id.tv_dialog_title);
        TextView doneTextView = (TextView) findViewById(R.id.tv_done);
        TextView cancelTextView = (TextView) findViewById(R.id.tv_cancel);
        editText = (EditText) findViewById(R.id.edit_text);
        // The filter keeps the field at most maxLength long; with the default 20, a 21st typed
        // character is rejected and pasted text is cut to fit.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        editText.setFilters(filters);

        titleTextView.setText(title);
        doneTextView.setText(confirmText);
        cancelTextView.setText(cancelText);
        // Without a hint the field keeps whatever hint the layout defines.
        if (!StringUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }

        showKeyboardDelayed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_done:
                // Empty text stops here: the callback is not called and the dialog stays open for
                // another try.
                if (TextUtils.isEmpty(editText.getText())) {
                    ToastUtil.show(context, "内容不可以为空", ToastUtil.TYPE_DEFAULT);
                    return;
                } else {
                    // The text is passed as typed, including any leading or trailing spaces.
                    callback.onConfirm(editText.getText().toString());
                    EditTextDialog.this.dismiss();
                }
                break;
            case R.id.rl_cancel:
                callback.onCancel();
                EditTextDialog.this.dismiss();
                break;
        }
    }

    /**
     * Waits 200 ms before focusing the field and asking for the soft keyboard, so the request
     * comes after the dialog is shown. Each call creates a new Timer, whose task hands the view
     * calls to the UI thread.
     */
    private void showKeyboardDelayed(){
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling the Timer from inside its own one-shot task lets its background
                // thread end after this run.
                timer.cancel();
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        editText.requestFocusFromTouch();
                        InputMethodManager inputManager = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(editText, 0);
                    }
                });
            }
        }, 200);
    }
}
