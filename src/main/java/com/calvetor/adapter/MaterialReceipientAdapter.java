/*
 * Binds material receipient records to list rows, one inflated row per record, with children
 * reused through a view holder stored in the row's tag. The adapter keeps the caller's list by
 * reference. setReceipients swaps it after passing the new list to the inherited onRecordsChanged,
 * and upsertReceipient edits it in place by stock-out id; both then redraw. getView fills each row
 * from its record's create time, stock-out fields and users, and compares it with the record above
 * for the day header and the New marker. Participants and the first reply go to the inherited
 * bindReplies.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.MaterialApply;
import com.calvetor.dao.MaterialReceipient;
import com.calvetor.dao.User;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.util.DateUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.util.UserDisplayUtils;
import com.calvetor.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 物料领用记录的Adapter
 */
public class MaterialReceipientAdapter extends BaseRecordAdapter {

    private Activity activity;
    /**
     * Replaced by the constructor argument, so the list passed there must be non-null, because
     * getCount and getView use it directly.
     */
    private List<MaterialReceipient> receipients = new ArrayList<MaterialReceipient>();
    /**
     * Cutoff in epoch milliseconds, compared with getCreateTime().getTime(). It stays 0 until
     * setNewTipTime is called, and 0 or below turns the New marker off.
     */
    private long newTipTime;

    public MaterialReceipientAdapter(Activity activity, List<MaterialReceipient> receipients) {
        this.activity = activity;
        // Keeps a reference to the caller's list, so upsertReceipient edits that same list.
        this.receipients = receipients;
    }

    /**
     * 设置显示新任务框的时间
     * @param newTipTime 为0时，表示该时间之后的所有消息均不显示“New”框
     */
    public void setNewTipTime(long newTipTime) {
        this.newTipTime = newTipTime;
    }

    public List<MaterialReceipient> getReceipients() {
        // Returns the live backing list; changes show only after notifyDataSetChanged.
        return receipients;
    }

    public void setReceipients(List<MaterialReceipient> receipients) {
        // The new list goes to the inherited onRecordsChanged before the field is swapped, and the
        // view is told to redraw afterwards.
        onRecordsChanged(receipients);
        this.receipients = receipients;
        notifyDataSetChanged();
    }

    public void upsertReceipient(MaterialReceipient receipient) {
        // Finds the record by stockOutId compared with ==. Example: with ids [7, 5, 3], id 5
        // replaces index 1 in place, while id 9 matches nothing and the list becomes [9, 7, 5, 3].
        for (int i = 0; i < receipients.size(); i++) {
            MaterialReceipient itemReceipient = receipients.get(i);
            if (itemReceipient.getStockOutId() == receipient.getStockOutId()) {
                // Removing and re-adding at i keeps the updated record on its current row.
                receipients.remove(itemReceipient);
                receipients.add(i, receipient);
                notifyDataSetChanged();
                // Stops at the first match, so only one entry with that id is replaced.
                return;
            }
        }
        // A record with an unseen stockOutId goes to the top.
        receipients.add(0, receipient);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return receipients.size();
    }

