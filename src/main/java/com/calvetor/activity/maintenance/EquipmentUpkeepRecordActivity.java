/*
 * Lists an equipment's maintenance records with incremental paging. onCreate wires the list, an
 * item click opens MaintenanceRecordDetailActivity, and scrolling to the end calls loadMore. The
 * records list is the single accumulator, and its size doubles as the next query offset. Three
 * protected hooks (record type, list title, detail title) let subclasses reuse the whole screen
 * for another kind of record.
 */
package com.calvetor.activity.maintenance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.adapter.MaintenanceRecordAdapter;
import com.calvetor.dao.MaintenanceRecord;
import com.calvetor.manager.MissionManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备（"equipment_id"）的全部保养记录，每次取 10 条，滚动到底部时取下一批；点击进入记录详情
 */
public class EquipmentUpkeepRecordActivity extends BaseActivity {

    private String equipmentId;

    private MaintenanceRecordAdapter adapter;

    /**
     * Owned here and handed to the adapter; loadMore appends to it and never clears it.
     */
    private List<MaintenanceRecord> records = new ArrayList<MaintenanceRecord>();

    /**
     * Starts true so the first loadMore runs; afterwards it reflects whether the last page was
     * full.
     */
    private boolean hasMore = true;

    /** 记录类型：3 保养 */
    protected int getRecordType() {
        // Subclasses override this hook, and its value goes straight into the records query as the
        // type filter.
        return 3;
    }

    /**
     * The list title resource is set once in onCreate; subclasses override it along with the
     * detail title.
     */
    protected int getListTitle() {
        return R.string.upkeep_record;
    }

    protected int getDetailTitle() {
        return R.string.upkeep_record_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_record_list);
        equipmentId = getIntent().getStringExtra("equipment_id");

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(getListTitle());
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(EquipmentUpkeepRecordActivity.this);
            }
        });

        final ListView listView = (ListView) findViewById(R.id.list);
        adapter = new MaintenanceRecordAdapter(records, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include any header rows, so they are shifted back before indexing the
                // adapter. The range check ignores taps on header or footer rows.
                int realPosition = position - listView.getHeaderViewsCount();
                if (realPosition > -1 && realPosition < adapter.getCount()) {
                    Intent intent = new Intent(getApplicationContext(), MaintenanceRecordDetailActivity.class);
                    // The detail screen takes its title as a resolved string, not a resource id.
                    intent.putExtra("title", getString(getDetailTitle()));
                    intent.putExtra("maintenance_record", (MaintenanceRecord) adapter.getItem(realPosition));
                    ActivityNavigator.startActivitySlideIn(EquipmentUpkeepRecordActivity.this, intent);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Same end-of-list trigger as the other paged lists; an empty list never triggers
                // it.
                if (hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
        // The first page loads before the empty-tip check, so the tip reflects the initial query
        // result.
        loadMore();
        ((TextView) findViewById(R.id.tips)).setVisibility(records.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void loadMore() {
        // 查询的偏移量为已取到的条数
        List<MaintenanceRecord> more = MissionManager.getInstance().getMaintenanceRecordsByEquipment(equipmentId, records.size(), getRecordType());
        // A page of 10 or more keeps paging on. For example, pages of 10, 10 and 4 leave 24
        // records and stop further queries.
        hasMore = more.size() >= 10;
        if (more.size() > 0) {
            records.addAll(more);
            // The adapter is handed the same accumulated list after each append.
            adapter.setRecords(records);
        }
    }
}
