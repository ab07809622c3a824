/*
 * Shows a list of inspection missions with the executors, building, line, current time slot,
 * status, finished/total counts and progress. The finished count depends on the current time.
 * Outside work time it shows 0 and "not begun". Inside work time it comes from the mission's own
 * finish count when checkFinishPointCount allows it, and otherwise from counting passed points on
 * the mission's current loop, which is looked up if the mission has none cached. The progress
 * percentage uses that finished count, so refresh re-runs the time checks. Errors in binding are
 * printed and sent through MobclickAgent.reportError.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.InspectionLine;
import com.calvetor.dao.InspectionLoop;
import com.calvetor.dao.InspectionMission;
import com.calvetor.manager.InspectionManager;
import com.calvetor.util.DateUtil;
import com.calvetor.util.UserDisplayUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InspectionMissionAdapter extends BaseListAdapter<InspectionMission> {

	private Activity activity;
	private List<InspectionMission> missions;
	private long selectedId;

	public InspectionMissionAdapter(Activity activity, List<InspectionMission> missions) {
		this.activity = activity;
		this.missions = missions;
	}

	public void setSelectedId(long selectedId) {
		this.selectedId = selectedId;
	}

	public List<InspectionMission> getMissions() {
		return missions;
	}

	/**
	 * The new list goes through updateMissions before it is stored and the rows are redrawn.
	 */
	public void setMissions(List<InspectionMission> missions) {
		updateMissions(missions);
		this.missions = missions;
		notifyDataSetChanged();
	}

	/**
	 * New missions go to index 0. Duplicates, judged by InspectionMission.equals, are ignored
	 * without a refresh.
	 */
	public void addMission(InspectionMission mission) {
		if (mission != null) {
			if(missions == null){
				missions = new ArrayList<InspectionMission>();
				missions.add(mission);
				notifyDataSetChanged();
			} else {
				if (!missions.contains(mission)) {
					missions.add(0, mission);
					notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the row index rather than the mission.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return missions.get(position);
	}

	@Override
	public int getCount() {
		return missions.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InspectionMission mission = missions.get(position);
		InspectionMissionViewHolder viewHolder = new InspectionMissionViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_inspection_mission_item, parent, false);
			viewHolder.executor = (TextView) convertView.findViewById(R.id.executor);
			viewHolder.inspectionLineName = (TextView) convertView.findViewById(R.id.inspection_line_name);
			viewHolder.totalLocationCount = (TextView) convertView.findViewById(R.id.total_location_count);
			viewHolder.totalTitle = (TextView) convertView.findViewById(R.id.total_title);
			viewHolder.doneLocationCount = (TextView) convertView.findViewById(R.id.done_location_count);
			viewHolder.timeSlot = (TextView) convertView.findViewById(R.id.time_slot);
			viewHolder.buildingName = (TextView) convertView.findViewById(R.id.building_name);
			viewHolder.missionProgress = (TextView) convertView.findViewById(R.id.mission_progress);
			viewHolder.missionStatus = (TextView) convertView.findViewById(R.id.mission_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (InspectionMissionViewHolder) convertView.getTag();
		}
		try {
			String executor = UserDisplayUtils.joinUserNames(mission.getExecutors(), activity);
			viewHolder.executor.setText(executor);
			InspectionLine line = mission.getInspectionLine();
			if (line == null) {
				// Falls back to looking up the line by its id when the mission does not carry the
				// line object.
				line = InspectionManager.getInstance().getLine(mission.getInspectionLineId());
			}
			// Stays 0 when the line is missing or it is outside work time, so those rows show 0%.
			int finishCount = 0;
			if (line != null) {

				viewHolder.buildingName.setText(mission.getBuilding() != null ? mission.getBuilding().getBuildingName()
						: activity.getString(R.string.unknown_building));

				if (!mission.isWorkTime(new Date())) {
					// 不是工作时间
					viewHolder.timeSlot.setText(R.string.is_not_work_time);
					// 已巡地点数量
					String quantityStr = activity.getResources().getString(R.string.quantity_format);
					viewHolder.doneLocationCount.setText(String.format(quantityStr, 0));
					viewHolder.missionStatus.setText(R.string.inspection_not_begin);
					viewHolder.missionStatus.setTextColor(activity.getResources().getColor(R.color.red));
					viewHolder.timeSlot.setTextColor(activity.getResources().getColor(R.color.red));
				} else {
					viewHolder.missionStatus.setText(R.string.inspection_ing);
					viewHolder.missionStatus.setTextColor(activity.getResources().getColor(R.color.blue));
					viewHolder.timeSlot.setTextColor(activity.getResources().getColor(R.color.blue));
					// 当前时间所在时间段
					long[] currentTimeSlot = mission.getCurrentTimeSlot();
					// 设置开始，结束时间
					String startTime = "";
					String endTime = "";
					// 3600000 * 24 is one day in milliseconds (86,400,000). A slot longer than
					// that shows dates with the "MM/dd" pattern. A shorter slot, for example 08:00
					// to 17:00, shows hour and minute.
					if ((currentTimeSlot[1] - currentTimeSlot[0]) > (3600000 * 24)) {
						startTime = DateUtil.formatTimestamp("MM/dd", currentTimeSlot[0]);
						endTime = DateUtil.formatTimestamp("MM/dd", currentTimeSlot[1]);
					} else {
						startTime = DateUtil.formatHourMinute(currentTimeSlot[0]);
						endTime = DateUtil.formatHourMinute(currentTimeSlot[1]);
					}
					viewHolder.timeSlot.setText(startTime + "-" + endTime);

					// Uses the mission's own finish count when it passes checkFinishPointCount.
					// Otherwise it counts the points passed on the current loop.
					if (mission.checkFinishPointCount()) {
						finishCount = mission.getFinishCount();
						String quantityStr = activity.getResources().getString(R.string.quantity_format);
						viewHolder.doneLocationCount.setText(String.format(quantityStr, mission.getFinishCount()));
					} else {
						// 获取当前巡检任务的执行回路
						InspectionLoop currentLoop = mission.getCurrentLoop();
						// 如果还没获取到当前的执行回路，通过查询数据库查询
						if (currentLoop == null) {
							currentLoop = InspectionManager.getInstance().findCurrentLoop(mission);
						}
						// 已巡地点数量
						finishCount = InspectionManager.getInstance().countPassedPoints(currentLoop);
						String quantityStr = activity.getResources().getString(R.string.quantity_format);
						viewHolder.doneLocationCount.setText(String.format(quantityStr, finishCount));
					}
				}
				// 设置线路
				viewHolder.inspectionLineName.setText(line.getInspectionLineName());
				if (line.getLineType() == 1) {
					viewHolder.totalTitle.setText(activity.getResources().getString(R.string.inspection_location_total1));
				} else {
					viewHolder.totalTitle.setText(activity.getResources().getString(R.string.inspection_equipment_total1));
				}
			} else {
				// Without a line, every field gets a placeholder. The title defaults to the
				// location-total wording, and the finished count is 0.
				viewHolder.inspectionLineName.setText(R.string.unknown_line);
				viewHolder.timeSlot.setText(R.string.none);
				viewHolder.missionStatus.setText(R.string.none);
				viewHolder.missionStatus.setTextColor(activity.getResources().getColor(R.color.red));
				viewHolder.totalTitle.setText(activity.getResources().getString(R.string.inspection_location_total1));
				String quantityStr = activity.getResources().getString(R.string.quantity_format);
				viewHolder.doneLocationCount.setText(String.format(quantityStr, 0));

				// 未获取到所属楼宇
				viewHolder.buildingName.setText(activity.getString(R.string.unknown_building));
			}

			// 设置地点数量
			String quantityStr = activity.getResources().getString(R.string.quantity_format);
			viewHolder.totalLocationCount.setText(String.format(quantityStr,
					mission.getMissionCount() != null ? mission.getMissionCount() : 0));

			// 计算进度
			int progress = 0;
			// Floors like the loop list: 3 done of 8 gives 300 / 8 = 37%. A null or zero mission
			// count leaves progress at 0, which avoids dividing by zero.
			if (finishCount > 0 && mission.getMissionCount() != null && mission.getMissionCount() > 0) {
				progress = finishCount * 100 / mission.getMissionCount();
			}
			viewHolder.missionProgress.setText(progress + "%");
			if (progress < 100) {
				viewHolder.missionProgress.setTextColor(activity.getResources().getColor(R.color.red));
			} else {
				viewHolder.missionProgress.setTextColor(activity.getResources().getColor(R.color.green));
			}
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.reportError(activity, e);
		}
		return convertView;
	}

	class InspectionMissionViewHolder {
		TextView executor;
		TextView inspectionLineName;
		TextView totalLocationCount;
		TextView doneLocationCount;
		TextView timeSlot;
		TextView buildingName;
		TextView totalTitle;
		TextView missionProgress;
		TextView missionStatus;
	}

	/**
	 * Matches on the primitive mission id values, since comparing the boxed Longs with == would
	 * test identity. The replacement goes to the same index, and the view refreshes even when no
	 * mission matched. Both the stored missions and the argument need non-null ids.
	 */
	public void updateMission(InspectionMission mission) {
		for (int i = 0; i < missions.size(); i++) {
			InspectionMission m = missions.get(i);
			if (m.getInspectionMissionId().longValue() == mission.getInspectionMissionId().longValue()) {
				missions.remove(m);
				missions.add(i, mission);
				break;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Redraws the rows without changing the list, so the time-dependent fields are recomputed:
	 * work-time status, current slot and the finished count.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

}
