/*
 * Serializable object for one stop on a patrol line: which line, which location, its sort order
 * and a note, plus an id. PatrolLineLocationDao stores those five fields. The six fields marked 暂存
 * (location and execution text, execution time, post and execution status, and a KeepWatchRecord)
 * live only in memory and are never written to or loaded from the table.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 巡更线路上的位置
 */
public class PatrolLineLocation implements Serializable {

    /**
     * Null until the row is inserted, at which point PatrolLineLocationDao copies in the generated
     * row id.
     */
    private Long id;
    // 线路id
    private Long patrolLineId;
    // 位置id
    private Long locationId;
    // 顺序
    private Integer sort;
    // 备注
    private String note;

    // 位置描述(暂存)
    private String locationText;
    // 执行描述(暂存)
    private String executeText;
    // 执行时间(暂存)
    private java.util.Date executeTime;
    // 提交状态(暂存)
    private Integer postStatus;
    // 执行状态(暂存)
    private Integer status;
    // 巡更记录(暂存)
    private KeepWatchRecord record;

    /**
     * Not set by PatrolLineLocationDao, so a freshly read object returns null here until the
     * caller fills it.
     */
    public String getLocationText() {
        return locationText;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

    public String getExecuteText() {
        return executeText;
    }

    public void setExecuteText(String executeText) {
        this.executeText = executeText;
    }

    public java.util.Date getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(java.util.Date executeTime) {
        this.executeTime = executeTime;
    }

    public Integer getPostStatus() {
        return postStatus;
    }

    public void setPostStatus(Integer postStatus) {
        this.postStatus = postStatus;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public KeepWatchRecord getRecord() {
        return record;
    }

    public void setRecord(KeepWatchRecord record) {
        this.record = record;
    }

    public PatrolLineLocation() {
    }

    /**
     * Sets only the id; the other fields, including the in-memory ones, stay null.
     */
    public PatrolLineLocation(Long id) {
        this.id = id;
    }

    /**
     * Takes the five stored fields in the same order as the table's columns, which is how
     * readEntity passes them.
     */
    public PatrolLineLocation(Long id, Long patrolLineId, Long locationId, Integer sort, String note) {
        this.id = id;
        this.patrolLineId = patrolLineId;
        this.locationId = locationId;
        this.sort = sort;
        this.note = note;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPatrolLineId() {
        return patrolLineId;
    }

    public void setPatrolLineId(Long patrolLineId) {
        this.patrolLineId = patrolLineId;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
