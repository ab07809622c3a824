/*
 * Lists building names in single-choice mode and reports a tapped building without closing, so the
 * caller decides when to dismiss. Names are copied into a separate list in building order, which
 * keeps a row position equal to the index in buildings. That index both picks the reported
 * Building and serves setSelectedBuilding. Back or an outside touch reports onCancel.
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
import com.calvetor.dao.Building;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择建筑物对话框，选中后由调用者决定是否关闭
 */
public class SelectBuildingDialog extends Dialog {

    private List<Building> buildings;
    private ListView listView;
    private SelectBuildingDialogListener listener;

    public interface SelectBuildingDialogListener {
        void onCancel();

        void onBuildingSelected(int position, Building building);
    }

    public SelectBuildingDialog(Context context, int theme, List<Building> buildings) {
        super(context, theme);
        this.buildings = buildings;
        setContentView(R.layout.dialog_select_apartment);
        ((TextView) findViewById(R.id.title)).setText(R.string.please_select);
        // One name per building, in the same order, so row i shows
        // buildings.get(i).getBuildingName().
        List<String> names = new ArrayList<>();
        for (Building building : buildings) {
            names.add(building.getBuildingName());
        }
        listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the other picker dialogs there is no dismiss() here; with no listener
                // set, a tap only moves the check mark.
                if (listener != null) {
                    listener.onBuildingSelected(position, SelectBuildingDialog.this.buildings.get(position));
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

    public void setOnBuildingSelectListener(SelectBuildingDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 设置已选中的建筑物，null 时不选中
     */
    public void setSelectedBuilding(Building building) {
        // The match is whatever Building.equals decides; a building not found leaves the checked
        // row as it was.
        int index = buildings.indexOf(building);
        if (index >= 0) {
            listView.setItemChecked(index, true);
        }
    }
}
