/*
 * Base for record list adapters. It shares the list handling of its parent and adds a helper that
 * fills one row's participant names and latest reply. bindReplies decides from the data whether
 * the participant area, the reply area and the container around both are visible;
 * bindParticipantsAndReply passes its arguments to it unchanged.
 */
package com.calvetor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.bean.MissionParticipant;
import com.calvetor.dao.Reply;
import com.calvetor.util.ReplyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带参与者和回复的记录列表适配器基类（通知、工作任务、物料单）
 */
public abstract class BaseRecordAdapter<T> extends BaseListAdapter<T> {

    public BaseRecordAdapter() {
        super();
    }

    public BaseRecordAdapter(List<T> records) {
        super(records);
    }

    public void setRecords(List<T> records) {
        setItems(records);
    }

    /**
     * 记录列表换了，基类随之更换
     */
    protected void onRecordsChanged(List<T> records) {
        setItems(records);
    }

    /**
     * 显示参与者名字和最新一条回复；没有参与者或没有回复时隐藏对应区域，两者都没有时隐藏整个容器
     */
    protected void bindReplies(Context context, View container, View replyView, View participantsView,
                               TextView participantText, TextView replyContentText, TextView participantTitleText,
                               TextView replyTitleText, List<MissionParticipant> participants, int replyCount, Reply reply) {
        // Only participants that have a user with a non-empty name are collected. A list of only
        // nameless participants therefore hides the participant area, just as a null or empty list
        // does.
        List<String> names = new ArrayList<String>();
        if (participants != null) {
            for (MissionParticipant participant : participants) {
                if (participant.getUser() != null && !TextUtils.isEmpty(participant.getUser().getUserName())) {
                    names.add(participant.getUser().getUserName());
                }
            }
        }
        if (names.size() > 0) {
            participantsView.setVisibility(View.VISIBLE);
            participantTitleText.setText(R.string.mission_participant_title);
            // Names are joined with the ideographic comma, so two names A and B show as "A、B".
            participantText.setText(TextUtils.join("、", names));
        } else {
            participantsView.setVisibility(View.GONE);
        }

        if (reply != null) {
            replyView.setVisibility(View.VISIBLE);
            // The count shown in the title comes from the replyCount argument, not from the single
            // reply passed in, which supplies only the content line.
            replyTitleText.setText(context.getString(R.string.reply_count_format, replyCount));
            replyContentText.setText(ReplyUtils.buildReplyText(context, reply));
        } else {
            replyView.setVisibility(View.GONE);
        }
        // The container is hidden only when both areas are empty. With no names but a reply, for
        // example, it stays visible and shows just the reply area.
        container.setVisibility(names.size() > 0 || reply != null ? View.VISIBLE : View.GONE);
    }

    /**
     * 同 bindReplies
     */
    protected void bindParticipantsAndReply(Context context, View container, View replyView, View participantsView,
                                            TextView participantText, TextView replyContentText, TextView participantTitleText,
                                            TextView replyTitleText, List<MissionParticipant> participants, int replyCount, Reply reply) {
        bindReplies(context, container, replyView, participantsView, participantText, replyContentText,
                participantTitleText, replyTitleText, participants, replyCount, reply);
    }
}
