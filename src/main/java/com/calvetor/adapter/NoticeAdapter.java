/*
 * Renders notices as list rows: the sender's avatar and name, a relative time, receivers, title,
 * work number, collapsible content, a link marker, pictures, a read-only attachment grid, a day
 * header, a "new" marker, and participants with the first reply. The notices list is given to the
 * base class through the constructor and setNotices, and moveToTop and replaceNotice edit it in
 * place before redrawing. getView compares each row with the one before it for the day header and
 * the "new" marker, so both depend on the list order. setLastReadTime only stores the threshold;
 * the marker changes on the next redraw, for example after refresh.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.Attachment;
import com.calvetor.dao.Notice;
import com.calvetor.dao.Reply;
import com.calvetor.dao.User;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.util.DateUtil;
import com.calvetor.util.PictureViews;
import com.calvetor.util.StringUtils;
import com.calvetor.util.UserDisplayUtils;
import com.calvetor.view.NoScrollGridView;
import com.calvetor.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NoticeAdapter extends BaseRecordAdapter {

    private Activity activity;
    private List<Notice> notices;

    /**
     * The threshold compared with notice creation times to place the "new" marker. Only the rows
     * that getView binds after it is set reflect it.
     */
    private long lastReadTime;


    public void setNotices(List<Notice> noticeList) {
        // Both the base records and this field are pointed at the new list before the redraw.
        setRecords(noticeList);
        this.notices = noticeList;
        notifyDataSetChanged();
    }

    /***
     * 设置消息最后的阅读时间，来确定是否显示"新"的标签
     * @param lastReadTime
     */
    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public List<Notice> getNotices() {
        return notices;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void moveToTop(Notice n) {
        // remove uses equals, so the first equal notice is taken out. If none matches, n is still
        // inserted at position 0 and the list grows by one.
        notices.remove(n);
        notices.add(0, n);
        notifyDataSetChanged();
    }

    public void replaceNotice(Notice n) {
        // 替换
        for (int i = 0; i < notices.size(); i++) {
            Notice notice = notices.get(i);
            // Only the first notice equal to n is replaced, and it keeps its position. With no
            // match, the list stays unchanged and no redraw happens.
            if (!n.equals(notice)) {
                continue;
            }
            notices.remove(i);
            notices.add(i, n);
            notifyDataSetChanged();
            break;
        }
    }

    public NoticeAdapter(Activity activity, List<Notice> notices) {
        super(notices);
        this.activity = activity;
        this.notices = notices;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup parent) {

        final NoticeViewHolder holder;
        final Notice notice = notices.get(i);

        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.list_notice_item, parent, false);
            holder = new NoticeViewHolder();
            holder.doneView = (TextView) contentView.findViewById(R.id.done);
            holder.receiversView = (TextView) contentView.findViewById(R.id.receivers);
            holder.senderView = (TextView) contentView.findViewById(R.id.sender);
            holder.timeView = (TextView) contentView.findViewById(R.id.time);
            holder.titleView = (TextView) contentView.findViewById(R.id.title);
            holder.contentView = (TextView) contentView.findViewById(R.id.content);
            holder.shortContentView = (TextView) contentView.findViewById(R.id.content1);
            holder.avatarImage = (RoundImageView) contentView.findViewById(R.id.image);
            holder.lineView = contentView.findViewById(R.id.line);
            holder.pictureGrid = (NoScrollGridView) contentView.findViewById(R.id.locale_picture_grid);
            holder.pictureLayout = (RelativeLayout) contentView.findViewById(R.id.picture);
            holder.moreView = (TextView) contentView.findViewById(R.id.more);
            holder.attachmentLayout = (RelativeLayout) contentView.findViewById(R.id.attachment);
            holder.attachmentGrid = (NoScrollGridView) contentView.findViewById(R.id.attachment_grid);
            holder.topLayout = (LinearLayout) contentView.findViewById(R.id.top);
            holder.workSequenceView = (TextView) contentView.findViewById(R.id.work_sequence);
            holder.dayView = (TextView) contentView.findViewById(R.id.day);
            holder.newTipView = contentView.findViewById(R.id.new_tip);
            holder.linkUrlLayout = (RelativeLayout) contentView.findViewById(R.id.link_url_rl);
            holder.replyView = contentView.findViewById(R.id.reply_view);
            holder.participantTitleView = (TextView) contentView.findViewById(R.id.mission_participant_title);
            holder.participantView = (TextView) contentView.findViewById(R.id.mission_participant);
            holder.replyContentView = (TextView) contentView.findViewById(R.id.reply_content);
            holder.replyTitleView = (TextView) contentView.findViewById(R.id.reply_title);
            holder.participantsView = contentView.findViewById(R.id.participants_view);
            holder.replyListItemContainer = contentView.findViewById(R.id.reply_list_item_container);

            contentView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) contentView.getTag();
        }

        // The whole bind is guarded: any exception is printed and reported to analytics, and the
        // row is returned with whatever was set before the failure.
        try {
            User sender = UserDepartmentManager.getInstance().getUser(notice.getCreator());
            // 头像
            UserDisplayUtils.loadAvatar(activity, holder.avatarImage, sender);
            // 创建人
            holder.senderView.setText(UserDisplayUtils.getUserNameOrUnknown(sender, activity));
            // 时间
            holder.timeView.setText(DateUtil.formatRelativeTime(notice.getCreateTime()));
            // 接收人
            holder.receiversView.setText(notice.getReceivers());


            holder.titleView.setText(notice.getTitle());
            // 工作单号
            holder.workSequenceView.setText(StringUtils.isEmpty(notice.getWorkSequence()) ?
                    activity.getResources().getString(R.string.none) : notice.getWorkSequence());
            // 内容
            holder.contentView.setText(notice.getContent());//内容全显示
            holder.shortContentView.setText(notice.getContent());
            // Content longer than 100 characters starts collapsed: the short view and the "more"
            // link are shown and the full view is hidden. Otherwise the full text is shown with no
            // link.
            if (notice.getContent().length() > 100) {
                holder.shortContentView.setVisibility(View.VISIBLE);
                holder.contentView.setVisibility(View.GONE);
                holder.moreView.setVisibility(View.VISIBLE);
                holder.moreView.setText(R.string.all_content);
            } else {
                holder.shortContentView.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.VISIBLE);
                holder.moreView.setVisibility(View.GONE);
            }


            if (StringUtils.isEmpty(notice.getLinkUrl())) {
                holder.linkUrlLayout.setVisibility(View.GONE);
            } else {
                holder.linkUrlLayout.setVisibility(View.VISIBLE);
            }

            // 设置顶部天分割线
            holder.dayView.setText(DateUtil.formatDateWithWeekday(notice.getCreateTime()));
            // The day header is shown on the first row and on any row whose formatted date differs
            // from the previous row's, so two notices on the same day show it once.
            if (i > 0) {
                Notice prev = notices.get(i - 1);
                if (DateUtil.formatDateWithWeekday(prev.getCreateTime()).equals(
                        DateUtil.formatDateWithWeekday(notice.getCreateTime()))) {
                    holder.dayView.setVisibility(View.GONE);
                } else {
                    holder.dayView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.dayView.setVisibility(View.VISIBLE);
            }

            holder.moreView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//使内容部分有下划线
            final NoticeViewHolder clickHolder = holder;
            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle reads its state from the link text: all_content means collapsed,
                    // so a click expands the content and switches to content_hide, and a second
                    // click reverses this.
                    if (clickHolder.moreView.getText().toString().equals(activity.getString(R.string.all_content))) {
                        clickHolder.shortContentView.setVisibility(View.GONE);
                        clickHolder.contentView.setVisibility(View.VISIBLE);
                        clickHolder.moreView.setText(R.string.content_hide);
                    } else {
                        clickHolder.shortContentView.setVisibility(View.VISIBLE);
                        clickHolder.contentView.setVisibility(View.GONE);
                        clickHolder.moreView.setText(R.string.all_content);
                    }
                }
            });
            holder.moreView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//使内容部分有下划线

            // 显示照片
            PictureViews.setupReadOnlyGrid(activity, notice.getNoticeImagesList(), holder.pictureGrid);

            // 显示附件
            bindAttachments(notice, holder);

            // 显示'新'：上一条晚于最后阅读时间、当前这条不晚于最后阅读时间时显示
            if (i > 0) {
                // Example: with lastReadTime 1000 and creation times 1500, 1200, 900, 800 in list
                // order, only the row with 900 shows the marker, because its predecessor is newer
                // than 1000 and it is not. The first row never shows it, and a null time hides it.
                Notice nBeforeMe = notices.get(i - 1);
                if (nBeforeMe.getCreateTime() != null && nBeforeMe.getCreateTime() > lastReadTime) {
                    if (notice.getCreateTime() != null && notice.getCreateTime() <= lastReadTime) {
                        holder.newTipView.setVisibility(View.VISIBLE);
                    } else {//其它消息都不显示新
                        holder.newTipView.setVisibility(View.GONE);
                    }
                } else {//其它消息都不显示新
                    holder.newTipView.setVisibility(View.GONE);
                }
            } else {
                holder.newTipView.setVisibility(View.GONE);
            }

            // The first reply is passed when the reply list is non-empty; otherwise null is
            // passed.
            bindParticipantsAndReply(activity, holder.replyListItemContainer, holder.replyView, holder.participantsView,
                    holder.participantView, holder.replyContentView, holder.participantTitleView, holder.replyTitleView,
                    notice.getParticipants(), notice.getReplyCount(),
                    notice.getReplies() != null && notice.getReplies().size() > 0 ? (Reply) notice.getReplies().get(0) : null);

        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(activity, e);
        }

        return contentView;
    }

    /***
     * 绑定附件
     *
     * @param notice
     * @param holder
     */
    private void bindAttachments(Notice notice, NoticeViewHolder holder) {
        List<Attachment> attachments = notice.getNoticeAttachmentList();
        // A null or empty list hides the attachment area.
        if (attachments != null && attachments.size() != 0) {
            // 附件存在
            holder.attachmentGrid.setEnabled(false);
            holder.attachmentGrid.setClickable(false);
            holder.attachmentGrid.setFocusable(false);
            holder.attachmentGrid.setPressed(false);
            holder.attachmentLayout.setVisibility(View.VISIBLE);
            holder.attachmentGrid.setEnabled(false);
            // A new AttachmentAdapter is built on every bind of the row. It is given
            // getAttachmentList, not the list tested above.
            AttachmentAdapter adapter = new AttachmentAdapter(notice.getAttachmentList(), activity);
            adapter.setClickEnabled(false);
            holder.attachmentGrid.setAdapter(adapter);
        } else {
            // 无附件
            holder.attachmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 消息ViewHolder
     */
    class NoticeViewHolder extends ViewHolderBase {

        /**
         * Views that getView assigns but that are not declared here, such as replyView and
         * participantsView, come from ViewHolderBase.
         */
        TextView doneView, receiversView, senderView, timeView, titleView, contentView, moreView, workSequenceView,
                dayView, shortContentView;
        RoundImageView avatarImage;//发布者头像
        View lineView, newTipView;
        RelativeLayout pictureLayout, attachmentLayout, linkUrlLayout;
        NoScrollGridView pictureGrid, attachmentGrid;
        LinearLayout topLayout;
    }

}
