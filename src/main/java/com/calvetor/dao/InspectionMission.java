/*
 * Holds one inspection mission's stored columns and its loaded associations, and works out when
 * the mission is due. getTimeSlot and isWorkTime both read the schedule from startDate, endDate
 * and the HH:mm strings startTime and endTime, and read the slot length from the inspection line's
 * intervalMinute. When the cached line has no usable interval, they fetch the line from
 * InspectionManager by inspectionLineId. isWorkTime tells whether a moment falls on the line's
 * weekdays and inside the mission's daily window, and getTimeSlot returns the millisecond [start,
 * end] slot that contains a moment. checkFinishPointCount combines the two to decide whether the
 * recorded finish count belongs to the current slot.
 */
package com.calvetor.dao;

import com.calvetor.bean.BaseMission;
import com.calvetor.manager.InspectionManager;
import com.calvetor.util.DateUtil;
import com.calvetor.util.StringUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 巡检任务
 */
public class InspectionMission extends BaseMission implements Serializable {

    /**
     * These constants are used by getTimeSlot. intervalMinute times oneMinute gives a slot length
     * in milliseconds, and oneDayHour * 60 = 1440 minutes is the threshold between the two ways of
     * slotting.
     */
    private static long oneMinute = 1000 * 60;
    // 一天的时间毫秒
    private static long oneDay = 1000 * 60 * 60 * 24;
    // 一天的小时数
    private static int oneDayHour = 24;

    /**
     * 状态
     */
    public interface Status {
        // 不完整
        int INCOMPLETE = -2;
        // 已删除
        int DELETE = -1;
        // 正常
        int NORMAL = 0;
    }

    /**
     * 巡检任务id
     */
    private Long inspectionMissionId;
    /**
     * 建筑id
     */
    private String buildingId;
    /**
     * 巡检任务名称
     */
    private String inspectionMissionName;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 状态
     */
    private Integer status;
    /**
     * 巡检线id
     */
    private Long inspectionLineId;
    /**
     * 创建人
     */
    private Long creatorId;
    /**
     * 执行人ids
     */
    private String executorIds;
    /**
     * 执行开始日期
     */
    private Date startDate;
    /**
     * 执行结束日期
     */
    private Date endDate;
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 更新时间
     */
    private Date updateTime;
    /**
     * 任务序列
     */
    private String missionSequence;
    /**
     * 任务数量
     */
    private Integer missionCount;
    /**
     * 完成点数
     */
    private Integer finishCount;
    /**
     * 完成点数更新时间
     */
    private Date finishCountUpdateTime;
    /**
     * 建筑
     */
    private Building building;
    /**
     * 巡检线
     */
    private InspectionLine inspectionLine;
    /**
     * 巡检任务创建用户
     */
    private User creator;
    /**
     * 巡检任务执行人
     */
    private List<User> executors;
    /**
     * 知会人
     */
    private List<Observer> observers;

    /**
     * This field and those below have only accessors in this class and are not taken by the
     * full-column constructor.
     */
    private List<Reply> replies;
    
    private List<MaintenanceMaterialRelation> maintenanceMaterialRelations;

    private Reply lastReply;

    private InspectionLoop currentLoop;

    /**
     * This is a slot as a long array. getTimeSlot computes slots but never writes this field, so
     * it holds whatever was last passed to its setter.
     */
    private long[] currentTimeSlot;

