/*
 * Stores one value of one field for a piece of equipment, attached to something else through a
 * relation id and a relation type. Besides the field id it keeps the field's name, code and type
 * code and the value itself, all as plain values. It is a serializable bean with no logic: the
 * full constructor fills every field and setters replace them unchecked.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 设备字段值记录
 */
public class EquipmentFieldRecord implements Serializable {

    private Long id;
    /**
     * relationId is a String and relationType a boxed Integer, each set on its own; nothing here
     * checks one against the other.
     */
    private String relationId;
    private Integer relationType;
    private String equipmentId;
    private Long fieldId;
    /**
     * Name, code and type code are held as text beside fieldId, so changing them here does not
     * change any field definition, and nothing keeps them in step with fieldId.
     */
    private String fieldName;
    private String fieldCode;
    private String fieldTypeCode;
    /**
     * The value is always a String whatever the type code says; nothing here converts or checks
     * it.
     */
    private String fieldValue;

    public EquipmentFieldRecord() {
    }

    public EquipmentFieldRecord(Long id, String relationId, Integer relationType, String equipmentId, Long fieldId, String fieldName, String fieldCode, String fieldTypeCode, String fieldValue) {
        this.id = id;
        this.relationId = relationId;
        this.relationType = relationType;
        this.equipmentId = equipmentId;
        this.fieldId = fieldId;
        this.fieldName = fieldName;
        this.fieldCode = fieldCode;
        this.fieldTypeCode = fieldTypeCode;
        this.fieldValue = fieldValue;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public Integer getRelationType() {
        return relationType;
    }

    public void setRelationType(Integer relationType) {
        this.relationType = relationType;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public Long getFieldId() {
        return fieldId;
    }

    public void setFieldId(Long fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public String getFieldTypeCode() {
        return fieldTypeCode;
    }

    public void setFieldTypeCode(String fieldTypeCode) {
        this.fieldTypeCode = fieldTypeCode;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

}
