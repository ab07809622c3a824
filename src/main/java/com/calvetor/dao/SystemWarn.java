/*
 * Holds one system warning: the equipment and field it concerns, its text and when it was raised.
 * Only id, equipmentId, fieldId, content and createTime are set by the full constructor. The
 * equipment, locationText and field members are filled separately through their setters and are
 * not part of that constructor.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 系统告警
 */
public class SystemWarn implements Serializable {

    /**
     * A Long, so it can be null, like the other entities' ids.
     */
    private Long id;
    // 设备id
    private String equipmentId;
    // 字段id
    private Long fieldId;
    // 告警内容
    private String content;
    // 告警时间
    private java.util.Date createTime;

    // 设备(暂存)
    private Equipment equipment;
    // 设备位置(暂存)
    private String locationText;
    // 告警字段(暂存)
    private EquipmentField field;

    public Equipment getEquipment() {
        return equipment;
    }

    public void setEquipment(Equipment equipment) {
        this.equipment = equipment;
    }

    public String getLocationText() {
        return locationText;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

    public EquipmentField getField() {
        return field;
    }

    public void setField(EquipmentField field) {
        this.field = field;
    }

    public SystemWarn() {
    }

    public SystemWarn(Long id) {
        this.id = id;
    }

    /**
     * Sets only the stored fields; equipment, locationText and field stay null here.
     */
    public SystemWarn(Long id, String equipmentId, Long fieldId, String content, java.util.Date createTime) {
        this.id = id;
        this.equipmentId = equipmentId;
        this.fieldId = fieldId;
        this.content = content;
        this.createTime = createTime;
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

    public Long getFieldId() {
        return fieldId;
    }

    public void setFieldId(Long fieldId) {
        this.fieldId = fieldId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

}
