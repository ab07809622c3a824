/*
 * Holds one measured property of a piece of equipment as a plain serializable bean. It stores a
 * row id, the string equipment id it belongs to, the numeric property id with a copy of its name,
 * the value as text, and a status. Both constructors only assign fields, and each accessor reads
 * or writes one field without checks.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 设备体征属性值
 */
public class EquipmentPropertyValue implements Serializable {

    /**
     * Boxed Long, so a bean built with the empty constructor has a null id rather than 0.
     */
    private Long id;
    private String equipmentId;
    private Long propertyId;
    private String propertyName;
    /**
     * Kept as text for every property, so any numeric reading must be parsed by the caller.
     */
    private String propertyValue;
    private Integer status;

    public EquipmentPropertyValue() {
    }

    public EquipmentPropertyValue(Long id, String equipmentId, Long propertyId, String propertyName, String propertyValue, Integer status) {
        this.id = id;
        this.equipmentId = equipmentId;
        this.propertyId = propertyId;
        this.propertyName = propertyName;
        this.propertyValue = propertyValue;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public Long getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(Long propertyId) {
        this.propertyId = propertyId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
