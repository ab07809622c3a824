/*
 * Shows the repair records of one equipment, with either an empty tip or a button to the full
 * repair record screen. Records come from MalfunctionManager by equipment id and are cached in
 * malfunctionRecords. setupRecordList reuses that cache, while reloadData and showRecords replace
 * it. The base class provides equipmentId, recordList and the tip and button helpers. A tapped
 * record opens one of two detail screens, depending on its trouble id.
 */
package com.calvetor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvetor.R;
import com.calvetor.activity.malfunction.EquipmentRepairMalfunctionRecordActivity;
import com.calvetor.activity.malfunction.MalfunctionRecordDetailActivity;
import com.calvetor.activity.malfunction.MalfunctionTempRecordDetailActivity;
import com.calvetor.adapter.MalfunctionRecordAdapter2;
import com.calvetor.bean.Record;
import com.calvetor.dao.MalfunctionRecord;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.util.ActivityNavigator;

import java.util.List;

public class EquipmentRepairMalfunctionRecordFragment extends BaseEquipmentMaintenanceRecordFragment {
    private MalfunctionRecordAdapter2 adapter;
    /**
     * Package-private and null until the first load; once non-null, setupRecordList stops querying
     * again.
     */
    List<MalfunctionRecord> malfunctionRecords;

    @Override
    protected void setupRecordList() {
        // 维修记录
        if (malfunctionRecords == null) {
            malfunctionRecords = MalfunctionManager.getInstance().getRecordsByEquipment(equipmentId, 0);
        }
        if (malfunctionRecords.size() == 0) {
            showEmptyTip();
        } else {
            showMoreButton();
        }
        adapter = new MalfunctionRecordAdapter2(malfunctionRecords, getActivity());
        recordList.setAdapter(adapter);
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int realPosition = position - recordList.getHeaderViewsCount();
                // Header views shift positions, so the header count is subtracted; e.g. one header
                // and position 1 give record 0.
                if (realPosition >= 0 && realPosition < adapter.getCount()) {
                    MalfunctionRecord malfunctionRecord = (MalfunctionRecord) adapter.getItem(realPosition);

                    Intent intent;
                    // A trouble id above 0 opens MalfunctionRecordDetailActivity. A null or
                    // non-positive id opens MalfunctionTempRecordDetailActivity. Both screens
                    // receive the record under the same extra key.
                    if (malfunctionRecord.getTroubleId() != null && malfunctionRecord.getTroubleId() > 0) {
                        intent = new Intent(getActivity(), MalfunctionRecordDetailActivity.class);
                        intent.putExtra("malfunction_record", malfunctionRecord);
                    } else {
                        intent = new Intent(getActivity(), MalfunctionTempRecordDetailActivity.class);
                        intent.putExtra("malfunction_record", malfunctionRecord);
                    }
                    ActivityNavigator.startActivitySlideIn(getActivity(), intent);
                }
            }
        });
    }

    @Override
    protected String getEmptyTip() {
        return getString(R.string.no_repair_record);
    }

    @Override
    protected String getMoreText() {
        return getString(R.string.more_repair_record);
    }

    @Override
    protected View.OnClickListener getMoreClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EquipmentRepairMalfunctionRecordActivity.class);
                intent.putExtra("equipment_id", equipmentId);
                ActivityNavigator.startActivitySlideIn(getActivity(), intent);
            }
        };
    }

    @Override
    public void reloadData() {
        // The fresh list is also kept in malfunctionRecords, so a later setupRecordList reuses
        // this list.
        List<MalfunctionRecord> records = MalfunctionManager.getInstance().getRecordsByEquipment(equipmentId, 0);
        malfunctionRecords = records;
        if (records.size() > 0) {
            hideEmptyTip();
            showMoreButton();
        } else {
            showEmptyTip();
        }
        // Before setupRecordList has built the adapter, only the stored list changes.
        if (adapter != null) {
            adapter.setRecords(records);
        }
    }

    @Override
    public void showRecords(List<? extends Record> records) {
        // The caller must pass MalfunctionRecord items; the cast is not checked at runtime, so
        // other items fail only when rows are read.
        this.malfunctionRecords = (List<MalfunctionRecord>) records;
        if (adapter != null) {
            adapter.setRecords(malfunctionRecords);
        }
        if (records.size() > 0) {
            hideEmptyTip();
            showMoreButton();
        } else {
            showEmptyTip();
        }
    }
}
