/*
 * Holds one watch mission tied to a patrol line, and computes when its patrol work is due.
 * getTimeSlot splits the mission's daily hours into slots of the line's intervalMinute and returns
 * the slot that holds a given moment. isWorkTime checks the line's weekdays, the mission date
 * range and the daily hours. checkFinishPointCount uses both to decide whether the stored finish
 * count belongs to the current slot. getTimeSlot and isWorkTime fetch the line from
 * KeepWatchManager by patrolLineId when the held line is missing or has no interval; only
 * getTimeSlot keeps the fetched line. The building, patrol line and creator setters also copy
 * their ids into the matching id fields.
 */
package com.calvetor.dao;

import com.calvetor.bean.BaseMission;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.util.DateUtil;
import com.calvetor.util.StringUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class KeepWatchMission extends BaseMission implements Serializable {

    /**
     * Milliseconds per minute; multiplied by the line's intervalMinute to get the slot length.
     */
    private static long oneMinute = 60000;

    private Long keepWatchMissionId;      //盯防任务ID
    private String buildingId;             //建筑物
    private Long creatorId;               //创建人ID
    private Date createTime;              //创建时间
    private Integer status;               //任务状态状态
    private String executorsId;           //执行人ID
    private Date startDate;               //任务开始日期
    private Date endDate;                 //任务结束日期
    private Long patrolLineId;            //巡更线路ID
    /**
     * startTime and endTime are joined to a formatted day and parsed with "yyyy-MM-dd HH:mm", so
     * they must be "HH:mm" text or the time methods fall back.
     */
    private String startTime;             //任务开始时间点
    private String endTime;               //任务结束时间点
    private Date updateTime;              //最后更新时间
    private String missionSequence;       //周期ID(YYYYMMDDHHmm-endDate,同一个周期更新)
    private Integer missionCount;         //单个周期任务总数
    private Integer finishCount;          //单个周期完成个数
    private Date finishCountUpdateTime;   //个数更新时间
    
    
    private List<MaintenanceMaterialRelation> maintenanceMaterialRelations;
    private Reply lastReply;// 最近的一次巡点
    private long[] currentTimeSlot;// 当前时间点应属于的时间段
    private List<Reply> replies;// 上报列表(虚拟字段)
    
    private Building building;
    private PatrolLine patrolLine;
    private PatrolLoop currentLoop; // 当前任务对应的盯防循环
    private List<User> executors; //任务执行者
    private User creator;         //创建者
    private List<Observer> observers;
    
    /**
     * Codes for the status field.
     */
    public interface Status {
        int NORMAL = 0;    //未过期
        int DELETE = -1;   //删除
        int INCOMPLETE = -2;   //不完整
    }

    
    public KeepWatchMission() {
		super();
	}
    
    /**
     * Equal when the runtime class matches and either the instance is the same or both carry the
     * same non-null keepWatchMissionId; two missions with null ids are equal only to themselves.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && this.getClass() == obj.getClass()) {
            KeepWatchMission temp = (KeepWatchMission)obj;
            if(this == temp || (this.keepWatchMissionId != null && this.keepWatchMissionId.equals(temp.getKeepWatchMissionId()))){
            	result = true;
            }
            
        }
        return result;
    }
    
    
    /**
     * 返回该任务当前时间点属于线路的某个时间段
     */
    public long[] getTimeSlot(Date date) {
        // A ParseException from malformed startTime, endTime or dates lands in the catch and ends
        // in the [now, now] fallback.
        try {
            // With a patrol line id, reloads the line by that id when none is set or its interval
            // is null or 0. The result is stored in the field, so later calls reuse it.
            if(getPatrolLineId()!=null && (getPatrolLine()==null || getPatrolLine().getIntervalMinute()==null || getPatrolLine().getIntervalMinute() == 0)){
                patrolLine = KeepWatchManager.getInstance().getPatrolLine(getPatrolLineId());
            }
            // With no usable interval there are no slots, so a zero-length pair at the current
            // time is returned.
            if(patrolLine == null || patrolLine.getIntervalMinute() == null || patrolLine.getIntervalMinute() == 0){
                return new long[] {System.currentTimeMillis(), System.currentTimeMillis()};
            }
            
            Integer intervalMinute = patrolLine.getIntervalMinute();
            // The Integer is promoted to long here; 90 minutes gives 5,400,000 ms.
            long intervalMillis = intervalMinute * oneMinute;
            // Days one window covers, rounded up, and also the step between windows: 90 minutes
            // gives 1, 1440 gives 1, 1500 gives 2.
            int intervalDate = (int) Math.ceil((intervalMinute/ (24*60.0)));

            Calendar calendar = Calendar.getInstance();
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The first window runs on startDate from startTime to endTime.
            String timeSlotStart = DateUtil.formatDate("yyyy-MM-dd", getStartDate()) + " " + getStartTime();
            String timeSlotEnd = DateUtil.formatDate("yyyy-MM-dd", getStartDate())+ " " + getEndTime();
            Date start = df.parse(timeSlotStart);
            Date end = df.parse(timeSlotEnd);
            // When endTime is not after startTime (overnight such as 22:00 to 06:00, or equal
            // times), end moves intervalDate days later; with intervalDate 1 the window ends at
            // 06:00 the next day.
            if(start.equals(end) || end.before(start)){
                Calendar cal = Calendar.getInstance();
                cal.setTime(getStartDate());
                cal.add(Calendar.DAY_OF_YEAR, intervalDate);
                end = df.parse(DateUtil.formatDate("yyyy-MM-dd", cal.getTime())+ " " + getEndTime());
            }
            
            // Steps start and end forward together by intervalDate days until start passes
            // startTime on endDate. The date must lie strictly inside a window, so both window
            // edges are excluded.
            Date lastStart = df.parse(DateUtil.formatDate("yyyy-MM-dd", getEndDate()) + " " + getStartTime());
            while (!start.after(lastStart)) {
                if (date.after(start) && date.before(end)) {
                    // Walks slots of intervalMillis from the window start; a slot holds date when
                    // i < date <= i + interval. Window 08:00 to 12:00, interval 90, date 09:45:
                    // slots start at 08:00 and 09:30, so [09:30, 11:00] is returned. A date
                    // exactly on 09:30 belongs to [08:00, 09:30].
                    for (long i = start.getTime(); i < end.getTime(); i = i + intervalMillis) {
                        if(i < date.getTime() && i + intervalMillis >= date.getTime()){
                            // The last slot is cut at the window end: the 11:00 slot would run to
                            // 12:30, so [11:00, 12:00] is returned.
                            if(i + intervalMillis > end.getTime()){
                                return new long[] { i, end.getTime() };
                            }else{
                                return new long[] { i, i + intervalMillis };
                            }
                        }
                    }
                }
                calendar.setTime(start);
                calendar.add(Calendar.DAY_OF_YEAR, intervalDate);
                start = calendar.getTime();
                
                calendar.setTime(end);
                calendar.add(Calendar.DAY_OF_YEAR, intervalDate);
                end = calendar.getTime();
            }
            
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached when date falls in no window, lies on a window edge, or parsing failed.
        return new long[] {System.currentTimeMillis(), System.currentTimeMillis()};
    }
    
    // 判断该时间点是否属于工作时间
    public boolean isWorkTime(Date date){
        PatrolLine pl = null;
        String week = DateUtil.getWeekdayName(date.getTime());
        // Fetches like getTimeSlot but into a local variable, so the patrolLine field is not
        // filled and each call can fetch again.
        if(getPatrolLineId()!=null && (getPatrolLine()==null || getPatrolLine().getIntervalMinute()==null || getPatrolLine().getIntervalMinute() == 0)){
            pl = KeepWatchManager.getInstance().getPatrolLine(getPatrolLineId());
        }else{
            pl = getPatrolLine();
        }
        
        // The line's weeks text must contain the code PatrolLine.getWeek gives for the date's
        // weekday name; empty weeks means no working day.
        if(pl==null || pl.getIntervalMinute() == null || pl.getIntervalMinute() == 0 || StringUtils.isEmpty(pl.getWeeks())
                || !pl.getWeeks().contains(PatrolLine.getWeek(week))){
            return false;
        }
        
        try {
            // The raw dates are compared first; the check below narrows both ends to startTime on
            // the first day and endTime on the last.
            if(date.before(getStartDate()) || date.after(getEndDate())){
                return false;
            }
            
            Date startDate = getStartDate();
            Date endDate = getEndDate();
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // The daily window is built on the date's own day, not on startDate.
            String timeSlotStart = df.format(date)+ " " + getStartTime();
            String timeSlotEnd = df.format(date)+ " " + getEndTime();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date start = dateFormat.parse(timeSlotStart);
            Date end = dateFormat.parse(timeSlotEnd);
            
            String startString = df.format(startDate)+ " " + getStartTime();
            String endString = df.format(endDate)+ " " + getEndTime();
            Date startTime = dateFormat.parse(startString);
            Date endTime = dateFormat.parse(endString);
            // For example, a date on the last day but after endTime is rejected here even though
            // it passed the raw date check.
            if(date.before(startTime) || date.after(endTime)){
                return false;
            }
            
            
            if(start.equals(end)){
                //24小时工作时间
                return true;
            }else if(start.after(end)){
                // c1 and c2 are midnight of the date's own day and of the next day.
                Calendar c1 = Calendar.getInstance();
                c1.setTime(date);
                c1.set(Calendar.HOUR_OF_DAY, 0);
                c1.set(Calendar.SECOND, 0);
                c1.set(Calendar.MINUTE , 0);
                c1.set(Calendar.MILLISECOND, 0);
                
                Calendar c2 = Calendar.getInstance();
                c2.setTime(date);
                c2.set(Calendar.HOUR_OF_DAY, 0);
                c2.set(Calendar.SECOND, 0);
                c2.set(Calendar.MINUTE , 0);
                c2.set(Calendar.MILLISECOND, 0);
                
                c2.add(Calendar.DATE, 1);    
                // Overnight hours span two calendar days, so the date counts if it is after start
                // and before the next midnight, or after this midnight and before end; with 22:00
                // to 06:00, 23:30 and 05:00 pass and 12:00 fails.
                return (date.after(start) && date.before(c2.getTime())) || (date.after(c1.getTime()) && date.before(end));
            }else{
                // Same-day hours include both edge times, so with 08:00 to 18:00 a date of exactly
                // 18:00 counts.
                return !(date.before(start) || date.after(end));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
        // Reached only after a ParseException.
        return false;
    }
    
    // 判断巡检次数是不是最新的
    public boolean checkFinishPointCount(){
        if(getFinishCount()==null || getFinishCount()==0 ||getFinishCountUpdateTime()==null || !isWorkTime(getFinishCountUpdateTime())){
            return false;
        }
        
        // This first call may load patrolLine into the field, so the second call for now reuses
        // it.
        long[] time1 = getTimeSlot(getFinishCountUpdateTime());
        long[] time2 = getTimeSlot(new Date());
        if(time1[0]!=time2[0] || time1[1]!=time2[1]){
            return false;
        }
        return true;
    }
    



	public List<MaintenanceMaterialRelation> getMaintenanceMaterialRelations() {
		return maintenanceMaterialRelations;
	}


	public void setMaintenanceMaterialRelations(
			List<MaintenanceMaterialRelation> maintenanceMaterialRelations) {
		this.maintenanceMaterialRelations = maintenanceMaterialRelations;
	}


	public Reply getLastReply() {
        return lastReply;
    }

    public void setLastReply(Reply lastReply) {
        this.lastReply = lastReply;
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

    public PatrolLoop getCurrentLoop() {
        return currentLoop;
    }

    public void setCurrentLoop(PatrolLoop currentLoop) {
        this.currentLoop = currentLoop;
    }
    

    public Building getBuilding() {
        return building;
    }

    /**
     * Keeps buildingId in step with the object; a null building leaves the old id in place.
     */
    public void setBuilding(Building building) {
        this.building = building;
        if(building!=null){
            setBuildingId(building.getBuildingId());
        }
    }

  

    public PatrolLine getPatrolLine() {
        return patrolLine;
    }

    /**
     * Keeps patrolLineId in step; getTimeSlot reads the line's interval from this object when it
     * is set and non-zero.
     */
    public void setPatrolLine(PatrolLine patrolLine) {
        this.patrolLine = patrolLine;
        if(patrolLine!=null){
            setPatrolLineId(patrolLine.getPatrolLineId());
        }
    }

    public User getCreator() {
        return creator;
    }

    /**
     * The creator's unique id becomes creatorId; null leaves the old id.
     */
    public void setCreator(User creator) {
        this.creator = creator;
        if(creator!=null){
            setCreatorId(creator.getUniqueId());
        }
    }

    public List<User> getExecutors() {
        return executors;
    }

    public void setExecutors(List<User> executors) {
        this.executors = executors;
    }

    /**
     * A fixed maintenance type code for every mission of this class, read through BaseMission.
     */
    @Override
    public Integer getMaintenanceTypeId() {
        return 6;
    }
    
    /**
     * A fixed reply type code for this class.
     */
    @Override
    public Integer getReplyType(){
        return 10;
    }
    
    /**
     * This mission type has no equipment type.
     */
    @Override
    public Long getEquipmentTypeId() {
        return null;
    }

    /**
     * BaseMission's generic mission id maps onto keepWatchMissionId.
     */
    @Override
    public Long getMissionId() {
        return keepWatchMissionId;
    }

    public List<Observer> getObservers() {
        return observers;
    }

    public void setObservers(List<Observer> observers) {
        this.observers = observers;
    }


	/**
	 * Sets the stored columns only; related objects stay null, so getTimeSlot and isWorkTime must
	 * look the patrol line up by patrolLineId.
	 */
	public KeepWatchMission(Long keepWatchMissionId, String buildingId,
			Long creatorId, Date createTime, Integer status,
			String executorsId, Date startDate, Date endDate,
			Long patrolLineId, String startTime, String endTime,
			Date updateTime, String missionSequence, Integer missionCount,
			Integer finishCount, Date finishCountUpdateTime) {
		super();
		this.keepWatchMissionId = keepWatchMissionId;
		this.buildingId = buildingId;
		this.creatorId = creatorId;
		this.createTime = createTime;
		this.status = status;
		this.executorsId = executorsId;
		this.startDate = startDate;
		this.endDate = endDate;
		this.patrolLineId = patrolLineId;
		this.startTime = startTime;
		this.endTime = endTime;
		this.updateTime = updateTime;
		this.missionSequence = missionSequence;
		this.missionCount = missionCount;
		this.finishCount = finishCount;
		this.finishCountUpdateTime = finishCountUpdateTime;
	}


	/**
	 * Enough for equals, which compares only keepWatchMissionId.
	 */
	public KeepWatchMission(Long keepWatchMissionId) {
		super();
		this.keepWatchMissionId = keepWatchMissionId;
	}


	public Long getKeepWatchMissionId() {
        return keepWatchMissionId;
    }

    public void setKeepWatchMissionId(Long keepWatchMissionId) {
        this.keepWatchMissionId = keepWatchMissionId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    @Override
    public Long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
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

    public String getExecutorsId() {
        return executorsId;
    }

    public void setExecutorsId(String executorsId) {
        this.executorsId = executorsId;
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

    public Long getPatrolLineId() {
        return patrolLineId;
    }

    /**
     * Does not touch the patrolLine field; getTimeSlot fetches by id only when that field is null
     * or has a null or zero interval.
     */
    public void setPatrolLineId(Long patrolLineId) {
        this.patrolLineId = patrolLineId;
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
