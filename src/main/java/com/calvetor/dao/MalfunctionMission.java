/*
 * Represents a malfunction work order on top of BaseMission and adapts it to the BaseMission
 * accessors. getMissionId returns troubleId, getMaintenanceTypeId is fixed at 4, getReplyType is
 * fixed at 7, and getEquipmentTypeId returns a field filled separately. Eleven order fields come
 * through the full constructor or setters. The equipment, location, QR code and sequence values,
 * along with the report, people, records, confirmations and material relations, are set by callers
 * afterwards and start null or 0.
 */
package com.calvetor.dao;

import com.calvetor.bean.BaseMission;
import java.io.Serializable;
import java.util.List;

/**
 * 故障工单
 */
public class MalfunctionMission extends BaseMission implements Serializable {

    // 故障id
    private Long troubleId;
    // 派单人id
    private Long creatorId;
    // 执行人id
    private Long executorId;
    // 处理要求
    private String demand;
    // 截止时间
    private java.util.Date cutoffTime;
    // 故障状态
    private Integer troubleStatus;
    // 驳回原因
    private String rejectReason;
    // 任务类型
    private Integer missionType;
    // 创建时间
    private java.util.Date createTime;
    // 更新时间
    private java.util.Date updateTime;
    // 状态
    private Integer status;

    // 以下取自报修(暂存)
    private String equipmentId;
    /**
     * These four fields, with equipmentId above, are filled only through setters; none of the
     * three constructors sets them.
     */
    private Long equipmentTypeId;
    /**
     * locationId is a primitive long, so an order that was never given one reports 0 instead of
     * null.
     */
    private long locationId;
    private String qrcodeId;
    private String troubleSequence;
    // 报修单(暂存)
    private MalfunctionReport report;
    // 派单人(暂存)
    private User creator;
    // 执行人(暂存)
    private List<User> executors;
    // 跟进记录(暂存)
    private List<MalfunctionRecord> records;
    // 确认关系(暂存)
    private List<MalfunctionConfirmRelations> confirmRelations;
    // 关联物料单(暂存)
    private List<MaintenanceMaterialRelation> maintenanceMaterialRelations;

    /**
     * The order's own id serves as the mission id, so code reading any BaseMission through
     * getMissionId gets troubleId here.
     */
    @Override
    public Long getMissionId() {
        return troubleId;
    }

    /**
     * Fixed at 4 for every instance; no field backs it and no setter can change it.
     */
    @Override
    public Integer getMaintenanceTypeId() {
        return 4;
    }

    /**
     * Fixed at 7 for every instance, unlike MaintenanceMission's 8.
     */
    @Override
    public Integer getReplyType() {
        return 7;
    }

    /**
     * Unlike the other overrides, this one is backed by a field that only setEquipmentTypeId
     * fills, so it returns null until then.
     */
    @Override
    public Long getEquipmentTypeId() {
        return equipmentTypeId;
    }

    public void setEquipmentTypeId(Long equipmentTypeId) {
        this.equipmentTypeId = equipmentTypeId;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public String getQrcodeId() {
        return qrcodeId;
    }

    public void setQrcodeId(String qrcodeId) {
        this.qrcodeId = qrcodeId;
    }

    public String getTroubleSequence() {
        return troubleSequence;
    }

    public void setTroubleSequence(String troubleSequence) {
        this.troubleSequence = troubleSequence;
    }

    public MalfunctionReport getReport() {
        return report;
    }

    public void setReport(MalfunctionReport report) {
        this.report = report;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    /**
     * executorId holds a single id, while this list may hold several users; nothing keeps the two
     * in step.
     */
    public List<User> getExecutors() {
        return executors;
    }

    public void setExecutors(List<User> executors) {
        this.executors = executors;
    }

    public List<MalfunctionRecord> getRecords() {
        return records;
    }

    public void setRecords(List<MalfunctionRecord> records) {
        this.records = records;
    }

    public List<MalfunctionConfirmRelations> getConfirmRelations() {
        return confirmRelations;
    }

    public void setConfirmRelations(List<MalfunctionConfirmRelations> confirmRelations) {
        this.confirmRelations = confirmRelations;
    }

    public List<MaintenanceMaterialRelation> getMaintenanceMaterialRelations() {
        return maintenanceMaterialRelations;
    }

    public void setMaintenanceMaterialRelations(List<MaintenanceMaterialRelation> maintenanceMaterialRelations) {
        this.maintenanceMaterialRelations = maintenanceMaterialRelations;
    }

    /**
     * Leaves troubleId null, so getMissionId also returns null.
     */
    public MalfunctionMission() {
    }

    public MalfunctionMission(Long troubleId) {
        this.troubleId = troubleId;
    }

    /**
     * Covers only the eleven order fields, in the same order as the columns MalfunctionMissionDao
     * reads. The report-derived and related fields stay at null or 0.
     */
    public MalfunctionMission(Long troubleId, Long creatorId, Long executorId, String demand, java.util.Date cutoffTime, Integer troubleStatus, String rejectReason, Integer missionType, java.util.Date createTime, java.util.Date updateTime, Integer status) {
        this.troubleId = troubleId;
        this.creatorId = creatorId;
        this.executorId = executorId;
        this.demand = demand;
        this.cutoffTime = cutoffTime;
        this.troubleStatus = troubleStatus;
        this.rejectReason = rejectReason;
        this.missionType = missionType;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.status = status;
    }

    public Long getTroubleId() {
        return troubleId;
    }

    /**
     * Changing troubleId also changes what getMissionId reports, because both read the same field.
     */
    public void setTroubleId(Long troubleId) {
        this.troubleId = troubleId;
    }

    public Long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    public Long getExecutorId() {
        return executorId;
    }

    public void setExecutorId(Long executorId) {
        this.executorId = executorId;
    }

    public String getDemand() {
        return demand;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }

    public java.util.Date getCutoffTime() {
        return cutoffTime;
    }

    public void setCutoffTime(java.util.Date cutoffTime) {
        this.cutoffTime = cutoffTime;
    }

    public Integer getTroubleStatus() {
        return troubleStatus;
    }

    public void setTroubleStatus(Integer troubleStatus) {
        this.troubleStatus = troubleStatus;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public Integer getMissionType() {
        return missionType;
    }

    public void setMissionType(Integer missionType) {
        this.missionType = missionType;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

    public java.util.Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(java.util.Date updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
