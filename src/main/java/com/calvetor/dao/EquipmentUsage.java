/*
 * Records one usage text for an equipment type within an organization number, with a status and
 * create and update times. It matches EquipmentUsableRange field for field except for the name of
 * the text field. Every member only stores or returns a value.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.Date;

/**
 * 设备用途
 */
public class EquipmentUsage implements Serializable {

    /**
     * Primitive long, so an id that was never set reads as 0, while the other numeric fields are
     * boxed and read as null.
     */
    private long id;
    private String usage;
    private Long equipmentTypeId;
    private Long organizationNo;
    private Integer status;
    private Date createTime;
    private Date updateTime;

    public EquipmentUsage() {
    }

    /**
     * Takes id as a primitive, so passing a null Long here fails on unboxing.
     */
    public EquipmentUsage(long id, String usage, Long equipmentTypeId, Long organizationNo, Integer status, Date createTime, Date updateTime) {
        this.id = id;
        this.usage = usage;
        this.equipmentTypeId = equipmentTypeId;
        this.organizationNo = organizationNo;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public Long getEquipmentTypeId() {
        return equipmentTypeId;
    }

    public void setEquipmentTypeId(Long equipmentTypeId) {
        this.equipmentTypeId = equipmentTypeId;
    }

    public Long getOrganizationNo() {
        return organizationNo;
    }

    public void setOrganizationNo(Long organizationNo) {
        this.organizationNo = organizationNo;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        // Stores the given Date object itself, without copying it.
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

}
