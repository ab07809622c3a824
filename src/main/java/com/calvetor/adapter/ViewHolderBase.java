package com.calvetor.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 记录列表条目的公共部分：参与者和最新回复。
 * 各子类用不同的名字找同一组控件（reply_list_item_container、mission_participant 等），这里都保留
 */
public class ViewHolderBase {

    /** 参与者和回复的外层容器 */
    View replyListItemContainer, replyContainer;
    /** 回复区域 */
    View replyView;
    /** 参与者区域 */
    View participantsView;
    /** 参与者标题 */
    TextView missionParticipantTitle, participantTitleView, participantsTitle;
    /** 参与者名字 */
    TextView missionParticipant, participantView, participants;
    /** 最新一条回复 */
    TextView replyContent, replyContentView;
    /** 回复标题（带回复数） */
    TextView replyTitle, replyTitleView;
}
