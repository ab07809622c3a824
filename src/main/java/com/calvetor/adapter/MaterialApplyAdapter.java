/*
 * Binds material apply records to list rows, one inflated row per record, with children reused
 * through a view holder stored in the row's tag. The adapter keeps the caller's list by reference.
 * setMaterialApplies swaps it after passing the new list to the inherited onRecordsChanged, and
 * upsertApply edits it in place; both then call notifyDataSetChanged so the list redraws. getView
 * fills each row from its record and also compares it with the record one position above. That
 * comparison decides whether the day header is shown and whether the New marker appears.
 * Participants and the first reply are handed to the inherited bindReplies.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.MaterialApply;
import com.calvetor.dao.User;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.util.DateUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.util.UserDisplayUtils;
import com.calvetor.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 物料申领记录的Adapter
 */
public class MaterialApplyAdapter extends BaseRecordAdapter {

    private Activity activity;
    /**
     * Replaced by the constructor argument, so the list passed there must be non-null, because
     * getCount and getView call size and get on it directly.
     */
    private List<MaterialApply> materialApplies = new ArrayList<MaterialApply>();
    /**
     * Cutoff in epoch milliseconds, compared with each record's getCreateTime().getTime(). It
     * stays 0 until setNewTipTime is called, and any value of 0 or below turns the New marker off
     * in getView.
     */
    private long newTipTime;

    public MaterialApplyAdapter(Activity activity, List<MaterialApply> materialApplies) {
        this.activity = activity;
        // Keeps a reference to the caller's list rather than a copy, so upsertApply edits that
        // same list.
        this.materialApplies = materialApplies;
    }

    /**
     * 设置显示新任务框的时间
     * @param newTipTime 为0时，表示该时间之后的所有消息均不显示“New”框
     */
    public void setNewTipTime(long newTipTime) {
        this.newTipTime = newTipTime;
    }

    public List<MaterialApply> getMaterialApplies() {
        // Returns the live backing list; changes made through it appear only after
        // notifyDataSetChanged.
        return materialApplies;
    }

    public void setMaterialApplies(List<MaterialApply> materialApplies) {
        // The new list goes to the inherited onRecordsChanged before the field is swapped, and the
        // view is told to redraw afterwards.
        onRecordsChanged(materialApplies);
        this.materialApplies = materialApplies;
        notifyDataSetChanged();
    }

    /**
     * 更新申领消息（列表中存在则更新，不存在则插入到开头位置）
     */
    public void upsertApply(MaterialApply apply) {
        // Finds the record by applyId compared with ==. Example: with ids [7, 5, 3], an upsert of
        // id 5 replaces index 1 in place, while id 9 matches nothing and the list becomes [9, 7,
        // 5, 3].
        for (int i = 0; i < materialApplies.size(); i++) {
            MaterialApply itemApply = materialApplies.get(i);
            if (itemApply.getApplyId() == apply.getApplyId()) {
                // Removing and re-adding at i keeps the updated record on the row it already had.
                materialApplies.remove(itemApply);
                materialApplies.add(i, apply);
                notifyDataSetChanged();
                // Stops at the first match, so only one entry with that id is replaced.
                return;
            }
        }
        // A record whose id is not in the list goes to the top.
        materialApplies.add(0, apply);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return materialApplies.size();
    }

