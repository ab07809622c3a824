/*
 * Fills a detail screen from one InspectionRecord passed in the intent: the formatted execute
 * time, the executor name, a normal or abnormal result label and the note. Time and executor keep
 * their layout text when missing. The result always shows one of the two labels, with a null code
 * counted as normal.
 */
package com.calvetor.activity.inspection;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.dao.InspectionRecord;
import com.calvetor.dao.User;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.DateUtil;
import com.calvetor.view.CommonTitleView;

/**
 * 一条设备巡检记录（"inspection_record"）的详情：时间、执行人、结果和备注
 */
public class InspectionEquipmentRecordDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_record_detail);
        InspectionRecord record = (InspectionRecord) getIntent().getSerializableExtra("inspection_record");

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.inspection_record_detail);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(InspectionEquipmentRecordDetailActivity.this);
            }
        });

        // Formatted as year-month-day hour:minute; a null time leaves the field as laid out.
        if (record.getExecuteTime() != null) {
            ((TextView) findViewById(R.id.execute_time)).setText(DateUtil.formatDate("yyyy-MM-dd HH:mm", record.getExecuteTime()));
        }
        User executor = record.getExecutor();
        // A user attached to the record is used first. Otherwise the executor id is looked up, and
        // if no user is found the field is left as laid out.
        if (executor == null && record.getExecutorId() != null) {
            executor = UserDepartmentManager.getInstance().getUser(record.getExecutorId());
        }
        if (executor != null) {
            ((TextView) findViewById(R.id.executor)).setText(executor.getUserName());
        }
        // 结果 0 为正常
        ((TextView) findViewById(R.id.result)).setText(record.getResultCode() == null || record.getResultCode() == 0
                ? R.string.inspection_result_normal : R.string.inspection_result_abnormal);
        ((TextView) findViewById(R.id.note)).setText(record.getNote());
    }
}
