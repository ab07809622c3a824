/*
 * A plain serializable entity for one option of an equipment field: its own id, its text, and a
 * field id, stored by EquipmentFieldOptionsDao.
 */
package com.calvetor.dao;

import java.io.Serializable;

public class EquipmentFieldOptions implements Serializable {


    @Override
    public boolean equals(Object obj) {
        // Equality uses only the class and fieldOptionId; option text and fieldId are ignored.
        return obj != null && this.getClass() == obj.getClass() && ((EquipmentFieldOptions) obj).getFieldOptionId() == this.getFieldOptionId();
    }

    @Override
    public int hashCode() {
        // Same 64-bit to 32-bit XOR fold as EquipmentField.hashCode, applied to fieldOptionId.
        return (int) (fieldOptionId ^ (fieldOptionId >>> 32));
    }

    public EquipmentFieldOptions() {
    }

    public EquipmentFieldOptions(long fieldOptionId){
        this.fieldOptionId = fieldOptionId;
    }

    public EquipmentFieldOptions(long fieldOptionId,String fieldOptionText,long fieldId){
        this.fieldOptionId = fieldOptionId;
        this.fieldOptionText = fieldOptionText;
        this.fieldId = fieldId;
    }

    /**
     * 字段选项ID
     */
    private long fieldOptionId;

    /**
     * 选项文本
     */
    private String fieldOptionText;

    /**
     * 字段ID
     */
    private long fieldId;

    public long getFieldOptionId() {
        return fieldOptionId;
    }

    public void setFieldOptionId(long fieldOptionId) {
        this.fieldOptionId = fieldOptionId;
    }

    public String getFieldOptionText() {
        return fieldOptionText;
    }

    public void setFieldOptionText(String fieldOptionText) {
        this.fieldOptionText = fieldOptionText;
    }

    public long getFieldId() {
        return fieldId;
    }

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }
}
