/*
 * Holds one inspection loop: scalar fields persisted by InspectionLoopDao, keyed by uniqueTag,
 * plus in-memory links to the mission, line, records and executor users that the DAO does not
 * store. getResultCodeText turns resultCode and fieldStatus into a localized label, calling
 * getRate for the undone cases. setExecutors and setInspectionLine copy ids from the objects they
 * receive into executorIds and inspectionLineId. The reverse never happens, so an entity loaded
 * from the database has those ids but null object links.
 */
package com.calvetor.dao;

import android.content.Context;

import com.calvetor.R;
import com.calvetor.bean.Record;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class InspectionLoop extends Record implements Serializable {

    /**
     * Integer codes for the source field, stored as they are; nothing in this class reads them.
     */
    public interface Source {

        int App = 0;
        int System = 1;

    }

    /**
     * Values expected in resultCode. getResultCodeText picks its label from them, and any other
     * value, NO_INSPECTION included, falls through to the no-inspection text.
     */
    public interface ResultCode {
        int UNDONE = 0;
        int UNDONE_MALFUNCTION = 1;
        int DONE_MALFUNCTION = 2;
        int DONE = 3;
        int NO_INSPECTION = 4;
    }

    /**
     * Values expected in fieldStatus; only FIELD_ERROR changes the label, and only in the UNDONE
     * and DONE branches.
     */
    public interface FieldStatus {
        int FIELD_NORMAL = 0;
        int FIELD_ERROR = 1;
    }

    /**
     * 巡检结果
     */
    public String getResultCodeText(Context context) {
        // Each comparison unboxes the Integer from getResultCode, so a null resultCode throws
        // NullPointerException here instead of reaching the fallback text.
        if (getResultCode() == ResultCode.UNDONE_MALFUNCTION) {
            // The undone strings are format patterns that receive the percentage from getRate, so
            // both point counts must be set before any of these three branches runs.
            return String.format(context.getString(R.string.undone_with_malfunction_format), getRate());
        } else if (getResultCode() == ResultCode.DONE_MALFUNCTION) {
            return context.getString(R.string.done_with_malfunction);
        } else if (getResultCode() == ResultCode.UNDONE) {
            // fieldStatus is unboxed too and must be non-null once resultCode is UNDONE or DONE;
            // any value other than FIELD_ERROR gives the plain text.
            if (getFieldStatus() == FieldStatus.FIELD_ERROR) {
                return String.format(context.getString(R.string.undone_with_field_error_format), getRate());
            } else {
                return String.format(context.getString(R.string.undone_format), getRate());
            }
        } else if (getResultCode() == ResultCode.DONE) {
            if (getFieldStatus() == FieldStatus.FIELD_ERROR) {
                return context.getString(R.string.done_with_field_error);
            } else {
                return context.getString(R.string.status_mission_done);
            }
        } else {
            return context.getString(R.string.no_inspection);
        }
    }

    /**
     * 计算巡检完成率
     */
    private String getRate() {
        String rate;
        // Both counts are unboxed and divided as ints before widening to float, so the fraction is
        // truncated: 7 finished of 9 gives 700 / 9 = 77, shown as 77%. Multiplying by 100 before
        // dividing keeps the result from collapsing to 0. A zero missionPointCount throws
        // ArithmeticException, and a null count throws NullPointerException.
        float number = getFinishPointCount() * 100 / getMissionPointCount();

        // Pattern "0" prints no fraction digits; the value is already whole, so this only drops
        // the ".0" a plain float would print.
        DecimalFormat f = new DecimalFormat("0");
        rate = f.format(number);
        return rate + "%";
    }

    /**
     * These four object links live in memory only; InspectionLoopDao maps none of them to a
     * column.
     */
    private InspectionMission inspectionMission;
    private List<InspectionRecord> inspectionRecords;
    private List<User> executors;
    private InspectionLine inspectionLine;
    /**
     * Foreign ids that are persisted and indexed; inspectionLineId is also filled by
     * setInspectionLine.
     */
    private Long inspectionMissionId;
    private Long inspectionLineId;

    /**
     * Primary key of the INSPECTION_LOOP table; it must be non-null before the entity is inserted.
     */
    private String uniqueTag;

    /**
     * Comma-joined unique ids of the executors, written by setExecutors; this is the only executor
     * data that is persisted.
     */
    private String executorIds;

    private Integer status;

    private Integer resultCode;

    private Integer source;

    private String recordSequence;

    private Integer recordType;

    /**
     * The DAO stores these as epoch milliseconds from Date.getTime().
     */
    private Date startTime;
    private Date endTime;
    private Date headTime;
    private Date cutoffTime;

    private Integer fieldStatus;

    /**
     * Inputs to getRate; missionPointCount is the divisor.
     */
    private Integer missionPointCount;
    private Integer finishPointCount;


    public InspectionMission getInspectionMission() {
        return inspectionMission;
    }

    public void setInspectionMission(InspectionMission inspectionMission) {
        this.inspectionMission = inspectionMission;
    }

    public List<InspectionRecord> getInspectionRecords() {
        return inspectionRecords;
    }

    public void setInspectionRecords(List<InspectionRecord> inspectionRecords) {
        this.inspectionRecords = inspectionRecords;
    }

    public List<User> getExecutors() {
        return executors;
    }

    /**
     * Joins user names with commas and trims the trailing one, so users A and B give "A,B". A null
     * or empty list gives an empty string. The result is rebuilt on each call and never stored.
     */
    public String getExecutorsNames() {

        String str = "";

        if (getExecutors() != null && getExecutors().size() > 0) {
            StringBuilder sb = new StringBuilder();

            for (User e : getExecutors()) {
                sb.append(e.getUserName()).append(",");
            }
            sb.setLength(sb.length() - 1);
            str = sb.toString();
        }

        return str;
    }

    /**
     * Rebuilds executorIds from the users' unique ids in list order, so ids 3 and 8 give "3,8". An
     * empty list gives an empty string, and a null list throws NullPointerException at the loop.
     */
    public void setExecutors(List<User> executors) {
        this.executors = executors;
        StringBuilder sb = new StringBuilder();
        for (User e : executors) {
            sb.append(e.getUniqueId()).append(",");
        }
        // The length check keeps setLength from being called with -1 when the list is empty.
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        this.setExecutorIds(sb.toString());
    }

    public InspectionLine getInspectionLine() {
        return inspectionLine;
    }

    /**
     * A null line clears the link but keeps the previous inspectionLineId.
     */
    public void setInspectionLine(InspectionLine inspectionLine) {
        this.inspectionLine = inspectionLine;
        if (null != inspectionLine) {
            this.setInspectionLineId(inspectionLine.getInspectionLineId());
        }
    }

    /**
     * Fixed value returned for every InspectionLoop, overriding Record.
     */
    @Override
    public int getRecordsType() {
        return 1;
    }

    /**
     * Used to create a new InspectionLoop
     *
     * @param inspectionMissionId 当前巡检任务
     * @param inspectionLineId    巡检线路ID
     * @param startTime           开始时间
     * @param endTime           结束时间
     * @param executorIds           执行人Id串
     * @param status              状态
     * @param resultCode            结果代码
     * @param source            来源
     * @param recordType        巡检记录类型
     * @param fieldStatus       状态
     * @param missionPointCount 总的巡检点数
     * @param finishPointCount  已完成的数量
     */
    public InspectionLoop(Long inspectionMissionId, Long inspectionLineId, Date startTime, Date endTime, String uniqueTag, String executorIds,
                          Integer status, Integer resultCode, Date headTime, Date cutoffTime,
                          Integer source, String recordSequence, Integer recordType, Integer fieldStatus,
                          Integer missionPointCount, Integer finishPointCount) {
        // Argument order matches columns 0 to 15 in InspectionLoopDao, whose readEntity calls this
        // constructor; the object links stay null.
        super();
        this.inspectionMissionId = inspectionMissionId;
        this.inspectionLineId = inspectionLineId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.uniqueTag = uniqueTag;
        this.executorIds = executorIds;
        this.status = status;
        this.resultCode = resultCode;
        this.headTime = headTime;
        this.cutoffTime = cutoffTime;
        this.source = source;
        this.recordSequence = recordSequence;
        this.recordType = recordType;
        this.fieldStatus = fieldStatus;
        this.missionPointCount = missionPointCount;
        this.finishPointCount = finishPointCount;
    }

    public InspectionLoop() {
        super();
    }

    /**
     * Sets only the key; every other field stays null, so getResultCodeText throws until
     * resultCode is set.
     */
    public InspectionLoop(String uniqueTag) {
        this.uniqueTag = uniqueTag;
    }

    public Long getInspectionMissionId() {
        return inspectionMissionId;
    }

    public void setInspectionMissionId(Long inspectionMissionId) {
        this.inspectionMissionId = inspectionMissionId;
    }

    public Long getInspectionLineId() {
        return inspectionLineId;
    }

    public void setInspectionLineId(Long inspectionLineId) {
        this.inspectionLineId = inspectionLineId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getUniqueTag() {
        return uniqueTag;
    }

    public void setUniqueTag(String uniqueTag) {
        this.uniqueTag = uniqueTag;
    }

    public String getExecutorIds() {
        return executorIds;
    }

    /**
     * Setting the id string directly does not touch the executors list, so the two can disagree.
     */
    public void setExecutorIds(String executorIds) {
        this.executorIds = executorIds;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public Date getHeadTime() {
        return headTime;
    }

    public void setHeadTime(Date headTime) {
        this.headTime = headTime;
    }

    public Date getCutoffTime() {
        return cutoffTime;
    }

    public void setCutoffTime(Date cutoffTime) {
        this.cutoffTime = cutoffTime;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public String getRecordSequence() {
        return recordSequence;
    }

    public void setRecordSequence(String recordSequence) {
        this.recordSequence = recordSequence;
    }

    public Integer getRecordType() {
        return recordType;
    }

    public void setRecordType(Integer recordType) {
        this.recordType = recordType;
    }

    public Integer getFieldStatus() {
        return fieldStatus;
    }

    public void setFieldStatus(Integer fieldStatus) {
        this.fieldStatus = fieldStatus;
    }

    public Integer getMissionPointCount() {
        return missionPointCount;
    }

    public void setMissionPointCount(Integer missionPointCount) {
        this.missionPointCount = missionPointCount;
    }

    public Integer getFinishPointCount() {
        return finishPointCount;
    }

    public void setFinishPointCount(Integer finishPointCount) {
        this.finishPointCount = finishPointCount;
    }

}
