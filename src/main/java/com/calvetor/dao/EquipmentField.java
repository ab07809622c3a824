/*
 * Holds one equipment information field as a plain entity: thirteen persisted values, which
 * EquipmentFieldDao reads and writes in the order of the thirteen-argument constructor, plus two
 * in-memory extras that the DAO never stores, the field type object and its option list. Identity
 * rests on fieldId alone, in both equals and hashCode, while the natural ordering sorts by the
 * length of the field name. Setting the field type object also copies its id into fieldTypeId, so
 * the two stay in step when that setter is used.
 */
package com.calvetor.dao;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class EquipmentField implements Serializable,Cloneable,Comparable<EquipmentField> {

    /** 状态 */
    public interface Status{
        /** 正常 */
        int Normal  =  0;
        /** 删除 */
        int Delete  = -1;
    }

    /** 是否必填 */
    public interface Require{
        /** 不必填 */
        int Not_Required    =  0;
        /** 必填 */
        int Required        =  1;
    }
    //设备信息类型对象（局部使用）
    private EquipmentFieldType fieldType;
    //设备信息的选项表（局部使用）
    private List<EquipmentFieldOptions> options;
    /** 返回一个只复制持久化字段的新对象 */
    @Override
    public EquipmentField clone() throws CloneNotSupportedException {
        super.clone();
        // On the copy, fieldType and options stay null, so a caller that needs them must set them
        // again.
        return new EquipmentField(fieldId,equipmentTypeId,fieldTypeId,fieldName,fieldCode,fieldValue,fieldValueColumn,required,maxFieldValue,minFieldValue,updateTime,status,maintenanceTypeId);
    }

    /**
     * Orders by subtracting the lengths of the two fieldName values, with null counting as length
     * 0. For "Pump" (4) against "Voltage" (7) it returns -3, so shorter names sort first, and
     * names of equal length compare as 0 even when their text differs.
     */
    @Override
    public int compareTo(@NonNull EquipmentField field) {
        return (this.getFieldName() == null ? 0 : this.getFieldName().length())-(field.getFieldName() == null ? 0 : field.getFieldName().length());
    }

    public EquipmentFieldType getFieldType() {
        return fieldType;
    }

    /**
     * A non-null type also overwrites fieldTypeId with that type's id; passing null clears only
     * the object and leaves fieldTypeId as it was.
     */
    public void setFieldType(EquipmentFieldType fieldType) {
        this.fieldType = fieldType;
        if (fieldType!=null){
            setFieldTypeId(fieldType.getFieldTypeId());
        }
    }

    public List<EquipmentFieldOptions> getOptions() {
        return options;
    }

    public void setOptions(List<EquipmentFieldOptions> options) {
        this.options = options;
    }

    /** 字段ID */
    private long fieldId;
    /** 设备类型ID */
    private Long equipmentTypeId;
    /** 类型ID */
    private Long fieldTypeId;
    /** 字段名称 */
    private String fieldName;
    /** 字段编码 */
    private String fieldCode;
    /** 字段真实值 */
    private String fieldValue;
    /** 字段显示值 */
    private String fieldValueColumn;
    /** 是否必填 */
    private Integer required;
    /** 最大字段值,数值型 */
    private String maxFieldValue;
    /** 最小字段值,数值型 */
    private String minFieldValue;
    /**
     * Stored by EquipmentFieldDao as epoch milliseconds in an INTEGER column.
     */
    private java.util.Date updateTime;
    private Integer status;
    private Integer maintenanceTypeId;


    @Override
    public boolean equals(Object obj) {
        // Two fields are equal when they have exactly the same class and the same fieldId; name,
        // value and every other field are ignored, so two unsaved objects both left at id 0 count
        // as equal.
        return obj != null && this.getClass() == obj.getClass() && this.getFieldId() == ((EquipmentField) obj).getFieldId();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its upper half into the lower half, the same
        // fold as Long.hashCode. For fieldId 4294967297 (2^32 + 1) both halves are 1, giving 0; it
        // reads only fieldId, in line with equals.
        return (int) (fieldId ^ (fieldId >>> 32));
    }

    /**
     * Leaves fieldId at 0 and every object field null.
     */
    public EquipmentField() {
    }

    public EquipmentField(long fieldId) {
        this.fieldId = fieldId;
    }

    /**
     * Parameter order follows the DAO column order, from 0 fieldId through 12 maintenanceTypeId.
     * readEntity and clone both call this constructor by position, so reordering parameters of the
     * same type would silently swap their values.
     */
    public EquipmentField(long fieldId, Long equipmentTypeId, Long fieldTypeId,
            String fieldName, String fieldCode, String fieldValue,
            String fieldValueColumn, Integer required, String maxFieldValue,
            String minFieldValue, java.util.Date updateTime, Integer status,
            Integer maintenanceTypeId) {
        this.fieldId = fieldId;
        this.equipmentTypeId = equipmentTypeId;
        this.fieldTypeId = fieldTypeId;
        this.fieldName = fieldName;
        this.fieldCode = fieldCode;
        this.fieldValue = fieldValue;
        this.fieldValueColumn = fieldValueColumn;
        this.required = required;
        this.maxFieldValue = maxFieldValue;
        this.minFieldValue = minFieldValue;
        this.updateTime = updateTime;
        this.status = status;
        this.maintenanceTypeId = maintenanceTypeId;
    }

    public long getFieldId() {
        return this.fieldId;
    }

    /**
     * Also called by the DAO after an insert, to store the generated row id.
     */
    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }

    public Long getEquipmentTypeId() {
        return equipmentTypeId;
    }

    public void setEquipmentTypeId(Long equipmentTypeId) {
        this.equipmentTypeId = equipmentTypeId;
    }

    public Long getFieldTypeId() {
        return fieldTypeId;
    }

    /**
     * Setting this directly leaves fieldType untouched, so the two can disagree until setFieldType
     * is called again.
     */
    public void setFieldTypeId(Long fieldTypeId) {
        this.fieldTypeId = fieldTypeId;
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

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public String getFieldValueColumn() {
        return fieldValueColumn;
    }

    public void setFieldValueColumn(String fieldValueColumn) {
        this.fieldValueColumn = fieldValueColumn;
    }

    public Integer getRequired() {
        return required;
    }

    public void setRequired(Integer required) {
        this.required = required;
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

    public java.util.Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(java.util.Date updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getMaintenanceTypeId() {
        return maintenanceTypeId;
    }

    public void setMaintenanceTypeId(Integer maintenanceTypeId) {
        this.maintenanceTypeId = maintenanceTypeId;
    }
}
