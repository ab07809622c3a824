/*
 * Lists EquipmentFieldOptions through EquipmentFieldOptionsAdapter under the "please select" title
 * and reports the tapped option. A row tap dismisses the dialog, then calls onOptionSelected with
 * the position and the matching element of the same options list the adapter got. Back or an
 * outside touch calls onCancel. No choice mode is set, so no row stays checked.
 */
package com.calvetor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.adapter.EquipmentFieldOptionsAdapter;
import com.calvetor.dao.EquipmentFieldOptions;

import java.util.List;

/**
 * 设备字段选项选择对话框
 */
public class ListSelectDialog extends Dialog {

    private OnOptionSelectedListener listener;

    /**
     * 选项选中回调
     */
    public interface OnOptionSelectedListener {
        void onOptionSelected(int index, EquipmentFieldOptions option);

        void onCancel();
    }

    /**
     * options is final because the click listener reads it; the row position indexes straight into
     * it, so the list must keep the order and size the adapter shows.
     */
    public ListSelectDialog(Context context, int theme, final List<EquipmentFieldOptions> options) {
        super(context, theme);
        setContentView(R.layout.dialog_select_apartment);
        ((TextView) findViewById(R.id.title)).setText(R.string.please_select);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new EquipmentFieldOptionsAdapter(context, options));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dismiss() does not fire the cancel listener, so a pick is reported only through
                // onOptionSelected.
                dismiss();
                if (listener != null) {
                    listener.onOptionSelected(position, options.get(position));
                }
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }
}
