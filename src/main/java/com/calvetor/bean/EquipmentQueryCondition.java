/*
 * Serializable bag of equipment query filters that callers fill through setters and pass on. It
 * holds paging, the building, apartment, floor and location ids, a QR code id, an equipment type
 * and three status filters. The two status ints start at -999 instead of the numeric default. The
 * type collection is transient, so it does not survive serialization and is null in a deserialized
 * copy. This class only stores the values and never checks them.
 */
package com.calvetor.bean;

import android.util.SparseArray;

import java.io.Serializable;

/**
 * 设备查询条件。位置条件从细到粗只取一个：位置、楼层、公寓、楼盘；
 * 状态条件取inStatus，其次eqStatus，再次neqStatus（-999表示不限）
 */
public class EquipmentQueryCondition implements Serializable {

    /** 分页偏移 */
    private int offset;

    /** 分页大小，0表示不分页 */
    private int limit;

    /**
     * Null unless it is set; neither constructor touches it.
     */
    private String buildingId;

    /**
     * The long ids here and below default to 0 when they are not set.
     */
    private long apartmentId;

    private long floorId;

    private long locationId;

    /**
     * Null unless it is set.
     */
    private String qrcodeId;

    private long equipmentTypeId;

    /** 设备类型集合，按key查询 */
    private transient SparseArray<String> equipmentTypes;

    /** 设备状态等于 */
    private int eqStatus = -999;

    /** 设备状态不等于 */
    private int neqStatus = -999;

    /** 设备状态在其中 */
    private int[] inStatus;

    /**
     * Leaves offset and limit at 0; per the field comment, a limit of 0 means no paging.
     */
    public EquipmentQueryCondition() {
    }

    /**
     * For example, (20, 10) asks for the page of 10 that starts after the first 20 results.
     */
    public EquipmentQueryCondition(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public long getApartmentId() {
        return apartmentId;
    }

    public void setApartmentId(long apartmentId) {
        this.apartmentId = apartmentId;
    }

    public long getFloorId() {
        return floorId;
    }

    public void setFloorId(long floorId) {
        this.floorId = floorId;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public String getQrcodeId() {
        return qrcodeId;
    }

    public void setQrcodeId(String qrcodeId) {
        this.qrcodeId = qrcodeId;
    }

    public long getEquipmentTypeId() {
        return equipmentTypeId;
    }

    public void setEquipmentTypeId(long equipmentTypeId) {
        this.equipmentTypeId = equipmentTypeId;
    }

    public SparseArray<String> getEquipmentTypes() {
        return equipmentTypes;
    }

    /**
     * Not serialized, so set it again after the object crosses a serialization boundary.
     */
    public void setEquipmentTypes(SparseArray<String> equipmentTypes) {
        this.equipmentTypes = equipmentTypes;
    }

    public int getEqStatus() {
        return eqStatus;
    }

    /**
     * Setting -999 puts this filter back to its unrestricted default.
     */
    public void setEqStatus(int eqStatus) {
        this.eqStatus = eqStatus;
    }

    public int getNeqStatus() {
        return neqStatus;
    }

    public void setNeqStatus(int neqStatus) {
        this.neqStatus = neqStatus;
    }

    public int[] getInStatus() {
        return inStatus;
    }

    /**
     * Stores the caller's array reference, so later changes to that array show through this
     * condition.
     */
    public void setInStatus(int[] inStatus) {
        this.inStatus = inStatus;
    }
}