    /**
     * Two missions are equal only when they have the same runtime class and the same non-null
     * inspectionMissionId. Two distinct instances with null ids are never equal, even if every
     * other field matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        InspectionMission inspectionMission = (InspectionMission) o;
        if (this.inspectionMissionId != null && this.inspectionMissionId.equals(inspectionMission.getInspectionMissionId())) {
            return true;
        }
        return false;
    }

    /**
     * Returns the epoch milliseconds [start, end] of the inspection slot that contains turnTime.
     * It falls back to [now, now] when no line with a non-zero interval is found, and to
     * [turnTime, turnTime] when turnTime lies in no slot or a time string fails to parse. Callers
     * can compare the arrays but cannot rely on a slot having nonzero length.
     */
    public long[] getTimeSlot(Date turnTime) {
        long[] times = null;
        // The cached line is replaced by a fresh lookup when it is missing or has a null or zero
        // interval. The result is stored in the field, so getInspectionLine and later calls see
        // it.
        if (this.getInspectionLine() == null || this.getInspectionLine().getIntervalMinute() == null
                || this.getInspectionLine().getIntervalMinute() == 0) {
            inspectionLine = InspectionManager.getInstance().getLine(getInspectionLineId());
        }
        if (inspectionLine == null || inspectionLine.getIntervalMinute() == null || inspectionLine.getIntervalMinute() == 0) {
            return new long[] { System.currentTimeMillis(), System.currentTimeMillis() };
        }
        // 巡检间隔分钟数
        int intervalTime = inspectionLine.getIntervalMinute();
        // 不超过一天
        if (inspectionLine.getIntervalMinute() <= oneDayHour * 60) {

            try {

                // For intervals up to 1440 minutes, loopDays = ceil(interval / 1440.0) comes out
                // as 1 for any positive interval, so the daily window is retested on each
                // following day.
                long interval = intervalTime * oneMinute;
                // 循环天数(隔几天轮询一次)
                int loopDays = (int) Math.ceil(intervalTime / (oneDayHour * 60.0));
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // The first window is built on the calendar day of startDate by joining its
                // yyyy-MM-dd with the HH:mm strings. A time string in another form throws
                // ParseException and ends in the [turnTime, turnTime] fallback.
                String start = DateUtil.formatDate("yyyy-MM-dd", getStartDate()) + " " + getStartTime();
                String end = DateUtil.formatDate("yyyy-MM-dd", getStartDate()) + " " + getEndTime();
                Date startDate = formatter.parse(start);
                Date endDate = formatter.parse(end);
                // An end time at or before the start time means the window crosses midnight. For
                // example, with 22:00 to 06:00 the end moves to 06:00 on the following day.
                if (startDate.equals(endDate) || endDate.before(startDate)) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(getStartDate());
                    c.add(Calendar.DAY_OF_YEAR, loopDays);
                    endDate = formatter.parse(DateUtil.formatDate("yyyy-MM-dd", c.getTime()) + " " + getEndTime());
                }
                // Windows are walked day by day until one starts at or after endDate, so the work
                // grows with the number of days between startDate and turnTime.
                while (startDate.before(getEndDate())) {
                    // Both bounds are strict, so a turnTime exactly at a window's start or end
                    // matches nothing in that window.
                    if (turnTime.after(startDate) && turnTime.before(endDate)) {
                        long startTime = startDate.getTime();
                        long endTime = endDate.getTime();
                        // Sub-slots of interval length are stepped from the window start, and the
                        // test is start < turn <= start + interval. A turn exactly on a boundary
                        // therefore falls in the earlier slot: with window 08:00-18:00, interval
                        // 120 and turn 10:00, the result is [08:00, 10:00].
                        while (startTime < endTime) {
                            // 轮询过了, 但是下次轮询没到
                            if (startTime < turnTime.getTime() && startTime + interval >= turnTime.getTime()) {
                                // The last sub-slot is clipped to the window end. With interval
                                // 180 and turn 17:30, the candidate 17:00-20:00 becomes [17:00,
                                // 18:00].
                                if (startTime + interval > endTime) {
                                    return new long[] { startTime, endTime };
                                } else {
                                    return new long[] { startTime, startTime + interval };
                                }
                            }
                            startTime = startTime + interval;
                        }
                    }

                    // Both bounds advance by loopDays through Calendar, which keeps the wall-clock
                    // time across daylight-saving changes instead of adding a fixed number of
                    // milliseconds.
                    calendar.setTime(startDate);
                    calendar.add(Calendar.DAY_OF_YEAR, loopDays);
                    startDate = calendar.getTime();

                    calendar.setTime(endDate);
                    calendar.add(Calendar.DAY_OF_YEAR, loopDays);
                    endDate = calendar.getTime();

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reached when no window contains turnTime or when parsing failed.
            times = new long[] { turnTime.getTime(), turnTime.getTime() };

        } else {
            // 大于一天的
            // 循环天数
            int loopDays = intervalTime / (oneDayHour * 60);
            // 已经经过的周期数
            int passed_days = (int) ((turnTime.getTime() - getStartDate().getTime()) / (intervalTime * oneMinute));
            // For intervals longer than a day, the daily window and weekdays are ignored. Slots
            // are laid end to end from the startDate instant, and integer division picks the slot.
            // For example, with an interval of 2880 minutes, startDate at midnight of day 0 and
            // turnTime at 10:00 on day 5, 7800 elapsed minutes / 2880 = 2 whole periods, giving
            // day 4 00:00 to day 6 00:00.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getStartDate());
            calendar.add(Calendar.MINUTE, intervalTime * passed_days);
            long timeInMillis = calendar.getTimeInMillis();
            return new long[] { timeInMillis, timeInMillis + intervalTime * oneMinute };
        }

        return times;

    }

    /**
     * 当前时间是否是工作时间
     */
    public boolean isWorkTime(Date currentTime) {

        // The weekday name goes through PatrolLine.getWeek, and the resulting token is looked up
        // in the line's weeks string with a plain substring test.
        String weekName = DateUtil.getWeekdayName(currentTime.getTime());

        InspectionLine line;
        // This resolves the line the same way getTimeSlot does, but the fetched line stays in a
        // local variable and is not cached in the field.
        if (this.getInspectionLine() == null || this.getInspectionLine().getIntervalMinute() == null
                || this.getInspectionLine().getIntervalMinute() == 0) {
            line = InspectionManager.getInstance().getLine(getInspectionLineId());
        } else {
            line = this.getInspectionLine();
        }
        if (line == null || StringUtils.isEmpty(line.getWeeks()) || !line.getWeeks().contains(PatrolLine.getWeek(weekName))) {
            return false;
        }

        try {
            // Three range checks run in order: the raw startDate and endDate instants, then the
            // whole mission span, and finally today's daily window.
            if (currentTime.before(this.getStartDate()) || currentTime.after(this.endDate)) {
                return false;
            }
            Date startDate = this.getStartDate();
            Date endDate = this.getEndDate();

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String start = formatter.format(currentTime) + " " + this.getStartTime();
            String end = formatter.format(currentTime) + " " + this.getEndTime();
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date startDate2 = formatter2.parse(start);
            Date endDate2 = formatter2.parse(end);

            // The span runs from startTime on the first day to endTime on the last day, so nothing
            // before startTime on the first day or after endTime on the last day counts.
            String realStart = formatter.format(startDate) + " " + this.getStartTime();
            String realEnd = formatter.format(endDate) + " " + this.getEndTime();
            Date realStartDate = formatter2.parse(realStart);
            Date realEndDate = formatter2.parse(realEnd);

            // 当前时间超出了巡检范围
            if (currentTime.before(realStartDate) || currentTime.after(realEndDate)) {
                return false;
            }
            // Equal start and end times are treated as an all-day window.
            if (startDate2.equals(endDate2)) {
                return true;
            } else if (startDate2.after(endDate2)) {
                // 跨天的时间段
                Calendar c1 = Calendar.getInstance();
                // c1 and c2 are midnight of the day of currentTime and of the next day.
                c1.setTime(currentTime);
                c1.set(Calendar.HOUR_OF_DAY, 0);
                c1.set(Calendar.SECOND, 0);
                c1.set(Calendar.MINUTE, 0);
                c1.set(Calendar.MILLISECOND, 0);
                Calendar c2 = Calendar.getInstance();
                c2.setTime(currentTime);
                c2.set(Calendar.HOUR_OF_DAY, 0);
                c2.set(Calendar.SECOND, 0);
                c2.set(Calendar.MINUTE, 0);
                c2.set(Calendar.MILLISECOND, 0);
                c2.add(Calendar.DATE, 1);

                // This is a window that crosses midnight, for example 22:00-06:00. At 23:00 the
                // first clause holds, at 03:00 the second holds, and at 12:00 both fail. Both
                // clauses use strict comparisons, so exactly 22:00, 06:00 or midnight is excluded
                // here.
                return currentTime.after(startDate2) && currentTime.before(c2.getTime()) || currentTime.after(c1.getTime()) && currentTime.before(endDate2);
            } else {
                // This is a window that stays within one day, and both bounds are inclusive: for
                // 08:00-18:00, both 08:00 and 18:00 count.
                return !currentTime.before(startDate2) && !currentTime.after(endDate2);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A time string that fails to parse makes the moment count as not work time.
        return false;
    }

    /**
     * 当前时间段内是否已完成点数
     */
    public boolean checkFinishPointCount() {
        // A missing or zero finish count is never treated as finished.
        if (getFinishCount() == null || getFinishCount() == 0) {
            return false;
        }
        if (this.getFinishCountUpdateTime() == null) {
            return false;
        }
        // The count is current only when it was recorded during work time and falls in the same
        // slot as the present moment. A count recorded before the latest interval boundary yields
        // false.
        if (isWorkTime(this.getFinishCountUpdateTime())) {
            long[] slot1 = this.getTimeSlot(this.getFinishCountUpdateTime());
            long[] slot2 = this.getTimeSlot(new Date());
            // The two slots are compared element by element, since arrays compare by reference.
            if (slot1[0] == slot2[0] && slot1[1] == slot2[1]) {
                return true;
            }
        }
        return false;
    }

    public List<MaintenanceMaterialRelation> getMaintenanceMaterialRelations() {
        return maintenanceMaterialRelations;
    }

    public void setMaintenanceMaterialRelations(List<MaintenanceMaterialRelation> maintenanceMaterialRelations) {
        this.maintenanceMaterialRelations = maintenanceMaterialRelations;
    }

    public Reply getLastReply() {
        return lastReply;
    }

    public void setLastReply(Reply lastReply) {
        this.lastReply = lastReply;
    }

    public InspectionLoop getCurrentLoop() {
        return currentLoop;
    }

    public void setCurrentLoop(InspectionLoop currentLoop) {
        this.currentLoop = currentLoop;
    }

    public long[] getCurrentTimeSlot() {
        return currentTimeSlot;
    }

    public void setCurrentTimeSlot(long[] currentTimeSlot) {
        this.currentTimeSlot = currentTimeSlot;
    }

    @Override
    public List<Reply> getReplies() {
        return replies;
    }

    @Override
    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }

    /**
     * This may return a line that getTimeSlot fetched and cached, not only one given to
     * setInspectionLine.
     */
    public InspectionLine getInspectionLine() {
        return inspectionLine;
    }

    public Building getBuilding() {
        return building;
    }

    /**
     * Setting a building also copies its id into buildingId. Passing null clears the object but
     * leaves buildingId unchanged.
     */
    public void setBuilding(Building building) {
        this.building = building;
        if (building != null) {
            this.setBuildingId(building.getBuildingId());
        }
    }

    /**
     * Setting a line also copies its id into inspectionLineId. Passing null clears the object but
     * leaves the id unchanged, and getTimeSlot later reloads the line by that id.
     */
    public void setInspectionLine(InspectionLine inspectionLine) {
        this.inspectionLine = inspectionLine;
        if (inspectionLine != null) {
            this.setInspectionLineId(inspectionLine.getInspectionLineId());
        }
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public List<User> getExecutors() {
        return executors;
    }

    public void setExecutors(List<User> executors) {
        this.executors = executors;
    }

    /**
     * The base class's mission id maps onto inspectionMissionId.
     */
    @Override
    public Long getMissionId() {
        return inspectionMissionId;
    }

    @Override
    public Integer getMaintenanceTypeId() {
        // This is the constant 1 for every mission, whatever its state.
        return 1;
    }

    @Override
    public Integer getReplyType() {
        // This is the constant 9 for every mission, whatever its state.
        return 9;
    }

    @Override
    public Long getEquipmentTypeId() {
        // This always returns null for inspection missions.
        return null;
    }

    public List<Observer> getObservers() {
        return observers;
    }

    public void setObservers(List<Observer> observers) {
        this.observers = observers;
    }

    public InspectionMission() {

    }

    public InspectionMission(Long inspectionMissionId) {
        this.inspectionMissionId = inspectionMissionId;
    }

    /**
     * Fills only the scalar columns. Building, line, creator, executors, observers and the other
     * associations stay null until their setters are called.
     */
    public InspectionMission(Long inspectionMissionId, String buildingId, String inspectionMissionName, Date createTime, Integer status, Long inspectionLineId, Long creatorId,
            String executorIds, Date startDate, Date endDate, String startTime, String endTime, Date updateTime, String missionSequence, Integer missionCount, Integer finishCount,
            Date finishCountUpdateTime) {
        super();
        this.inspectionMissionId = inspectionMissionId;
        this.buildingId = buildingId;
        this.inspectionMissionName = inspectionMissionName;
        this.createTime = createTime;
        this.status = status;
        this.inspectionLineId = inspectionLineId;
        this.creatorId = creatorId;
        this.executorIds = executorIds;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.updateTime = updateTime;
        this.missionSequence = missionSequence;
        this.missionCount = missionCount;
        this.finishCount = finishCount;
        this.finishCountUpdateTime = finishCountUpdateTime;
    }

    public Long getInspectionMissionId() {
        return inspectionMissionId;
    }

    public void setInspectionMissionId(Long inspectionMissionId) {
        this.inspectionMissionId = inspectionMissionId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getInspectionMissionName() {
        return inspectionMissionName;
    }

    public void setInspectionMissionName(String inspectionMissionName) {
        this.inspectionMissionName = inspectionMissionName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getInspectionLineId() {
        return inspectionLineId;
    }

    public void setInspectionLineId(Long inspectionLineId) {
        this.inspectionLineId = inspectionLineId;
    }

    @Override
    public Long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    public String getExecutorIds() {
        return executorIds;
    }

    public void setExecutorIds(String executorIds) {
        this.executorIds = executorIds;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getMissionSequence() {
        return missionSequence;
    }

    public void setMissionSequence(String missionSequence) {
        this.missionSequence = missionSequence;
    }

    public Integer getMissionCount() {
        return missionCount;
    }

    public void setMissionCount(Integer missionCount) {
        this.missionCount = missionCount;
    }

    public Integer getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(Integer finishCount) {
        this.finishCount = finishCount;
    }

    public Date getFinishCountUpdateTime() {
        return finishCountUpdateTime;
    }

    public void setFinishCountUpdateTime(Date finishCountUpdateTime) {
        this.finishCountUpdateTime = finishCountUpdateTime;
    }

}
