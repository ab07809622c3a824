/*
 * Shows a plain text list with one line per kind of offline data that is still waiting to be
 * uploaded, taken from the ReminderManager's reminder. Categories with a count of zero are left
 * out. When every count is zero the list is empty, and the "no message" view appears instead.
 */
package com.calvetor.activity.remind;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.bean.OfflineMissionReminder;
import com.calvetor.manager.ReminderManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 待处理任务：各类未上传数据的数量
 */
public class OfflineMissionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_missions);
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.offline_mission_title);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(OfflineMissionsActivity.this);
            }
        });
        // The reminder is read once in onCreate, so the counts do not change while the screen
        // stays open.
        OfflineMissionReminder reminder = ReminderManager.getInstance().getOfflineMissionReminder();
        List<String> lines = new ArrayList<String>();
        // Lines appear in this fixed order, skipping empty categories. With only report 2 and
        // meter 1, the list has two lines, report first.
        addLine(lines, R.string.offline_equipment, reminder.getEquipmentCount());
        addLine(lines, R.string.offline_keep_watch, reminder.getKeepWatchRecordCount());
        addLine(lines, R.string.offline_inspection, reminder.getInspectionRecordCount());
        addLine(lines, R.string.offline_report, reminder.getReportCount());
        addLine(lines, R.string.offline_repair, reminder.getRepairCount());
        addLine(lines, R.string.offline_detection, reminder.getDetectionRecordCount());
        addLine(lines, R.string.offline_upkeep, reminder.getUpkeepRecordCount());
        addLine(lines, R.string.offline_meter, reminder.getMeterCount());
        addLine(lines, R.string.offline_attendance, reminder.getAttendanceCount());
        ListView listView = (ListView) findViewById(R.id.list);
        // An empty list, meaning all counts were zero, shows this view instead of the list.
        listView.setEmptyView(findViewById(R.id.no_message));
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
    }

    // 只列出有待上传数据的类别
    private void addLine(List<String> lines, int nameId, int count) {
        if (count > 0) {
            // The line is the category name, a space, then the count formatted with the
            // count_format resource.
            lines.add(getString(nameId) + " " + String.format(getString(R.string.count_format), count));
        }
    }
}
