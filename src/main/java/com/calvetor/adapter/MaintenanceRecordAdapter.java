/*
 * Shows maintenance records in MalfunctionRecordAdapter's row layout by overriding its bindRecord
 * and getContext hooks. bindRecord fills the handler's avatar and name, the relative maintenance
 * time, the sequence, the note and a read-only picture grid. It then shows a day header only where
 * a record's day differs from the row above. setRecords updates this adapter's list and the base
 * data together.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calvetor.R;
import com.calvetor.dao.MaintenanceRecord;
import com.calvetor.dao.User;
import com.calvetor.util.DateUtil;
import com.calvetor.util.PictureViews;
import com.calvetor.util.StringUtils;
import com.calvetor.util.UserDisplayUtils;

import java.util.List;

/**
 *
 * @ClassName: MaintenanceRecordAdapter
 * @Description: 维护记录适配器
 */
public class MaintenanceRecordAdapter extends MalfunctionRecordAdapter {

    private Activity activity;

    /**
     * List that bindRecord reads by position; appendRecords grows it in place.
     */
    private List<MaintenanceRecord> records;

    public MaintenanceRecordAdapter(List<MaintenanceRecord> records, Activity activity) {
        super(records);
        this.activity = activity;
        this.records = records;
    }

    public void setRecords(List<MaintenanceRecord> records) {
        setData(records);
        this.records = records;
        notifyDataSetChanged();
    }

    public void appendRecords(List<MaintenanceRecord> records) {
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    protected void bindRecord(int position, MalfunctionViewHolder viewHolder) {
        MaintenanceRecord record = records.get(position);
        User handler = record.getHandler();
        UserDisplayUtils.loadAvatar(activity, viewHolder.icon, handler);
        viewHolder.creatorName.setText(UserDisplayUtils.getUserNameOrUnknown(handler, activity));
        // Without a maintenance time, the relative-time label shows the none text.
        if (record.getMaintenanceTime() != null) {
            viewHolder.createTime.setText(DateUtil.formatRelativeTime(record.getMaintenanceTime()
                    .getTime()));
        } else {
            viewHolder.createTime.setText(R.string.none);
        }
        // The status label is always blank for these rows.
        viewHolder.status.setText("");

        if (!StringUtils.isEmpty(record.getRecordSequence())) {
            viewHolder.missionSequence.setText(record.getRecordSequence());
        } else {
            viewHolder.missionSequence.setText(R.string.none);
        }

        viewHolder.description.setText(StringUtils.isEmpty(record.getNote()) ? activity
                .getString(R.string.none) : record.getNote());

        // 加载图片显示
        PictureViews.setupReadOnlyGrid(activity, record.getRecordPicture(), viewHolder.pictures);

        // The day header shows for the first row, when the row above has no maintenance time, or
        // when the two formatted days differ. It hides for a row on the same day as the one above
        // and for a row with no time. Two records on one day give a header on the first only.
        if (record.getMaintenanceTime() != null) {
            viewHolder.day.setText(DateUtil.formatDateWithWeekday(record.getMaintenanceTime()
                    .getTime()));
            if (position > 0 && records.get(position - 1).getMaintenanceTime() != null) {
                if (DateUtil.formatDateWithWeekday(
                        records.get(position - 1).getMaintenanceTime().getTime()).equals(
                        DateUtil.formatDateWithWeekday(record.getMaintenanceTime().getTime()))) {
                    viewHolder.day.setVisibility(View.GONE);
                } else {
                    viewHolder.day.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.day.setVisibility(View.VISIBLE);
            }
        } else {
            // 没有维护时间时不显示日期
            viewHolder.day.setVisibility(View.GONE);
        }
    }

    /**
     * Supplies the activity as the base class's context.
     */
    @Override
    protected Context getContext() {
        return activity;
    }
}
