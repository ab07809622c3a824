/*
 * A two-button confirm dialog built from one layout, with an optional title and message. It
 * supports four listener styles, and each public constructor stores one of them in its own field
 * after delegating to the private constructor for layout and button setup. A click dismisses the
 * dialog first and then calls every non-null listener in a fixed order; since each constructor
 * sets one field, that is normally one listener. Title and message start hidden and appear only
 * when given non-empty text, and the extra setters are aliases.
 */
package com.calvetor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvetor.R;

/**
 * 确认对话框，点击确认或取消后自动关闭
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView titleTextView;
    private TextView contentTextView;

    private ConfirmListener confirmListener;
    private OnAlertDialogClickListener alertDialogClickListener;
    private OnButtonsClickListener buttonsClickListener;
    private ConfirmDialogCallback confirmDialogCallback;

    /**
     * 确认对话框回调接口
     */
    public interface ConfirmListener {
        /**
         * The default confirm forwards to ok, so implementing only ok is enough; overriding
         * onConfirm replaces this, and ok then runs only if the override calls it.
         */
        default void onConfirm(Object obj) {
            ok();
        }

        default void onCancel() {
        }

        /**
         * 只关心确认时可只实现这个方法
         */
        default void ok() {
        }
    }

    /**
     * 与 ConfirmListener 相同
     */
    public interface OnConfirmListener extends ConfirmListener {
    }

    /**
     * 按钮回调，带对话框本身（由调用者关闭）
     */
    public interface OnAlertDialogClickListener {
        /**
         * The dialog passed here has already been dismissed by onClick before this is called.
         */
        void onAlertDialogOkClick(ConfirmDialog dialog);

        void onAlertDialogCancelClick(ConfirmDialog dialog);
    }

    public interface OnButtonsClickListener {
        void onConfirmButtonClick();

        void onCancelButtonClick();
    }

    public interface ConfirmDialogCallback {
        void doThingsWhenConfirm();

        void doThingsWhenCancel();
    }

    /**
     * 按钮文字为 确定 和 取消
     */
    public ConfirmDialog(Context context, int theme, ConfirmListener listener) {
        // The button labels come from the confirm and cancel string resources of the given
        // context.
        this(context, theme, listener, context.getString(R.string.confirm), context.getString(R.string.cancel));
    }

    public ConfirmDialog(Context context, int theme, ConfirmListener listener, String confirmText, String cancelText) {
        this(context, theme, confirmText, cancelText);
        // Assigned after the private constructor returns; nothing reads it until a button is
        // clicked.
        this.confirmListener = listener;
    }

    public ConfirmDialog(Context context, int theme, OnAlertDialogClickListener listener, String confirmText, String cancelText) {
        this(context, theme, confirmText, cancelText);
        this.alertDialogClickListener = listener;
    }

    public ConfirmDialog(Context context, int theme, OnButtonsClickListener listener, String confirmText, String cancelText) {
        this(context, theme, confirmText, cancelText);
        this.buttonsClickListener = listener;
    }

    public ConfirmDialog(Context context, int theme, ConfirmDialogCallback callback, String confirmText, String cancelText) {
        this(context, theme, confirmText, cancelText);
        this.confirmDialogCallback = callback;
    }

    private ConfirmDialog(Context context, int theme, String confirmText, String cancelText) {
        super(context, theme);
        setContentView(R.layout.dialog_confim);
        // Clicks are taken on the rl_ containers, which is why onClick switches on these IDs and
        // not on the tv_ labels.
        findViewById(R.id.rl_done).setOnClickListener(this);
        findViewById(R.id.rl_cancel).setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.tv_dialog_title);
        contentTextView = (TextView) findViewById(R.id.tv_dialog_content);
        ((TextView) findViewById(R.id.tv_done)).setText(confirmText);
        ((TextView) findViewById(R.id.tv_cancel)).setText(cancelText);
        // 没有标题和内容时不显示
        titleTextView.setVisibility(View.GONE);
        contentTextView.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overridden without calling super, so the text goes to the layout's title view instead of
        // the window title.
        setTitleText(title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitleText(getContext().getString(titleId));
    }

    public void setTitleText(CharSequence title) {
        titleTextView.setText(title);
        // Null or empty text hides the view again, so passing null clears a title set earlier.
        titleTextView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setDialogTitle(CharSequence title) {
        setTitleText(title);
    }

    public void setMessage(CharSequence message) {
        contentTextView.setText(message);
        contentTextView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setContentText(CharSequence content) {
        setMessage(content);
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_done:
                // Dismissed before any callback runs, so listeners always see an already closed
                // dialog.
                dismiss();
                if (confirmListener != null) {
                    // onConfirm always receives null here, and ConfirmListener's default then
                    // forwards to ok.
                    confirmListener.onConfirm(null);
                }
                if (alertDialogClickListener != null) {
                    alertDialogClickListener.onAlertDialogOkClick(this);
                }
                if (buttonsClickListener != null) {
                    buttonsClickListener.onConfirmButtonClick();
                }
                if (confirmDialogCallback != null) {
                    confirmDialogCallback.doThingsWhenConfirm();
                }
                break;
            case R.id.rl_cancel:
                // The cancel path mirrors confirm: it dismisses first, then calls each non-null
                // listener's cancel method in the same order.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onCancel();
                }
                if (alertDialogClickListener != null) {
                    alertDialogClickListener.onAlertDialogCancelClick(this);
                }
                if (buttonsClickListener != null) {
                    buttonsClickListener.onCancelButtonClick();
                }
                if (confirmDialogCallback != null) {
                    confirmDialogCallback.doThingsWhenCancel();
                }
                break;
            default:
                break;
        }
    }
}
