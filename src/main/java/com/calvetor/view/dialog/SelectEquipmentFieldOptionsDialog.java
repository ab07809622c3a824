/*
 * Lists equipment field options in a dialog and reports the tapped one through
 * SelectEquipmentFieldOptionsCallback. The options come from the three-argument constructor.
 * setSelectedOption must be called before the dialog is first shown, because onCreate reads it
 * once, while setCallback only has to come before the first tap. onCreate builds an
 * EquipmentFieldOptionsAdapter over the list and marks the preselected option when one is given. A
 * tap dismisses the dialog and then passes the position and the item to onSelect.
 */
package com.calvetor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.adapter.EquipmentFieldOptionsAdapter;
import com.calvetor.dao.EquipmentFieldOptions;

import java.util.List;

/**
 *@Description 选择设备字段选项对话框
 */
public class SelectEquipmentFieldOptionsDialog extends Dialog {

    private Context context;
    /**
     * Only the three-argument constructor sets this; the other constructors leave it null, and the
     * adapter receives it as is.
     */
    List<EquipmentFieldOptions> options;
    SelectEquipmentFieldOptionsCallback callback;
    private EquipmentFieldOptions selectedOption;

    /**
     * 选择选项回调方法
     */
    public interface SelectEquipmentFieldOptionsCallback {
        void onCancel();

        void onSelect(int i, EquipmentFieldOptions v);
    }

    public SelectEquipmentFieldOptionsDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SelectEquipmentFieldOptionsDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public SelectEquipmentFieldOptionsDialog(Context context, int theme, List<EquipmentFieldOptions> options) {
        super(context, theme);
        this.context = context;
        this.options = options;
    }

    protected SelectEquipmentFieldOptionsDialog(Context context, boolean cancelable,
                                                DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    /**
     * 设置选中项回调
     */
    public void setCallback(SelectEquipmentFieldOptionsCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置已选中项目
     *
     * @param selectedOption 已选中项目
     */
    public void setSelectedOption(EquipmentFieldOptions selectedOption) {
        this.selectedOption = selectedOption;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_apartment);
        TextView title = (TextView) findViewById(R.id.title);
        // The title is fixed text, whatever the layout holds.
        title.setText("请选择");
        ListView listView = (ListView) findViewById(R.id.list);
        final EquipmentFieldOptionsAdapter adapter = new EquipmentFieldOptionsAdapter(context, options);
        listView.setAdapter(adapter);
        // A null selection leaves the adapter's own selection untouched.
        if (selectedOption != null) {
            adapter.setSelectedOption(selectedOption);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before onSelect runs, and the item is read from the
                // adapter by position, e.g. a tap on the third row gives position 2 and the
                // adapter's item 2.
                SelectEquipmentFieldOptionsDialog.this.dismiss();
                callback.onSelect(position, (EquipmentFieldOptions) adapter.getItem(position));
            }
        });
    }
}
