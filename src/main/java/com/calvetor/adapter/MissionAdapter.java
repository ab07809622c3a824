/*
 * Renders a mixed list of missions in a ListView, giving each row one of five view types based on
 * the mission's maintenance type id. getView inflates the matching layout once per recycled view,
 * caches its widgets in a ViewHolder, then casts the mission to its concrete class and hands it to
 * one bind method per kind. The bind methods fill the row from the mission itself, and fall back
 * to singleton managers for data the mission does not carry: lines, loops, reports, records,
 * buildings and equipment. Each bind method then formats counts and times through string resources
 * and derives a percentage progress. The maintenance, keep-watch and inspection binders catch any
 * exception and report it through MobclickAgent, so one bad row does not abort the list; the
 * malfunction binder has no such guard.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.bean.BaseMission;
import com.calvetor.dao.Building;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentType;
import com.calvetor.dao.InspectionLine;
import com.calvetor.dao.InspectionLoop;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.KeepWatchMission;
import com.calvetor.dao.MaintenanceMission;
import com.calvetor.dao.MalfunctionMission;
import com.calvetor.dao.MalfunctionRecord;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.PatrolLine;
import com.calvetor.dao.PatrolLoop;
import com.calvetor.dao.User;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.InspectionManager;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.util.DateUtil;
import com.calvetor.util.MalfunctionShareUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.util.TaskUtils;
import com.calvetor.util.UserDisplayUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 执行任务的适配器
 */
public class MissionAdapter extends BaseListAdapter {

    /**
     * Serves as the context for inflating layouts, reading strings and colors, and reporting
     * errors.
     */
    private Activity activity;

    /**
     * ListView recycles rows by type index, so this must stay larger than the highest type
     * constant below (0 to 4); a new row kind needs both a new constant and a higher count.
     */
    private final int viewTypeCount = 5;// 返回View的种类数
    private final int inspectionViewType = 0;// 巡检
    private final int maintenanceViewType = 1;// 保养
    private final int fallbackViewType = 2;// 回退
    private final int malfunctionViewType = 3;// 故障
    private final int keepWatchViewType = 4;// 巡更

    /**
     * getView and getItemViewType index this list by position, so it must be the same list the
     * base adapter counts.
     */
    private List<BaseMission> missions;

    public MissionAdapter(Activity activity, List<BaseMission> missions) {
        super();
        this.activity = activity;
        this.missions = missions;
        // Passes the same list reference to the base adapter, so both sides see later changes made
        // to it.
        setMissions(this.missions);
    }

    public List<BaseMission> getMissions() {
        return missions;
    }

