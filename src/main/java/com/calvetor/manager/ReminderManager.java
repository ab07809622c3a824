/*
 * Builds the reminder list and the unread counts for the app's reminder screen. Stored reminders
 * come from ReminderStore. getReminderList adds two computed entries, a daily work report entry of
 * type 6 and, when unread replies exist, a reply entry of type 101, then sorts everything. Unread
 * counts come from different sources by type: stored unread rows for type 10, offline record
 * totals for type 9, and RemindCounter current-minus-last differences for the other known types.
 * updateReminders writes the shared reminder rows and then a table specific to the type.
 */
package com.calvetor.manager;

import android.content.Context;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.bean.OfflineMissionReminder;
import com.calvetor.bean.WorkReminder;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.InspectionRecord;
import com.calvetor.dao.KeepWatchRecord;
import com.calvetor.dao.MaintenanceRecord;
import com.calvetor.dao.MalfunctionRecord;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.MeterRecord;
import com.calvetor.dao.QrcodeRepeatReminder;
import com.calvetor.dao.Reminder;
import com.calvetor.dao.Reply;
import com.calvetor.dao.WorkReport;
import com.calvetor.repository.ReminderStore;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.util.DateUtil;
import com.calvetor.util.RemindCounter;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReminderManager {
	private static ReminderManager instance;
	private ReminderStore reminderDao;

	private ReminderManager() {
		reminderDao = RepositoryProvider.getReminderStore();
	}

	public static ReminderManager getInstance() {
		if (instance == null) {
			instance = new ReminderManager();
		}
		return instance;
	}

	/**
	 * 获取离线数据提醒
	 * 
	 * @return
	 */
	public OfflineMissionReminder getOfflineMissionReminder() {
		// Type 9 matches the offline-data branch of getUnreadCount. All eight record lists are
		// loaded just to take their sizes, so each call to getUnreadCount(9) or
		// getTotalUnreadCount runs every one of these queries.
		OfflineMissionReminder offlineMissionReminder = new OfflineMissionReminder(9);
		List<MaintenanceRecord> maintenanceRecords = RecordAggregator.getInstance().getMaintenanceRecords();// 点检离线数据
		List<MaintenanceRecord> upkeepRecords = RecordAggregator.getInstance().getUpkeepRecords();// 保养离线数据
		List<MalfunctionReport> reports = RecordAggregator.getInstance().getMalfunctionReports();// 未处理的故障上报
		List<MalfunctionRecord> malfunctionRecords = RecordAggregator.getInstance().getRepairRecords();// 维修离线数据
		List<InspectionRecord> inspectionRecords = RecordAggregator.getInstance().getInspectionRecords();// 巡检离线数据
		List<KeepWatchRecord> keepWatchRecords = RecordAggregator.getInstance().getKeepWatchRecords();// 监护离线数据
		List<MeterRecord> meterRecords = RecordAggregator.getInstance().getMeterRecords();
		List<Equipment> runningEquipments = RecordAggregator.getInstance().getRunningEquipments();
		offlineMissionReminder.setDetectionRecordCount(maintenanceRecords.size());
		offlineMissionReminder.setUpkeepRecordCount(upkeepRecords.size());
		offlineMissionReminder.setReportCount(reports.size());
		offlineMissionReminder.setRepairCount(malfunctionRecords.size());
		offlineMissionReminder.setInspectionRecordCount(inspectionRecords.size());
		offlineMissionReminder.setKeepWatchRecordCount(keepWatchRecords.size());
		offlineMissionReminder.setMeterCount(meterRecords.size());
		offlineMissionReminder.setEquipmentCount(runningEquipments.size());
		return offlineMissionReminder;
	}

	/**
	 * 保存下班提醒
	 * 
	 * @param reminder
	 */
	public void saveWorkReminder(WorkReminder reminder) {
		reminderDao.saveWorkReminder(reminder);
	}

	/**
	 * Common fields are inserted for every type, and then the same list goes to a type-specific
	 * store method through a raw List cast. Callers must pass elements of the subtype that store
	 * method expects for the given type, because the raw cast removes the compile-time check.
	 * Types without a case, such as 6, 7, 9 and 10, get only the common insert.
	 */
	public void updateReminders(List<? extends Reminder> reminders, int type) {
		// 公共数据
		reminderDao.insertReminders(reminders);
		// 异构数据
		switch (type) {
		case 1:
			reminderDao.saveMissionExpireReminders((List) reminders);
			break;
		case 2:
		case 3:
			reminderDao.saveMissionChangeReminders((List) reminders);
			break;
		case 4:
		case 5:
			reminderDao.saveMissionNoExecuteReminders((List) reminders);
			break;
		case 8:
			reminderDao.saveNewVersionReminders((List) reminders);
			break;
		case 11:
			reminderDao.saveObserverReminders((List) reminders);
			break;
		case 12://故障确认
			reminderDao.saveMalfunctionConfirmReminders((List) reminders);
			break;
		default:
			break;
		}
	}

	public List<Reminder> getReminders(int reminderType, int pageSize, int pageNum) {
		return reminderDao.queryByType(reminderType, pageSize, pageNum);
	}

	/**
	 * 获取提醒列表
	 * 
	 * @param context
	 * @return
	 */
	public List<Reminder> getReminderList(Context context) {
		// Only the latest stored reminder of each type appears, and its unread count is filled per
		// type through getUnreadCount.
		List<Reminder> reminders = reminderDao.getLatestReminderOfEachType();

		for (Reminder reminder : reminders) {
			// 设置未读消息的数量
			reminder.setUnreadCount(getUnreadCount(reminder.getType()));
		}

		WorkReport latestWorkReport = WorkReportManager.getInstance().getLatestReport();

		Date lastAnalysisDate = null;
		if (latestWorkReport != null) {
			lastAnalysisDate = DateUtil.parseDate(latestWorkReport.getAnalysisDate(), "yyyy-MM-dd");
		} else {
			// With no stored report, a fresh WorkReport is used so that the work report entry
			// still appears, with an unread count of 1.
			latestWorkReport = new WorkReport();
		}
		Date currentDate = new Date();
		Date analysisDate = null;// 分析的日期
		// Analysis date: before 08:00 it is two days back, otherwise one day back. For example, at
		// 07:30 on the 10th the analysis date is the 8th, and at 09:00 on the 10th it is the 9th.
		// DateUtil.getHour returns a String, hence the parseInt.
		if (Integer.parseInt(DateUtil.getHour(currentDate)) < 8) {
			analysisDate = DateUtil.addDays(-2, currentDate);
		} else {
			analysisDate = DateUtil.addDays(-1, currentDate);
		}
		String date = DateUtil.formatDate("yyyy-MM-dd", analysisDate);
		// The entry is timestamped at 08:00 of the analysis date. That timestamp feeds the title,
		// the content and the create time used for sorting.
		Date reportTime = DateUtil.parseDate(date + " 08:00", "yyyy-MM-dd HH:mm");
		latestWorkReport.setTitle(String.format(Locale.CHINA,
				EwinApplication.getInstance().getString(R.string.work_report_title_format),
				DateUtil.formatDate("yyyy-MM-dd", reportTime)));
		latestWorkReport.setContent(String.format(Locale.CHINA,
				EwinApplication.getInstance().getString(R.string.work_report_content_format),
				DateUtil.formatDate("yyyy-MM-dd", reportTime)));
		latestWorkReport.setType(6);
		if (lastAnalysisDate != null) {
			// The unread count is the day difference DateUtil.daysBetween reports between the
			// computed analysis date and the stored report's analysis date.
			latestWorkReport.setUnreadCount(DateUtil.daysBetween(analysisDate.getTime(), lastAnalysisDate.getTime()));
		} else {
			latestWorkReport.setUnreadCount(1);
		}
		latestWorkReport.setCreateTime(reportTime);
		reminders.add(latestWorkReport);

		Reminder replyMessage = new Reminder();
		replyMessage.setType(101);
		List<Reply> replies = ReplyManager.getInstance().getUnreadReplies();
		// The reply entry is added only when unread replies exist. The first reply is taken as the
		// latest, and its reply time becomes the create time, with the current time used if that
		// element is null.
		if (replies.size() > 0) {
			Reply lastReply = replies.get(0);// 最后一条
			int count = replies.size();// 未读数量
			replyMessage.setTitle(context.getString(R.string.reply_message));
			replyMessage.setContent(String.format(context.getString(R.string.reply_message_count_format), count));
			replyMessage.setUnreadCount(count);
			replyMessage.setCreateTime(lastReply != null ? DateUtil.toDate(lastReply.getReplyTime()) : DateUtil
					.toDate(System.currentTimeMillis()));
			reminders.add(replyMessage);
		}

		// Sorting relies on Reminder's natural ordering, so Reminder must implement Comparable;
		// this covers both stored and computed entries.
		Collections.sort(reminders);

		return reminders;
	}

	/**
	 * Uses the same analysis-date rule as getReminderList, giving the day difference to the
	 * report's analysis date, or 1 when there is no report.
	 */
	private int getUnreadDays(WorkReport report) {
		int unreadDays;
		if (report != null) {
			Date lastAnalysisDate = DateUtil.parseDate(report.getAnalysisDate(), "yyyy-MM-dd");
			Date currentDate = new Date();
			Date analysisDate = null;// 分析的日期
			if (Integer.parseInt(DateUtil.getHour(currentDate)) < 8) {
				analysisDate = DateUtil.addDays(-2, currentDate);
			} else {
				analysisDate = DateUtil.addDays(-1, currentDate);
			}
			unreadDays = DateUtil.daysBetween(analysisDate.getTime(), lastAnalysisDate.getTime());
		} else {
			unreadDays = 1;
		}
		return unreadDays;
	}

	private int getLatestReportUnreadDays() {
		WorkReport latestWorkReport = WorkReportManager.getInstance().getLatestReport();
		return getUnreadDays(latestWorkReport);

	}

	/**
	 * For counter-based types, the result is the current count minus the last seen count, clamped
	 * at zero. For example, 7 and 5 give 2, while 5 and 7 give 0. Types 6, 101 and any others not
	 * listed give 0.
	 */
	public int getUnreadCount(int type) {
		int count = 0;
		if (type == 10) {
			count = countReminders(10);
		} else if (type == 9) {
			// 离线数据
			count = getOfflineMissionReminder().getOfflineMissionCount();
		} else {
			switch (type) {
			case 8:
				int appVersionCount = RemindCounter.getAppVersionNoticeCount()
						- RemindCounter.getAppVersionNoticeLastCount();
				count = appVersionCount > 0 ? appVersionCount : 0;
				break;
			case 1:
				int monCount = RemindCounter.getMissionExpCount() - RemindCounter.getMissionExpLastCount();
				count = monCount > 0 ? monCount : 0;
				break;
			case 2:
				int tueCount = RemindCounter.getMissionChangeCount() - RemindCounter.getMissionChangeLastCount();
				count = tueCount > 0 ? tueCount : 0;
				break;
			case 3:
				int wedCount = RemindCounter.getMissionCancelCount() - RemindCounter.getMissionCancelLastCount();
				count = wedCount > 0 ? wedCount : 0;
				break;
			case 4:
				int thuCount = RemindCounter.getKeepWatchNoBodyCount() - RemindCounter.getKeepWatchNoBodyLastCount();
				count = thuCount > 0 ? thuCount : 0;
				break;
			case 5:
				int friCount = RemindCounter.getInspectionNoBodyCount() - RemindCounter.getInspectionNoBodyLastCount();
				count = friCount > 0 ? friCount : 0;
				break;
			case 11:
				int satCount = RemindCounter.getMissionObserverCount() - RemindCounter.getMissionObserverLastCount();
				count = satCount > 0 ? satCount : 0;
				break;
			case 7:
				int sunCount = RemindCounter.getSystemNoticeCount() - RemindCounter.getSystemNoticeLastCount();
				count = sunCount > 0 ? sunCount : 0;
				break;
			case 12:
				int confirmCount = RemindCounter.getMalfunctionConfirmCount() - RemindCounter.getMalfunctionConfirmLastCount();
				count=confirmCount>0?confirmCount:0;
				break;
			default:
				break;
			}
		}
		return count;
	}

	public int countReminders(int reminderType) {
		return reminderDao.countUnreadByType(reminderType);
	}

	// 总未读消息数量
	public int getTotalUnreadCount() {
		// The total is the RemindCounter total, plus the work report's unread days, plus one for
		// the whole offline-data category when it has any records, plus the unread stored
		// reminders of type 10.
		int count = RemindCounter.calculateUnreadTotal();
		count += getLatestReportUnreadDays();

		OfflineMissionReminder offlineMissionReminder = getOfflineMissionReminder();// 离线数据提醒
		if (offlineMissionReminder.getOfflineMissionCount() > 0) {
			count++;
		}

		count += reminderDao.countUnreadByType(10);

		return count;
	}

	public QrcodeRepeatReminder getQrcodeRepeatReminder(String targetId) {
		return reminderDao.findQrcodeRepeatReminder(targetId);
	}

	public void saveQrcodeRepeatReminder(QrcodeRepeatReminder reminder) {
		if (null != reminder) {
			reminderDao.saveQrcodeRepeatReminder(reminder);
		}
	}

	public Reminder getReminderByType(int type) {
		return reminderDao.getLatestReminderByType(type);
	}

	/**
	 * 清空所有提醒
	 */
	public void clearReminders() {
		reminderDao.markAllRead();
	}

	/**
	 * 获取提醒信息
	 * 
	 * @param reminderId
	 * @return
	 */
	public Reminder getReminder(long reminderId) {
		return reminderDao.loadReminder(reminderId);
	}
}
