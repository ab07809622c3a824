/*
 * Describes one place on a floor as a serializable bean whose identity is its locationId. equals
 * and hashCode both look at that id alone, so hash-based sets and maps treat two instances with
 * the same id as one place even when their names or counts differ. The constructor fills the eight
 * stored fields. The modifier id, the full location text and the equipment and QR code counts
 * start at null or 0 until a setter fills them.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.Date;

/**
 * 位置
 */
public class Location implements Serializable {

    private Long locationId;
    /**
     * floorId is a primitive long, so a floor that was never set reads as 0 rather than null.
     */
    private long floorId;
    private String locationName;
    private String locationCode;
    private String locationNote;
    private Date modifyTime;
    private Integer status;
    private String locationPicture;
    // 修改人账号id(非持久化)
    private Long modifyAccountId;
    // 完整位置文字(非持久化)
    private String locationText;
    // 设备数(非持久化)
    private int equipmentCount;
    // 二维码数(非持久化)
    private int qrcodeCount;

    @Override
    public boolean equals(Object o) {
        // flag starts false and turns true only when the ids match. Because the check uses
        // getClass, an instance of a subclass never equals a plain Location. Example: two
        // Locations with id 7 but different names compare equal.
        boolean flag = false;
        // Equality depends only on locationId, as in Equipment. o must not be null.
        if (getClass() != o.getClass()) {
            return flag;
        } else {
            Location temp = (Location) o;
            // Calls equals on this object's own id, so this.locationId has to be set before
            // comparing; a null id on the other side simply gives false.
            if (this.locationId.equals(temp.getLocationId())) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public int hashCode() {
        // Mirrors equals by hashing only the id, and a null id hashes to 0. Long's hash of 7 is 7,
        // so two Locations with id 7 always land in the same bucket, as equals requires.
        return locationId == null ? 0 : locationId.hashCode();
    }

    public Location() {
    }

    /**
     * Takes only the stored fields. modifyAccountId, locationText and both counts keep their
     * defaults: null, null, 0 and 0.
     */
    public Location(Long locationId, long floorId, String locationName, String locationCode, String locationNote, Date modifyTime, Integer status, String locationPicture) {
        this.locationId = locationId;
        this.floorId = floorId;
        this.locationName = locationName;
        this.locationCode = locationCode;
        this.locationNote = locationNote;
        this.modifyTime = modifyTime;
        this.status = status;
        this.locationPicture = locationPicture;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public long getFloorId() {
        return floorId;
    }

    public void setFloorId(long floorId) {
        this.floorId = floorId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getLocationNote() {
        return locationNote;
    }

    public void setLocationNote(String locationNote) {
        this.locationNote = locationNote;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getLocationPicture() {
        return locationPicture;
    }

    public void setLocationPicture(String locationPicture) {
        this.locationPicture = locationPicture;
    }

    public Long getModifyAccountId() {
        return modifyAccountId;
    }

    public void setModifyAccountId(Long modifyAccountId) {
        this.modifyAccountId = modifyAccountId;
    }

    public String getLocationText() {
        return locationText;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

    /**
     * Both counts are primitive ints, so a Location whose counts were never set reports 0, which
     * looks the same as a real count of zero.
     */
    public int getEquipmentCount() {
        return equipmentCount;
    }

    public void setEquipmentCount(int equipmentCount) {
        this.equipmentCount = equipmentCount;
    }

    public int getQrcodeCount() {
        return qrcodeCount;
    }

    public void setQrcodeCount(int qrcodeCount) {
        this.qrcodeCount = qrcodeCount;
    }

}
