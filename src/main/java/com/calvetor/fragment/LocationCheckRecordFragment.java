/*
 * Lists the check records of one location as plain text lines. It takes the records from
 * CheckRecordManager, keeps those whose location id matches the inherited locationId, and formats
 * each one as time plus note.
 */
package com.calvetor.fragment;

import android.view.View;
import android.widget.ArrayAdapter;

import com.calvetor.R;
import com.calvetor.dao.CheckRecord;
import com.calvetor.manager.CheckRecordManager;
import com.calvetor.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置的检查记录：时间和内容
 */
public class LocationCheckRecordFragment extends BaseLocationRecordFragment {

    private ArrayAdapter<String> adapter;

    @Override
    protected void setupRecordList() {
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        recordList.setAdapter(adapter);
        reloadData();
    }

    @Override
    public void reloadData() {
        // reloadData is public and may run before setupRecordList has created the adapter. Until
        // then there is nothing to fill.
        if (adapter == null) {
            return;
        }
        List<String> items = new ArrayList<String>();
        for (CheckRecord record : CheckRecordManager.getInstance().getCheckRecords(0, Integer.MAX_VALUE)) {
            // Records without a location id are skipped.
            if (record.getLocationId() != null && record.getLocationId() == locationId) {
                String time = record.getCreateTime() == null ? "" : DateUtil.formatDate("yyyy-MM-dd HH:mm", record.getCreateTime());
                // A missing time or note becomes an empty string, so a record with only the note
                // "ok" shows as " ok".
                items.add(time + " " + (record.getNote() == null ? "" : record.getNote()));
            }
        }
        adapter.clear();
        adapter.addAll(items);
        // The empty tip follows the filtered count, not the number of records the manager
        // returned.
        if (items.size() == 0) {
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
        return getString(R.string.no_check_record);
    }

    @Override
    protected String getMoreText() {
        return getString(R.string.no_check_record);
    }
}
