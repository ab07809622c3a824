/*
 * Shows a user's monthly meter readings for one meter type as plain text rows, fetched page by
 * page through MeterUtils. A timestamp of 0 asks for the first page and replaces the list; later
 * pages pass the last held record's create time and are appended. The loading and hasMore flags
 * keep scrolling from sending overlapping or needless requests. Subclasses register and unregister
 * events around the view's lifetime, decide how refreshes are posted, and may call updateRecord to
 * swap one record in place.
 */
package com.calvetor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.dao.MeterMonthRecord;
import com.calvetor.util.MeterUtils;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人抄表记录列表的基类：从服务器（api/mix/meter/record/personal）按表类型（设备类型编码）每页20条读取，
 * 滚动到底部时以最后一条的创建时间读取下一页。子类负责事件的注册和刷新的发送
 */
public abstract class BaseMeterRecordFragment extends BaseFragment {

    protected ListView listView;

    protected View emptyView;

    /**
     * Rows are rebuilt from this list in showRecords rather than kept in an adapter of their own.
     */
    protected List<MeterMonthRecord> records = new ArrayList<MeterMonthRecord>();

    /** 表类型，如 "Electric_Meter" */
    protected String ownCode = "Electric_Meter";

    /**
     * True from each request until one of its callbacks runs, which blocks a second next-page
     * request from onScroll in the meantime. If neither callback runs, it stays true and paging
     * stops.
     */
    private boolean loading;

    /**
     * Starts false, so no next page is requested before the first load finishes. It turns true
     * only when a load returns at least 20 records.
     */
    private boolean hasMore;

    /**
     * Takes effect on the next load; setting it does not reload by itself.
     */
    public void setOwnCode(String ownCode) {
        this.ownCode = ownCode;
    }

    /** 通知刷新记录列表 */
    protected abstract void postRefresh();

    protected abstract void unregisterEvents();

    protected abstract void registerEvents();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_meter_record, container, false);
        listView = (ListView) rootView.findViewById(R.id.list);
        emptyView = rootView.findViewById(R.id.empty);
        // 点击空白提示重新读取
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the subclass, which decides how the refresh is sent.
                postRefresh();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // records is non-empty here, because totalItemCount > 0 means rows are showing and
                // each row comes from one record. That makes the last record's create time the
                // next-page cursor.
                if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadRecords(records.get(records.size() - 1).getCreateTime());
                }
            }
        });
        registerEvents();
        refreshRecords();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops events from reaching a fragment whose list is gone; onCreateView registers them
        // again.
        unregisterEvents();
    }

    /**
     * 从第一页重新读取
     */
    protected void refreshRecords() {
        // Timestamp 0 marks a first-page load, which the callbacks treat as a replace instead of
        // an append.
        loadRecords(0);
    }

    private void loadRecords(final long timeStamp) {
        loading = true;
        MeterUtils.fetchPersonalRecords(timeStamp, ownCode, new MeterUtils.PersonalRecordCallback() {
            @Override
            public void onSuccess(List<MeterMonthRecord> monthRecords) {
                loading = false;
                // The list is cleared only once the reply arrives, so old rows stay visible while
                // a refresh is in flight.
                if (timeStamp == 0) {
                    records.clear();
                }
                records.addAll(monthRecords);
                // For example, 20 returned keeps paging on, while 13 means the last page was
                // reached.
                hasMore = monthRecords.size() >= 20;
                showRecords();
            }

            @Override
            public void onEmpty() {
                loading = false;
                // An empty reply ends paging; on a first-page load it also empties the list, so
                // the empty view shows.
                hasMore = false;
                if (timeStamp == 0) {
                    records.clear();
                }
                showRecords();
            }
        });
    }

    /**
     * 替换列表中同一条记录（按记录ID）
     */
    protected void updateRecord(MeterMonthRecord record) {
        if (record == null) {
            return;
        }
        for (int i = 0; i < records.size(); i++) {
            // Records without an ID never match. The first match is replaced and the search stops.
            if (records.get(i).getMeterRecordId() != null && records.get(i).getMeterRecordId().equals(record.getMeterRecordId())) {
                records.set(i, record);
                showRecords();
                return;
            }
        }
    }

    private void showRecords() {
        // Callbacks may arrive after the view or activity is gone, when there is nothing to draw
        // into.
        if (listView == null || getActivity() == null) {
            return;
        }
        List<String> items = new ArrayList<String>();
        for (MeterMonthRecord record : records) {
            // Falls back to the equipment ID when no equipment object is attached.
            String name = record.getEquipment() != null ? record.getEquipment().getEquipmentName() : record.getEquipmentId();
            StringBuilder item = new StringBuilder();
            item.append(StringUtils.isEmpty(name) ? "" : name).append("  ")
                    .append(record.getReadingMonth() == null ? "" : record.getReadingMonth()).append("  ")
                    .append(getString(R.string.meter_reading)).append(":").append(record.getReading());
            items.add(item.toString());
        }
        // Saves the first visible row and its pixel offset, because setting a new adapter resets
        // scrolling. They are restored below so that appending a page does not jump back to the
        // top.
        int position = listView.getFirstVisiblePosition();
        View first = listView.getChildAt(0);
        int top = first == null ? 0 : first.getTop();
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, items));
        // Restores the position only if that row still exists, for example after a refresh shrank
        // the list.
        if (position < items.size()) {
            listView.setSelectionFromTop(position, top);
        }
        emptyView.setVisibility(records.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
