/*
 * Describes one floor of an apartment, with a name, code, height, note, modify time and status.
 * Once callers set them, it also carries the account id of the last modifier and the Location list
 * on that floor. equals and hashCode both rest on floorId, so floors can be deduplicated in hash
 * sets or used as map keys by that id. getCode returns the same floorCode as getFloorCode.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 楼层
 */
public class Floor implements Serializable {

    private long floorId;
    private long apartmentId;
    private String floorName;
    private String floorCode;
    private float floorHeight;
    private String floorNote;
    private Date modifyTime;
    private Integer status;
    // 修改人账号id(非持久化)
    private Long modifyAccountId;
    // 位置列表(非持久化)
    private List<Location> locations;

    @Override
    public boolean equals(Object o) {
        boolean flag = false;
        // Equality depends only on floorId, as in Equipment. o must not be null.
        if (getClass() != o.getClass()) {
            // Reached whenever the classes differ, including a subclass instance compared with a
            // plain Floor, because getClass() is compared rather than instanceof.
            return flag;
        } else {
            Floor temp = (Floor) o;
            if (this.floorId == temp.getFloorId()) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, as Long.hashCode does; floorId 5 gives 5 ^ 0 =
        // 5. Equal floors share a floorId and so share a hash. Changing floorId after a floor is
        // added to a hash set moves it out of reach.
        return (int) (floorId ^ (floorId >>> 32));
    }

    public Floor() {
    }

    public Floor(long floorId, long apartmentId, String floorName, String floorCode, float floorHeight, String floorNote, Date modifyTime, Integer status) {
        this.floorId = floorId;
        this.apartmentId = apartmentId;
        this.floorName = floorName;
        this.floorCode = floorCode;
        this.floorHeight = floorHeight;
        this.floorNote = floorNote;
        this.modifyTime = modifyTime;
        this.status = status;
    }

    public long getFloorId() {
        return floorId;
    }

    /**
     * Changes the floor's identity, since equals and hashCode follow this value.
     */
    public void setFloorId(long floorId) {
        this.floorId = floorId;
    }

    public long getApartmentId() {
        return apartmentId;
    }

    public void setApartmentId(long apartmentId) {
        this.apartmentId = apartmentId;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getFloorCode() {
        return floorCode;
    }

    public void setFloorCode(String floorCode) {
        this.floorCode = floorCode;
    }

    public float getFloorHeight() {
        return floorHeight;
    }

    public void setFloorHeight(float floorHeight) {
        this.floorHeight = floorHeight;
    }

    public String getFloorNote() {
        return floorNote;
    }

    public void setFloorNote(String floorNote) {
        this.floorNote = floorNote;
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

    public Long getModifyAccountId() {
        return modifyAccountId;
    }

    public void setModifyAccountId(Long modifyAccountId) {
        this.modifyAccountId = modifyAccountId;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    /**
     * 楼层编号
     */
    public String getCode() {
        // Reads the same field as getFloorCode, so the two never disagree.
        return floorCode;
    }

}
