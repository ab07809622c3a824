/*
 * Models a building as a serializable bean holding its address, region, contact, floor counts,
 * coordinates, type, timestamps and status, plus a list of apartments that callers attach. Because
 * equals and hashCode read buildingId and nothing else, two objects with different names or
 * addresses but the same id collapse into one entry in a HashSet or HashMap. Changing buildingId
 * through its setter while the object sits in such a collection leaves it filed under its old
 * hash, where lookups by the new id will miss it.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 建筑
 */
public class Building implements Serializable {

    /**
     * equals reads this field with no null guard, so it has to be set before a building is
     * compared.
     */
    private String buildingId;
    private String buildingName;
    private String address;
    private Integer buildArea;
    /**
     * modifyTime and createTime are mutable Date objects; the getters return the stored instance,
     * so changing a returned Date changes this building too.
     */
    private Date modifyTime;
    private String surfacePicture;
    private String province;
    private String city;
    private String district;
    private String contactName;
    private String contactPhone;
    /**
     * Above-ground and underground floor counts are separate boxed Integers; nothing here adds
     * them up or checks that they are non-negative.
     */
    private Integer aboveGroundFloors;
    private Integer undergroundFloors;
    private String buildingCode;
    /**
     * Longitude and latitude are kept as text; nothing here parses them or checks their range.
     */
    private String longitude;
    private String latitude;
    private Integer buildingType;
    private Date createTime;
    private Integer status;
    // 楼列表(非持久化)
    private List<Apartment> apartments;

    @Override
    public boolean equals(Object o) {
        // Starts false and only the id match below turns it true, so a different class or a
        // different id both end in false.
        boolean flag = false;
        // Equality depends only on buildingId, as in Equipment. o must not be null.
        if (getClass() != o.getClass()) {
            // Reached when the runtime classes differ; comparing getClass instead of using
            // instanceof means a subclass object never equals a plain Building, even with the same
            // id.
            return flag;
        } else {
            Building temp = (Building) o;
            // Example: ids "B1" and "B1" give true, "B1" and "B2" give false, and a null id on the
            // other object gives false, while a null id on this one throws NullPointerException.
            if (this.buildingId.equals(temp.getBuildingId())) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal buildings always share a
        // hash; a null id maps to 0.
        return buildingId == null ? 0 : buildingId.hashCode();
    }

    public Building() {
    }

    /**
     * Takes every field except apartments, in declaration order; apartments stays null until
     * setApartments is called.
     */
    public Building(String buildingId, String buildingName, String address, Integer buildArea, Date modifyTime, String surfacePicture, String province, String city, String district, String contactName, String contactPhone, Integer aboveGroundFloors, Integer undergroundFloors, String buildingCode, String longitude, String latitude, Integer buildingType, Date createTime, Integer status) {
        this.buildingId = buildingId;
        this.buildingName = buildingName;
        this.address = address;
        this.buildArea = buildArea;
        this.modifyTime = modifyTime;
        this.surfacePicture = surfacePicture;
        this.province = province;
        this.city = city;
        this.district = district;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.aboveGroundFloors = aboveGroundFloors;
        this.undergroundFloors = undergroundFloors;
        this.buildingCode = buildingCode;
        this.longitude = longitude;
        this.latitude = latitude;
        this.buildingType = buildingType;
        this.createTime = createTime;
        this.status = status;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getBuildArea() {
        return buildArea;
    }

    public void setBuildArea(Integer buildArea) {
        this.buildArea = buildArea;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getSurfacePicture() {
        return surfacePicture;
    }

    public void setSurfacePicture(String surfacePicture) {
        this.surfacePicture = surfacePicture;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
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

    public String getBuildingCode() {
        return buildingCode;
    }

    public void setBuildingCode(String buildingCode) {
        this.buildingCode = buildingCode;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public Integer getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(Integer buildingType) {
        this.buildingType = buildingType;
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

    public List<Apartment> getApartments() {
        return apartments;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getApartments.
     */
    public void setApartments(List<Apartment> apartments) {
        this.apartments = apartments;
    }

}
