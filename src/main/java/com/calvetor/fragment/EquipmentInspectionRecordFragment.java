/*
 * Shows the inspection records of one equipment in a list, with either an empty tip or a button
 * that opens the full record screen. The base class supplies equipmentId, recordList and the tip
 * and button helpers. setupRecordList fills the list, while reloadData and showRecords swap its
 * contents. All three write to inspectionRecords, so whichever list was stored last is the one
 * setupRecordList shows when it runs again. Tapping a row opens that record's detail screen, with
 * the record passed as an extra.
 */
package com.calvetor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvetor.R;
import com.calvetor.activity.inspection.EquipmentInspectionRecordActivity;
import com.calvetor.activity.inspection.InspectionEquipmentRecordDetailActivity;
import com.calvetor.adapter.InspectionRecordAdapter;
import com.calvetor.bean.Record;
import com.calvetor.dao.InspectionRecord;
import com.calvetor.manager.InspectionManager;
import com.calvetor.util.ActivityNavigator;

import java.util.List;

/**
 * 展示巡检相关的模块
 */
public class EquipmentInspectionRecordFragment extends BaseEquipmentMaintenanceRecordFragment {
    private InspectionRecordAdapter adapter;
    /**
     * Null until first loaded; once set, setupRecordList reuses it instead of querying
     * InspectionManager again.
     */
    private List<InspectionRecord> inspectionRecords;

    @Override
    protected void setupRecordList() {
        // 巡检记录
        if (inspectionRecords == null) {
            inspectionRecords = InspectionManager.getInstance().listRecordsByKey(equipmentId, 0);
        }
        if (inspectionRecords.size() == 0) {
            showEmptyTip();
        } else {
            showMoreButton();
        }
        adapter = new InspectionRecordAdapter(inspectionRecords, getActivity());
        recordList.setAdapter(adapter);
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views, so with one header a tap at position 3 is
                // record 2. Taps on headers or footers fall outside the range and are ignored.
                int realPosition = position - recordList.getHeaderViewsCount();
                if (realPosition > -1 && realPosition < adapter.getCount()) {
                    InspectionRecord inspectionRecord = (InspectionRecord) adapter.getItem(realPosition);
                    Intent intent = new Intent(getActivity(), InspectionEquipmentRecordDetailActivity.class);
                    intent.putExtra("inspection_record", inspectionRecord);
                    ActivityNavigator.startActivitySlideIn(getActivity(), intent);
                }
            }
        });
    }

    @Override
    protected String getEmptyTip() {
        return getString(R.string.no_inspection_record);
    }

    @Override
    protected String getMoreText() {
        return getString(R.string.more_inspection_record);
    }

    @Override
    protected View.OnClickListener getMoreClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EquipmentInspectionRecordActivity.class);
                intent.putExtra("equipment_id", equipmentId);
                ActivityNavigator.startActivitySlideIn(getActivity(), intent);
            }
        };
    }

    @Override
    public void reloadData() {
        // The fresh list is also kept in inspectionRecords, so a later setupRecordList reuses
        // this list.
        List<InspectionRecord> records = InspectionManager.getInstance().listRecordsByKey(equipmentId, 0);
        inspectionRecords = records;
        if (records.size() > 0) {
            hideEmptyTip();
            showMoreButton();
        } else {
            showEmptyTip();
        }
        // The adapter exists only after setupRecordList, so a reload before that just stores the
        // list for later.
        if (adapter != null) {
            adapter.setRecords(records);
        }
    }

    @Override
    public void showRecords(List<? extends Record> records) {
        // The cast is unchecked, so the caller must pass InspectionRecord items; anything else
        // fails only later, when rows are read.
        inspectionRecords = (List<InspectionRecord>) records;
        if (adapter != null) {
            adapter.setRecords(inspectionRecords);
        }
        if (records.size() > 0) {
            hideEmptyTip();
            showMoreButton();
        } else {
            showEmptyTip();
        }
    }
}
