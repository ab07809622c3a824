/*
 * Shows either upkeep or detection records of one equipment, chosen by recordType. A value of 3
 * picks the upkeep texts and screens; any other value picks the detection ones. setupRecordList
 * loads or reuses the records and binds the adapter, while reloadData and showRecords replace the
 * list. The base class supplies equipmentId, recordList and the tip and button helpers.
 * setRecordType must be called before setupRecordList, because recordType drives both the query
 * and the texts, and an unset int is 0, which takes the detection branch.
 */
package com.calvetor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvetor.R;
import com.calvetor.activity.maintenance.EquipmentUpkeepRecordActivity;
import com.calvetor.activity.maintenance.MaintenanceRecordDetailActivity;
import com.calvetor.activity.malfunction.EquipmentDetectionRecordActivity;
import com.calvetor.adapter.MaintenanceRecordAdapter;
import com.calvetor.bean.Record;
import com.calvetor.dao.MaintenanceRecord;
import com.calvetor.manager.MissionManager;
import com.calvetor.util.ActivityNavigator;

import java.util.List;

/**
 * 展示保养或检测记录的模块
 */
public class EquipmentMaintenanceRecordFragment extends BaseEquipmentMaintenanceRecordFragment {
    private MaintenanceRecordAdapter adapter;
    /**
     * Null until the first load; setupRecordList queries MissionManager only while this is null.
     */
    private List<MaintenanceRecord> records;
    private int recordType;

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    @Override
    protected void setupRecordList() {
        // 保养或检测记录
        if (records == null) {
            // recordType is passed to the query too, so the records match the texts chosen in this
            // class.
            records = MissionManager.getInstance().getMaintenanceRecordsByEquipment(equipmentId, 0, recordType);
        }
        if (records.size() == 0) {
            showEmptyTip();
        } else {
            showMoreButton();
        }
        adapter = new MaintenanceRecordAdapter(records, getActivity());
        recordList.setAdapter(adapter);
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views shift positions, e.g. with two headers position 2 is record 0;
                // anything outside the adapter range is ignored.
                int realPosition = position - recordList.getHeaderViewsCount();
                if (realPosition > -1 && realPosition < adapter.getCount()) {
                    MaintenanceRecord maintenanceRecord = (MaintenanceRecord) adapter.getItem(realPosition);
                    Intent intent = new Intent(getActivity(), MaintenanceRecordDetailActivity.class);
                    // Only the detail screen's title depends on the type; the record goes in as
                    // the same extra in both cases.
                    if (recordType == 3) {
                        intent.putExtra("title", getString(R.string.upkeep_record_details));
                    } else {
                        intent.putExtra("title", getString(R.string.detection_record_details));
                    }
                    intent.putExtra("maintenance_record", maintenanceRecord);
                    ActivityNavigator.startActivitySlideIn(getActivity(), intent);
                }
            }
        });
    }

    @Override
    protected String getEmptyTip() {
        return recordType == 3 ? getString(R.string.no_upkeep_record) : getString(R.string.no_detection_record);
    }

    @Override
    protected String getMoreText() {
        return recordType == 3 ? getString(R.string.more_upkeep_record) : getString(R.string.more_detection_record);
    }

    @Override
    protected View.OnClickListener getMoreClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts null, but each branch assigns it, so putExtra always has an intent.
                Intent intent = null;
                if (recordType == 3) {
                    intent = new Intent(getActivity(), EquipmentUpkeepRecordActivity.class);
                } else {
                    intent = new Intent(getActivity(), EquipmentDetectionRecordActivity.class);
                }
                intent.putExtra("equipment_id", equipmentId);
                ActivityNavigator.startActivitySlideIn(getActivity(), intent);
            }
        };
    }

    @Override
    public void reloadData() {
        // The fresh list replaces the field, so a recreated view shows the current records.
        records = MissionManager.getInstance().getMaintenanceRecordsByEquipment(equipmentId, 0, recordType);
        if (records.size() > 0) {
            hideEmptyTip();
            showMoreButton();
        } else {
            showEmptyTip();
        }
        if (adapter != null) {
            adapter.setRecords(records);
        }
    }

    @Override
    public void showRecords(List<? extends Record> records) {
        // The list is stored even when no adapter exists yet, so a later setupRecordList shows it
        // instead of querying.
        this.records = (List<MaintenanceRecord>) records;
        if (adapter != null) {
            adapter.setRecords(this.records);
        }
        if (records.size() > 0) {
            hideEmptyTip();
            showMoreButton();
        } else {
            showEmptyTip();
        }
    }
}
