/*
 * Holds one patrol round as a plain bean. Eleven fields are persisted by PatrolLoopDao, one column
 * each. Four further reference fields (records, executor users, mission, line) are never bound or
 * read by that DAO. After a load they stay null unless other code fills them. All persisted fields
 * are nullable wrappers, and none of them serves as a primary key.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.List;

/**
 * 巡更循环(一轮巡更)
 */
public class PatrolLoop implements Serializable {

    // 巡更任务id
    private Long keepWatchMissionId;
    // 巡更线路id
    private Long patrolLineId;
    // 开始时间
    private java.util.Date startTime;
    // 结束时间
    private java.util.Date endTime;
    // 唯一标识
    private String uniqueTag;
    // 执行人id,以","分割
    private String executorIds;
    // 任务点数
    private Integer missionPointCount;
    // 完成点数
    private Integer finishPointCount;
    // 记录编号
    private String recordSequence;
    // 结果
    private Integer resultCode;
    // 来源
    private Integer source;

    // 巡更记录(暂存)
    private List<KeepWatchRecord> details;
    // 执行人(暂存)
    private List<User> executors;
    // 巡更任务(暂存)
    private KeepWatchMission keepWatchMission;
    // 巡更线路(暂存)
    private PatrolLine patrolLine;

    /**
     * Returns whatever list was last set. A loop built by PatrolLoopDao.readEntity has null here,
     * because the DAO maps only the eleven column fields.
     */
    public List<KeepWatchRecord> getDetails() {
        return details;
    }

    public void setDetails(List<KeepWatchRecord> details) {
        this.details = details;
    }

    public List<User> getExecutors() {
        return executors;
    }

    public void setExecutors(List<User> executors) {
        this.executors = executors;
    }

    public KeepWatchMission getKeepWatchMission() {
        return keepWatchMission;
    }

    public void setKeepWatchMission(KeepWatchMission keepWatchMission) {
        this.keepWatchMission = keepWatchMission;
    }

    public PatrolLine getPatrolLine() {
        return patrolLine;
    }

    public void setPatrolLine(PatrolLine patrolLine) {
        this.patrolLine = patrolLine;
    }

    /**
     * Leaves every field null. The DAO writes each null field as a NULL column.
     */
    public PatrolLoop() {
    }

    /**
     * Parameters follow the DAO column order, ordinal 0 keepWatchMissionId through ordinal 10
     * source. PatrolLoopDao.readEntity passes cursor values positionally, so reordering or
     * inserting a parameter silently shifts values into the wrong fields. The four reference
     * fields are not set here and stay null.
     */
    public PatrolLoop(Long keepWatchMissionId, Long patrolLineId, java.util.Date startTime, java.util.Date endTime, String uniqueTag, String executorIds, Integer missionPointCount, Integer finishPointCount, String recordSequence, Integer resultCode, Integer source) {
        this.keepWatchMissionId = keepWatchMissionId;
        this.patrolLineId = patrolLineId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.uniqueTag = uniqueTag;
        // This delimited string, not the executors list, is what reaches the EXECUTOR_IDS column.
        // Changing the list alone changes nothing stored.
        this.executorIds = executorIds;
        this.missionPointCount = missionPointCount;
        this.finishPointCount = finishPointCount;
        this.recordSequence = recordSequence;
        this.resultCode = resultCode;
        this.source = source;
    }

    public Long getKeepWatchMissionId() {
        return keepWatchMissionId;
    }

    public void setKeepWatchMissionId(Long keepWatchMissionId) {
        this.keepWatchMissionId = keepWatchMissionId;
    }

    public Long getPatrolLineId() {
        return patrolLineId;
    }

    public void setPatrolLineId(Long patrolLineId) {
        this.patrolLineId = patrolLineId;
    }

    /**
     * The same Date object is returned, so mutating it changes this loop. The DAO stores it as
     * epoch milliseconds.
     */
    public java.util.Date getStartTime() {
        return startTime;
    }

    public void setStartTime(java.util.Date startTime) {
        this.startTime = startTime;
    }

    public java.util.Date getEndTime() {
        return endTime;
    }

    public void setEndTime(java.util.Date endTime) {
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

    public void setExecutorIds(String executorIds) {
        this.executorIds = executorIds;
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

    public String getRecordSequence() {
        return recordSequence;
    }

    public void setRecordSequence(String recordSequence) {
        this.recordSequence = recordSequence;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

}