    @Override
    public Object getItem(int position) {
        return materialApplies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, not applyId, so it shifts whenever upsertApply inserts at
        // the top.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final MaterialApplyViewHolder viewHolder;
        final MaterialApply materialApply = materialApplies.get(position);

        // A row is inflated only when no recycled view is offered. Because rows are recycled,
        // every text, colour and visibility below is set on each call, so nothing from the
        // previous record stays visible.
        if (convertView == null) {
            viewHolder = new MaterialApplyViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_material_apply_item, parent, false);

            viewHolder.iconView = (RoundImageView) convertView.findViewById(R.id.icon);
            viewHolder.creatorText = (TextView) convertView.findViewById(R.id.creator);
            viewHolder.createTimeText = (TextView) convertView.findViewById(R.id.create_time);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.status);
            viewHolder.applySequenceText = (TextView) convertView.findViewById(R.id.apply_bills_sequence);
            viewHolder.recipientText = (TextView) convertView.findViewById(R.id.recipient);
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
            viewHolder = (MaterialApplyViewHolder) convertView.getTag();
        }
        // uid转用户名
        User creator = UserDepartmentManager.getInstance().getUser(materialApply.getCreatorId());
        String creatorName = UserDisplayUtils.getUserNameOrUnknown(creator, activity);
        viewHolder.creatorText.setText(creatorName);
        // 头像
        UserDisplayUtils.loadAvatar(activity, viewHolder.iconView, creator);
        // 时间
        if (materialApply.getApplyTime() == null) {
            // A missing apply time shows the none string instead of a relative time.
            viewHolder.createTimeText.setText(activity.getString(R.string.none));
        } else {
            viewHolder.createTimeText.setText(materialApply.getApplyTime() != null ? DateUtil.formatRelativeTime(materialApply.getApplyTime().getTime()) : "");
        }
        // 状态 (申领取消标记status为-1)
        if (materialApply.getStatus() == -1) {
            // A status of -1 overrides the apply status and shows the canceled string, whatever
            // getApplyStatus returns.
            viewHolder.statusText.setText(R.string.status_material_canceled);
        } else {
            viewHolder.statusText.setText(MaterialApply.getStatusText(materialApply.getApplyStatus(), activity));
        }
        // Status -1 and apply statuses 3, 4 and 5 are drawn red. Every other case gets
        // content_text, which also clears a red colour left on a recycled row.
        if (materialApply.getStatus() == -1 || materialApply.getApplyStatus() == 3 || materialApply.getApplyStatus() == 4 || materialApply.getApplyStatus() == 5) {
            viewHolder.statusText.setTextColor(activity.getResources().getColor(R.color.red));
        } else {
            viewHolder.statusText.setTextColor(activity.getResources().getColor(R.color.content_text));
        }
        // 单号
        viewHolder.applySequenceText.setText(materialApply.getApplySequence());
        // 接收人
        viewHolder.recipientText.setText(materialApply.getRecipientsNames(activity));
        // 物料名称
        viewHolder.materialText.setText(StringUtils.isEmpty(materialApply.getMaterialNames(activity)) ? activity.getResources().getString(R.string.none) : materialApply.getMaterialNames(activity));
        // 日期
        viewHolder.dayText.setText(materialApply.getApplyTime() != null ? com.calvetor.util.DateUtil.formatDateWithWeekday(materialApply.getApplyTime().getTime()) : "");

        // The formatted day of this record is compared with the one above it, and the header is
        // hidden when they match. Example: three records on one day followed by one on the next
        // show a header on rows 0 and 3 only. Same-day records share a header only when they are
        // adjacent.
        if (position > 0 && materialApplies.get(position - 1).getApplyTime() != null && materialApply.getApplyTime() != null) {
            if (DateUtil.formatDateWithWeekday(materialApplies.get(position - 1).getApplyTime().getTime()).equals(DateUtil.formatDateWithWeekday(materialApply.getApplyTime().getTime()))) {
                // 当前时间与前一条记录是同一天，则隐藏该时间块
                viewHolder.dayText.setVisibility(View.GONE);
            } else {
                viewHolder.dayText.setVisibility(View.VISIBLE);
            }
        } else {
            // 处理第一条请示和第一条为空的情况
            if (materialApply.getApplyTime() == null) {
                // Row 0, or a row where either time is null, shows its header whenever it has its
                // own time, even if an earlier row carries the same day.
                viewHolder.dayText.setVisibility(View.GONE);
            } else {
                viewHolder.dayText.setVisibility(View.VISIBLE);
            }
        }
        // 设置新消息提示
        if (position > 0 && newTipTime > 0) {
            // The New marker goes on the first record created at or before newTipTime that follows
            // one created after it. Example: newTipTime 1000 and create times [1500, 1200, 900,
            // 800] show it on position 2 only. A null time on either record hides it.
            MaterialApply materialApply1 = materialApplies.get(position - 1);
            if (materialApply1.getCreateTime() != null && materialApply1.getCreateTime().getTime() > newTipTime
                    && materialApply.getCreateTime() != null && materialApply.getCreateTime().getTime() <= newTipTime) {
                viewHolder.newTipView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.newTipView.setVisibility(View.GONE);
            }
        } else {
            // Row 0, or a cutoff of 0 or below, always hides the marker.
            viewHolder.newTipView.setVisibility(View.GONE);
        }
        // 绑定回复和参与者
        bindReplies(activity, viewHolder.replyListItemContainer, viewHolder.replyView, viewHolder.participantsView, viewHolder.missionParticipant, viewHolder.replyContent, viewHolder.missionParticipantTitle, viewHolder.replyTitle, materialApply.getParticipants(), materialApply.getReplyCount(), (materialApply.getReplies() != null && materialApply.getReplies().size() > 0) ? materialApply.getReplies().get(0) : null);

        return convertView;
    }

    /**
     * Row holder; the reply and participant views assigned in getView are fields inherited from
     * ViewHolderBase and are later passed to bindReplies.
     */
    class MaterialApplyViewHolder extends ViewHolderBase {
        RoundImageView iconView;
        TextView creatorText;
        TextView createTimeText;
        TextView statusText;
        TextView applySequenceText;
        TextView recipientText;
        TextView materialText;
        TextView dayText;
        View newTipView;
    }
}
