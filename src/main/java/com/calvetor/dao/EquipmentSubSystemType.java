/*
 * Plain serializable holder for a sub-system type: an id, a name, a parent system type id and a
 * status, plus an optional list of EquipmentType objects. No constructor fills that list, so it
 * stays null until setEquipmentTypes is called.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.List;

public class EquipmentSubSystemType implements Serializable{

	/**
	 * A primitive id, so the no-argument constructor leaves it at 0 while the other fields start
	 * as null.
	 */
	private long subSystemTypeId;
    private String subSystemTypeName;
    private Long systemTypeId;
    private Integer status;
    
    /**
     * Kept by reference: the getter returns the same list object that was set, so changes made
     * through either side are shared.
     */
    private List<EquipmentType> equipmentTypes;
    
	public List<EquipmentType> getEquipmentTypes() {
		return equipmentTypes;
	}

	public void setEquipmentTypes(List<EquipmentType> equipmentTypes) {
		this.equipmentTypes = equipmentTypes;
	}

	public EquipmentSubSystemType() {
    }

    public EquipmentSubSystemType(long subSystemTypeId) {
        this.subSystemTypeId = subSystemTypeId;
    }

    public EquipmentSubSystemType(long subSystemTypeId, String subSystemTypeName, Long systemTypeId, Integer status) {
        this.subSystemTypeId = subSystemTypeId;
        this.subSystemTypeName = subSystemTypeName;
        this.systemTypeId = systemTypeId;
        this.status = status;
    }

    public long getSubSystemTypeId() {
        return subSystemTypeId;
    }

    public void setSubSystemTypeId(long subSystemTypeId) {
        this.subSystemTypeId = subSystemTypeId;
    }

    public String getSubSystemTypeName() {
        return subSystemTypeName;
    }

    public void setSubSystemTypeName(String subSystemTypeName) {
        this.subSystemTypeName = subSystemTypeName;
    }

    public Long getSystemTypeId() {
        return systemTypeId;
    }

    public void setSystemTypeId(Long systemTypeId) {
        this.systemTypeId = systemTypeId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
