/*
 * Fills a list of reminder rows, choosing a layout and a binding routine from each reminder's
 * numeric type, and opens a matching screen when a row is tapped. getView inflates one layout per
 * type and caches its child views in a ViewHolder kept as the row tag. It then runs
 * bindCommonFields before a type-specific bind method, so a binder can overwrite the common title.
 * The tap listeners that binders attach lead to openRelatedPage, openMissionDetail, openWebView or
 * handleRepeatQrcode, and each of these starts an activity from the host activity. The reminder
 * list is shared with the caller, and every mutator refreshes the list through
 * notifyDataSetChanged.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.IndexActivity;
import com.calvetor.activity.attendance.AttendanceRecordDetailActivity;
import com.calvetor.activity.common.WebViewActivity;
import com.calvetor.activity.infoget.PreviewQrcodeEquipmentActivity;
import com.calvetor.activity.inspection.InspectionMissionDetailActivity;
import com.calvetor.activity.keepwatch.KeepWatchMissionDetailActivity;
import com.calvetor.activity.maintenance.MaintenanceMissionDetailActivity;
import com.calvetor.activity.malfunction.MalfunctionProcessActivity;
import com.calvetor.activity.material.MaterialDetailActivity;
import com.calvetor.activity.remind.OfflineMissionsActivity;
import com.calvetor.bean.OfflineMissionReminder;
import com.calvetor.dao.Building;
import com.calvetor.dao.Floor;
import com.calvetor.dao.MalfunctionConfirmReminder;
import com.calvetor.dao.MissionChangeReminder;
import com.calvetor.dao.MissionExpireReminder;
import com.calvetor.dao.MissionNoExecuteReminder;
import com.calvetor.dao.NewVersionReminder;
import com.calvetor.dao.ObserverReminder;
import com.calvetor.dao.QrcodeRepeatReminder;
import com.calvetor.dao.Reminder;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.DateUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.util.TaskUtils;
import com.calvetor.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @ClassName: ReminderAdapter
 * @Description: 消息页adapter
 * 
 */
public class ReminderAdapter extends BaseListAdapter {

	/**
	 * Must stay at 12 or more. getItemViewType maps reminder types 1 to 12 onto view types 0 to
	 * 11, and the list needs every view type to be below this count.
	 */
	private final int viewTypeCount = 12;
	/**
	 * The host activity; rows are inflated from it, string resources are read from it, and every
	 * screen opened from a row is started with it.
	 */
	private Activity activity;
	/**
	 * Held by reference, not copied. appendReminders and prependReminder write into whichever list
	 * the caller passed last.
	 */
	private List<Reminder> reminders;

	public ReminderAdapter(Activity activity,
			List<Reminder> reminders) {
		this.activity = activity;
		this.reminders = reminders;
	}

	/**
	 * Swaps in the caller's list as it is, so later appends and prepends also change that list.
	 */
	public void setReminders(List<Reminder> reminders) {
		this.reminders = reminders;
		notifyDataSetChanged();
	}

	public void appendReminders(List<Reminder> reminders) {
		// Adds to the end of the current list in place. The list must accept additions; a
		// fixed-size or unmodifiable list throws here.
		this.reminders.addAll(reminders);
		notifyDataSetChanged();
	}

	/**
	 * 将离线工单提醒顶置列表第一项
	 * 
	 * @param reminder
	 */
	public void prependReminder(OfflineMissionReminder reminder) {
		// Index 0 puts the offline-mission summary ahead of every other row. Calling this twice
		// stacks two summaries at the top.
		this.reminders.add(0, reminder);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return reminders.size();
	}

