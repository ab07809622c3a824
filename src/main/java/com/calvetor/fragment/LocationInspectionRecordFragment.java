/*
 * Lists the inspection records of one location and opens a record's detail screen when its row is
 * tapped. The records come from RecordAggregator and are filtered by the inherited locationId.
 * setupRecordList creates the adapter and loads the data, and reloadData can be called again later
 * to refresh it.
 */
package com.calvetor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvetor.R;
import com.calvetor.activity.inspection.InspectionEquipmentRecordDetailActivity;
import com.calvetor.adapter.InspectionRecordAdapter;
import com.calvetor.dao.InspectionRecord;
import com.calvetor.manager.RecordAggregator;
import com.calvetor.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置的巡检记录
 */
public class LocationInspectionRecordFragment extends BaseLocationRecordFragment {

    private InspectionRecordAdapter adapter;

    @Override
    protected void setupRecordList() {
        adapter = new InspectionRecordAdapter(new ArrayList<InspectionRecord>(), getActivity());
        recordList.setAdapter(adapter);
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views. With one header, a tap at position 1 maps
                // to adapter item 0.
                int realPosition = position - recordList.getHeaderViewsCount();
                // Taps on headers, or on footers past the last item, fall outside this range and
                // are ignored.
                if (realPosition > -1 && realPosition < adapter.getCount()) {
                    Intent intent = new Intent(getActivity(), InspectionEquipmentRecordDetailActivity.class);
                    // The detail screen reads the record under the extra key "inspection_record".
                    intent.putExtra("inspection_record", (InspectionRecord) adapter.getItem(realPosition));
                    ActivityNavigator.startActivitySlideIn(getActivity(), intent);
                }
            }
        });
        reloadData();
    }

    @Override
    public void reloadData() {
        // Returns early if called before setupRecordList has created the adapter.
        if (adapter == null) {
            return;
        }
        List<InspectionRecord> records = new ArrayList<InspectionRecord>();
        for (InspectionRecord record : RecordAggregator.getInstance().getInspectionRecords()) {
            // Records without a location id are skipped.
            if (record.getLocationId() != null && record.getLocationId() == locationId) {
                records.add(record);
            }
        }
        // The filtered list replaces the adapter's content on each reload, so stale records from
        // an earlier reload do not remain.
        adapter.setRecords(records);
        if (records.size() == 0) {
            showEmptyTip();
        } else {
            hideEmptyTip();
        }
    }

    @Override
    protected View.OnClickListener getMoreClickListener() {
        return null;
    }

    @Override
    protected String getEmptyTip() {
        return getString(R.string.no_inspection_record);
    }

    @Override
    protected String getMoreText() {
        return getString(R.string.more_inspection_record);
    }
}
