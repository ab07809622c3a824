/*
 * Links one equipment id to an inspection line id, and these are the only values the two-argument
 * constructor sets. Callers fill the remaining fields for display, and they start null: name,
 * location text, execute text and time, inspection and upload status, and the linked
 * InspectionRecord. InspectionLocation carries the same set of display fields for a location stop
 * on a line.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.Date;

/**
 * 巡检线路设备
 */
public class InspectionEquipment implements Serializable {

    /**
     * Both keys are reference types: inspectionLineId is a boxed Long and equipmentId a String,
     * the same types InspectionRecord uses for them.
     */
    private Long inspectionLineId;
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

    public InspectionEquipment() {
    }

    public InspectionEquipment(Long inspectionLineId, String equipmentId) {
        this.inspectionLineId = inspectionLineId;
        this.equipmentId = equipmentId;
    }

    public Long getInspectionLineId() {
        return inspectionLineId;
    }

    public void setInspectionLineId(Long inspectionLineId) {
        this.inspectionLineId = inspectionLineId;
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
     * Holds the record by reference. Its executeTime and postStatus are separate from this
     * object's own fields, which do not update when the record changes.
     */
    public void setRecord(InspectionRecord record) {
        this.record = record;
    }

}
