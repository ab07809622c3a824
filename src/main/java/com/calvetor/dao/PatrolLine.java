/*
 * Describes one patrol route, its creator and its repeat days as a serializable object. The repeat
 * days live in weeks, a comma-separated list of the digits 0 to 6 defined in Week with 0 for
 * Sunday; setWeekList writes that string from a list, getWeekString turns it into sorted Chinese
 * day names, and getWeek and getWeekText convert single days between the two forms. creator and
 * locationRels are held only in memory and are not passed by the nine-argument constructor.
 */
package com.calvetor.dao;

import com.calvetor.util.StringUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 巡检路线实体类
 *
 */
public class PatrolLine implements Serializable {

    /**
     * 巡检路线id
     **/
    private Long patrolLineId;
    /**
     * 巡检路线名称
     **/
    private String patrolLineName;
    /**
     * 间隔时间(单位:分)
     **/
    private Integer intervalMinute;
    /**
     * 创建人id
     **/
    private Long creatorId;

    /**
     * 创建时间
     **/
    private Date createTime;
    /**
     * 更新时间
     **/
    private Date updateTime;
    /**
     * 巡检路线状态
     **/
    private Integer status;
    /**
     * 周
     * 0：周日，1：周一，2：周二，3：周三，4：周四，5：周五，6：周六
     * 以","分割
     */
    private String weeks;
    /**
     * 备注
     **/
    private String note;

    /**
     * 创建人(暂存)
     **/
    private User creator;

    /**
     * 巡检路线关联设备点(暂存)
     **/
    private List<PatrolLineLocation> locationRels;

    public User getCreator() {
        return creator;
    }

    /**
     * Keeps creatorId in step with the creator object; a null creator leaves the existing
     * creatorId as it was.
     */
    public void setCreator(User creator) {
        this.creator = creator;
        if (creator != null) {
            this.setCreatorId(creator.getUniqueId());
        }
    }

    public List<PatrolLineLocation> getLocationRels() {
        return locationRels;
    }

    public void setLocationRels(List<PatrolLineLocation> locationRels) {
        this.locationRels = locationRels;
    }

    /**
     * 通过中文周获取周的阿拉伯数字
     */
    public static String getWeek(String week) {
        // Matches the exact Chinese day name; any other text falls back to Monday's code.
        if (week.equals("周日"))
            return PatrolLine.Week.SUNDAY;
        if (week.equals("周一"))
            return PatrolLine.Week.MONDAY;
        if (week.equals("周二"))
            return PatrolLine.Week.TUESDAY;
        if (week.equals("周三"))
            return PatrolLine.Week.WEDNESDAY;
        if (week.equals("周四"))
            return PatrolLine.Week.THURSDAY;
        if (week.equals("周五"))
            return PatrolLine.Week.FRIDAY;
        if (week.equals("周六"))
            return PatrolLine.Week.SATURDAY;
        return PatrolLine.Week.MONDAY;
    }

    /**
     * 获取对应中文周
     */
    public static String getWeekText(String week) {
        // Reverse of getWeek for the codes in Week, for example "3" gives "周三".
        if (week.equals(Week.SUNDAY))
            return "周日";
        if (week.equals(Week.MONDAY))
            return "周一";
        if (week.equals(Week.TUESDAY))
            return "周二";
        if (week.equals(Week.WEDNESDAY))
            return "周三";
        if (week.equals(Week.THURSDAY))
            return "周四";
        if (week.equals(Week.FRIDAY))
            return "周五";
        if (week.equals(Week.SATURDAY))
            return "周六";
        return "1";
    }

    /**
     * 当前巡检时间是周几
     */
    private List<Integer> weekList;

    public List<Integer> getWeekList() {
        return weekList;
    }

    /**
     * Builds the comma list in the given order without sorting or removing duplicates, so [3, 1]
     * becomes "3,1"; the trailing comma is trimmed, and an empty list leaves weeks unchanged.
     */
    public void setWeekList(List<Integer> weekList) {
        this.weekList = weekList;
        StringBuilder sb = new StringBuilder();
        for (Integer in : weekList) {
            sb.append(in.intValue()).append(",");
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
            this.setWeeks(sb.toString());
        }
    }

    /**
     * 获取到weeks的中文字符串
     */
    public String getWeekString() {
        // When StringUtils.isEmpty reports weeks as empty, the result is an empty string and
        // nothing is parsed.
        if (StringUtils.isEmpty(this.getWeeks())) {
            return "";
        }
        String[] split = this.getWeeks().split(",");
        int[] weekInt = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            // Every comma-separated part must be a plain integer, or parseInt throws
            // NumberFormatException.
            weekInt[i] = Integer.parseInt(split[i]);
        }
        // Sorting makes the text independent of stored order, so weeks "3,1" yields "周一;周三".
        Arrays.sort(weekInt);
        StringBuilder sb = new StringBuilder();
        for (int i : weekInt) {
            sb.append(PatrolLine.getWeekText(String.valueOf(i))).append(";");
        }
        // Drops the trailing semicolon left by the loop.
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    public PatrolLine() {
    }

    public PatrolLine(Long patrolLineId) {
        this.patrolLineId = patrolLineId;
    }

    /**
     * Argument order matches the persisted fields; weekList is not derived here, so getWeekList
     * returns null until setWeekList is called.
     */
    public PatrolLine(Long patrolLineId, String patrolLineName, Integer intervalMinute, Long creatorId, Date createTime, Date updateTime, Integer status, String weeks, String note) {
        this.patrolLineId = patrolLineId;
        this.patrolLineName = patrolLineName;
        this.intervalMinute = intervalMinute;
        this.creatorId = creatorId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.status = status;
        this.weeks = weeks;
        this.note = note;
    }

    public Long getPatrolLineId() {
        return patrolLineId;
    }

    public void setPatrolLineId(Long patrolLineId) {
        this.patrolLineId = patrolLineId;
    }

    public String getPatrolLineName() {
        return patrolLineName;
    }

    public void setPatrolLineName(String patrolLineName) {
        this.patrolLineName = patrolLineName;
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

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getWeeks() {
        return weeks;
    }

    /**
     * Setting weeks directly does not update weekList; only setWeekList writes both.
     */
    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }


    /**
     * 巡检路线状态
     *
     */
    public interface Status {
        // 删除
        int Delete = -1;
        int Segment = -2;
        //正常
        int Normal = 0;
    }

    /**
     * 巡检路线重复日
     *
     */
    public interface Week {
        /**
         * Each code is the single-digit string stored in weeks and returned by getWeek, 0 for
         * Sunday through 6 for Saturday.
         */
        String SUNDAY = "0";
        String MONDAY = "1";
        String TUESDAY = "2";
        String WEDNESDAY = "3";
        String THURSDAY = "4";
        String FRIDAY = "5";
        String SATURDAY = "6";
    }

}
