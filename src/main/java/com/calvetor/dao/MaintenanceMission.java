/*
 * Holds one maintenance task as a serializable bean built on BaseMission. Twenty-one stored fields
 * arrive through the full constructor or through setters. Seven more hold related objects
 * (building, equipment type, creator, executors, observers, task equipment and material
 * relations); no constructor sets them, so they start null. Accessors sharing BaseMission's names,
 * such as getMissionId, getMaintenanceTypeId and getEquipmentTypeId, return stored fields, while
 * getReplyType always answers 8. No method keeps the related objects consistent with the matching
 * id fields.
 */
package com.calvetor.dao;

import com.calvetor.bean.BaseMission;
import java.io.Serializable;
import java.util.List;

/**
 * 维保任务
 */
public class MaintenanceMission extends BaseMission implements Serializable {

    /**
     * missionId is the task's identity and what getMissionId returns; it stays null unless a
     * constructor or setMissionId supplies it.
     */
    private Long missionId;
    // 任务名称
    private String missionName;
    // 维保类型
    private Integer maintenanceTypeId;
    // 开始时间
    private java.util.Date startTime;
    // 截止时间
    private java.util.Date cutoffTime;
    // 任务状态
    private Integer missionStatus;
    // 状态
    private Integer status;
    // 创建时间
    private java.util.Date createTime;
    // 更新时间
    private java.util.Date updateTime;
    // 设备类型id
    private Long equipmentTypeId;
    // 设备数量
    private Integer equipmentQuantity;
    // 完成数量
    private Integer completedQuantity;
    // 执行人id,以","分割
    private String executorIds;
    // 备注
    private String note;
    // 创建人id
    private Long creatorId;
    // 建筑id
    private String buildingId;
    // 任务编号
    private String missionSequence;
    // 阅读状态
    private Integer readStatus;
    // 任务周期
    private Integer missionCycle;
    // 周期天数
    private Integer missionCycleDays;
    // 类型
    private Integer type;

    // 建筑(暂存)
    private Building building;
    // 设备类型(暂存)
    private EquipmentType equipmentType;
    // 创建人(暂存)
    private User creator;
    // 执行人(暂存)
    private List<User> executors;
    // 关注人(暂存)
    private List<Observer> observers;
    // 任务设备(暂存)
    private List<MaintenanceMissionEquipment> missionEquipments;
    // 关联物料单(暂存)
    private List<MaintenanceMaterialRelation> maintenanceMaterialRelations;

    /**
     * The related-object accessors from here on only store and return references. Setting building
     * does not update buildingId, and the same holds for creator versus creatorId and for
     * executors versus executorIds.
     */
    public Building getBuilding() {
        return building;
    }

    public void setBuilding(Building building) {
        this.building = building;
    }

