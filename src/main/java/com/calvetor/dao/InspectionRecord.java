/*
 * Holds one inspection result: the mission, line, equipment and location it concerns, the executor
 * and time, a note, result and upload status codes, GPS longitude and latitude, and two tags, one
 * of which keys its pictures. It extends Record and overrides getRecordsType to return 1. Callers
 * can attach a loaded executor, pictures, field records, line, trouble links and rule records.
 * getPicturesList loads pictures through PictureManager on demand and caches them in the same
 * field that getPictures and setPictures expose.
 */
package com.calvetor.dao;

import com.calvetor.bean.Record;
import com.calvetor.manager.PictureManager;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 巡检记录
 */
public class InspectionRecord extends Record implements Serializable {

    /**
     * Every persisted field is boxed, so a record built with the empty constructor has all of them
     * null.
     */
    private Long id;
    private Integer type;
    /**
     * The mission and line ids are boxed Longs; inspectionLineId has the same type as in
     * InspectionEquipment and InspectionLocation.
     */
    private Long inspectionMissionId;
    private Long inspectionLineId;
    private String equipmentId;
    private Long locationId;
    private String note;
    private Long executorId;
    private Date executeTime;
    private String uniqueTag;
    /**
     * The key getPicturesList passes to PictureManager; a null tag here is passed on unchanged.
     */
    private String detailUniqueTag;
    private Integer resultCode;
    private Integer postStatus;
    /**
     * Boxed Doubles, so longitude and latitude can be null when no position is stored.
     */
    private Double longitude;
    private Double latitude;
    private Integer fieldStatus;
    // 执行人(非持久化)
    private User executor;
    // 图片(非持久化)
    private List<Picture> pictures;
    // 设备字段记录(非持久化)
    private List<EquipmentFieldRecord> equipmentFields;
    // 巡检线路(非持久化)
    private InspectionLine inspectionLine;
    // 关联故障(非持久化)
    private List<TroubleRel> rels;
    // 规则记录(非持久化)
    private List<RuleRecord> ruleRecords;

    public InspectionRecord() {
    }

    /**
     * Sets the sixteen persisted fields in declaration order; the six transient fields stay null.
     */
    public InspectionRecord(Long id, Integer type, Long inspectionMissionId, Long inspectionLineId, String equipmentId, Long locationId, String note, Long executorId, Date executeTime, String uniqueTag, String detailUniqueTag, Integer resultCode, Integer postStatus, Double longitude, Double latitude, Integer fieldStatus) {
        this.id = id;
        this.type = type;
        this.inspectionMissionId = inspectionMissionId;
        this.inspectionLineId = inspectionLineId;
        this.equipmentId = equipmentId;
        this.locationId = locationId;
        this.note = note;
        this.executorId = executorId;
        this.executeTime = executeTime;
        this.uniqueTag = uniqueTag;
        this.detailUniqueTag = detailUniqueTag;
        this.resultCode = resultCode;
        this.postStatus = postStatus;
        this.longitude = longitude;
        this.latitude = latitude;
        this.fieldStatus = fieldStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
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

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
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

    public Long getExecutorId() {
        return executorId;
    }

    public void setExecutorId(Long executorId) {
        this.executorId = executorId;
    }

    public Date getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(Date executeTime) {
        this.executeTime = executeTime;
    }

    public String getUniqueTag() {
        return uniqueTag;
    }

    public void setUniqueTag(String uniqueTag) {
        this.uniqueTag = uniqueTag;
    }

    public String getDetailUniqueTag() {
        return detailUniqueTag;
    }

    public void setDetailUniqueTag(String detailUniqueTag) {
        this.detailUniqueTag = detailUniqueTag;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public Integer getPostStatus() {
        return postStatus;
    }

    public void setPostStatus(Integer postStatus) {
        this.postStatus = postStatus;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Integer getFieldStatus() {
        return fieldStatus;
    }

    public void setFieldStatus(Integer fieldStatus) {
        this.fieldStatus = fieldStatus;
    }

    public User getExecutor() {
        return executor;
    }

    public void setExecutor(User executor) {
        this.executor = executor;
    }

    /**
     * Returns the field as it is, null if nothing was loaded; getPicturesList loads the pictures
     * on demand.
     */
    public List<Picture> getPictures() {
        return pictures;
    }

    /**
     * Setting a non-empty list stops getPicturesList from querying.
     */
    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    public List<EquipmentFieldRecord> getEquipmentFields() {
        return equipmentFields;
    }

    public void setEquipmentFields(List<EquipmentFieldRecord> equipmentFields) {
        this.equipmentFields = equipmentFields;
    }

    public InspectionLine getInspectionLine() {
        return inspectionLine;
    }

    public void setInspectionLine(InspectionLine inspectionLine) {
        this.inspectionLine = inspectionLine;
    }

    public List<TroubleRel> getRels() {
        return rels;
    }

    public void setRels(List<TroubleRel> rels) {
        this.rels = rels;
    }

    public List<RuleRecord> getRuleRecords() {
        return ruleRecords;
    }

    public void setRuleRecords(List<RuleRecord> ruleRecords) {
        this.ruleRecords = ruleRecords;
    }

    /**
     * 巡检图片，未加载时按明细唯一标识和类型4查询
     */
    public List<Picture> getPicturesList() {
        // An empty list counts as not loaded, so a record with no pictures queries PictureManager
        // on every call, while a non-empty list is returned without a query.
        if (pictures == null || pictures.size() == 0) {
            // The result replaces the field, so a later getPictures call sees it; 4 is passed as
            // the picture type argument.
            pictures = PictureManager.getInstance().getPictures(detailUniqueTag, 4);
        }
        return pictures;
    }

    @Override
    public int getRecordsType() {
        // The same value for every InspectionRecord, read through the Record type.
        return 1;
    }

}
