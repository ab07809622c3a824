/*
 * Shows malfunction records in MalfunctionRecordAdapter's row layout by overriding its bindRecord
 * and getContext hooks, keyed on creation time. bindRecord fills the handler's avatar and name,
 * the relative time, the sequence, the note and a read-only picture grid. It then groups rows
 * under a day header that appears only where the day changes from the row above. setRecords
 * updates this adapter's list and the base data together.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calvetor.R;
import com.calvetor.dao.MalfunctionRecord;
import com.calvetor.dao.User;
import com.calvetor.util.DateUtil;
import com.calvetor.util.PictureViews;
import com.calvetor.util.StringUtils;
import com.calvetor.util.UserDisplayUtils;

import java.util.Date;
import java.util.List;

/**
 *
 * @ClassName: MalfunctionRecordAdapter2
 * @Description: 故障记录适配器
 *
 */
public class MalfunctionRecordAdapter2 extends MalfunctionRecordAdapter {

    private Activity activity;

    /**
     * List that bindRecord reads by position; appendRecords grows it in place.
     */
    private List<MalfunctionRecord> records;


    public MalfunctionRecordAdapter2(List<MalfunctionRecord> records, Activity activity) {
        super(records);
        this.activity = activity;
        this.records = records;
    }

    public void setRecords(List<MalfunctionRecord> records) {
        setData(records);
        this.records = records;
        notifyDataSetChanged();
    }

    public void appendRecords(List<MalfunctionRecord> records) {
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    protected void bindRecord(int position, MalfunctionViewHolder viewHolder) {

        MalfunctionRecord record = records.get(position);
        User handler = record.getHandler();

        UserDisplayUtils.loadAvatar(activity, viewHolder.icon, handler);


        // A null handler shows the unknown_user text instead of a name.
        viewHolder.creatorName.setText(handler != null ? handler.getUserName() : activity.getString(R.string.unknown_user));

        // A record without a creation time gets the relative time of the current moment, while its
        // day header is hidden further down.
        if (record.getCreateTime() != null) {
            viewHolder.createTime.setText(DateUtil.formatRelativeTime(record.getCreateTime()
                    .getTime()));
        } else {
            viewHolder.createTime.setText(DateUtil
                    .formatRelativeTime(new Date().getTime()));
        }
        // The status label is always blank for these rows.
        viewHolder.status.setText("");

        viewHolder.missionSequence.setText(StringUtils.isEmpty(record.getRecordSequence()) ? activity
                .getResources().getString(R.string.none) : record.getRecordSequence());

        viewHolder.description.setText(StringUtils.isEmpty(record.getNote()) ? activity
                .getString(R.string.none) : record.getNote());

        // 加载图片显示
        PictureViews.setupReadOnlyGrid(activity, record.getPicturesList(), viewHolder.pictures);

        // The day header shows for the first row, when the row above has no creation time, or when
        // the two formatted days differ. It hides for a row on the same day as the one above and
        // for a row with no time. Records created on one day show a header on the first only.
        if (record.getCreateTime() != null) {
            viewHolder.day.setText(DateUtil.formatDateWithWeekday(record.getCreateTime()
                    .getTime()));
            if (position > 0 && records.get(position - 1).getCreateTime() != null) {
                if (DateUtil.formatDateWithWeekday(
                        records.get(position - 1).getCreateTime().getTime()).equals(
                        DateUtil.formatDateWithWeekday(record.getCreateTime().getTime()))) {
                    viewHolder.day.setVisibility(View.GONE);
                } else {
                    viewHolder.day.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.day.setVisibility(View.VISIBLE);
            }
        } else {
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
