/*
 * Attendance check-in screen for the location id passed in the intent. It shows the location path
 * and a note field. On post it builds an Attendance stamped with the current time, saves it
 * through AttendanceManager and closes the screen.
 */
package com.calvetor.activity.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.dao.Attendance;
import com.calvetor.manager.AttendanceManager;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.DateUtil;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;

import java.util.Date;

/**
 * 考勤打卡（"location_id"）：在位置上提交一条考勤，保存为待提交
 */
public class AttendancePostActivity extends BaseActivity {

    private long locationId;
    private EditText noteInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_post);
        // A missing extra gives 0; the screen still opens and would post with location 0.
        locationId = getIntent().getLongExtra("location_id", 0L);

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.attendance);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(AttendancePostActivity.this);
            }
        });
        ((TextView) findViewById(R.id.location_name)).setText(BuildingLocationManager.getInstance().getLocationPath(locationId));
        noteInput = (EditText) findViewById(R.id.note);
        Button post = (Button) findViewById(R.id.post);
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One Date is reused, so day, create time and client execute time all agree; a
                // post at 23:59:59 records the same day in all three.
                Date now = new Date();
                Attendance attendance = new Attendance();
                attendance.setLocationId(locationId);
                // The address is the location path as text at post time, so later renames do not
                // change this record.
                attendance.setAddress(BuildingLocationManager.getInstance().getLocationPath(locationId));
                attendance.setNote(noteInput.getText().toString());
                attendance.setDay(DateUtil.formatDate("yyyy-MM-dd", now));
                attendance.setCreateTime(now);
                attendance.setClientExecuteTime(now);
                attendance.setType(1);
                attendance.setStatus(0);
                attendance.setPostStatus(1);
                // Saved before the toast and before closing, so the record exists by the time the
                // screen ends.
                AttendanceManager.getInstance().saveAttendance(attendance);
                ToastUtil.show(getApplicationContext(), getString(R.string.attendance_saved));
                ActivityNavigator.finishActivitySlideOut(AttendancePostActivity.this);
            }
        });
    }
}