    @Override
    public Object getItem(int position) {
        return receipients.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so it shifts when upsertReceipient inserts at the top.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final MaterialReceipientViewHolder viewHolder;
        final MaterialReceipient materialReceipient = receipients.get(position);

        // A row is inflated only when no recycled view is offered. Because rows are recycled,
        // every text, colour and visibility below is set on each call.
        if (convertView == null) {
            viewHolder = new MaterialReceipientViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_material_recipient_item, parent, false);

            viewHolder.iconView = (RoundImageView) convertView.findViewById(R.id.icon);
            viewHolder.creatorText = (TextView) convertView.findViewById(R.id.creator);
            viewHolder.createTimeText = (TextView) convertView.findViewById(R.id.create_time);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.status);
            viewHolder.recipientText = (TextView) convertView.findViewById(R.id.recipient);
            viewHolder.sequenceText = (TextView) convertView.findViewById(R.id.apply_bills_sequence);
            viewHolder.materialText = (TextView) convertView.findViewById(R.id.material);
            viewHolder.dayText = (TextView) convertView.findViewById(R.id.day);
            viewHolder.newTipView = convertView.findViewById(R.id.new_tip);
            viewHolder.replyView = convertView.findViewById(R.id.reply_view);
            viewHolder.missionParticipantTitle = (TextView) convertView.findViewById(R.id.mission_participant_title);
            viewHolder.missionParticipant = (TextView) convertView.findViewById(R.id.mission_participant);
            viewHolder.replyContent = (TextView) convertView.findViewById(R.id.reply_content);
            viewHolder.replyTitle = (TextView) convertView.findViewById(R.id.reply_title);
            viewHolder.participantsView = convertView.findViewById(R.id.participants_view);
            viewHolder.replyListItemContainer = convertView.findViewById(R.id.reply_list_item_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MaterialReceipientViewHolder) convertView.getTag();
        }
        // uid转用户名
        User creator = UserDepartmentManager.getInstance().getUser(materialReceipient.getReceiverId());
        // The person at the top of the row is the receiver from getReceiverId, while the recipient
        // field further down is filled from getCreatorId.
        String creatorName = UserDisplayUtils.getUserNameOrUnknown(creator, activity);
        viewHolder.creatorText.setText(creatorName);
        // 头像
        UserDisplayUtils.loadAvatar(activity, viewHolder.iconView, creator);
        // 时间
        if (materialReceipient.getCreateTime() == null) {
            // A missing create time shows the none string instead of a relative time.
            viewHolder.createTimeText.setText(activity.getString(R.string.none));
        } else {
            viewHolder.createTimeText.setText(DateUtil.formatRelativeTime(materialReceipient.getCreateTime().getTime()));
        }
        // 状态
        viewHolder.statusText.setText(MaterialApply.getStatusText(materialReceipient.getStockOutStatus(), activity));
        // The status text always comes from stockOutStatus through MaterialApply.getStatusText;
        // status -1 does not change the text. It only turns the text red, as do stock-out statuses
        // 3, 4 and 5. Other cases reset to content_text for recycled rows.
        if (materialReceipient.getStatus() == -1 || materialReceipient.getStockOutStatus() == 3 || materialReceipient.getStockOutStatus() == 4 || materialReceipient.getStockOutStatus() == 5) {
            viewHolder.statusText.setTextColor(activity.getResources().getColor(R.color.red));
        } else {
            viewHolder.statusText.setTextColor(activity.getResources().getColor(R.color.content_text));
        }
        // 单号
        viewHolder.sequenceText.setText(materialReceipient.getStockOutSequence());
        // 物料名称
        viewHolder.materialText.setText(StringUtils.isEmpty(materialReceipient.getMaterialNames(activity)) ? activity.getResources().getString(R.string.none) : materialReceipient.getMaterialNames(activity));
        // userId转用户名
        viewHolder.recipientText.setText(UserDisplayUtils.getUserNameById(materialReceipient.getCreatorId(), activity));
        // 日期
        viewHolder.dayText.setText(materialReceipient.getCreateTime() != null ? DateUtil.formatDateWithWeekday(materialReceipient.getCreateTime().getTime()) : "");

        // The formatted day of this record's create time is compared with the record above, and
        // the header is hidden on a match. Example: create times on one day, one day, then the
        // next show headers on rows 0 and 2 only.
        if (position > 0 && receipients.get(position - 1).getCreateTime() != null && materialReceipient.getCreateTime() != null) {
            if (DateUtil.formatDateWithWeekday(receipients.get(position - 1).getCreateTime().getTime()).equals(DateUtil.formatDateWithWeekday(materialReceipient.getCreateTime().getTime()))) {
                // 当前时间与前一条记录是同一天，则隐藏该时间块
                viewHolder.dayText.setVisibility(View.GONE);
            } else {
                viewHolder.dayText.setVisibility(View.VISIBLE);
            }
        } else {
            // 处理第一条请示和第一条为空的情况
            if (materialReceipient.getCreateTime() == null) {
                // Row 0, or a row where either time is null, shows its header whenever it has its
                // own time.
                viewHolder.dayText.setVisibility(View.GONE);
            } else {
                viewHolder.dayText.setVisibility(View.VISIBLE);
            }
        }
        // 设置新消息提示
        if (position > 0 && newTipTime > 0) {
            // The marker goes on the first record created at or before newTipTime after one
            // created later. Example: cutoff 1000 and times [1500, 1200, 900] show it on position
            // 2 only. A null time on either record hides it.
            MaterialReceipient materialReceipient1 = receipients.get(position - 1);
            if (materialReceipient1.getCreateTime() != null && materialReceipient1.getCreateTime().getTime() > newTipTime
                    && materialReceipient.getCreateTime() != null && materialReceipient.getCreateTime().getTime() <= newTipTime) {
                viewHolder.newTipView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.newTipView.setVisibility(View.GONE);
            }
        } else {
            // Row 0, or a cutoff of 0 or below, hides the marker.
            viewHolder.newTipView.setVisibility(View.GONE);
        }
        // 绑定回复和参与者
        bindReplies(activity, viewHolder.replyListItemContainer, viewHolder.replyView, viewHolder.participantsView, viewHolder.missionParticipant, viewHolder.replyContent, viewHolder.missionParticipantTitle, viewHolder.replyTitle, materialReceipient.getParticipantList(), materialReceipient.getReplyCount(), (materialReceipient.getReplies() != null && materialReceipient.getReplies().size() > 0) ? materialReceipient.getReplies().get(0) : null);

        return convertView;
    }

    /**
     * Row holder; the reply and participant views assigned in getView come from ViewHolderBase and
     * are passed to bindReplies.
     */
    class MaterialReceipientViewHolder extends ViewHolderBase {
        RoundImageView iconView;
        TextView creatorText;
        TextView createTimeText;
        TextView statusText;
        TextView sequenceText;
        TextView recipientText;
        TextView materialText;
        TextView dayText;
        View newTipView;
    }
}