    /**
     * Only redraws; callers change the shared list first and then call this so the rows rebind.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        int type = fallbackViewType;
        switch (missions.get(position).getMaintenanceTypeId()) {
            case 1:// 巡检
                type = inspectionViewType;
                break;
            case 2:
            case 3:// 保养
                type = maintenanceViewType;
                break;
            case 4:// 故障
                type = malfunctionViewType;
                break;
            case 6:
                type = keepWatchViewType;
                break;
            case 5:
            default:
                type = fallbackViewType;
                break;
        }
        return type;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        BaseMission mission = missions.get(i);

        ViewHolder holder;
        View view = convertView;
        int viewType = getItemViewType(i);

        // A new view is inflated only when there is no recycled one; a recycled view always comes
        // from the same type index, so its cached holder fields match the layout that the binder
        // below expects.
        if (view == null) {
            holder = new ViewHolder();

            // Each branch fills only the holder fields its layout has; the rest stay null, so a
            // binder may only touch the fields set for its own layout.
            if (viewType == inspectionViewType) {
                view = LayoutInflater.from(activity).inflate(R.layout.list_inspection_mission_item,
                        viewGroup, false);
                holder.executor = (TextView) view.findViewById(R.id.executor);
                holder.inspectionLineName = (TextView) view.findViewById(R.id.inspection_line_name);
                holder.totalLocationCount = (TextView) view.findViewById(R.id.total_location_count);
                holder.totalTitle = (TextView) view.findViewById(R.id.total_title);
                holder.doneCount = (TextView) view.findViewById(R.id.done_location_count);
                holder.timeSlot = (TextView) view.findViewById(R.id.time_slot);
                holder.buildingName = (TextView) view.findViewById(R.id.building_name);
                holder.missionProgress = (TextView) view.findViewById(R.id.mission_progress);
            } else if (viewType == fallbackViewType || viewType == maintenanceViewType) {
                view = LayoutInflater.from(activity).inflate(R.layout.list_maintenance_mission_item,
                        viewGroup, false);
                holder.cutoffTime = (TextView) view.findViewById(R.id.cutoff_time);
                holder.executor = (TextView) view.findViewById(R.id.mission_executor);
                holder.equipmentName = (TextView) view.findViewById(R.id.equipment_type_name);
                holder.cycles = (TextView) view.findViewById(R.id.cycles);
                holder.statusText = (TextView) view.findViewById(R.id.mission_status);
                holder.executorTitle = (TextView) view.findViewById(R.id.executor_title);
                holder.doneCount = (TextView) view.findViewById(R.id.done_equipment_count);
                holder.totalEquipmentCount = (TextView) view.findViewById(R.id.total_equipment_count);
                holder.doneEquipmentCountTitle = (TextView) view.findViewById(R.id.done_equipment_count_title);
                holder.totalTitle = (TextView) view.findViewById(R.id.total_equipment_count_title);
                holder.cutoffDay = (TextView) view.findViewById(R.id.cutoff_day);
                holder.note = (TextView) view.findViewById(R.id.note);
                holder.cutoffTimeLayout = (LinearLayout) view.findViewById(R.id.cutoff_time_ll);
                holder.missionProgress = (TextView) view.findViewById(R.id.mission_progress);
            } else if (viewType == malfunctionViewType) {
                // 故障
                view = LayoutInflater.from(activity).inflate(R.layout.list_malfunction_mission_item,
                        viewGroup, false);
                holder.equipmentName = (TextView) view.findViewById(R.id.equipment_name);
                holder.executor = (TextView) view.findViewById(R.id.mission_executor);
                holder.cutoffTime = (TextView) view.findViewById(R.id.cutoff_time);
                holder.location = (TextView) view.findViewById(R.id.location);
                holder.demand = (TextView) view.findViewById(R.id.demand);
                holder.statusText = (TextView) view.findViewById(R.id.confirm_status);
                // 故障描述
                holder.malfunctionDesc = (TextView) view.findViewById(R.id.malfunction_desc);
            } else if (viewType == keepWatchViewType) {
                view = LayoutInflater.from(activity).inflate(R.layout.list_keep_watch_mission_item,
                        viewGroup, false);
                holder.patrolLineName = (TextView) view.findViewById(R.id.patrol_line_name);
                holder.executor = (TextView) view.findViewById(R.id.executor);
                holder.keepWatchTime = (TextView) view.findViewById(R.id.keep_watch_time);
                holder.buildingName = (TextView) view.findViewById(R.id.building_name);
                holder.totalLocationCount = (TextView) view.findViewById(R.id.total_location_count);
                holder.doneCount = (TextView) view.findViewById(R.id.done_location_count);
                holder.missionProgress = (TextView) view.findViewById(R.id.mission_progress);
            }

            if (view != null) {
                view.setTag(holder);
            }
        } else {
            // A recycled row takes its holder from the tag set when the row was first inflated.
            holder = (ViewHolder) view.getTag();
        }

        // The cast in each case relies on getItemViewType's mapping; a mission whose class does
        // not match its type id would fail here with ClassCastException.
        switch (viewType) {
            case inspectionViewType:// 巡检
                bindInspectionMission((InspectionMission) mission, holder);
                break;
            case maintenanceViewType:
                bindMaintenanceMission((MaintenanceMission) mission, holder);
                break;
            case fallbackViewType:
                bindMaintenanceMission((MaintenanceMission) mission, holder);
                break;
            case malfunctionViewType:
                bindMalfunctionMission((MalfunctionMission) mission, holder);
                break;
            case keepWatchViewType:
                bindKeepWatchMission((KeepWatchMission) mission, holder);
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * 绑定保养回退任务数据.
     */
    private void bindMaintenanceMission(MaintenanceMission mission, ViewHolder holder) {
        // Any exception is printed and reported to analytics; the row then keeps whatever text was
        // set before the failure, which on a recycled view may be left over from another mission.
        try {
            // 任务类型名称
            String typeName = TaskUtils
                    .getRecordTypeName(mission.getMaintenanceTypeId(), activity);

            // 执行人
            holder.executor.setText(UserDisplayUtils.joinUserNames(mission.getExecutors(), activity));

            // 总设备数
            holder.totalEquipmentCount.setText(String.format(activity.getString(R.string.quantity_format),
                    mission.getEquipmentQuantity()));
            holder.totalTitle.setText(String.format(activity.getString(R.string.total_equipment_count_format),
                    typeName));

            // 完成数
            holder.doneCount.setText(String.format(activity.getString(R.string.quantity_format),
                    mission.getCompletedQuantity()));
            holder.doneEquipmentCountTitle.setText(String.format(activity.getString(R.string.done_equipment_count_format),
                    typeName));

            // 执行人title
            holder.executorTitle.setText(String.format(activity.getString(R.string.executor_format), typeName));

            // The order of checks sets the precedence: missionStatus 1 (done, green) beats status
            // -1 (canceled, gray), which beats missionStatus 2 (expired, red). Every one of these
            // hides the cutoff block and shows the label instead.
            if (mission.getMissionStatus() == 1) {
                // 完成
                holder.statusText.setVisibility(View.VISIBLE);
                holder.cutoffTimeLayout.setVisibility(View.GONE);

                holder.statusText.setText(R.string.status_mission_done);
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.green));
            } else if (mission.getStatus() == -1) {
                // 取消
                holder.statusText.setVisibility(View.VISIBLE);
                holder.cutoffTimeLayout.setVisibility(View.GONE);

                holder.statusText.setText(R.string.status_mission_canceled);
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.gray));
            } else if (mission.getMissionStatus() == 2) {
                // 过期
                holder.statusText.setVisibility(View.VISIBLE);
                holder.cutoffTimeLayout.setVisibility(View.GONE);

                holder.statusText.setText(R.string.status_mission_expire);
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.red));
            } else {
                // 其他情况显示截止时间
                holder.statusText.setVisibility(View.GONE);
                holder.cutoffTimeLayout.setVisibility(View.VISIBLE);

                // 如果截止不为null
                if (mission.getCutoffTime() != null) {
                    // 计算剩余天数
                    int dayDiff = DateUtil.dayOfYearDifference(new Date(),
                            mission.getCutoffTime());
                    holder.cutoffTime.setText(DateUtil.formatTimestamp(
                            "yyyy-MM-dd", mission.getCutoffTime().getTime()));
                    holder.cutoffDay.setText(String.valueOf(dayDiff));
                    // A cycle is green only while the day count is above its threshold: cycles 1
                    // and 2 need more than 30, cycle 3 more than 15, cycle 4 more than 5, cycle 5
                    // more than 2, and cycle 7 more than 3; cycle 6 is always red. For example,
                    // cycle 4 with 5 days left is red and with 6 days is green. Cycle values
                    // outside 1 to 7 leave the color from the previous binding.
                    switch (mission.getMissionCycle()) {
                        case 1:
                        case 2:// 一月/季
                            if (dayDiff > 30) {
                                holder.cutoffDay.setTextColor(activity.getResources().getColor(R.color.green));
                            } else {
                                holder.cutoffDay.setTextColor(activity.getResources().getColor(R.color.red));
                            }
                            break;
                        case 3:// 半月
                            if (dayDiff > 15) {
                                holder.cutoffDay.setTextColor(activity.getResources().getColor(R.color.green));
                            } else {
                                holder.cutoffDay.setTextColor(activity.getResources().getColor(R.color.red));
                            }
                            break;
                        case 4:// 周
                            if (dayDiff > 5) {
                                holder.cutoffDay.setTextColor(activity.getResources().getColor(R.color.green));
                            } else {
                                holder.cutoffDay.setTextColor(activity.getResources().getColor(R.color.red));
                            }
                            break;
                        case 5:// 半周
                            if (dayDiff > 2) {
                                holder.cutoffDay.setTextColor(activity.getResources().getColor(R.color.green));
                            } else {
                                holder.cutoffDay.setTextColor(activity.getResources().getColor(R.color.red));
                            }
                            break;
                        case 6:// 天
                            holder.cutoffDay.setTextColor(activity.getResources().getColor(R.color.red));
                            break;
                        case 7:// 多天
                            if (dayDiff > 3) {
                                holder.cutoffDay.setTextColor(activity.getResources().getColor(R.color.green));
                            } else {
                                holder.cutoffDay.setTextColor(activity.getResources().getColor(R.color.red));
                            }
                            break;
                    }
                } else {
                    // 没有截止时间
                    holder.cutoffTime.setText(R.string.none);
                    holder.cutoffDay.setText("-");
                }
            }

            // Integer percentage that truncates: 7 done of 9 gives 700 / 9 = 77%. The division
            // runs only when something is completed, so 0 completed shows 0%.
            int processPrecent = 0;
            if (mission.getCompletedQuantity() > 0) {
                processPrecent = (mission.getCompletedQuantity()
                        * 100) / mission.getEquipmentQuantity();
            }

            holder.missionProgress.setText(processPrecent + "%");
            // Red below 100% and green at 100% or above.
            if (processPrecent < 100) {
                holder.missionProgress.setTextColor(activity.getResources().getColor(R.color.red));
            } else {
                holder.missionProgress.setTextColor(activity.getResources().getColor(R.color.green));
            }

            // The equipment type is resolved by id from the cached equipment data, and the
            // unknown-equipment text is shown when no type matches.
            EquipmentType equipmentType = EquipmentDataManager.getInstance()
                    .getEquipmentType(mission.getEquipmentTypeId());

            // 保养回退任务单对应设备类型名称
            holder.equipmentName.setText(equipmentType != null ? equipmentType.getEquipmentTypeName() : activity
                    .getResources().getString(R.string.unknown_equipment));

            // 任务单备注
            holder.note.setText((StringUtils.isEmpty(mission.getNote()) ? activity.getString(R.string.none)
                    : mission.getNote()));
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(activity, e);
        }
    }

    /**
     * 绑定故障任务数据
     */
    private void bindMalfunctionMission(MalfunctionMission mission, ViewHolder holder) {

        // A null executor list reads as unassigned; a non-null list, even an empty one, goes
        // through joinUserNames.
        if (mission.getExecutors() == null) {
            holder.executor.setText(activity.getResources().getString(R.string.un_assign));
        } else {
            holder.executor.setText(UserDisplayUtils.joinUserNames(mission.getExecutors(), activity));
        }

        if (mission.getCutoffTime() == null) {
            holder.cutoffTime.setText(activity.getResources().getString(R.string.no_fill));
        } else {
            holder.cutoffTime.setText(DateUtil.formatDayDate(mission.getCutoffTime().getTime()));
        }

        /*
         * 处理故障设备、报修单描述、地点
         *
         * 故障设备：报修单没有关联设备及设备类型，故障设备显示其它维修；
         * 否则显示报修单对应设备；
         * 无报修单时显示记录设备名称，记录或设备不存在则显示无；
         *
         * 故障描述：有报修单时显示报修单备注，否则显示无；
         *
         * 地点：有报修单时显示报修单对应地点；
         * 无报修单时显示记录设备对应地点；
         * 无关联设备时地点显示未知地点；
         */
        if (!StringUtils.isEmpty(mission.getDemand())) {
            holder.demand.setText(mission.getDemand());
        } else {
            holder.demand.setText(R.string.no_note);
        }
        // 查询报修单对应的上报故障或故障报修单信息
        MalfunctionReport currentReport = mission.getReport();
        if (currentReport == null) {
            currentReport = MalfunctionManager.getInstance().getReport(mission.getTroubleId());
        }
        if (currentReport != null) {
            // 若故障报修单没关联设备或设备类型则设备名称显示为其它维修
            if (StringUtils.isEmpty(currentReport.getEquipmentId())
                    && (currentReport.getEquipmentTypeId() == null || currentReport
                    .getEquipmentTypeId() == 0)) {
                holder.equipmentName.setText("其它维修");
            } else {
                // 显示报修单关联的设备名称
                MalfunctionShareUtil.showEquipmentName(activity, currentReport, holder.equipmentName);
            }

            // 报修单中不存在地点
            if (currentReport.getLocationId() != null) {
                String location = BuildingLocationManager.getInstance().getLocationPath(
                        currentReport.getLocationId());
                holder.location.setText(location);
            } else {
                holder.location.setText(R.string.unknown_location);
            }

            holder.malfunctionDesc.setText(currentReport.getNote());
        } else {
            // 处理故障巡检
            MalfunctionRecord currentRecord = MalfunctionManager.getInstance().getRecord(
                    mission.getTroubleId());
            if (currentRecord != null) {
                mission.setRecords(Arrays.asList(currentRecord));
                // 设备名称：若记录对应设备不存在则设备显示为“无”，否则为记录设备名称
                Equipment currentEquipment = EquipmentManager.getInstance().getEquipment(
                        currentRecord.getEquipmentId());
                // The equipment name and location both come from the record's equipment. The
                // location is found by equipment id and then expanded to a path; missing equipment
                // shows "none" and the unknown-location text.
                if (currentEquipment != null) {
                    holder.equipmentName.setText(currentEquipment.getEquipmentName());

                    holder.location.setText(BuildingLocationManager.getInstance().getLocationPath(
                            EquipmentManager.getInstance().getLocationId(
                                    currentEquipment.getEquipmentId())));
                } else {
                    holder.equipmentName.setText(activity.getString(R.string.none));
                    holder.location.setText(R.string.unknown_location);
                }
            } else {
                // 记录不存在
                // 设备名称无
                holder.equipmentName.setText(activity.getString(R.string.none));

                // 地点显示为未知地点
                holder.location.setText(R.string.unknown_location);
            }

            // Rows without a report have no description source, so they always show "none".
            holder.malfunctionDesc.setText(R.string.none);
        }

        // 故障任务状态处理
        if (mission.getTroubleStatus() == 2) {
            // 已完成
            holder.statusText.setText(R.string.status_mission_done);
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.gray));
        } else if (mission.getStatus() == -1) {
            // 已取消
            holder.statusText.setText(R.string.status_mission_canceled);
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.gray));
        } else if (mission.getTroubleStatus() == 4) {
            // 未指定审核人
            holder.statusText.setText(activity.getString(R.string.status_mission_un_select_confrim_user));
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.red));
        } else if (mission.getTroubleStatus() == 5) {
            // 待审核
            if (mission.getConfirmRelations() != null && mission.getConfirmRelations().size() > 0) {
                String confirmUserName = "";
                User confirmUser = mission.getConfirmRelations().get(0).getConfirmUser();
                if (confirmUser != null) {
                    confirmUserName = confirmUser.getUserName();
                }

                if (mission.getConfirmRelations().size() > 1) {
                    confirmUserName = confirmUserName + activity.getString(R.string.deng);
                }

                holder.statusText.setText(String.format(
                        activity.getString(R.string.status_mission_un_confirm_format),
                        confirmUserName));
            } else {
                holder.statusText.setText(activity.getString(R.string.status_mission_un_confirm));
            }

            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.red));
        } else if (mission.getTroubleStatus() == 1) {
            // 未完成
            holder.statusText.setText(activity.getString(R.string.undone));
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.red));
        } else {
            // 其他状态，统一不显示
            holder.statusText.setText("");
        }
    }

    /**
     * 绑定巡更任务数据.
     */
    private void bindKeepWatchMission(KeepWatchMission mission, ViewHolder holder) {
        try {
            // 执行人
            holder.executor.setText(UserDisplayUtils.joinUserNames(mission.getExecutors(), activity));

            // The patrol line attached to the mission is preferred, and the manager is queried by
            // line id only when it is missing.
            PatrolLine patrolLine = mission.getPatrolLine();
            if (patrolLine == null) {
                patrolLine = KeepWatchManager.getInstance().getPatrolLine(
                        mission.getPatrolLineId());
            }

            int passCount = 0;// 巡更完成数
            if (patrolLine != null) {
                holder.patrolLineName.setText(patrolLine.getPatrolLineName());
                // 任务时间段
                if (!mission.isWorkTime(new Date())) {
                    // 不在工作时间
                    holder.keepWatchTime.setText(activity.getString(R.string.is_not_work_time));

                    // 巡更完成数
                    passCount = 0;
                    holder.doneCount.setText(String.format(activity.getResources()
                            .getString(R.string.quantity_format), passCount));
                } else {
                    // 任务时间段
                    long[] timeSlot = mission.getTimeSlot(new Date());
                    holder.keepWatchTime.setText(String.format(activity.getString(R.string.time_quantum),
                            DateUtil.formatLongTime("HH:mm", Long.valueOf(timeSlot[0])),
                            DateUtil.formatLongTime("HH:mm", Long.valueOf(timeSlot[1]))));

                    // 巡更完成数
                    if (mission.checkFinishPointCount()) {
                        // 完成数即是finishCount字段值
                        passCount = mission.getFinishCount();
                        holder.doneCount.setText(String.format(activity.getResources().getString(
                                R.string.quantity_format), mission.getFinishCount()));
                    } else {
                        // 完成数即是任务当前loop对应的记录数
                        PatrolLoop loop = mission.getCurrentLoop();
                        if (loop == null) {
                            // 查询任务当前周期
                            loop = KeepWatchManager.getInstance().getCurrentLoop(mission);
                        }

                        int recordCount = KeepWatchManager.getInstance().countRecords(loop);
                        passCount = recordCount;
                        holder.doneCount.setText(String.format(activity.getResources().getString(
                                R.string.quantity_format), recordCount));
                    }
                }
            } else {
                // With no patrol line, the line name, time and done count all fall back to
                // placeholders, and progress stays at 0%.
                holder.patrolLineName.setText(R.string.unknown_line);
                holder.keepWatchTime.setText(R.string.none);

                holder.buildingName.setText("0");

                // 巡更完成数
                passCount = 0;
                holder.doneCount.setText(String.format(
                        activity.getResources().getString(R.string.quantity_format), 0));
            }

            // 巡更总数
            holder.totalLocationCount.setText(String.format(
                    activity.getResources().getString(R.string.quantity_format),
                    mission.getMissionCount() != null ? mission.getMissionCount() : 0));

            // 巡更任务对应大楼
            Building currentBuilding = BuildingLocationManager.getInstance().getBuildingById(
                    mission.getBuildingId());
            holder.buildingName.setText(currentBuilding != null ? currentBuilding.getBuildingName()
                    : activity.getString(R.string.unknown_building));


            // Integer percentage of checkpoints passed, e.g. 3 passed of 8 gives 300 / 8 = 37%. It
            // is computed only when passCount is positive and otherwise stays 0.
            int processPrecent = 0;
            if (passCount > 0) {
                processPrecent = (passCount * 100) / mission.getMissionCount();
            }

            holder.missionProgress.setText(processPrecent + "%");
            if (processPrecent < 100) {
                holder.missionProgress.setTextColor(activity.getResources().getColor(R.color.red));
            } else {
                holder.missionProgress.setTextColor(activity.getResources().getColor(R.color.green));
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(activity, e);
        }
    }

    /**
     * 绑定巡检任务数据
     */
    private void bindInspectionMission(InspectionMission mission, ViewHolder holder) {
        try {
            int passCount = 0;
            // 执行人
            String executorName = UserDisplayUtils.joinUserNames(mission.getExecutors(), activity);
            holder.executor.setText(executorName);

            // The inspection line attached to the mission is preferred, and the manager is queried
            // by line id only when it is missing.
            InspectionLine line = mission.getInspectionLine();
            if (line == null) {
                line = InspectionManager.getInstance().getLine(mission.getInspectionLineId());
            }

            if (line != null) {
                // 巡检任务对应大楼名称
                holder.buildingName.setText((mission.getBuilding() != null ? mission.getBuilding()
                        .getBuildingName() : activity.getString(R.string.unknown_building)));

                // 任务时间段
                if (!mission.isWorkTime(new Date())) {
                    // 不在工作时间
                    holder.timeSlot.setText(R.string.is_not_work_time);

                    // 巡检完成数
                    passCount = 0;
                    holder.doneCount.setText(String.format(activity.getResources()
                            .getString(R.string.quantity_format), passCount));
                } else {
                    // The current slot is a start/end pair of epoch millis. A span longer than
                    // 86,400,000 ms (one day) is shown as MM/dd dates, so a three-day slot shows
                    // two dates, while a shorter span is shown as hour and minute.
                    long[] timeSlots = mission.getCurrentTimeSlot();
                    String fromTime = null, toTime = null;
                    // 时间段超过一天时显示日期，否则显示时分
                    if ((timeSlots[1] - timeSlots[0]) > (24 * 60 * 60 * 1000)) {
                        fromTime = DateUtil.formatTimestamp("MM/dd", timeSlots[0]);
                        toTime = DateUtil.formatTimestamp("MM/dd", timeSlots[1]);
                    } else {
                        fromTime = DateUtil.formatHourMinute(timeSlots[0]);
                        toTime = DateUtil.formatHourMinute(timeSlots[1]);
                    }

                    // 时间段
                    holder.timeSlot.setText(fromTime + "-" + toTime);

                    // 巡检完成数
                    if (mission.checkFinishPointCount()) {
                        passCount = mission.getFinishCount();
                        holder.doneCount.setText(String.format(activity.getResources().getString(
                                R.string.quantity_format), mission.getFinishCount()));
                    } else {
                        // 巡检点是巡检任务对应当前周期
                        InspectionLoop loop = mission.getCurrentLoop();
                        if (loop == null) {
                            loop = InspectionManager.getInstance().findCurrentLoop(mission);
                        }

                        int recordCount = InspectionManager.getInstance().countPassedPoints(loop);
                        passCount = recordCount;
                        holder.doneCount.setText(String.format(activity.getResources().getString(
                                R.string.quantity_format), recordCount));
                    }
                }

                // 巡检路线名称
                holder.inspectionLineName.setText(line.getInspectionLineName());
                // Line type 1 gets the location-total title and every other type gets the
                // equipment-total title.
                if (line.getLineType() == 1) {
                    // 公共区域巡检任务
                    holder.totalTitle.setText(activity.getResources().getString(
                            R.string.inspection_location_total1));
                } else {
                    // 正常巡检任务
                    holder.totalTitle.setText(activity.getResources().getString(
                            R.string.inspection_equipment_total1));
                }
            } else {
                // 巡检路线名称
                holder.inspectionLineName.setText(R.string.unknown_line);

                // 任务时间段
                holder.timeSlot.setText(R.string.none);

                // 公共区域巡检任务
                holder.totalTitle.setText(activity.getResources().getString(
                        R.string.inspection_location_total1));

                holder.doneCount.setText(String.format(
                        activity.getResources().getString(R.string.quantity_format), 0));

                holder.buildingName.setText(activity.getString(R.string.unknown_building));

                // 完成数
                passCount = 0;
            }

            // 巡检总数
            holder.totalLocationCount.setText(String.format(activity.getResources().getString(
                            R.string.quantity_format),
                    mission.getMissionCount() != null ? mission.getMissionCount() : 0));


            // Same truncating percentage as keep-watch rows, computed only when passCount is
            // positive.
            int processPrecent = 0;
            if (passCount > 0) {
                processPrecent = (passCount * 100) / mission.getMissionCount();
            }

            holder.missionProgress.setText(processPrecent + "%");
            // Red below 100% and green at 100% or above.
            if (processPrecent < 100) {
                holder.missionProgress.setTextColor(activity.getResources().getColor(R.color.red));
            } else {
                holder.missionProgress.setTextColor(activity.getResources().getColor(R.color.green));
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(activity, e);
        }
    }

    /**
     * Holds the widgets of all four layouts in one class; each layout sets only its own subset in
     * getView, and the other fields stay null for that row.
     */
    class ViewHolder {
        TextView executor;// 执行人
        TextView buildingName;// 大楼名称
        TextView inspectionLineName;// 巡检路线名
        TextView timeSlot;// 巡检时间段
        TextView totalTitle;// 总数标题
        TextView totalLocationCount;// 一共几个点
        TextView doneCount;// 完成数

        TextView statusText;// 任务状态文字

        TextView demand;// 任务详情
        TextView malfunctionDesc;// 任务故障描述
        TextView location;// 任务对应地点
        TextView executorTitle;// 维保任务执行人title
        TextView cutoffTime;// 截止时间
        TextView cutoffDay;// 截止天数
        TextView equipmentName;// 设备名称
        TextView spare1;// 备用属性
        TextView spare2;// 备用属性
        TextView missionProgress;// 任务进度
        TextView cycles;// 周期
        TextView totalEquipmentCount;// 总设备数
        TextView patrolLineName;// 巡更路线名称
        TextView keepWatchTime;// 巡更时间段
        /**
         * Maintenance-layout title, built from the record type name.
         */
        TextView doneEquipmentCountTitle;
        /**
         * Maintenance-layout note text, showing the mission note or "none".
         */
        TextView note;
        /**
         * Maintenance-layout block holding the cutoff date and day count; it is hidden whenever a
         * status label is shown instead.
         */
        LinearLayout cutoffTimeLayout;
    }
}
