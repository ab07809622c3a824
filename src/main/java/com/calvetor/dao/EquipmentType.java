/*
 * Describes one equipment type under a system type and a sub-system type, with its own code, short
 * name, status and update time. The eight-argument constructor fills only these stored fields.
 * Callers set the rest afterwards: the linked EquipmentSystemType and EquipmentSubSystemType
 * objects, the list of child Equipment, a count, and a location id and text. EquipmentSystemType
 * and EquipmentTemplateDetail both hold references to EquipmentType objects, so one type object
 * can sit in a system type's list and in template details at the same time.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 设备类型
 */
public class EquipmentType implements Serializable {

    /**
     * The three ids are primitive longs, so a default-constructed type reports 0 for each rather
     * than null.
     */
    private long equipmentTypeId;
    private String equipmentTypeName;
    /**
     * systemTypeId and the equipmentSystemType object are set separately, and nothing here keeps
     * this id equal to that object's getSystemTypeId().
     */
    private long systemTypeId;
    private long subSystemTypeId;
    private Integer status;
    private String ownCode;
    private String shortName;
    private Date updateTime;
    // 系统类型(非持久化)
    private EquipmentSystemType equipmentSystemType;
    // 子系统类型(非持久化)
    private EquipmentSubSystemType equipmentSubSystemType;
    // 该类型下的设备(非持久化)
    private List<Equipment> childEquipments;
    // 设备数(非持久化)
    private int equipmentCount;
    // 位置id(非持久化)
    private long locationId;
    // 位置文字(非持久化)
    private String locationText;

    public EquipmentType() {
    }

    /**
     * Leaves every transient field at its default: references stay null, and equipmentCount and
     * locationId stay 0.
     */
    public EquipmentType(long equipmentTypeId, String equipmentTypeName, long systemTypeId, long subSystemTypeId, Integer status, String ownCode, String shortName, Date updateTime) {
        this.equipmentTypeId = equipmentTypeId;
        this.equipmentTypeName = equipmentTypeName;
        this.systemTypeId = systemTypeId;
        this.subSystemTypeId = subSystemTypeId;
        this.status = status;
        this.ownCode = ownCode;
        this.shortName = shortName;
        this.updateTime = updateTime;
    }

    public long getEquipmentTypeId() {
        return equipmentTypeId;
    }

    public void setEquipmentTypeId(long equipmentTypeId) {
        this.equipmentTypeId = equipmentTypeId;
    }

    public String getEquipmentTypeName() {
        return equipmentTypeName;
    }

    public void setEquipmentTypeName(String equipmentTypeName) {
        this.equipmentTypeName = equipmentTypeName;
    }

    public long getSystemTypeId() {
        return systemTypeId;
    }

    public void setSystemTypeId(long systemTypeId) {
        this.systemTypeId = systemTypeId;
    }

    public long getSubSystemTypeId() {
        return subSystemTypeId;
    }

    public void setSubSystemTypeId(long subSystemTypeId) {
        this.subSystemTypeId = subSystemTypeId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getOwnCode() {
        return ownCode;
    }

    public void setOwnCode(String ownCode) {
        this.ownCode = ownCode;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public EquipmentSystemType getEquipmentSystemType() {
        return equipmentSystemType;
    }

    public void setEquipmentSystemType(EquipmentSystemType equipmentSystemType) {
        this.equipmentSystemType = equipmentSystemType;
    }

    public EquipmentSubSystemType getEquipmentSubSystemType() {
        return equipmentSubSystemType;
    }

    public void setEquipmentSubSystemType(EquipmentSubSystemType equipmentSubSystemType) {
        this.equipmentSubSystemType = equipmentSubSystemType;
    }

    public List<Equipment> getChildEquipments() {
        return childEquipments;
    }

    /**
     * Keeps the caller's list, so later edits to that list are visible through getChildEquipments.
     */
    public void setChildEquipments(List<Equipment> childEquipments) {
        this.childEquipments = childEquipments;
    }

    public int getEquipmentCount() {
        return equipmentCount;
    }

    /**
     * The count is stored as given and is not derived from childEquipments, so the two can differ
     * unless the caller sets both.
     */
    public void setEquipmentCount(int equipmentCount) {
        this.equipmentCount = equipmentCount;
    }

    public long getLocationId() {
        return locationId;
    }

    /**
     * Primitive long, so an unset location reads as 0.
     */
    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public String getLocationText() {
        return locationText;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

}
