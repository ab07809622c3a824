/*
 * Models one building record with its ids, name, code, type, floor counts, order, status and
 * times, plus a floor list that is filled separately and is not saved. Two instances are equal
 * when their apartmentId matches, and hashCode folds that same id, so as hash keys they ignore
 * every other field. The numeric details use Integer, so a missing value is null, while
 * apartmentId is a primitive long that defaults to 0.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 楼
 */
public class Apartment implements Serializable {

    /**
     * Primitive, so an unset id is 0, and any two instances with an unset id compare equal.
     */
    private long apartmentId;
    private String buildingId;
    private String apartmentName;
    private String apartmentCode;
    private Integer apartmentType;
    private Date modifyTime;
    private String apartmentNote;
    private Integer aboveGroundFloors;
    private Integer undergroundFloors;
    private Integer sortOrder;
    private Date createTime;
    private Integer status;
    // 楼层列表(非持久化)
    private List<Floor> floors;

    @Override
    public boolean equals(Object o) {
        boolean flag = false;
        // Equality depends only on apartmentId, as in Equipment. o must not be null.
        if (getClass() != o.getClass()) {
            return flag;
        } else {
            Apartment temp = (Apartment) o;
            if (this.apartmentId == temp.getApartmentId()) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR-ing its high and low halves; equal ids always
        // give equal hashes. For example, id 4294967297 has a high half of 1 and a low half of 1,
        // giving 0, the same hash as id 0.
        return (int) (apartmentId ^ (apartmentId >>> 32));
    }

    public Apartment() {
    }

    /**
     * Takes every field except floors, in declaration order; floors stays null until setFloors
     * runs.
     */
    public Apartment(long apartmentId, String buildingId, String apartmentName, String apartmentCode, Integer apartmentType, Date modifyTime, String apartmentNote, Integer aboveGroundFloors, Integer undergroundFloors, Integer sortOrder, Date createTime, Integer status) {
        this.apartmentId = apartmentId;
        this.buildingId = buildingId;
        this.apartmentName = apartmentName;
        this.apartmentCode = apartmentCode;
        this.apartmentType = apartmentType;
        this.modifyTime = modifyTime;
        this.apartmentNote = apartmentNote;
        this.aboveGroundFloors = aboveGroundFloors;
        this.undergroundFloors = undergroundFloors;
        this.sortOrder = sortOrder;
        this.createTime = createTime;
        this.status = status;
    }

    public long getApartmentId() {
        return apartmentId;
    }

    /**
     * Changing the id changes equals and hashCode, so do not change it while the instance sits in
     * a hash set or serves as a map key.
     */
    public void setApartmentId(long apartmentId) {
        this.apartmentId = apartmentId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getApartmentName() {
        return apartmentName;
    }

    public void setApartmentName(String apartmentName) {
        this.apartmentName = apartmentName;
    }

    public String getApartmentCode() {
        return apartmentCode;
    }

    public void setApartmentCode(String apartmentCode) {
        this.apartmentCode = apartmentCode;
    }

    public Integer getApartmentType() {
        return apartmentType;
    }

    public void setApartmentType(Integer apartmentType) {
        this.apartmentType = apartmentType;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getApartmentNote() {
        return apartmentNote;
    }

    public void setApartmentNote(String apartmentNote) {
        this.apartmentNote = apartmentNote;
    }

    public Integer getAboveGroundFloors() {
        return aboveGroundFloors;
    }

    public void setAboveGroundFloors(Integer aboveGroundFloors) {
        this.aboveGroundFloors = aboveGroundFloors;
    }

    public Integer getUndergroundFloors() {
        return undergroundFloors;
    }

    public void setUndergroundFloors(Integer undergroundFloors) {
        this.undergroundFloors = undergroundFloors;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<Floor> getFloors() {
        return floors;
    }

    /**
     * Keeps the given list reference; floors plays no part in equality.
     */
    public void setFloors(List<Floor> floors) {
        this.floors = floors;
    }

}
