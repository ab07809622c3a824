/*
 * Shows reminders as a list, choosing a title and icon from each reminder's numeric type and
 * showing an unread badge. The same List object is handed to the base adapter and kept in
 * reminders. Adding, updating and setting sort that list in place by Reminder's natural order
 * before notifying; removing keeps the current order. getView reads rows from reminders directly.
 */
package com.calvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.Reminder;
import com.calvetor.util.DateUtil;

import java.util.Collections;
import java.util.List;

/**
 * 消息提醒适配器
 * 
 * @Description: 消息提醒适配器
 */
public class ReminderAdapter2 extends BaseListAdapter<Reminder> {

	/**
	 * 提醒集合
	 */
	private List<Reminder> reminders;

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 构造函数
	 * 
	 * @param l
	 */
	public ReminderAdapter2(List<Reminder> l, Context context) {
		super(l);
		this.context = context;
		reminders = l;
	}

	/**
	 * @Description: 添加一个提醒
	 * @param @param reminder
	 * @return void
	 */
	public void addReminder(Reminder reminder) {
		// Sorting after each add relies on Reminder being Comparable, so the new entry ends up at
		// its sorted position rather than at the end.
		reminders.add(reminder);
		Collections.sort(reminders);
		notifyDataSetChanged();
	}

	/**
	 * @Description: 替换一个提醒
	 * @param @param reminder
	 * @return void
	 */
	public void updateReminder(Reminder reminder) {
		// Replacement goes by equals: an equal old entry is removed and the new object is added,
		// so its changed fields are shown. With no equal entry this behaves like addReminder.
		if (reminders.contains(reminder))
			reminders.remove(reminder);
		reminders.add(reminder);
		Collections.sort(reminders);
		notifyDataSetChanged();
	}

	/**
	 * @Description: 刷新提醒列表的数据
	 * @param @param reminders
	 * @return void
	 */
	public void setReminders(List<Reminder> reminders) {
		// The given list is passed to the base class and kept here as the same object, then sorted
		// in place, so the caller's list is reordered as well.
		setList(reminders);
		this.reminders = reminders;
		Collections.sort(reminders);
		notifyDataSetChanged();
	}

	/**
	 * 
	 * @Description: 从列表删除数据
	 * @param @param reminder
	 * @return void
	 */
	public void removeReminder(Reminder reminder) {
		// Removal uses equals, and the remaining entries keep their current order without
		// re-sorting.
		reminders.remove(reminder);
		setList(reminders);
		notifyDataSetChanged();
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Reminder reminder = reminders.get(position);
		ReminderViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_work_reminder_classify_item, parent, false);
			viewHolder = new ReminderViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.unreadCountTip = convertView.findViewById(R.id.unread_count_tip);
			viewHolder.unreadCount = (TextView) convertView.findViewById(R.id.unread_count);
			viewHolder.name = (TextView) convertView.findViewById(R.id.reminder_name);
			viewHolder.content = (TextView) convertView.findViewById(R.id.reminder_content);
			viewHolder.time = (TextView) convertView.findViewById(R.id.reminder_time);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ReminderViewHolder) convertView.getTag();
		}

		// 绑定数据
		bindReminder(reminder, viewHolder);
		return convertView;
	}

	private void bindReminder(Reminder reminder, ReminderViewHolder holder) {
		String reminderName = "";
		int icon = R.drawable.icon_system_reminder;
		// Types 1 to 12 and 101 each pick a title string and an icon. Type 7 keeps the default
		// system icon, and any other type shows an empty title with that default icon.
		switch (reminder.getType()) {
		case 1:
			reminderName = context.getString(R.string.mission_expire_reminder_title);
			icon = R.drawable.icon_mission_expire;
			break;
		case 2:
			reminderName = context.getString(R.string.mission_change_reminder_title);
			icon = R.drawable.icon_mission_change;
			break;
		case 3:
			reminderName = context.getString(R.string.mission_cancel_reminder_title);
			icon = R.drawable.icon_mission_cancel_reminder;
			break;
		case 4:
			reminderName = context.getString(R.string.keep_watch_no_execute_reminder_title);
			icon = R.drawable.keep_watch;
			break;
		case 5:
			reminderName = context.getString(R.string.inspection_no_execute_reminder_title);
			icon = R.drawable.inspection;
			break;
		case 6:
			reminderName = context.getString(R.string.work_report_reminder_title);
			icon = R.drawable.icon_work_report;
			break;
		case 7:
			reminderName = context.getString(R.string.system_reminder_title);
			break;
		case 8:
			reminderName = context.getString(R.string.new_version_reminder_title);
			icon = R.drawable.icon_new_version_reminder;
			break;
		case 9:
			reminderName = context.getString(R.string.offline_mission_title);
			icon = R.drawable.icon_offline;
			break;
		case 10:
			reminderName = context.getString(R.string.qrcode_repeat_title);
			icon = R.drawable.icon_qrcode_repeat_reminder;
			break;
		case 11:
			reminderName = context.getString(R.string.mission_observer_reminder_title);
			icon = R.drawable.icon_observer;
			break;
		case 12:
			reminderName = context.getString(R.string.malfunction_confirm_reminder_title);
			icon = R.drawable.confirm;
			break;
		case 101:
			reminderName = context.getString(R.string.reply);
			icon = R.drawable.reply;
		}

		// Only type 6 shows the date field, and it shows today's date from DateUtil rather than
		// the reminder's creation time. INVISIBLE keeps the field's space reserved for every other
		// type.
		if (reminder.getType().intValue() == 6) {
			holder.date.setVisibility(View.VISIBLE);
			holder.date.setText(DateUtil.getCurrentDay());
		} else {
			holder.date.setVisibility(View.INVISIBLE);
		}

		holder.name.setText(reminderName);
		holder.icon.setImageResource(icon);
		// A reminder without a creation time shows an empty time instead of reaching getTime on
		// null.
		holder.time.setText(reminder.getCreateTime() == null ? "" : DateUtil.formatSmartTime(reminder.getCreateTime().getTime()));
		holder.content.setText(reminder.getContent());

		if (reminder.getUnreadCount() > 0) {
			holder.unreadCountTip.setVisibility(View.VISIBLE);
			// Counts above 99 show the ellipsis string: 150 shows the ellipsis, 42 shows "42", and
			// zero or less hides the badge entirely.
			if (reminder.getUnreadCount() > 99) {
				holder.unreadCount.setText(R.string.ellipsis);
			} else {
				holder.unreadCount.setText(String.valueOf(reminder.getUnreadCount()));
			}
		} else {
			holder.unreadCountTip.setVisibility(View.GONE);
		}
	}

	class ReminderViewHolder {
		/**
		 * 图标
		 */
		ImageView icon;

		/**
		 * 消息未读数Tip图
		 */
		View unreadCountTip;

		/**
		 * 消息未读数
		 */
		TextView unreadCount;

		/**
		 * 名称
		 */
		TextView name;

		/**
		 * 内容
		 */
		TextView content;

		/**
		 * 时间
		 */
		TextView time;

		/**
		 * 日期
		 */
		TextView date;
	}
}
