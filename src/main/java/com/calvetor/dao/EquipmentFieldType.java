/*
 * Describes a kind of equipment field by id, code, name and status, as a plain serializable bean.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 设备字段类型
 */
public class EquipmentFieldType implements Serializable {

    /**
     * Primitive long, so an unset id reads as 0; EquipmentProperty stores its fieldTypeId as a
     * boxed Long, which can be null where this cannot.
     */
    private long fieldTypeId;
    /**
     * Code and name are free text; nothing here enforces that a code is unique.
     */
    private String fieldTypeCode;
    private String fieldTypeName;
    private Integer status;

    public EquipmentFieldType() {
    }

    public EquipmentFieldType(long fieldTypeId, String fieldTypeCode, String fieldTypeName, Integer status) {
        this.fieldTypeId = fieldTypeId;
        this.fieldTypeCode = fieldTypeCode;
        this.fieldTypeName = fieldTypeName;
        this.status = status;
    }

    public long getFieldTypeId() {
        return fieldTypeId;
    }

    public void setFieldTypeId(long fieldTypeId) {
        this.fieldTypeId = fieldTypeId;
    }

    public String getFieldTypeCode() {
        return fieldTypeCode;
    }

    public void setFieldTypeCode(String fieldTypeCode) {
        this.fieldTypeCode = fieldTypeCode;
    }

    public String getFieldTypeName() {
        return fieldTypeName;
    }

    public void setFieldTypeName(String fieldTypeName) {
        this.fieldTypeName = fieldTypeName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
