/*
 * Opens date-time, date or time picker popups bound to a TextView. Each method hides the keyboard,
 * highlights the field and seeds the popup with the field's current text. It then writes the
 * chosen value back into the field, and restores the normal text color when the popup closes,
 * whether or not a value was picked.
 */
package com.calvetor.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.datepicker.DatePickerPopup;
import com.calvetor.datepicker.DateTimePickerPopup;
import com.calvetor.datepicker.TimePickerPopup;

/**
 * 选择器Dialogs
 */
public class PickerDialogs {

    /**
     * 显示日期时间选择器
     */
    public static void showDateTimePicker(final Context context, final TextView textView, View mView) {
        ViewUtils.hideKeyboard(textView);
        // The highlight color marks the field the open popup edits; it is reset only in the
        // dismiss listener.
        textView.setTextColor(context.getResources().getColor(R.color.deepskyblue));
        // The field's current text is passed as the popup's starting value.
        DateTimePickerPopup popup = new DateTimePickerPopup(context, textView.getText().toString(),
                true, new DateTimePickerPopup.OnDateTimeSelectedListener() {

                    @Override
                    public void onDateTimeSelected(String dateTime) {
                        textView.setText(dateTime);
                    }
                });
        // mView only supplies the window; the popup is placed at the bottom with no offset.
        popup.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        // Set after showing; it still fires on the later dismiss, including a dismissal without
        // any selection.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.content_text));
            }
        });
    }

    /**
     * 显示日期选择器
     */
    public static void showDatePicker(final Context context, final TextView textView,
            View mView) {
        ViewUtils.hideKeyboard(textView);
        textView.setTextColor(context.getResources().getColor(R.color.deepskyblue));
        // Same flow as showDateTimePicker with DatePickerPopup; the listener receives the date
        // string and copies it into the field unchanged.
        DatePickerPopup popup = new DatePickerPopup(context, textView.getText().toString(), true,
                new DatePickerPopup.OnDateSelectedListener() {

                    @Override
                    public void onDateSelected(String date) {
                        textView.setText(date);
                    }
                });
        popup.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.content_text));
            }
        });
    }

    /**
     * 显示时间选择器
     */
    public static void showTimePicker(final Context context, final TextView textView,
            View mView) {
        // Same sequence as the other pickers, using TimePickerPopup and its
        // OnTimeSelectedListener.
        ViewUtils.hideKeyboard(textView);
        textView.setTextColor(context.getResources().getColor(R.color.deepskyblue));
        TimePickerPopup popup = new TimePickerPopup(context, textView.getText().toString(), true,
                new TimePickerPopup.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(String date) {
                        // The selected string replaces the field text unchanged.
                        textView.setText(date);
                    }
                });
        popup.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                textView.setTextColor(context.getResources().getColor(R.color.content_text));
            }
        });
    }
}
