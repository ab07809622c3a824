/*
 * Keeps type rows and their equipment rows in one flat list and counts the malfunction reports
 * after them, so each position maps either into the flat list or into the reports. A type row's
 * collapsed flag doubles as its selection state: collapsed means unselected and expanded means
 * selected. Taps and selectAll/unSelectAll only post ExecuteEquipmentMissionEvent on EventBus. The
 * flat list changes only when expandEquipmentType or collapseEquipmentType is called, and both
 * edit it in place and redraw.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.bean.ExecuteMissionItem;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.event.ExecuteEquipmentMissionEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行任务的设备列表：每个设备类型一行（type 0），展开后其下每台设备一行（type 1），最后是本次上报的故障。
 * 勾选类型或设备只发事件，由界面改状态后再调用 expand/collapse 刷新
 */
public class ExecuteMissionAdapter extends BaseAdapter {

    /**
     * These values are also returned as view types, so they must stay between 0 and
     * getViewTypeCount() - 1, which is 2.
     */
    private static final int TYPE_EQUIPMENT_TYPE = 0;
    private static final int TYPE_EQUIPMENT = 1;
    private static final int TYPE_MALFUNCTION = 2;

    private Activity activity;
    private List<ExecuteMissionItem> items;
    /**
     * Reports are shown after every flat row; a position at or past items.size() indexes into this
     * list.
     */
    private List<MalfunctionReport> malfunctionReports = new ArrayList<MalfunctionReport>();

