/*
 * Describes a named equipment settings template for one building, with a creator, create and
 * update times and a status. It also holds an optional list of EquipmentTemplateDetail entries
 * that callers attach after loading. Each detail carries a template id, and nothing here checks
 * that it matches this template's id. The seven-argument constructor leaves details null.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 设备管理设置模板
 */
public class EquipmentTemplate implements Serializable {

    /**
     * Primitive long, while EquipmentTemplateDetail stores templateId as a boxed Long; an unset id
     * here reads as 0.
     */
    private long templateId;
    private String templateName;
    private String buildingId;
    private Date createTime;
    private Long creatorId;
    private Date updateTime;
    private Integer status;
    // 模板明细(非持久化)
    private List<EquipmentTemplateDetail> details;

    public EquipmentTemplate() {
    }

    public EquipmentTemplate(long templateId, String templateName, String buildingId, Date createTime, Long creatorId, Date updateTime, Integer status) {
        this.templateId = templateId;
        this.templateName = templateName;
        this.buildingId = buildingId;
        this.createTime = createTime;
        this.creatorId = creatorId;
        this.updateTime = updateTime;
        this.status = status;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Dates are stored and returned by reference, so changing a returned Date also changes this
     * template's timestamp.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Returns null until setDetails is called.
     */
    public List<EquipmentTemplateDetail> getDetails() {
        return details;
    }

    public void setDetails(List<EquipmentTemplateDetail> details) {
        this.details = details;
    }

}
