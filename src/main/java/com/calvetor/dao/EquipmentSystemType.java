/*
 * Describes one equipment system type, with a numeric id, a name and a status. It can also carry
 * the EquipmentType objects grouped under it, which callers fill in through setEquipmentTypes. The
 * constructor leaves that list null.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.List;

/**
 * 设备系统类型
 */
public class EquipmentSystemType implements Serializable {

    /**
     * Primitive long, so an id that was never set reads as 0, not null, and 0 cannot be told apart
     * from a missing id.
     */
    private long systemTypeId;
    private String systemTypeName;
    private Integer status;
    // 设备类型(非持久化)
    private List<EquipmentType> equipmentTypes;

    public EquipmentSystemType() {
    }

    public EquipmentSystemType(long systemTypeId, String systemTypeName, Integer status) {
        this.systemTypeId = systemTypeId;
        this.systemTypeName = systemTypeName;
        this.status = status;
    }

    public long getSystemTypeId() {
        return systemTypeId;
    }

    public void setSystemTypeId(long systemTypeId) {
        this.systemTypeId = systemTypeId;
    }

    public String getSystemTypeName() {
        return systemTypeName;
    }

    public void setSystemTypeName(String systemTypeName) {
        this.systemTypeName = systemTypeName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<EquipmentType> getEquipmentTypes() {
        return equipmentTypes;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getEquipmentTypes.
     */
    public void setEquipmentTypes(List<EquipmentType> equipmentTypes) {
        this.equipmentTypes = equipmentTypes;
    }

}
