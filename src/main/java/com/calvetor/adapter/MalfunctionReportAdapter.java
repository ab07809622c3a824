/*
 * Binds malfunction reports to list rows that show the sequence number, note and report time. Each
 * inflated row keeps a ViewHolder in its tag, so a recycled row skips the findViewById lookups.
 * The report list goes to the base adapter's constructor and is read back through items. The
 * activity both inflates the rows and supplies the fallback string used when a report has no time.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.util.DateUtil;

import java.util.List;

/**
 * 位置的报修记录列表：单号、描述、报修时间
 */
public class MalfunctionReportAdapter extends BaseListAdapter<MalfunctionReport> {

    /**
     * Used as the inflater context and to resolve string resources.
     */
    private Activity activity;

    public MalfunctionReportAdapter(List<MalfunctionReport> reports, Activity activity) {
        super(reports);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row: inflate one and cache its three
        // TextViews. Otherwise reuse the holder stored in the row's tag.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_malfunction_report_item, parent, false);
            holder = new ViewHolder();
            holder.sequence = (TextView) convertView.findViewById(R.id.report_sequence);
            holder.note = (TextView) convertView.findViewById(R.id.report_note);
            holder.time = (TextView) convertView.findViewById(R.id.report_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MalfunctionReport report = items.get(position);
        holder.sequence.setText(report.getTroubleSequence());
        holder.note.setText(report.getNote());
        // A report with no time shows the "none" string. Otherwise the time's getTime() value is
        // passed to DateUtil for relative formatting.
        holder.time.setText(report.getReportTime() != null ? DateUtil.formatRelativeTime(report.getReportTime().getTime()) : activity.getString(R.string.none));
        return convertView;
    }

    /**
     * Holds the row's views once they are found, so binding a recycled row only sets text.
     */
    class ViewHolder {
        TextView sequence;
        TextView note;
        TextView time;
    }
}
