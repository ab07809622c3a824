/*
 * Lists an equipment's malfunction records in a single load with no paging. onCreate fetches them
 * through MalfunctionManager, shows them via MalfunctionRecordAdapter2 and toggles an empty tip. A
 * click routes to one of two detail screens by the record's trouble id and passes the whole record
 * as an extra.
 */
package com.calvetor.activity.malfunction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.adapter.MalfunctionRecordAdapter2;
import com.calvetor.dao.MalfunctionRecord;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;

import java.util.List;

/**
 * 设备（"equipment_id"）的全部维修记录；点击记录进入详情，已上报的（troubleId > 0）进入维修记录详情，其余进入暂存记录详情
 */
public class EquipmentRepairMalfunctionRecordActivity extends BaseActivity {

    /**
     * Kept as a field so the click handler can map list positions back to records.
     */
    private MalfunctionRecordAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_record_list);
        // A missing extra gives null, which is passed unchanged to the query.
        String equipmentId = getIntent().getStringExtra("equipment_id");

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.repair_record);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(EquipmentRepairMalfunctionRecordActivity.this);
            }
        });

        List<MalfunctionRecord> records = MalfunctionManager.getInstance().getRecordsByEquipment(equipmentId, 0);
        final ListView listView = (ListView) findViewById(R.id.list);
        adapter = new MalfunctionRecordAdapter2(records, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are subtracted first, and taps outside the adapter's range, such as
                // on a header, are ignored.
                int realPosition = position - listView.getHeaderViewsCount();
                if (realPosition > -1 && realPosition < adapter.getCount()) {
                    MalfunctionRecord record = (MalfunctionRecord) adapter.getItem(realPosition);
                    Intent intent;
                    // A null or non-positive trouble id, e.g. 0, opens the temporary record
                    // screen; a positive one such as 5 opens the full record detail.
                    if (record.getTroubleId() != null && record.getTroubleId() > 0) {
                        intent = new Intent(getApplicationContext(), MalfunctionRecordDetailActivity.class);
                    } else {
                        intent = new Intent(getApplicationContext(), MalfunctionTempRecordDetailActivity.class);
                    }
                    // The same extra key is used whichever screen was chosen.
                    intent.putExtra("malfunction_record", record);
                    ActivityNavigator.startActivitySlideIn(EquipmentRepairMalfunctionRecordActivity.this, intent);
                }
            }
        });
        ((TextView) findViewById(R.id.tips)).setVisibility(records.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