    public EquipmentType getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(EquipmentType equipmentType) {
        this.equipmentType = equipmentType;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    /**
     * Returns the stored list itself, so edits made through it show up for every holder of this
     * task.
     */
    public List<User> getExecutors() {
        return executors;
    }

    public void setExecutors(List<User> executors) {
        this.executors = executors;
    }

    public List<Observer> getObservers() {
        return observers;
    }

    public void setObservers(List<Observer> observers) {
        this.observers = observers;
    }

    public List<MaintenanceMissionEquipment> getMissionEquipments() {
        return missionEquipments;
    }

    public void setMissionEquipments(List<MaintenanceMissionEquipment> missionEquipments) {
        this.missionEquipments = missionEquipments;
    }

    public List<MaintenanceMaterialRelation> getMaintenanceMaterialRelations() {
        return maintenanceMaterialRelations;
    }

    public void setMaintenanceMaterialRelations(List<MaintenanceMaterialRelation> maintenanceMaterialRelations) {
        this.maintenanceMaterialRelations = maintenanceMaterialRelations;
    }

    /**
     * Always 8, whatever the task's fields hold. MalfunctionMission answers 7, so the two
     * subclasses return different fixed values through the same BaseMission method.
     */
    @Override
    public Integer getReplyType() {
        return 8;
    }

    /**
     * Leaves every field null, including missionId, so getMissionId returns null until an id is
     * set.
     */
    public MaintenanceMission() {
    }

    /**
     * Sets only the id; everything else, including the related objects, stays null until set.
     */
    public MaintenanceMission(Long missionId) {
        this.missionId = missionId;
    }

    /**
     * Parameters follow the stored fields' declaration order. The seven related-object fields are
     * not among them and remain null.
     */
    public MaintenanceMission(Long missionId, String missionName, Integer maintenanceTypeId, java.util.Date startTime, java.util.Date cutoffTime, Integer missionStatus, Integer status, java.util.Date createTime, java.util.Date updateTime, Long equipmentTypeId, Integer equipmentQuantity, Integer completedQuantity, String executorIds, String note, Long creatorId, String buildingId, String missionSequence, Integer readStatus, Integer missionCycle, Integer missionCycleDays, Integer type) {
        this.missionId = missionId;
        this.missionName = missionName;
        this.maintenanceTypeId = maintenanceTypeId;
        this.startTime = startTime;
        this.cutoffTime = cutoffTime;
        this.missionStatus = missionStatus;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.equipmentTypeId = equipmentTypeId;
        this.equipmentQuantity = equipmentQuantity;
        this.completedQuantity = completedQuantity;
        this.executorIds = executorIds;
        this.note = note;
        this.creatorId = creatorId;
        this.buildingId = buildingId;
        this.missionSequence = missionSequence;
        this.readStatus = readStatus;
        this.missionCycle = missionCycle;
        this.missionCycleDays = missionCycleDays;
        this.type = type;
    }

    public Long getMissionId() {
        return missionId;
    }

    public void setMissionId(Long missionId) {
        this.missionId = missionId;
    }

    public String getMissionName() {
        return missionName;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }

    /**
     * Overrides the BaseMission accessor in the same way, returning the stored type.
     * MalfunctionMission instead returns a fixed 4 with no field behind it.
     */
    public Integer getMaintenanceTypeId() {
        return maintenanceTypeId;
    }

    public void setMaintenanceTypeId(Integer maintenanceTypeId) {
        this.maintenanceTypeId = maintenanceTypeId;
    }

    public java.util.Date getStartTime() {
        return startTime;
    }

    public void setStartTime(java.util.Date startTime) {
        this.startTime = startTime;
    }

    public java.util.Date getCutoffTime() {
        return cutoffTime;
    }

    public void setCutoffTime(java.util.Date cutoffTime) {
        this.cutoffTime = cutoffTime;
    }

    public Integer getMissionStatus() {
        return missionStatus;
    }

    public void setMissionStatus(Integer missionStatus) {
        this.missionStatus = missionStatus;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

    /**
     * Also overrides the BaseMission accessor and returns the stored id, which is independent of
     * the equipmentType object held alongside it.
     */
    public Long getEquipmentTypeId() {
        return equipmentTypeId;
    }

    public void setEquipmentTypeId(Long equipmentTypeId) {
        this.equipmentTypeId = equipmentTypeId;
    }

    /**
     * equipmentQuantity and completedQuantity are independent boxed values. Nothing here checks
     * that completed stays within the total, or derives either one from missionEquipments.
     */
    public Integer getEquipmentQuantity() {
        return equipmentQuantity;
    }

    public void setEquipmentQuantity(Integer equipmentQuantity) {
        this.equipmentQuantity = equipmentQuantity;
    }

    public Integer getCompletedQuantity() {
        return completedQuantity;
    }

    public void setCompletedQuantity(Integer completedQuantity) {
        this.completedQuantity = completedQuantity;
    }

    /**
     * Returns the raw comma-separated id string. Splitting it, for example "3,5" into 3 and 5, is
     * left to callers, and nothing here ties it to the executors list.
     */
    public String getExecutorIds() {
        return executorIds;
    }

    public void setExecutorIds(String executorIds) {
        this.executorIds = executorIds;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * buildingId is kept as a String, while creatorId and equipmentTypeId are Longs, so
     * comparisons across these ids need a conversion.
     */
    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getMissionSequence() {
        return missionSequence;
    }

    public void setMissionSequence(String missionSequence) {
        this.missionSequence = missionSequence;
    }

    public Integer getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * missionCycle and missionCycleDays are stored side by side, with no check that one agrees
     * with the other.
     */
    public Integer getMissionCycle() {
        return missionCycle;
    }

    public void setMissionCycle(Integer missionCycle) {
        this.missionCycle = missionCycle;
    }

    public Integer getMissionCycleDays() {
        return missionCycleDays;
    }

    public void setMissionCycleDays(Integer missionCycleDays) {
        this.missionCycleDays = missionCycleDays;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
