/*
 * Defines one property of an equipment type: its name, a minimum and maximum kept as text, whether
 * it is required, its field type id, an update time and a status. It can also carry the
 * EquipmentFieldType object, which the constructor leaves null. The class only stores these
 * values; it does not check any value against the bounds or the required flag.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.Date;

/**
 * 设备体征属性
 */
public class EquipmentProperty implements Serializable {

    /**
     * Primitive long while equipmentTypeId and fieldTypeId are boxed, so propertyId reads 0 when
     * unset and the other two read null.
     */
    private long propertyId;
    private Long equipmentTypeId;
    private String propertyName;
    /**
     * Maximum and minimum are Strings, so a numeric comparison needs a parse first; compared as
     * text, "10" sorts before "9".
     */
    private String maxFieldValue;
    private String minFieldValue;
    /**
     * Boxed Integer rather than boolean, so it can be null as well as any number; no values are
     * checked here.
     */
    private Integer required;
    /**
     * fieldTypeId and fieldType are set separately, and setFieldType does not change fieldTypeId,
     * so the two can disagree.
     */
    private Long fieldTypeId;
    private Date updateTime;
    private Integer status;
    // 字段类型(非持久化)
    private EquipmentFieldType fieldType;

    public EquipmentProperty() {
    }

    public EquipmentProperty(long propertyId, Long equipmentTypeId, String propertyName, String maxFieldValue, String minFieldValue, Integer required, Long fieldTypeId, Date updateTime, Integer status) {
        this.propertyId = propertyId;
        this.equipmentTypeId = equipmentTypeId;
        this.propertyName = propertyName;
        this.maxFieldValue = maxFieldValue;
        this.minFieldValue = minFieldValue;
        this.required = required;
        this.fieldTypeId = fieldTypeId;
        this.updateTime = updateTime;
        this.status = status;
    }

    public long getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(long propertyId) {
        this.propertyId = propertyId;
    }

    public Long getEquipmentTypeId() {
        return equipmentTypeId;
    }

    public void setEquipmentTypeId(Long equipmentTypeId) {
        this.equipmentTypeId = equipmentTypeId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getMaxFieldValue() {
        return maxFieldValue;
    }

    public void setMaxFieldValue(String maxFieldValue) {
        this.maxFieldValue = maxFieldValue;
    }

    public String getMinFieldValue() {
        return minFieldValue;
    }

    public void setMinFieldValue(String minFieldValue) {
        this.minFieldValue = minFieldValue;
    }

    public Integer getRequired() {
        return required;
    }

    public void setRequired(Integer required) {
        this.required = required;
    }

    public Long getFieldTypeId() {
        return fieldTypeId;
    }

    public void setFieldTypeId(Long fieldTypeId) {
        this.fieldTypeId = fieldTypeId;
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

    public EquipmentFieldType getFieldType() {
        return fieldType;
    }

    public void setFieldType(EquipmentFieldType fieldType) {
        this.fieldType = fieldType;
    }

}
