/*
 * Shows equipment matching a query condition as an endless list. onCreate loads the first page
 * synchronously through EquipmentManager, and a scroll listener calls loadMore once the last row
 * becomes visible. The one condition object is mutated in place and carries the paging offset and
 * limit. hasMore stops further queries after a short page.
 */
package com.calvetor.activity.ledger;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.adapter.EquipmentLedgerByEquipmentTypeAdapter;
import com.calvetor.bean.EquipmentQueryCondition;
import com.calvetor.dao.Equipment;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.view.CommonTitleView;

import java.util.List;

/**
 * 设备台账：按查询条件（"condition"）分页列出设备，滚动到底部时加载下一页
 */
public class EquipmentLedgerByEquipmentTypeActivity extends BaseActivity {

    private EquipmentQueryCondition condition;

    private EquipmentLedgerByEquipmentTypeAdapter adapter;

    /**
     * Starts true and is recomputed after every query; once it turns false, scrolling no longer
     * queries.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_ledger_by_type);
        condition = (EquipmentQueryCondition) getIntent().getSerializableExtra("condition");
        // Without a caller-supplied condition, a default one is built from (0, 10) so the screen
        // can still load.
        if (condition == null) {
            condition = new EquipmentQueryCondition(0, 10);
        }

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.equipment_ledger);
        titleView.setLeftOnClickListener(new TitleBackListener(this));

        ListView listView = (ListView) findViewById(R.id.equipment_list);
        List<Equipment> equipments = EquipmentManager.getInstance().searchEquipmentsByType(condition);
        // A page at least as long as the limit means more may exist. With limit 10, a page of 10
        // keeps paging on and a page of 7 ends it. An exactly full last page costs one extra,
        // empty query.
        hasMore = equipments.size() >= condition.getLimit();
        adapter = new EquipmentLedgerByEquipmentTypeAdapter(this, equipments);
        listView.setAdapter(adapter);
        ((TextView) findViewById(R.id.tips)).setVisibility(equipments.size() == 0 ? View.VISIBLE : View.GONE);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row reaches the end of the list. The totalItemCount
                // > 0 check keeps an empty list from triggering loads.
                if (hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        // The offset advances before the query: with limit 10 it goes 0, 10, 20. Because the
        // condition is shared, it keeps the offset of the last page fetched.
        condition.setOffset(condition.getOffset() + condition.getLimit());
        List<Equipment> more = EquipmentManager.getInstance().searchEquipmentsByType(condition);
        // The same short-page rule as the first load applies, e.g. 3 rows with limit 10 stop
        // paging.
        hasMore = more.size() >= condition.getLimit();
        if (more.size() > 0) {
            adapter.appendEquipments(more);
        }
    }
}
