/*
 * Shows a titled single-choice list of strings and reports one pick. The constructor fills the
 * list from the given items and wires both exits. A row tap dismisses the dialog, then reports the
 * row's position and string. Back or an outside touch goes to onCancel. The listener is read only
 * when an event happens, so it may be set after construction; setSelectedItem only pre-checks a
 * row and reports nothing.
 */
package com.calvetor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.R;

import java.util.List;

/**
 * 单选列表对话框，选中一项后关闭
 */
public class ItemPickerDialog extends Dialog {

    private List<String> items;
    private ListView listView;
    private ItemSelectListener listener;

    /**
     * 选中回调
     */
    public interface ItemSelectListener {
        /**
         * which is the tapped row's position; value is items.get(which), the same index in the
         * list the adapter shows.
         */
        void onItemSelected(int which, String value);

        void onCancel();
    }

    public ItemPickerDialog(Context context, int theme, List<String> items, String title) {
        super(context, theme);
        this.items = items;
        setContentView(R.layout.dialog_select_apartment);
        ((TextView) findViewById(R.id.title)).setText(title);
        listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the callback, and dismiss() does not go through
                // the cancel listener, so a pick never also reports onCancel.
                dismiss();
                if (listener != null) {
                    listener.onItemSelected(position, ItemPickerDialog.this.items.get(position));
                }
            }
        });
        // 返回键或点击外部取消
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Both setters store into the same field, so whichever is called last wins.
     */
    public void setOnItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置已选中项
     */
    public void setSelectedItem(String value) {
        // indexOf uses equals, so with duplicate strings the first match is checked; a value
        // absent from the list leaves the current check unchanged.
        int index = items.indexOf(value);
        if (index >= 0) {
            listView.setItemChecked(index, true);
        }
    }
}