    public ExecuteMissionAdapter(List<ExecuteMissionItem> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * 选中全部设备类型
     */
    public void selectAll() {
        // A copy is walked so the loop is not disturbed if rows are added to or removed from items
        // while the events are posted.
        for (ExecuteMissionItem item : new ArrayList<ExecuteMissionItem>(items)) {
            // Only collapsed, that is unselected, types get a select event, so types already
            // selected are not selected again.
            if (item.type == TYPE_EQUIPMENT_TYPE && item.collapsed) {
                EventBus.getDefault().post(new ExecuteEquipmentMissionEvent(ExecuteEquipmentMissionEvent.SelectEquipmentType, item.equipmentType));
            }
        }
    }

    /**
     * 取消全部设备类型
     */
    public void unSelectAll() {
        for (ExecuteMissionItem item : new ArrayList<ExecuteMissionItem>(items)) {
            // Mirrors selectAll: only expanded types get an unselect event.
            if (item.type == TYPE_EQUIPMENT_TYPE && !item.collapsed) {
                EventBus.getDefault().post(new ExecuteEquipmentMissionEvent(ExecuteEquipmentMissionEvent.UnSelectEquipmentType, item.equipmentType));
            }
        }
    }

    /**
     * 展开设备类型：在类型行后列出它的设备
     */
    public void expandEquipmentType(int equipmentTypeId) {
        int position = locateEquipmentType(equipmentTypeId);
        if (position < 0) {
            return;
        }
        ExecuteMissionItem typeItem = items.get(position);
        // Any equipment rows already under the type are removed first, so expanding twice does not
        // list the same equipment twice.
        removeEquipmentRows(position);
        typeItem.collapsed = false;
        List<Equipment> equipments = typeItem.equipmentType.getChildEquipments();
        if (equipments != null) {
            for (int i = 0; i < equipments.size(); i++) {
                // Child equipment is inserted right after the type row in child order; a type at
                // position 2 with three children fills positions 3, 4 and 5 and pushes later rows
                // down.
                items.add(position + 1 + i, new ExecuteMissionItem(TYPE_EQUIPMENT, false, typeItem.equipmentType, equipments.get(i)));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 收起设备类型：去掉它下面的设备行
     */
    public void collapseEquipmentType(int equipmentTypeId) {
        int position = locateEquipmentType(equipmentTypeId);
        if (position < 0) {
            return;
        }
        items.get(position).collapsed = true;
        removeEquipmentRows(position);
        notifyDataSetChanged();
    }

    private void removeEquipmentRows(int typePosition) {
        // Removes the run of equipment rows directly below the type row, stopping at the next type
        // row or the end of the list. Each removal shifts the following row into typePosition + 1,
        // so the index stays fixed.
        while (typePosition + 1 < items.size() && items.get(typePosition + 1).type == TYPE_EQUIPMENT) {
            items.remove(typePosition + 1);
        }
    }

    /**
     * 设备类型行的位置，没有时为 -1
     */
    public int locateEquipmentType(long equipmentTypeId) {
        for (int i = 0; i < items.size(); i++) {
            ExecuteMissionItem item = items.get(i);
            // Only type rows are matched, even though equipment rows also carry their type, and
            // the first match is returned.
            if (item.type == TYPE_EQUIPMENT_TYPE && item.equipmentType.getEquipmentTypeId() == equipmentTypeId) {
                return i;
            }
        }
        return -1;
    }

    public void addMalfunctionReport(MalfunctionReport report) {
        malfunctionReports.add(report);
        notifyDataSetChanged();
    }

    public void removeMalfunctionReport(MalfunctionReport report) {
        // Removes the first report equal to the argument and redraws even when nothing was
        // removed.
        malfunctionReports.remove(report);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, two type rows with three equipment rows and one report give 2 + 3 + 1 = 6
        // rows.
        return items.size() + malfunctionReports.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the flat list map onto reports; with 5 flat rows, position 5 is report 0.
        return position < items.size() ? items.get(position) : malfunctionReports.get(position - items.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Flat rows report their own type, so recycled views are only handed to rows with the same
        // layout.
        return position < items.size() ? items.get(position).type : TYPE_MALFUNCTION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_MALFUNCTION) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_execute_mission_malfunction_item, parent, false);
            }
            // Uses the same offset as getItem to find the report behind this position.
            MalfunctionReport report = malfunctionReports.get(position - items.size());
            ((TextView) convertView.findViewById(R.id.malfunction_note)).setText(report.getNote());
            return convertView;
        }

        final ExecuteMissionItem item = items.get(position);
        if (viewType == TYPE_EQUIPMENT_TYPE) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_execute_mission_type_item, parent, false);
            }
            // 界面按内容描述找到类型行
            convertView.setContentDescription(String.valueOf(item.equipmentType.getEquipmentTypeId()));
            ((TextView) convertView.findViewById(R.id.type_name)).setText(item.equipmentType.getEquipmentTypeName());
            CheckBox check = (CheckBox) convertView.findViewById(R.id.type_check);
            // Any change listener is cleared before setChecked, so setting the state while binding
            // a recycled row does not trigger an old listener; taps are handled by the click
            // listener below.
            check.setOnCheckedChangeListener(null);
            // The box shows the type's selection state, which is true when the type is expanded.
            check.setChecked(!item.collapsed);
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is chosen from the row's state at tap time: a collapsed type asks
                    // to be selected and an expanded one to be unselected. The adapter does not
                    // change the flag here.
                    EventBus.getDefault().post(new ExecuteEquipmentMissionEvent(item.collapsed
                            ? ExecuteEquipmentMissionEvent.SelectEquipmentType
                            : ExecuteEquipmentMissionEvent.UnSelectEquipmentType, item.equipmentType));
                }
            });
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_execute_mission_equipment_item, parent, false);
            }
            final Equipment equipment = item.equipment;
            ((TextView) convertView.findViewById(R.id.equipment_name)).setText(equipment.getEquipmentName());
            final CheckBox check = (CheckBox) convertView.findViewById(R.id.equipment_check);
            // Only a status of 1 checks the box; a null status counts as unchecked.
            check.setChecked(equipment.getStatus() != null && equipment.getStatus() == 1);
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox toggles before its click listener runs, so isChecked is the new
                    // state; a tap that checks the box sends SelectEquipment.
                    EventBus.getDefault().post(new ExecuteEquipmentMissionEvent(check.isChecked()
                            ? ExecuteEquipmentMissionEvent.SelectEquipment
                            : ExecuteEquipmentMissionEvent.UnSelectEquipment, equipment));
                }
            });
        }
        return convertView;
    }
}
