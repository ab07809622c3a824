/*
 * Describes one line of an equipment template: an equipment type id under a template id, with its
 * own detail id and a status. It can also hold the resolved EquipmentType object, which callers
 * set separately. The constructor fills only the ids and the status, so getEquipmentType returns
 * null until setEquipmentType runs.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 设备模板明细
 */
public class EquipmentTemplateDetail implements Serializable {

    private Long detailId;
    private Long templateId;
    /**
     * Comparing this with EquipmentType.getEquipmentTypeId() unboxes it, and a null value here
     * then throws NullPointerException.
     */
    private Long equipmentTypeId;
    private Integer status;
    // 设备类型(非持久化)
    private EquipmentType equipmentType;

    public EquipmentTemplateDetail() {
    }

    public EquipmentTemplateDetail(Long detailId, Long templateId, Long equipmentTypeId, Integer status) {
        this.detailId = detailId;
        this.templateId = templateId;
        this.equipmentTypeId = equipmentTypeId;
        this.status = status;
    }

    public Long getDetailId() {
        return detailId;
    }

    public void setDetailId(Long detailId) {
        this.detailId = detailId;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public Long getEquipmentTypeId() {
        return equipmentTypeId;
    }

    public void setEquipmentTypeId(Long equipmentTypeId) {
        this.equipmentTypeId = equipmentTypeId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public EquipmentType getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(EquipmentType equipmentType) {
        this.equipmentType = equipmentType;
    }

}
