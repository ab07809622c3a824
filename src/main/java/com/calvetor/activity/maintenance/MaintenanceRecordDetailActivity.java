/*
 * Renders one maintenance or detection record, passed whole as a serializable extra, under a title
 * supplied by the caller. Time, executor, result and note come from the record. Field values come
 * from the record when it carries them, and otherwise from EquipmentManager by the record's unique
 * tag and maintenance type.
 */
package com.calvetor.activity.maintenance;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.dao.EquipmentFieldRecord;
import com.calvetor.dao.MaintenanceRecord;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.DateUtil;
import com.calvetor.view.CommonTitleView;

import java.util.List;

/**
 * 一条保养或检测记录（"maintenance_record"）的详情，标题由调用方给出（"title"）：
 * 时间、执行人、结果、填写的参数和备注
 */
public class MaintenanceRecordDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_record_detail);
        MaintenanceRecord record = (MaintenanceRecord) getIntent().getSerializableExtra("maintenance_record");

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(getIntent().getStringExtra("title"));
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(MaintenanceRecordDetailActivity.this);
            }
        });

        // Without a maintenance time, the time view keeps its layout text.
        if (record.getMaintenanceTime() != null) {
            ((TextView) findViewById(R.id.execute_time)).setText(DateUtil.formatDate("yyyy-MM-dd HH:mm", record.getMaintenanceTime()));
        }
        ((TextView) findViewById(R.id.executor)).setText(record.getHandler() != null
                ? record.getHandler().getUserName() : record.getUserName());
        // 结果 2 为参数超出范围
        ((TextView) findViewById(R.id.result)).setText(record.getStatusTypeId() != null && record.getStatusTypeId() == 2
                ? R.string.inspection_result_abnormal : R.string.inspection_result_normal);
        // Fields attached to the record take precedence. A null or empty list falls back to a
        // store lookup, with 0 as the type when the record has none.
        List<EquipmentFieldRecord> fields = record.getEquipmentFields();
        if (fields == null || fields.size() == 0) {
            fields = EquipmentManager.getInstance().listEquipmentFieldRecords(record.getUniqueTag(),
                    record.getMaintenanceTypeId() == null ? 0 : record.getMaintenanceTypeId());
        }
        // Each field becomes one "name:value" line; two fields give "Pressure:0.5", a newline,
        // then "Level:3".
        StringBuilder fieldText = new StringBuilder();
        // If no list is available, the fields view ends up with empty text.
        if (fields != null) {
            for (EquipmentFieldRecord field : fields) {
                if (fieldText.length() > 0) {
                    fieldText.append("\n");
                }
                fieldText.append(field.getFieldName()).append(":").append(field.getFieldValue());
            }
        }
        ((TextView) findViewById(R.id.fields)).setText(fieldText.toString());
        ((TextView) findViewById(R.id.note)).setText(record.getNote());
    }
}
