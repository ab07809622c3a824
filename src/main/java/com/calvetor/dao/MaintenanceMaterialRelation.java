/*
 * Links one task to a material list. materialRelationId is the row's own key, relationId holds the
 * task's id and maintenanceTypeId records which kind of task that id refers to, so relationId is
 * meant to be read together with the type.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 任务与物料单的关联
 */
public class MaintenanceMaterialRelation implements Serializable {

    // 物料单关联id
    private Long materialRelationId;
    // 任务id
    private Long relationId;
    // 任务类型
    private Integer maintenanceTypeId;

    public MaintenanceMaterialRelation() {
    }

    /**
     * Sets only the key; the task id and the task type stay null until their setters are called.
     */
    public MaintenanceMaterialRelation(Long materialRelationId) {
        this.materialRelationId = materialRelationId;
    }

    public MaintenanceMaterialRelation(Long materialRelationId, Long relationId, Integer maintenanceTypeId) {
        this.materialRelationId = materialRelationId;
        this.relationId = relationId;
        this.maintenanceTypeId = maintenanceTypeId;
    }

    public Long getMaterialRelationId() {
        return materialRelationId;
    }

    public void setMaterialRelationId(Long materialRelationId) {
        this.materialRelationId = materialRelationId;
    }

    public Long getRelationId() {
        return relationId;
    }

    public void setRelationId(Long relationId) {
        this.relationId = relationId;
    }

    public Integer getMaintenanceTypeId() {
        return maintenanceTypeId;
    }

    public void setMaintenanceTypeId(Integer maintenanceTypeId) {
        this.maintenanceTypeId = maintenanceTypeId;
    }

}
