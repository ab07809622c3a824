/*
 * Shows inspection records in the row layout of MalfunctionRecordAdapter by overriding its
 * bindRecord and getContext hooks. Each row shows the executor's avatar and name, the relative
 * execution time, the note, a read-only picture grid and a day label computed against the previous
 * row. setRecords and addRecords change the list that bindRecord reads.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.content.Context;

import com.calvetor.R;
import com.calvetor.dao.InspectionRecord;
import com.calvetor.dao.User;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.util.DateUtil;
import com.calvetor.util.PictureViews;
import com.calvetor.util.StringUtils;
import com.calvetor.util.UserDisplayUtils;

import java.util.Date;
import java.util.List;

public class InspectionRecordAdapter extends MalfunctionRecordAdapter {

    private Activity activity;
    private List<InspectionRecord> records;

    public InspectionRecordAdapter(List<InspectionRecord> records, Activity activity) {
        super(records);
        this.activity = activity;
        this.records = records;
    }

    /**
     * Passes the new list to the base adapter and keeps it here too, so both refer to the same
     * records.
     */
    public void setRecords(List<InspectionRecord> inspectionRecords) {
        setItems(inspectionRecords);
        this.records = inspectionRecords;
        notifyDataSetChanged();
    }

    public void addRecords(List<InspectionRecord> inRecords) {
        records.addAll(inRecords);
        notifyDataSetChanged();
    }

    @Override
    protected void bindRecord(int position, MalfunctionViewHolder viewHolder) {
        InspectionRecord record = records.get(position);
        User executor = record.getExecutor();
        // An executor object without a user name is replaced by the full user looked up by the
        // record's executor id.
        if (executor != null && StringUtils.isEmpty(executor.getUserName())) {
            executor = UserDepartmentManager.getInstance().getUser(record.getExecutorId());
        }
        UserDisplayUtils.loadAvatar(activity, viewHolder.icon, executor);
        viewHolder.creatorName.setText(UserDisplayUtils.getUserNameOrUnknown(executor, activity));

        if (record.getExecuteTime() != null) {
            viewHolder.createTime.setText(DateUtil.formatRelativeTime(record.getExecuteTime().getTime()));
        } else {
            viewHolder.createTime.setText(R.string.none);
        }
        // Inspection rows have no status or mission sequence, so the status is blanked and the
        // sequence shows the none text.
        viewHolder.status.setText("");
        viewHolder.missionSequence.setText(R.string.none);
        viewHolder.description.setText(StringUtils.isEmpty(record.getNote()) ? activity.getString(R.string.none) : record.getNote());

        PictureViews.setupReadOnlyGrid(activity, record.getPicturesList(), viewHolder.pictures);

        // Holds the previous row's execution time, or null for the first row, so that setDateText
        // can decide the day label against the neighbouring record.
        Date lastDate = null;
        if (position > 0) {
            lastDate = records.get(position - 1).getExecuteTime();
        }
        PictureViews.setDateText(viewHolder.day, record.getExecuteTime(), lastDate, position);
    }

    @Override
    protected Context getContext() {
        return activity;
    }
}
