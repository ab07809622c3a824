/*
 * Shows one attendance record looked up by the id in the intent: address, day, class name and
 * note. When the lookup returns null, a not-found message goes in the address field instead.
 */
package com.calvetor.activity.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.dao.Attendance;
import com.calvetor.manager.AttendanceManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;

/**
 * 考勤记录详情（"attendance_record_id"）
 */
public class AttendanceRecordDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_record_detail);
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.attendance_record_detail_title);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(AttendanceRecordDetailActivity.this);
            }
        });
        // A missing extra gives id 0, which reaches the not-found branch when no record has that
        // id.
        long attendanceId = getIntent().getLongExtra("attendance_record_id", 0L);
        Attendance attendance = AttendanceManager.getInstance().getAttendanceById(attendanceId);
        if (attendance == null) {
            ((TextView) findViewById(R.id.address)).setText(R.string.attendance_record_not_found);
            // Returns early, so the day, class name and note fields keep their layout defaults.
            return;
        }
        ((TextView) findViewById(R.id.address)).setText(attendance.getAddress());
        ((TextView) findViewById(R.id.day)).setText(attendance.getDay());
        ((TextView) findViewById(R.id.clazz_name)).setText(attendance.getClazzName());
        ((TextView) findViewById(R.id.note)).setText(attendance.getNote());
    }
}
