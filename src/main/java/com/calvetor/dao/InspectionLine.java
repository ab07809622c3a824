/*
 * Holds one inspection line: its id, name, interval in minutes, creator, status, type, note,
 * timestamps and a comma-separated string of weekday codes, plus in-memory lists of equipment and
 * location links. Nested constant interfaces name the line types, statuses and weekday codes, and
 * static helpers convert between those codes and display text. The weeks string is the stored
 * form; setWeekList derives it from a list of integers and getWeekString turns it back into
 * sorted, semicolon-joined labels.
 */
package com.calvetor.dao;

import android.content.Context;

import com.calvetor.R;
import com.calvetor.util.StringUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class InspectionLine implements Serializable {
	
	private Long inspectionLineId;
    private String inspectionLineName;
    
    private Integer intervalMinute;
    private Long creatorId;
    private Date createTime;

    private Integer status;
    private String note;
    private Integer lineType;
    private String weeks;
    private Date updateTime;
    
    /**
     * The equipment and location links live only on this object; the ten-argument constructor does
     * not set them, so they stay null until their setters run.
     */
    private List<InspectionEquipment> equipments;
    
    private List<InspectionLocation> locationRels;
    
    /**
     * creator and creatorId are kept in step only when setCreator is used; setCreatorId alone
     * leaves creator unchanged.
     */
    private User creator;
    
    /**
     * weekList is not rebuilt from weeks, so after construction it stays null until setWeekList is
     * called.
     */
    private List<Integer> weekList;
    
    public static interface LineType {
    	/*
    	 * 0代表按设备巡检 1代表按位置巡检
    	 */
		public static final int Equipment = 0;
		public static final int Location = 1;
    }   
    
    public static interface Status {
		public static final int Segment = -2;
		public static final int Delete = -1;
		public static final int Normal = 0;
    }
    
    public static interface Week
	{
		/**
		 * Weekday codes run from Sunday as "0" to Saturday as "6"; getWeek returns these strings
		 * and setWeekList writes the same digits into weeks.
		 */
		public static final String SUNDAY = "0";
		public static final String MONDAY = "1";
		public static final String TUESDAY = "2";
		public static final String WEDNESDAY = "3";
		public static final String THURSDAY = "4";
		public static final String FRIDAY = "5";
		public static final String SATURDAY = "6";
	}
    
    /**
     * 获取巡检类型描述
     */
    public static String getInspectionTypeText(Context context, Integer inspectionType) {
        String inspectionText = "";
        // The switch unboxes inspectionType, so it must be non-null; any value other than the two
        // LineType codes yields the empty string.
        switch (inspectionType) {
            case InspectionLine.LineType.Equipment:
                inspectionText = context.getString(R.string.equipment_inspection);
                break;

            case InspectionLine.LineType.Location:
                inspectionText = context.getString(R.string.location_inspection);
                break;
        }
        return inspectionText;
    }
    
    public static  String getWeek(String weekText)
    {
    	 // Text that matches none of the seven weekday labels falls through to the default "1",
    	 // the Monday code, so unknown input is not reported; weekText must be non-null.
    	 String week = "1";
    	 if(weekText.equals("周日"))
    	 {
    		 week = "0";
    	 }
    	 else if(weekText.equals("周一"))
    	 {
    		 week = "1";
    	 }
    	 else if(weekText.equals("周二"))
    	 {
    		 week = "2";
    	 }
    	 else if(weekText.equals("周三"))
    	 {
    		 week = "3";
    	 }
    	 else if(weekText.equals("周四"))
    	 {
    		 week = "4";
    	 }
    	 else if(weekText.equals("周五"))
    	 {
    		 week = "5";
    	 }
    	 else if(weekText.equals("周六"))
    	 {
    		 week = "6";
    	 }
    	 
    	 return week;
    }
    
    public static String getWeekText(String week)
    {
    	String weekText = "1";
    	// week must be non-null; the codes "0" to "6" map back to the same labels that getWeek
    	// accepts.
    	if(week.equals("0"))
    	{
    		weekText = "周日";
    	}
    	else if(week.equals("1"))
    	{
    		weekText = "周一";
    	}
    	else if(week.equals("2"))
    	{
    		weekText = "周二";
    	}
    	else if(week.equals("3"))
    	{
    		weekText = "周三";
    	}
    	else if(week.equals("4"))
    	{
    		weekText = "周四";
    	}
    	else if(week.equals("5"))
    	{
    		weekText = "周五";
    	}
    	else if(week.equals("6"))
    	{
    		weekText = "周六";
    	}
    	return weekText;
    }


	public User getCreator() {
		return creator;
	}

	public void setCreator(User creator) {
		this.creator = creator;
		// creator must be non-null, because its getUniqueId value becomes creatorId here so both
		// fields describe the same user.
		this.setCreatorId(creator.getUniqueId());
	}

	public List<InspectionEquipment> getEquipments() {
		return equipments;
	}

	public void setEquipments(List<InspectionEquipment> equipments) {
		this.equipments = equipments;
	}

	public List<InspectionLocation> getLocationRels() {
		return locationRels;
	}

	public void setLocationRels(List<InspectionLocation> locationRels) {
		this.locationRels = locationRels;
	}

	

	public List<Integer> getWeekList() {
		return weekList;
	}

	public void setWeekList(List<Integer> weekList) {
		this.weekList = weekList;
		StringBuilder weekBuilder = new StringBuilder();
		// Each code is followed by a comma, so [1, 3, 5] builds "1,3,5," before the trailing comma
		// is cut; weekList must be non-null and hold no null elements, since each element is
		// unboxed.
		for (Integer week : weekList) {
			weekBuilder.append(week.intValue()).append(",");
		}
		// An empty list leaves weeks unchanged rather than clearing it, because setWeeks is only
		// reached when something was appended.
		if(weekBuilder.length() > 0)
		{
			weekBuilder.setLength(weekBuilder.length() - 1);
			setWeeks(weekBuilder.toString());
		}
		
	}

	public String getWeekString()
	{
		// When StringUtils.isEmpty reports the weeks string empty, null is returned, so callers
		// must handle a null result.
		if(StringUtils.isEmpty(getWeeks()))
		{
			return null;
		}
		String[] weeksStr = getWeeks().split(",");
		int[] weekNumbers = new int[weeksStr.length];
		for(int i = 0 ;i<weeksStr.length;i++)
		{
			// Every comma-separated part must parse as an integer; a stray space or an empty part
			// makes Integer.parseInt throw NumberFormatException.
			weekNumbers[i] = Integer.parseInt(weeksStr[i]);
		}
		// Sorting numerically puts the codes in Sunday-first order whatever order weeks was stored
		// in, so "5,1,3" becomes 1, 3, 5.
		Arrays.sort(weekNumbers);
		StringBuilder mBuilder = new StringBuilder();
		for(int i:weekNumbers)
		{
			// Each code is rendered through PatrolLine.getWeekText and the labels are joined with
			// semicolons; the final separator is removed after the loop.
			mBuilder.append(PatrolLine.getWeekText(String.valueOf(i))).append(";");
		}
		mBuilder.setLength(mBuilder.length() - 1);
		return mBuilder.toString();
	}
	
	
	public InspectionLine() {
		
	}

	public InspectionLine(Long inspectionLineId) {
		this.inspectionLineId = inspectionLineId;
	}

	public InspectionLine(Long inspectionLineId, String inspectionLineName,
			Integer intervalMinute, Long creatorId, Date createTime,
			Integer status, String note, Integer lineType, String weeks,
			Date updateTime) {
		super();
		this.inspectionLineId = inspectionLineId;
		this.inspectionLineName = inspectionLineName;
		this.intervalMinute = intervalMinute;
		this.creatorId = creatorId;
		this.createTime = createTime;
		this.status = status;
		this.note = note;
		this.lineType = lineType;
		this.weeks = weeks;
		this.updateTime = updateTime;
	}

	public Long getInspectionLineId() {
		return inspectionLineId;
	}

	public void setInspectionLineId(Long inspectionLineId) {
		this.inspectionLineId = inspectionLineId;
	}

	public String getInspectionLineName() {
		return inspectionLineName;
	}

	public void setInspectionLineName(String inspectionLineName) {
		this.inspectionLineName = inspectionLineName;
	}

	public Integer getIntervalMinute() {
		return intervalMinute;
	}

	public void setIntervalMinute(Integer intervalMinute) {
		this.intervalMinute = intervalMinute;
	}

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

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Integer getLineType() {
		return lineType;
	}

	public void setLineType(Integer lineType) {
		this.lineType = lineType;
	}

	public String getWeeks() {
		return weeks;
	}

	public void setWeeks(String weeks) {
		this.weeks = weeks;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

}