	@Override
	public Object getItem(int position) {
		return reminders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the id, so ids shift whenever rows are prepended or the list
		// is replaced.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	@Override
	public int getItemViewType(int position) {
		// Shifts reminder types 1..12 down to view types 0..11; for example, type 9 becomes view
		// type 8. The list hands back a recycled row only to a position with the same view type,
		// which is why getView can trust the holder stored on convertView.
		return reminders.get(position).getType() - 1;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		int viewType = 0;
		View viewRow = convertView;
		ViewHolder viewHolder = null;
		final Reminder reminder;
		try {
			// Adding 1 back restores the reminder type, so the inflate switch below uses the same
			// numbers as the bind switch further down.
			viewType = this.getItemViewType(pos) + 1;
			reminder = reminders.get(pos);
			// A layout is inflated and its holder filled only for a fresh row. A recycled row of
			// the same view type already carries a matching holder in its tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// Each case looks up only the views its binder uses, and holder fields not set
				// here stay null for that row. Types 6 and 7 fall to the default case and get the
				// plain system layout.
				switch (viewType) {
				case 1:
					viewRow = LayoutInflater.from(activity).inflate(
							R.layout.list_remind_mission_expire_item, parent,
							false);
					viewHolder.missionTypeView = (TextView) viewRow
							.findViewById(R.id.mission_type);
					viewHolder.missionSequenceView = (TextView) viewRow
							.findViewById(R.id.mission_sequence);
					viewHolder.expireTimeView = (TextView) viewRow
							.findViewById(R.id.expire_time);
					viewHolder.missionTitleView = (TextView) viewRow
							.findViewById(R.id.mission_title);
					break;
				// Types 2 and 3 share a layout but keep separate view types, so their rows are
				// recycled apart.
				case 2:
				case 3:
					viewRow = LayoutInflater.from(activity).inflate(
							R.layout.list_remind_mission_change_item, parent,
							false);
					viewHolder.missionTypeView = (TextView) viewRow
							.findViewById(R.id.mission_type);
					viewHolder.missionSequenceView = (TextView) viewRow
							.findViewById(R.id.mission_sequence);
					viewHolder.missionTitleView = (TextView) viewRow
							.findViewById(R.id.mission_title);
					break;
				case 4:
				case 5:
					viewRow = LayoutInflater.from(activity).inflate(
							R.layout.list_remind_inspection_no_execute_item,
							parent, false);
					viewHolder.inspectionTimeView = (TextView) viewRow
							.findViewById(R.id.inspection_time);
					viewHolder.missionSequenceView = (TextView) viewRow
							.findViewById(R.id.mission_sequence);
					viewHolder.lineNameView = (TextView) viewRow
							.findViewById(R.id.line_name);
					break;
				case 8:
					viewRow = LayoutInflater.from(activity).inflate(
							R.layout.list_remind_new_version_item, parent,
							false);
					viewHolder.versionCodeView = (TextView) viewRow
							.findViewById(R.id.version_code);
					viewHolder.versionReleaseTimeView = (TextView) viewRow
							.findViewById(R.id.version_release_time);
					viewHolder.versionDescriptionView = (TextView) viewRow
							.findViewById(R.id.version_description);
					break;
				// The offline layout has one count text and one container per category plus a more
				// indicator, and bindOfflineMission toggles all of them.
				case 9:
					viewRow = LayoutInflater.from(activity).inflate(
							R.layout.list_remind_offline_mission_item, parent,
							false);
					viewHolder.equipmentCountView = (TextView) viewRow
							.findViewById(R.id.equipment_count);
					viewHolder.keepWatchCountView = (TextView) viewRow
							.findViewById(R.id.keep_watch_count);
					viewHolder.inspectionCountView = (TextView) viewRow
							.findViewById(R.id.inspection_count);
					viewHolder.detectionCountView = (TextView) viewRow
							.findViewById(R.id.detection_count);
					viewHolder.upkeepCountView = (TextView) viewRow
							.findViewById(R.id.upkeep_count);
					viewHolder.reportCountView = (TextView) viewRow
							.findViewById(R.id.report_count);
					viewHolder.repairCountView = (TextView) viewRow
							.findViewById(R.id.repair_count);
					viewHolder.meterCountView = (TextView) viewRow
							.findViewById(R.id.meter_count);
                    viewHolder.attendanceCountView = (TextView) viewRow
                            .findViewById(R.id.attendance_count);
					viewHolder.equipmentLayout = viewRow
							.findViewById(R.id.equipment_ll);
					viewHolder.inspectionLayout = viewRow
							.findViewById(R.id.inspection_ll);
					viewHolder.keepWatchLayout = viewRow
							.findViewById(R.id.keep_watch_ll);
					viewHolder.detectionLayout = viewRow
							.findViewById(R.id.detection_ll);
					viewHolder.upkeepLayout = viewRow
							.findViewById(R.id.upkeep_ll);
					viewHolder.reportLayout = viewRow
							.findViewById(R.id.report_ll);
					viewHolder.repairLayout = viewRow
							.findViewById(R.id.repair_ll);
					viewHolder.meterLayout = viewRow
							.findViewById(R.id.meter_ll);
                    viewHolder.attendanceLayout = viewRow
                            .findViewById(R.id.attendance_ll);
                    viewHolder.moreView = viewRow
                            .findViewById(R.id.more);
					break;
				case 10:
					viewRow = LayoutInflater.from(activity).inflate(
							R.layout.list_remind_qrcode_repeat_item, parent,
							false);
					viewHolder.qrcodeView = (TextView) viewRow
							.findViewById(R.id.qrcode);
					viewHolder.locationView = (TextView) viewRow
							.findViewById(R.id.location);
					viewHolder.qrcodeEquipmentCountView = (TextView) viewRow
							.findViewById(R.id.equipment_count);
					break;
				case 11:
					// 观察人提醒直接使用基本布局
					viewRow = LayoutInflater.from(activity).inflate(
							R.layout.list_remind_mission_observer_item, parent,
							false);
					// Only the shared views looked up after the switch are used for this layout;
					// bindObserver changes just the title and the listeners.
					break;
				case 12:
					viewRow = LayoutInflater.from(activity).inflate(
							R.layout.list_remind_malfunction_confirm_item,
							parent, false);
					// In this layout missionTitleView and titleView both point at the view with id
					// title. bindMalfunctionConfirm's title text therefore replaces the one from
					// bindCommonFields in the same view.
					viewHolder.missionTitleView = (TextView) viewRow
							.findViewById(R.id.title);
					viewHolder.missionSequenceView = (TextView) viewRow
							.findViewById(R.id.mission_sequence);
					break;
				default:
					viewRow = LayoutInflater.from(activity).inflate(
							R.layout.list_remind_system_item, parent, false);
					break;
				}
				// Every layout is expected to provide these shared views. dateView is the only one
				// later checked for null, so a layout without a date view still works.
				viewHolder.checkView = viewRow.findViewById(R.id.check);
				viewHolder.titleView = (TextView) viewRow
						.findViewById(R.id.title);
				viewHolder.contentView = (TextView) viewRow
						.findViewById(R.id.content);
				viewHolder.timeView = (TextView) viewRow
						.findViewById(R.id.time);
                viewHolder.dateView = (TextView) viewRow
                        .findViewById(R.id.date);
				viewHolder.topView = viewRow.findViewById(R.id.top);
				// The else branch reads this tag back when the row is reused.
				viewRow.setTag(viewHolder);
			} else {
				viewRow = convertView;
				viewHolder = (ViewHolder) viewRow.getTag();
			}

			// Runs before the type switch so that bindMissionChange and bindObserver can overwrite
			// the title it sets.
			bindCommonFields(reminder, viewHolder);

			// Type 6 has no case here, so it shows only the common fields on the system layout.
			switch (reminder.getType()) {
			// 工单相关
			case 1:
				bindMissionExpire(reminder, viewHolder);
				break;
			case 2:
			case 3:
				bindMissionChange(reminder, viewHolder);
				break;
			case 4:
			case 5:
				bindMissionNoExecute(reminder, viewHolder);
				break;
			case 11:
				bindObserver(reminder, viewHolder);
				break;
			case 12:
				bindMalfunctionConfirm(reminder, viewHolder);
				break;

			// 其他
			case 9:
				bindOfflineMission(reminder, viewHolder);
				break;
			case 8:
				bindNewVersion(reminder, viewHolder);
				break;
			case 10:
				bindQrcodeRepeat(reminder, viewHolder);
				break;
			case 7:
				bindSystemReminder(reminder, viewHolder);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// A failure while inflating or binding is printed and reported through the analytics
			// SDK instead of being rethrown. The returned row is whatever viewRow held at that
			// moment.
			e.printStackTrace();
			MobclickAgent.reportError(activity, e);
		}
		return viewRow;
	}

	/**
	 * 绑定通用字段
	 * 
	 * @param reminder
	 * @param viewHolder
	 */
	private void bindCommonFields(Reminder reminder, ViewHolder viewHolder) {
		// 设置时间
		viewHolder.timeView.setText((reminder.getCreateTime() == null) ? ""
				: DateUtil.formatSmartTime(reminder.getCreateTime().getTime()));

		// 设置消息标题
		viewHolder.titleView.setText(reminder.getTitle());
		// 设置消息内容
		viewHolder.contentView.setText(reminder.getContent());

        // 设置消息日期
        if (viewHolder.dateView != null && reminder.getCreateTime() != null) {
            // The time text is cleared when createTime is null, so a reused row shows no earlier
            // time. The date is written only when the layout has a date view and a creation time
            // exists; otherwise the date view keeps its current text.
            viewHolder.dateView.setText(DateUtil.formatDate("yyyy年MM月dd日", reminder.getCreateTime()));
        }
	}

	/**
	 * 离线工单
	 * 
	 * @param reminder
	 * @param viewHolder
	 */
	private void bindOfflineMission(Reminder reminder, ViewHolder viewHolder) {
		// The cast requires every type 9 reminder to be an OfflineMissionReminder. Any other class
		// throws ClassCastException, which getView catches.
		OfflineMissionReminder offlineMission = (OfflineMissionReminder) reminder;
		// Counts the categories shown so far. The checks below run in a fixed priority order:
		// equipment, keep-watch, inspection, report, repair, detection, upkeep, meter, attendance.
		int itemCount = 0;
		if (offlineMission.getEquipmentCount() > 0) {
			itemCount++;
			viewHolder.equipmentLayout.setVisibility(View.VISIBLE);
			viewHolder.equipmentCountView.setText(String.format(
					activity.getString(R.string.count_format),
					offlineMission.getEquipmentCount()));
		} else {
			viewHolder.equipmentLayout.setVisibility(View.GONE);
		}
		// A category is shown only while itemCount is 3 or less before its increment, which caps
		// visible categories at four. Example: equipment 2, keep-watch 0, inspection 5, report 1,
		// repair 3, detection 4 shows equipment, inspection, report and repair (itemCount 4), then
		// hides detection because 4 > 3.
		if (offlineMission.getKeepWatchRecordCount() > 0 && itemCount <= 3) {
			itemCount++;
			viewHolder.keepWatchLayout.setVisibility(View.VISIBLE);
			viewHolder.keepWatchCountView.setText(String.format(
					activity.getString(R.string.count_format),
					offlineMission.getKeepWatchRecordCount()));
		} else {
			viewHolder.keepWatchLayout.setVisibility(View.GONE);
		}
		if (offlineMission.getInspectionRecordCount() > 0 && itemCount <= 3) {
			itemCount++;
			viewHolder.inspectionLayout.setVisibility(View.VISIBLE);
			viewHolder.inspectionCountView.setText(String.format(
					activity.getString(R.string.count_format),
					offlineMission.getInspectionRecordCount()));
		} else {
			viewHolder.inspectionLayout.setVisibility(View.GONE);
		}
		if (offlineMission.getReportCount() > 0 && itemCount <= 3) {
			itemCount++;
			viewHolder.reportLayout.setVisibility(View.VISIBLE);
			viewHolder.reportCountView.setText(String.format(
					activity.getString(R.string.count_format),
					offlineMission.getReportCount()));
		} else {
			viewHolder.reportLayout.setVisibility(View.GONE);
		}
		if (offlineMission.getRepairCount() > 0 && itemCount <= 3) {
			itemCount++;
			viewHolder.repairLayout.setVisibility(View.VISIBLE);
			viewHolder.repairCountView.setText(String.format(
					activity.getString(R.string.count_format),
					offlineMission.getRepairCount()));
		} else {
			viewHolder.repairLayout.setVisibility(View.GONE);
		}
		if (offlineMission.getDetectionRecordCount() > 0 && itemCount <= 3) {
			itemCount++;
			viewHolder.detectionLayout.setVisibility(View.VISIBLE);
			viewHolder.detectionCountView.setText(String.format(
					activity.getString(R.string.count_format),
					offlineMission.getDetectionRecordCount()));
		} else {
			viewHolder.detectionLayout.setVisibility(View.GONE);
		}
		if (offlineMission.getUpkeepRecordCount() > 0 && itemCount <= 3) {
			itemCount++;
			viewHolder.upkeepLayout.setVisibility(View.VISIBLE);
			viewHolder.upkeepCountView.setText(String.format(
					activity.getString(R.string.count_format),
					offlineMission.getUpkeepRecordCount()));
		} else {
			viewHolder.upkeepLayout.setVisibility(View.GONE);
		}
		if (offlineMission.getMeterCount() > 0 && itemCount <= 3) {
			itemCount++;
			viewHolder.meterLayout.setVisibility(View.VISIBLE);
			viewHolder.meterCountView.setText(String.format(
					activity.getString(R.string.count_format),
					offlineMission.getMeterCount()));
		} else {
			viewHolder.meterLayout.setVisibility(View.GONE);
		}
        // Attendance comes last in priority, so it appears only when fewer than four earlier
        // categories are visible.
        if (offlineMission.getAttendanceCount() > 0 && itemCount <= 3) {
            itemCount++;
            viewHolder.attendanceLayout.setVisibility(View.VISIBLE);
            viewHolder.attendanceCountView.setText(String.format(
                    activity.getString(R.string.count_format),
                    offlineMission.getAttendanceCount()));
        } else {
            viewHolder.attendanceLayout.setVisibility(View.GONE);
        }
		// 更多显示
		if (itemCount >= 3) {
			// The more indicator appears once three or more categories are visible. It is
			// therefore shown at exactly three categories even when none were hidden.
			viewHolder.moreView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.moreView.setVisibility(View.GONE);
		}
		// 设置查看链接
		if (viewHolder.checkView.getVisibility() != View.VISIBLE) {
			viewHolder.checkView.setVisibility(View.VISIBLE);
		}
		// The top area and the check link both open the offline missions screen. Listeners are
		// replaced on every bind, so a reused row never keeps an earlier row's target.
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, OfflineMissionsActivity.class);
				ActivityNavigator.startActivitySlideIn(activity, intent);
			}
		};
		viewHolder.topView.setOnClickListener(listener);
		viewHolder.checkView.setOnClickListener(listener);
	}

	/**
	 * 工单过期
	 * 
	 * @param reminder
	 * @param viewHolder
	 */
	private void bindMissionExpire(Reminder reminder, ViewHolder viewHolder) {
		// The cast requires every type 1 reminder to be a MissionExpireReminder; the expiry date
		// is shown in the yyyy年MM月dd日 pattern.
		final MissionExpireReminder missionExpire = (MissionExpireReminder) reminder;

		// 设置工单过期时间
		viewHolder.expireTimeView.setText(DateUtil.formatDate("yyyy年MM月dd日",
				missionExpire.getExpDate()));
		// 设置工单单号
		viewHolder.missionSequenceView.setText(missionExpire
				.getMissionSequence());
		// 设置工单类型名称
		viewHolder.missionTypeView.setText(TaskUtils.getRecordTypeName(
				missionExpire.getMissionType(), activity));
		// 设置工单标题
		viewHolder.missionTitleView.setText(missionExpire.getMissionTitle());

		if (viewHolder.checkView.getVisibility() != View.VISIBLE) {
			viewHolder.checkView.setVisibility(View.VISIBLE);
		}
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The relation id must be a decimal number string; it is parsed only on tap, and
				// createTime must be set by then. The mission type picks the target in
				// openRelatedPage; for example, type 1 opens the inspection detail with the
				// creation time as remind_time.
				openRelatedPage(Long.parseLong(missionExpire.getRelationId()),
						missionExpire.getMissionType(), missionExpire
								.getCreateTime().getTime());
			}
		};
		viewHolder.topView.setOnClickListener(listener);
		viewHolder.checkView.setOnClickListener(listener);
	}

	/**
	 * 重复二维码设备
	 *
	 * @param reminder
	 * @param viewHolder
	 */
	private void bindQrcodeRepeat(Reminder reminder, final ViewHolder viewHolder) {
		// The cast requires every type 10 reminder to be a QrcodeRepeatReminder. The location text
		// is the path BuildingLocationManager builds for the location id.
		final QrcodeRepeatReminder qrcodeReminder = (QrcodeRepeatReminder) reminder;

		// 设置重复二维码
		viewHolder.qrcodeView.setText(qrcodeReminder.getQrcode());
		// 设置重复设备数目
		viewHolder.qrcodeEquipmentCountView.setText(String.valueOf(qrcodeReminder.getEquipmentCount()));
		// 设置设备位置
		viewHolder.locationView.setText(BuildingLocationManager.getInstance().getLocationPath(qrcodeReminder.getLocationId()));

		// 设置查看链接
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
                // The equipment check runs on tap, not at bind time, so a duplicate cleared after
                // the list was drawn shows a toast instead of opening a screen.
                handleRepeatQrcode(qrcodeReminder);
			}
		};
		viewHolder.topView.setOnClickListener(listener);
		viewHolder.checkView.setOnClickListener(listener);
		if (viewHolder.checkView.getVisibility() != View.VISIBLE) {
			viewHolder.checkView.setVisibility(View.VISIBLE);
		}
	}

    /**
     * 跳转到重复二维码设备确认页面
     *
     * @param qrcodeReminder
     */
    private void handleRepeatQrcode(QrcodeRepeatReminder qrcodeReminder) {
        // 检查二维码重复标志是否更改，如被更改，提示已处理，否则跳转
        if (EquipmentManager.getInstance().listEquipmentsByCode(qrcodeReminder.getQrcode()).size() == 0) {
            // No equipment carrying this code any more means the duplicate is treated as already
            // handled, so only a toast is shown.
            ToastUtil.showToast(activity, R.string.repeat_qrcode_fixed);
        } else {
            // The same location id is used to look up both the building and the floor.
            Building building = BuildingLocationManager.getInstance().getBuildingByPrimaryId(qrcodeReminder.getLocationId());
            Floor floor = BuildingLocationManager.getInstance().getFloorById(qrcodeReminder.getLocationId());

            // If either lookup returns null, the tap does nothing and shows no message.
            if (building != null && floor != null) {
                // 跳转
                Intent intent = new Intent(activity, PreviewQrcodeEquipmentActivity.class);
                // The preview screen gets the code, the building, apartment, floor and location
                // ids, and a duplicate flag set to true.
                intent.putExtra("qrcode_id", qrcodeReminder.getQrcode());
                intent.putExtra("building_id", building.getBuildingId());
                intent.putExtra("apartment_id", floor.getApartmentId());
                intent.putExtra("floor_id", floor.getFloorId());
                intent.putExtra("location_id", qrcodeReminder.getLocationId());
                intent.putExtra("duplicate", true);
                ActivityNavigator.startActivitySlideIn(activity, intent);
            }
        }
    }

	/**
	 * 工单未执行
	 * 
	 * @param reminder
	 * @param viewHolder
	 */
	private void bindMissionNoExecute(Reminder reminder, ViewHolder viewHolder) {
		// The cast requires every type 4 and type 5 reminder to be a MissionNoExecuteReminder.
		final MissionNoExecuteReminder missionNoExecute = (MissionNoExecuteReminder) reminder;

		viewHolder.missionSequenceView.setText(missionNoExecute
				.getMissionSequence());
		viewHolder.lineNameView.setText(missionNoExecute.getPatrolLineName());

		// The start and end times are formatted as HH:mm, for example 08:00 and 10:30, and placed
		// into the time slot string in that order.
		viewHolder.inspectionTimeView.setText(String.format(
				activity.getString(R.string.time_slot_format),
				DateUtil
						.formatDate("HH:mm", missionNoExecute.getMissionStartTime()),
				DateUtil
						.formatDate("HH:mm", missionNoExecute.getMissionEndTime())));

		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Uses the same rules as the expiry tap: a numeric relation id, a set createTime,
				// and a target chosen by mission type in openRelatedPage.
				openRelatedPage(Long.parseLong(missionNoExecute.getRelationId()), missionNoExecute.getMissionType(), missionNoExecute.getCreateTime().getTime());
			}
		};
		viewHolder.topView.setOnClickListener(listener);
		if (viewHolder.checkView.getVisibility() != View.VISIBLE) {
			viewHolder.checkView.setVisibility(View.VISIBLE);
		}
		viewHolder.checkView.setOnClickListener(listener);
	}

	/**
	 * 工单变更
	 * 
	 * @param reminder
	 * @param viewHolder
	 */
	private void bindMissionChange(Reminder reminder, ViewHolder viewHolder) {

		final MissionChangeReminder change = (MissionChangeReminder) reminder;
		// 设置消息标题
		switch (change.getChangeType()) {
		// Change types 4, 5 and 6 replace the common title with a fixed string. Any other change
		// type keeps the title set by bindCommonFields.
		case 4:
			viewHolder.titleView.setText(R.string.cancel_malfunction_report_title);
			break;
		case 5:
			viewHolder.titleView.setText(R.string.give_back_malfunction_title);
			break;
		case 6:
			viewHolder.titleView.setText(R.string.pull_back_malfunction_mission_title);
			break;
		default:
			break;
		}
		// 设置工单标题
		viewHolder.missionTitleView.setText(change.getMissionTitle());
		// 设置工单类型
		viewHolder.missionTypeView.setText(TaskUtils.getRecordTypeName(
				change.getMissionType(), activity));
		// 设置工单单号
		viewHolder.missionSequenceView.setText(change.getMissionSequence());

		// Change type 2 hides the link. The else branch is needed because a reused row of this
		// view type may arrive with the link hidden.
		if (change.getChangeType() == 2) {
			viewHolder.checkView.setVisibility(View.GONE);
		} else {
			viewHolder.checkView.setVisibility(View.VISIBLE);
		}

		// 设置查看链接
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Repeats the type 2 rule, so a tap on the top area also does nothing for that
				// change type.
				if (change.getChangeType() != 2) {
					openRelatedPage(Long.parseLong(change.getRelationId()),
							change.getMissionType(), change.getCreateTime().getTime());
				}
			}
		};
		viewHolder.topView.setOnClickListener(listener);
		viewHolder.checkView.setOnClickListener(listener);
	}

	/**
	 * 观察人
	 * 
	 * @param reminder
	 * @param viewHolder
	 */
	private void bindObserver(Reminder reminder, ViewHolder viewHolder) {

		final ObserverReminder observer = (ObserverReminder) reminder;
		// 设置消息标题
		switch (observer.getOperationType()) {
		// Operation types 0 and 1 pick the add and remove titles; any other value falls back to
		// the generic observer title.
		case 0:
			viewHolder.titleView.setText(R.string.add_observer_title);
			break;
		case 1:
			viewHolder.titleView.setText(R.string.remove_observer_title);
			break;
		default:
			viewHolder.titleView.setText(R.string.mission_observer_reminder_title);
		}

		// 设置查看链接
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Observer reminders carry their own relation type and go through
				// openMissionDetail. Its type numbers differ from openRelatedPage's; for example,
				// 9 opens an inspection here but an attendance record there.
				openMissionDetail(Long.parseLong(observer.getRelationId()),
						observer.getRelationType(), observer.getCreateTime()
								.getTime());
			}
		};
		viewHolder.topView.setOnClickListener(listener);
		viewHolder.checkView.setOnClickListener(listener);
	}

	/**
	 * 新版本更新提醒
	 * 
	 * @param reminder
	 * @param viewHolder
	 */
	private void bindNewVersion(Reminder reminder, ViewHolder viewHolder) {

		final NewVersionReminder version = (NewVersionReminder) reminder;
		// 设置版本信息
		viewHolder.versionDescriptionView.setText(version
				.getVersionDescription());
		// The version name, not a numeric code, goes into the view held as versionCodeView.
		viewHolder.versionCodeView.setText(version.getVersionName());
		viewHolder.versionReleaseTimeView.setText(DateUtil.formatDate(
				"yyyy年MM月dd日", version.getPublishDate()));

		// The check link appears only when the reminder has a URL; see bindLinkUrl.
		bindLinkUrl(reminder, viewHolder);
	}

	/**
	 * 绑定系统提醒
	 * 
	 * @param reminder
	 * @param viewHolder
	 */
	private void bindSystemReminder(Reminder reminder, ViewHolder viewHolder) {
		// A system reminder shows the common fields plus an optional web link.
		bindLinkUrl(reminder, viewHolder);
	}

	/**
	 * 绑定故障审核提醒
	 * 
	 * @param reminder
	 * @param viewHolder
	 */
	private void bindMalfunctionConfirm(Reminder reminder,
			ViewHolder viewHolder) {
		final MalfunctionConfirmReminder confirm = (MalfunctionConfirmReminder) reminder;
		// 设置消息标题
		viewHolder.missionTitleView.setText(confirm.getTitle());
		// 设置工单单号
		viewHolder.missionSequenceView.setText(confirm.getMissionSequence());
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The trouble id is turned into text and parsed back into a long. The fixed type 4
				// sends the tap to MalfunctionProcessActivity in openRelatedPage.
				openRelatedPage(Long.parseLong(String.valueOf(confirm
						.getTroubleId())), 4,
						confirm.getCreateTime().getTime());
			}
		};

		viewHolder.topView.setOnClickListener(listener);
		viewHolder.checkView.setOnClickListener(listener);
	}

	/**
	 * 跳转到关联页面
	 * 
	 * @param relationId
	 *            任务、故障等ID
	 * @param relationType
	 *            关联类型
	 */
	private void openMissionDetail(long relationId, int relationType,
			long remindTime) {
		// Relation types 7, 8, 9, 10, 13 and 14 each pick a screen, and only the maintenance
		// screen also gets remind_time. Any other value opens IndexActivity.
		Intent intent = null;
		if (relationType == 9) {
			intent = new Intent(activity, InspectionMissionDetailActivity.class);
			intent.putExtra("path", 1);
			intent.putExtra("inspection_mission_id", relationId);
		} else if (relationType == 10) {
			intent = new Intent(activity, KeepWatchMissionDetailActivity.class);
			intent.putExtra("keep_watch_id", relationId);
		} else if (relationType == 8) {
			intent = new Intent(activity, MaintenanceMissionDetailActivity.class);
			intent.putExtra("mission_id", relationId);
			intent.putExtra("remind_time", remindTime);
		} else if (relationType == 7) {
			intent = new Intent(activity, MalfunctionProcessActivity.class);
			intent.putExtra("trouble_id", relationId);
		} else if (relationType == 13) {
            intent = new Intent(activity, AttendanceRecordDetailActivity.class);
            intent.putExtra("attendance_record_id", relationId);
        } else if (relationType == 14) {
            intent = new Intent(activity, MaterialDetailActivity.class);
            intent.putExtra("material_relation_id", relationId);
        } else {
			intent = new Intent(activity, IndexActivity.class);
		}
		ActivityNavigator.startActivitySlideIn(activity, intent);
	}

	/**
	 * 跳转到关联页面
	 * 
	 * @param relationId
	 *            任务、故障等ID
	 * @param relationType
	 *            关联类型
	 */
	private void openRelatedPage(long relationId, int relationType,
			long remindTime) {
		// Mapping used by mission reminders. Types 1, 2, 3 and 6 open mission detail screens with
		// the reminder time as remind_time; 4 and 5 open malfunction processing; 9 opens an
		// attendance record; 11, 12 and 13 open material detail; any other value opens
		// IndexActivity.
		Intent intent = null;
		if (relationType == 1) {
			intent = new Intent(activity, InspectionMissionDetailActivity.class);
			intent.putExtra("path", 1);
			intent.putExtra("inspection_mission_id", relationId);
			intent.putExtra("remind_time", remindTime);
		} else if (relationType == 6) {
			intent = new Intent(activity, KeepWatchMissionDetailActivity.class);
			intent.putExtra("keep_watch_id", relationId);
			intent.putExtra("remind_time", remindTime);
		} else if (relationType == 3
				|| relationType == 2) {
			intent = new Intent(activity, MaintenanceMissionDetailActivity.class);
			intent.putExtra("mission_id", relationId);
			intent.putExtra("remind_time", remindTime);
		} else if (relationType == 4
				|| relationType == 5) {
			intent = new Intent(activity, MalfunctionProcessActivity.class);
			intent.putExtra("trouble_id", relationId);
		} else if (relationType == 9) {
            intent = new Intent(activity, AttendanceRecordDetailActivity.class);
            intent.putExtra("attendance_record_id", relationId);
        } else if (relationType == 11) {
            intent = new Intent(activity, MaterialDetailActivity.class);
            // The bill type equals the relation type, and the id key differs by bill type:
            // apply_id for 11, stock_out_id for 12, return_id for 13.
            intent.putExtra("material_bill_type", 11);
            intent.putExtra("apply_id", relationId);
        } else if (relationType == 12) {
            intent = new Intent(activity, MaterialDetailActivity.class);
            intent.putExtra("material_bill_type", 12);
            intent.putExtra("stock_out_id", relationId);
        } else if (relationType == 13) {
            intent = new Intent(activity, MaterialDetailActivity.class);
            intent.putExtra("material_bill_type", 13);
            intent.putExtra("return_id", relationId);
        } else {
			intent = new Intent(activity, IndexActivity.class);
		}
		// Every branch above assigns an intent, so the navigator always receives one.
		ActivityNavigator.startActivitySlideIn(activity, intent);
	}

	/**
	 * 绑定链接URL
	 * 
	 * @param reminder
	 * @param viewHolder
	 */
	private void bindLinkUrl(final Reminder reminder, ViewHolder viewHolder) {
		// Listeners are attached only when the reminder has a link URL. Otherwise only the check
		// link is hidden, and the top area keeps whatever listener it already had.
		if (!StringUtils.isEmpty(reminder.getLinkUrl())) {
			viewHolder.checkView.setVisibility(View.VISIBLE);

			OnClickListener listener = new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The title and URL are read from the reminder at tap time, not copied at bind
					// time.
					openWebView(reminder.getTitle(), reminder.getLinkUrl());
				}
			};

			viewHolder.topView.setOnClickListener(listener);
			viewHolder.checkView.setOnClickListener(listener);
		} else {
			viewHolder.checkView.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the in-app web view screen, passing the title and URL as the title and url extras.
	 */
	private void openWebView(String title, String url) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		ActivityNavigator.startActivitySlideIn(activity, intent);
	}
	
	/**
	 * Holds every child view any layout may need. Each row fills only the fields looked up in its
	 * layout case, so a binder may touch only the fields filled for its own type.
	 */
	class ViewHolder {
		/**
		 * The check link; each binder sets its visibility and gives it the same listener as
		 * topView.
		 */
		View checkView;
		TextView titleView;
		TextView contentView;
		TextView timeView;
        TextView dateView;
		/**
		 * The row's second tap target, sharing the check link's listener.
		 */
		View topView;

		// 设备信息
		TextView equipmentCountView;
		/**
		 * Count texts for the offline categories; each is written only while its container is
		 * visible.
		 */
		TextView keepWatchCountView;
		TextView inspectionCountView;
		TextView detectionCountView;
		TextView upkeepCountView;
		TextView reportCountView;
		TextView repairCountView;
		TextView meterCountView;
        TextView attendanceCountView;
		/**
		 * Containers that bindOfflineMission shows or hides along with their count texts.
		 */
		View equipmentLayout;
		View inspectionLayout;
		View keepWatchLayout;
		View detectionLayout;
		View upkeepLayout;
		View reportLayout;
		View repairLayout;
		View meterLayout;
        View attendanceLayout;
        /**
         * The more indicator shown once three or more categories are visible.
         */
        View moreView;

		// 重复二维码信息
		TextView qrcodeView;
		/**
		 * Shows the location path of the duplicated code.
		 */
		TextView locationView;
		TextView qrcodeEquipmentCountView;

		// 工单信息
		TextView missionTypeView;
		/**
		 * Shared by the expiry, change, no-execute and malfunction confirm layouts.
		 */
		TextView missionSequenceView;

		// 工单过期
		TextView expireTimeView;
		TextView missionTitleView;

		// 未执行
		TextView inspectionTimeView;
		/**
		 * Shows the patrol line name of a mission that was not executed.
		 */
		TextView lineNameView;

		// 新版本提醒
		TextView versionCodeView;
		/**
		 * Shows the version's publish date in the yyyy年MM月dd日 pattern.
		 */
		TextView versionReleaseTimeView;
		TextView versionDescriptionView;
	}
}
