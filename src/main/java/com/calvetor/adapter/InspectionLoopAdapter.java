/*
 * Shows a list of inspection loops, one row each, with the executors, building, line name,
 * start–end time, result status and finished/total point progress. getView collects this from
 * manager singletons: users, missions, records, lines, equipment and buildings. Every binding step
 * runs inside one try block. An exception is printed and sent through MobclickAgent.reportError,
 * and the row is returned with only the fields set before the failure. The list can be replaced,
 * updated in place by unique tag, or added to at the top.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.Building;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.InspectionLine;
import com.calvetor.dao.InspectionLoop;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.InspectionRecord;
import com.calvetor.dao.User;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.InspectionManager;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.util.DateUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.util.UserDisplayUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InspectionLoopAdapter extends BaseListAdapter {

	private Activity activity;
	private List<InspectionLoop> loops;

	public InspectionLoopAdapter(Activity activity, List<InspectionLoop> loops) {
		this.activity = activity;
		// A null list becomes an empty one so getCount and getView work before any data arrives.
		if (loops == null) {
			this.loops = new ArrayList<InspectionLoop>();
		} else {
			this.loops = loops;
		}
	}

	public List<InspectionLoop> getLoops() {
		return loops;
	}

	public void setLoops(List<InspectionLoop> loops) {
		this.loops = loops;
		notifyDataSetChanged();
	}

	/**
	 * Swaps the first loop whose unique tag matches, at the same index, so the row order is kept.
	 * If nothing matches the list is unchanged, but the view is still refreshed. Every stored loop
	 * needs a non-null unique tag, because equals is called on it.
	 */
	public void updateLoop(InspectionLoop loop) {
		if (loop != null) {
			for (int i = 0; i < loops.size(); i++) {
				if(loops.get(i).getUniqueTag().equals(loop.getUniqueTag())){
					loops.remove(i);
					loops.add(i,loop);
					break;
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * New loops go to index 0 so they show first. The contains check relies on
	 * InspectionLoop.equals, and a duplicate is dropped without a refresh.
	 */
	public void addLoop(InspectionLoop loop) {
		if (loop != null) {
			if(loops == null){
				loops = new ArrayList<InspectionLoop>();
				loops.add(loop);
				notifyDataSetChanged();
			} else {
				if (!loops.contains(loop)) {
					loops.add(0, loop);
					notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return loops.get(position);
	}

	@Override
	public int getCount() {
		return loops.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InspectionLoop loop = loops.get(position);
		InspectionLoopViewHolder viewHolder = new InspectionLoopViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_inspection_record_mission_item, parent,
					false);
			viewHolder.executor = (TextView) convertView.findViewById(R.id.executor);
			viewHolder.inspectionLineName = (TextView) convertView.findViewById(R.id.inspection_line_name);
			viewHolder.timeSlot = (TextView) convertView.findViewById(R.id.time_slot);
			viewHolder.buildingName = (TextView) convertView.findViewById(R.id.building_name);
			viewHolder.recordStatus = (TextView) convertView.findViewById(R.id.record_status);
			viewHolder.totalLocationCount = (TextView) convertView.findViewById(R.id.total_location_count);
			viewHolder.totalTitle = (TextView) convertView.findViewById(R.id.total_title);
			viewHolder.doneLocationCount = (TextView) convertView.findViewById(R.id.done_location_count);
			viewHolder.missionProgress = (TextView) convertView.findViewById(R.id.mission_progress);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (InspectionLoopViewHolder) convertView.getTag();
		}
		try {
			String executorIds = loop.getExecutorIds();
			// An empty id string splits to a single empty element, so it falls to the "none"
			// branch. "12" looks up one user. "12,15" goes to getUserNamesFromIds with 2. A
			// non-numeric id throws NumberFormatException from Long.valueOf, which the outer catch
			// handles.
			String[] userIdArray = executorIds.split(",");
			if(userIdArray.length == 1 && !StringUtils.isEmpty(userIdArray[0])){
				User user = UserDepartmentManager.getInstance().getUser(Long.valueOf(userIdArray[0]));
				viewHolder.executor.setText(UserDisplayUtils.getUserNameOrUnknown(user, activity));
			} else if (userIdArray.length > 1) {
				String executors = UserDisplayUtils.getUserNamesFromIds(loop.getExecutorIds(), 2, activity);
				viewHolder.executor.setText(executors);
			}else{
				viewHolder.executor.setText(R.string.none);
			}
			// 设置楼宇
			InspectionMission mission = null;
			// Loops tied to a mission take the mission's building. Loops without one (id null or
			// 0) take the building from their first record.
			if (loop.getInspectionMissionId() != null && loop.getInspectionMissionId() != 0) {
				mission = InspectionManager.getInstance().loadMission(loop.getInspectionMissionId().longValue());
				if (mission != null) {
					Building building = BuildingLocationManager.getInstance().getBuildingById(mission.getBuildingId());
					viewHolder.buildingName.setText(building != null ? building.getBuildingName() : activity
							.getString(R.string.unknown_building));
				} else {
					viewHolder.buildingName.setText(activity.getString(R.string.unknown_building));
				}
			} else {
				List<InspectionRecord> records = InspectionManager.getInstance().listRecords(loop.getUniqueTag());
				Building building = null;
				if (records != null && records.size() > 0) {
					// A type 1 record holds a building primary id in its location id. Any other
					// type is traced through its equipment's site location, and the building stays
					// unknown if any link is null.
					if (records.get(0).getType() == 1) {
						building = BuildingLocationManager.getInstance().getBuildingByPrimaryId(records.get(0).getLocationId().longValue());
					} else {
						Equipment equipment = EquipmentManager.getInstance().getEquipment(records.get(0).getEquipmentId());
						if(equipment != null && equipment.getEquipmentSiteLocation() != null && equipment.getEquipmentSiteLocation().getLocationId() != null){
							building = BuildingLocationManager.getInstance().getBuildingByPrimaryId(equipment.getEquipmentSiteLocation().getLocationId().longValue());
						}
					}
					viewHolder.buildingName.setText(building != null ? building.getBuildingName() : activity
							.getString(R.string.unknown_building));
				} else {
					// A loop with no mission and no records shows "none" rather than "unknown
					// building".
					viewHolder.buildingName.setText(activity.getString(R.string.none));
				}

			}
			// 设置线路
			viewHolder.totalTitle.setText("");
			// The total title was cleared just above so a temporary loop, which has no line id,
			// doesn't keep a title from a recycled row. Line type 1 counts locations, and any
			// other type counts equipment.
			if (loop.getInspectionLineId() != null && loop.getInspectionLineId() != 0) {
				InspectionLine line = InspectionManager.getInstance().findLineRaw(loop.getInspectionLineId());
				if (line != null) {
					viewHolder.inspectionLineName.setText(line.getInspectionLineName());
					if (line.getLineType() == 1) {
						viewHolder.totalTitle.setText(activity.getResources().getString(
								R.string.inspection_location_total1));
					} else {
						viewHolder.totalTitle.setText(activity.getResources().getString(
								R.string.inspection_equipment_total1));
					}
				} else {
					viewHolder.inspectionLineName.setText(R.string.unknown_line);
				}
			} else {
				viewHolder.inspectionLineName.setText(R.string.temp_inspection);
			}
			// 设置开始，结束时间
			String startTime = DateUtil.formatHourMinute(loop.getStartTime().getTime());
			String endTime = DateUtil.formatHourMinute(loop.getEndTime().getTime());
			viewHolder.timeSlot.setText(startTime + "-" + endTime);
			// 设置完成状态
			String statusText = loop.getResultCodeText(activity);
			viewHolder.recordStatus.setText(statusText);
			// Result code 3 shows gray unless the field status is set and non-zero, which shows
			// red. Every other result code shows red.
			if (loop.getResultCode() == 3) {

				if (loop.getFieldStatus() != null && loop.getFieldStatus() != 0) {
					viewHolder.recordStatus.setTextColor(activity.getResources().getColor(R.color.red));
				} else {
					viewHolder.recordStatus.setTextColor(activity.getResources().getColor(R.color.gray));
				}
			} else {
				viewHolder.recordStatus.setTextColor(activity.getResources().getColor(R.color.red));
			}
			// 设置地点数量
			String quantityStr = activity.getResources().getString(R.string.quantity_format);
			viewHolder.totalLocationCount.setText(String.format(quantityStr,
					loop.getMissionPointCount() != null ? loop.getMissionPointCount() : 0));
			viewHolder.doneLocationCount.setText(String.format(quantityStr,
					loop.getFinishPointCount() != null ? loop.getFinishPointCount() : 0));
			int progress = 0;
			// Integer division floors the percentage. For example, 7 of 9 points gives 700 / 9 =
			// 77%. Progress stays 0 when either count is null or zero, which also avoids dividing
			// by zero.
			if (loop.getFinishPointCount() != null
					&& (loop.getFinishPointCount() > 0 && loop.getMissionPointCount() != null && loop
							.getMissionPointCount() > 0)) {
				progress = loop.getFinishPointCount() * 100 / loop.getMissionPointCount();
			}
			viewHolder.missionProgress.setText(progress + "%");
			// Only 100% or more turns green, so a finished count above the mission count still
			// shows green.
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

	/**
	 * Caches the row's child views between recycles.
	 */
	class InspectionLoopViewHolder {
		TextView executor;
		TextView inspectionLineName;
		TextView timeSlot;
		TextView buildingName;
		TextView recordStatus;
		TextView totalTitle;
		TextView totalLocationCount;
		TextView doneLocationCount;
		TextView missionProgress;
	}

}
