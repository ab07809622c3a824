/*
 * Binds each circulation record of a malfunction mission to a row showing who passed it to whom,
 * the note, and a relative time. Rows reuse inflated views through a ViewHolder kept in the view's
 * tag. setCirculationInfos replaces the list and redraws through setData.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.CirculationInfo;
import com.calvetor.dao.MalfunctionMission;
import com.calvetor.dao.User;
import com.calvetor.util.DateUtil;

import java.util.List;

/**
 * 故障流转节点列表：谁转给谁、说明、时间
 */
public class CirculationInfoAdapter extends BaseListAdapter<CirculationInfo> {

    /**
     * Used both to inflate rows and to read the unknown-user string.
     */
    private Activity activity;
    // 节点所属的维修任务
    private MalfunctionMission mission;

    public CirculationInfoAdapter(List<CirculationInfo> circulationInfos, MalfunctionMission mission, Activity activity) {
        super(circulationInfos);
        this.mission = mission;
        this.activity = activity;
    }

    public void setMission(MalfunctionMission mission) {
        this.mission = mission;
    }

    public void setCirculationInfos(List<CirculationInfo> circulationInfos) {
        setData(circulationInfos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is given; otherwise the holder stored in
        // the view's tag supplies the text views without repeated lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_circulation_info_item, parent, false);
            holder = new ViewHolder();
            holder.users = (TextView) convertView.findViewById(R.id.circulation_users);
            holder.note = (TextView) convertView.findViewById(R.id.circulation_note);
            holder.time = (TextView) convertView.findViewById(R.id.circulation_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CirculationInfo info = items.get(position);
        String users = userName(info.getAuthor());
        // The arrow and recipient are added only when a recipient exists, giving "Author →
        // Recipient"; without one only the author's name is shown.
        if (info.getRecipient() != null) {
            users = users + " → " + userName(info.getRecipient());
        }
        holder.users.setText(users);
        holder.note.setText(info.getNote());
        // A missing create time sets empty text, so a recycled row does not keep the previous
        // record's time.
        holder.time.setText(info.getCreateTime() != null ? DateUtil.formatRelativeTime(info.getCreateTime().getTime()) : "");
        return convertView;
    }

    private String userName(User user) {
        // Falls back to the unknown_user string when the user or its name is null; an empty name
        // is shown as it is.
        return user != null && user.getUserName() != null ? user.getUserName() : activity.getString(R.string.unknown_user);
    }

    class ViewHolder {
        TextView users;
        TextView note;
        TextView time;
    }
}
