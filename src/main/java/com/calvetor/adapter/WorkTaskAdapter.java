/*
 * Shows work tasks as a feed. Each row has the creator's avatar and name, times, a title, foldable
 * content, day headers, a divider marking tasks already seen, picture and attachment grids, and a
 * preview of the first reply. The task list is shared with the base record adapter and edited in
 * place by moveTaskToTop and updateTask. Day headers and the divider come from comparing each task
 * with the one before it, so they depend on list order and on lastReadTime.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.Attachment;
import com.calvetor.dao.Picture;
import com.calvetor.dao.Reply;
import com.calvetor.dao.User;
import com.calvetor.dao.WorkTask;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.util.DateUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.util.UserDisplayUtils;
import com.calvetor.view.NoScrollGridView;
import com.calvetor.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WorkTaskAdapter extends BaseRecordAdapter {
	/**
	 * 任务数据列表
	 */
	private List<WorkTask> tasks;

	/**
	 * 上次阅读时间
	 */
	private long lastReadTime;

	/**
	 * 上下文
	 */
	private Activity activity;

	/**
	 * 构造函数
	 */
	public WorkTaskAdapter(Activity activity, List<WorkTask> itemList) {
		super(itemList);
		this.activity = activity;
		this.tasks = itemList;
	}

	/**
	 * 设置任务数据列表
	 * @param workTasks
	 */
	public void setTasks(List<WorkTask> workTasks) {
		setRecords(workTasks);
		this.tasks = workTasks;
		notifyDataSetChanged();
	}

	/**
	 * lastReadTime is 0 until this is called. Setting it does not redraw, so refresh is needed
	 * afterwards for the divider to move.
	 */
	public void setLastReadTime(long lastReadTime) {
		this.lastReadTime = lastReadTime;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * 获得任务数据列表
	 * @return
	 */
	public List<WorkTask> getTasks() {
		return tasks;
	}

	/**
	 * 将任务移动到最上边
	 * @param newTask
	 */
	public void moveTaskToTop(WorkTask newTask) {
		// remove uses equals and drops only the first equal entry. The task is then inserted at
		// index 0 even if it was absent, so moving an absent task adds it.
		tasks.remove(newTask);
		tasks.add(0, newTask);
		notifyDataSetChanged();
	}

	/**
	 * 
	 * @Description: 更新任务
	 * @param @param newTask
	 * @return void
	 */
	public void updateTask(WorkTask newTask) {
		// A null or empty list is left alone. Otherwise the first task equal to newTask is swapped
		// for it at the same index, and nothing happens when none is equal.
		if (tasks == null || tasks.size() <= 0) {
			return;
		}
		for (int i = 0; i < tasks.size(); i++) {
			WorkTask task = tasks.get(i);
			if (newTask.equals(task)) {
				tasks.remove(i);
				tasks.add(i, newTask);
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * @see android.widget.BaseAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WorkTask task = tasks.get(position);
		WorkTaskViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new WorkTaskViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_work_task_item, parent, false);
			viewHolder.sender = (TextView) convertView.findViewById(R.id.sender);
			viewHolder.executor = (TextView) convertView.findViewById(R.id.executor);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			viewHolder.foldedContent = (TextView) convertView.findViewById(R.id.content1);
			viewHolder.avatar = (RoundImageView) convertView.findViewById(R.id.image);
			viewHolder.pictureGrid = (NoScrollGridView) convertView.findViewById(R.id.locale_picture_grid);
			viewHolder.pictureLayout = (RelativeLayout) convertView.findViewById(R.id.picture);
			viewHolder.more = (TextView) convertView.findViewById(R.id.more);
			viewHolder.attachmentLayout = (RelativeLayout) convertView.findViewById(R.id.attachment);
			viewHolder.attachmentGrid = (NoScrollGridView) convertView.findViewById(R.id.attachment_grid);
			viewHolder.cutoffTime = (TextView) convertView.findViewById(R.id.cutoff_time);
			viewHolder.workSequence = (TextView) convertView.findViewById(R.id.work_sequence);
			viewHolder.day = (TextView) convertView.findViewById(R.id.day);
			viewHolder.newTip = convertView.findViewById(R.id.new_tip);
			// 绑定回复相关的UI
			viewHolder.replyView = convertView.findViewById(R.id.reply_view);
			viewHolder.participantsTitle = (TextView) convertView.findViewById(R.id.mission_participant_title);
			viewHolder.participants = (TextView) convertView.findViewById(R.id.mission_participant);
			viewHolder.replyContent = (TextView) convertView.findViewById(R.id.reply_content);
			viewHolder.replyTitle = (TextView) convertView.findViewById(R.id.reply_title);
			viewHolder.participantsView = convertView.findViewById(R.id.participants_view);
			viewHolder.replyContainer = convertView.findViewById(R.id.reply_list_item_container);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WorkTaskViewHolder) convertView.getTag();
		}

		// 绑定用户信息
		User user = UserDepartmentManager.getInstance().getUser(task.getCreator());

		// The creator is looked up by id in UserDepartmentManager, and whatever getUser returns is
		// passed straight to the avatar and name helpers.
		UserDisplayUtils.loadAvatar(activity, viewHolder.avatar, user);

		viewHolder.sender.setText(UserDisplayUtils.getUserNameOrUnknown(user, activity));

		viewHolder.time.setText(DateUtil.formatRelativeTime(task.getCreateTime()));

		// 处理人
		viewHolder.executor.setText(UserDisplayUtils.getUserNamesFromIds(task.getExecutorIds(), 2, activity));

		// The cutoff line fills the cutoff_time_format string, under Locale.CHINA, with the
		// completion time in relative form.
		viewHolder.cutoffTime.setText(String.format(Locale.CHINA, activity.getString(R.string.cutoff_time_format), DateUtil.formatRelativeTime(task.getCompletionTime())));
		viewHolder.title.setText(task.getTitle());

		// An empty work sequence shows the none string instead.
		viewHolder.workSequence.setText(StringUtils.isEmpty(task.getWorkSequence()) ? activity.getResources().getString(R.string.none) : task.getWorkSequence());

		// 内容显示的逻辑
		viewHolder.content.setText(task.getContent());
		viewHolder.foldedContent.setText(task.getContent());
		// Content longer than 100 characters starts folded. A 150-character text shows
		// foldedContent and the more link set to all_content; 100 characters or fewer shows the
		// full view and hides the link.
		if (task.getContent().length() > 100) {
			viewHolder.foldedContent.setVisibility(View.VISIBLE);
			viewHolder.content.setVisibility(View.GONE);
			viewHolder.more.setVisibility(View.VISIBLE);
			viewHolder.more.setText(R.string.all_content);
		} else {
			viewHolder.foldedContent.setVisibility(View.GONE);
			viewHolder.content.setVisibility(View.VISIBLE);
			viewHolder.more.setVisibility(View.GONE);
		}

		viewHolder.more.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		final WorkTaskViewHolder holder = viewHolder;
		// A new listener is set on every bind because the holder is reused. It toggles by
		// comparing the link text with all_content, so the expanded state lives only in the view,
		// and a rebound row starts folded again.
		viewHolder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (holder.more.getText().toString().equals(activity.getString(R.string.all_content))) {
					holder.foldedContent.setVisibility(View.GONE);
					holder.content.setVisibility(View.VISIBLE);
					holder.more.setText(R.string.content_hide);
				} else {
					holder.foldedContent.setVisibility(View.VISIBLE);
					holder.content.setVisibility(View.GONE);
					holder.more.setText(R.string.all_content);
				}
			}
		});

		// 日期的显示逻辑
		viewHolder.day.setText(DateUtil.formatDateWithWeekday(task.getCreateTime()));
		// The day header shows on the first row and wherever the formatted date differs from the
		// previous row's date: for days Mon, Mon, Tue the headers show, hide, show.
		if (position > 0) {
			String preDate = DateUtil.formatDateWithWeekday(tasks.get(position - 1).getCreateTime());
			String currentDate = DateUtil.formatDateWithWeekday(task.getCreateTime());
			if (!preDate.equals(currentDate)) {
				viewHolder.day.setVisibility(View.VISIBLE);
			} else {
				viewHolder.day.setVisibility(View.GONE);
			}
		} else {
			viewHolder.day.setVisibility(View.VISIBLE);
		}

		// "以下是最新"的逻辑显示
		if (position > 0) {
			WorkTask prePatrol = tasks.get(position - 1);
			// The divider appears on a row whose predecessor was created after lastReadTime while
			// this row was created at or before it. With lastReadTime 1000, a previous task at
			// 1200 and this one at 900 show it; a null time on either side hides it.
			if (prePatrol.getCreateTime() != null && prePatrol.getCreateTime() > lastReadTime && task.getCreateTime() != null && task.getCreateTime() <= lastReadTime) {
				viewHolder.newTip.setVisibility(View.VISIBLE);
			} else {
				viewHolder.newTip.setVisibility(View.GONE);
			}
		} else {
			viewHolder.newTip.setVisibility(View.GONE);
		}

		// 绑定图片
		bindImages(task, viewHolder);
		// 绑定附件
		bindAttachments(task, viewHolder);
		// 绑定回复
		Reply reply;
		// Only the first reply is previewed. With no replies, null is passed, together with the
		// participants and the total reply count, to the inherited bindReplies.
		if (task.getReplies() != null && task.getReplies().size() > 0) {
			reply = (Reply) task.getReplies().get(0);
		} else {
			reply = null;
		}
		bindReplies(activity, viewHolder.replyContainer, viewHolder.replyView, viewHolder.participantsView, viewHolder.participants, viewHolder.replyContent, viewHolder.participantsTitle, viewHolder.replyTitle, task.getParticipants(), task.getReplyCount(), reply);
		return convertView;
	}

	/**
	 * @Description: 为任务绑定图片
	 * @param @param task
	 * @return void
	 */
	private void bindImages(WorkTask task, WorkTaskViewHolder viewHolder) {
		List<Picture> workTaskImages = task.getWorkTaskImagesList();
		if (workTaskImages == null || workTaskImages.size() == 0) {
			viewHolder.pictureLayout.setVisibility(View.GONE);
		} else {
			viewHolder.pictureLayout.setVisibility(View.VISIBLE);
			// The picture grid is disabled, unclickable and unfocusable, so it does not take
			// presses or focus inside the row.
			viewHolder.pictureGrid.setEnabled(false);
			viewHolder.pictureGrid.setClickable(false);
			viewHolder.pictureGrid.setFocusable(false);
			viewHolder.pictureGrid.setPressed(false);
			// Each bind builds a new PictureGridAdapter from the pictures' preview URLs, in the
			// order of the task's image list.
			List<String> pathList = new ArrayList<String>();
			for (Picture workTaskImage : workTaskImages) {
				pathList.add(workTaskImage.getPreviewUrl());
			}
			PictureGridAdapter pictureAdapter = new PictureGridAdapter(activity);
			pictureAdapter.setPictures(pathList);
			viewHolder.pictureGrid.setAdapter(pictureAdapter);
		}
	}

	/**
	 * @Description: 为任务绑定附件
	 * @param @param remindActivity
	 * @return void
	 */
	private void bindAttachments(WorkTask remindActivity, WorkTaskViewHolder viewHolder) {
		List<Attachment> attachments = remindActivity.getWorkTaskAttachmentList();
		if (attachments == null || attachments.size() == 0) {
			viewHolder.attachmentLayout.setVisibility(View.GONE);
		} else {
			// The attachment grid is made inert the same way, and its adapter also has clicks
			// turned off through setClickEnabled(false).
			viewHolder.attachmentGrid.setEnabled(false);
			viewHolder.attachmentGrid.setClickable(false);
			viewHolder.attachmentGrid.setFocusable(false);
			viewHolder.attachmentGrid.setPressed(false);
			viewHolder.attachmentLayout.setVisibility(View.VISIBLE);
			AttachmentAdapter attachmentAdapter = new AttachmentAdapter(attachments, activity);
			attachmentAdapter.setClickEnabled(false);
			viewHolder.attachmentGrid.setAdapter(attachmentAdapter);
		}
	}

	/**
	 * The reply and participant fields assigned in getView are not declared here, so they come
	 * from ViewHolderBase.
	 */
	class WorkTaskViewHolder extends ViewHolderBase {
		/**
		 * 发起人
		 */
		TextView sender;
		/**
		 * 时间
		 */
		TextView time;
		/**
		 * 标题
		 */
		TextView title;
		/**
		 * 内容
		 */
		TextView content;
		/**
		 * 折叠情况下内容
		 */
		TextView foldedContent;
		/**
		 * 展开按钮
		 */
		TextView more;
		/**
		 * 截止时间
		 */
		TextView cutoffTime;
		/**
		 * 工作编号
		 */
		TextView workSequence;
		/**
		 * 日期
		 */
		TextView day;
		/**
		 * 处理人
		 */
		TextView executor;
		/**
		 * 发起人头像
		 */
		RoundImageView avatar;
		View topLine;
		/**
		 * 新消息分隔提示
		 */
		View newTip;
		/**
		 * 附件布局
		 */
		RelativeLayout attachmentLayout;
		/**
		 * 图片布局
		 */
		RelativeLayout pictureLayout;
		/**
		 * 图片列表
		 */
		NoScrollGridView pictureGrid;
		/**
		 * 附件列表
		 */
		NoScrollGridView attachmentGrid;
	}

}
