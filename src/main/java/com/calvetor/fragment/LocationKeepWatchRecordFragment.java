/*
 * Lists the keep-watch records of one location as plain text lines. It takes all records from
 * KeepWatchManager, keeps those whose location id matches the inherited locationId, and formats
 * each one as execute time plus note.
 */
package com.calvetor.fragment;

import android.view.View;
import android.widget.ArrayAdapter;

import com.calvetor.R;
import com.calvetor.dao.KeepWatchRecord;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置的值守记录：执行时间和备注
 */
public class LocationKeepWatchRecordFragment extends BaseLocationRecordFragment {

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
        for (KeepWatchRecord record : KeepWatchManager.getInstance().getAllRecords()) {
            // Records without a location id are skipped.
            if (record.getLocationId() != null && record.getLocationId() == locationId) {
                String time = record.getExecuteTime() == null ? "" : DateUtil.formatDate("yyyy-MM-dd HH:mm", record.getExecuteTime());
                // A missing time or note becomes an empty string, so a record with neither shows
                // as a single space.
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
        return getString(R.string.no_keep_watch_record);
    }

    @Override
    protected String getMoreText() {
        return getString(R.string.no_keep_watch_record);
    }
}
