/*
 * Confirm dialog for changing a QR code that adds nothing to ConfirmDialog; its listener is just a
 * named ConfirmListener.
 */
package com.calvetor.view.dialog;

import android.content.Context;

/**
 * 更换二维码确认对话框
 */
public class QrcodeChangeDialog extends ConfirmDialog {

    public interface QrcodeChangeListener extends ConfirmListener {
    }

    public QrcodeChangeDialog(Context context, int theme, QrcodeChangeListener listener, String confirmText, String cancelText) {
        super(context, theme, listener, confirmText, cancelText);
    }
}
