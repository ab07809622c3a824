/*
 * Describes one stop on an inspection line: a line id, a sort value, a location id and a note, all
 * set by the four-argument constructor. Callers add display fields afterwards, and these start
 * null: equipment id and name, location text, execute text and time, inspection and upload status,
 * and an InspectionRecord. Its fields are those of InspectionEquipment plus sort, locationId and
 * note.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.Date;

/**
 * 巡检线路地点
 */
public class InspectionLocation implements Serializable {

    private Long inspectionLineId;
    /**
     * Boxed Integer, and the class is not Comparable, so any ordering by sort happens in callers,
     * who must handle null.
     */
    private Integer sort;
    /**
     * The stop's place key; the equipment id below is a separate display value and need not be
     * set.
     */
    private Long locationId;
    private String note;
    // 设备id(非持久化)
    private String equipmentId;
    // 设备名称(非持久化)
    private String equipmentName;
    // 位置文字(非持久化)
    private String locationText;
    // 执行人和时间(非持久化)
    private String executeText;
    // 执行时间(非持久化)
    private Date executeTime;
    // 巡检状态(非持久化)
    private Integer status;
    // 上传状态(非持久化)
    private Integer postStatus;
    // 巡检记录(非持久化)
    private InspectionRecord record;

    public InspectionLocation() {
    }

    /**
     * Null is accepted for every argument, since every field here is a reference type.
     */
    public InspectionLocation(Long inspectionLineId, Integer sort, Long locationId, String note) {
        this.inspectionLineId = inspectionLineId;
        this.sort = sort;
        this.locationId = locationId;
        this.note = note;
    }

    public Long getInspectionLineId() {
        return inspectionLineId;
    }

    public void setInspectionLineId(Long inspectionLineId) {
        this.inspectionLineId = inspectionLineId;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public String getEquipmentName() {
        return equipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }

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

    public Date getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(Date executeTime) {
        this.executeTime = executeTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getPostStatus() {
        return postStatus;
    }

    public void setPostStatus(Integer postStatus) {
        this.postStatus = postStatus;
    }

    public InspectionRecord getRecord() {
        return record;
    }

    /**
     * Stores the record itself; this object's status, postStatus and executeTime are independent
     * fields and do not follow it.
     */
    public void setRecord(InspectionRecord record) {
        this.record = record;
    }

}
