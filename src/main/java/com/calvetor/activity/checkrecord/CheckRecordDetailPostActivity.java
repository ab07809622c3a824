/*
 * Inspection check-in screen for the location id in the intent. It lists the names of the
 * equipment found at that location. On post it saves one CheckRecord holding one detail per listed
 * equipment, each with the normal-result text, then closes the screen. The equipment list is
 * loaded once in onCreate and reused on post, so the saved details match what the user saw.
 */
package com.calvetor.activity.checkrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.dao.CheckRecord;
import com.calvetor.dao.CheckRecordDetail;
import com.calvetor.dao.Equipment;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.CheckRecordManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 巡检打卡（"location_id"）：列出位置上的设备，提交一条打卡记录，每台设备一条明细
 */
public class CheckRecordDetailPostActivity extends BaseActivity {

    private long locationId;
    private List<Equipment> equipments;
    private EditText noteInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_post);
        locationId = getIntent().getLongExtra("location_id", 0L);

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.check_record);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(CheckRecordDetailPostActivity.this);
            }
        });
        ((TextView) findViewById(R.id.location_name)).setText(BuildingLocationManager.getInstance().getLocationPath(locationId));
        // Loaded once here and reused in the post handler; the 1 and 0 are passed to
        // EquipmentManager as given.
        equipments = EquipmentManager.getInstance().listEquipmentsByLocationAndStatusRange(locationId, 1, 0);
        List<String> names = new ArrayList<>();
        for (Equipment equipment : equipments) {
            names.add(equipment.getEquipmentName());
        }
        ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        noteInput = (EditText) findViewById(R.id.note);
        Button post = (Button) findViewById(R.id.post);
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckRecord record = new CheckRecord();
                // The id is the current time in milliseconds. It is set before the details are
                // built so each detail can copy it.
                record.setCheckRecordId(System.currentTimeMillis());
                record.setLocationId(locationId);
                // The creator is the stored user id, which is 0 when none is stored.
                record.setCreatorId(EwinApplication.getUserId());
                record.setNote(noteInput.getText().toString());
                record.setCreateTime(new Date());
                record.setStatus(0);
                List<CheckRecordDetail> details = new ArrayList<>();
                for (Equipment equipment : equipments) {
                    CheckRecordDetail detail = new CheckRecordDetail();
                    // Each detail refers back to its record through this same id.
                    detail.setCheckRecordId(record.getCheckRecordId());
                    detail.setItemName(equipment.getEquipmentName());
                    // Every item gets the normal-result string and this screen offers no per-item
                    // choice. With no equipment at the location, the record is saved with an empty
                    // detail list.
                    detail.setResult(getString(R.string.inspection_result_normal));
                    details.add(detail);
                }
                record.setRecordDetails(details);
                CheckRecordManager.getInstance().saveCheckRecord(record);
                ToastUtil.show(getApplicationContext(), getString(R.string.check_record_saved));
                ActivityNavigator.finishActivitySlideOut(CheckRecordDetailPostActivity.this);
            }
        });
    }
}
