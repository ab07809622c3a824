/*
 * Carries one piece of equipment tied to a QR code id, together with the building, apartment,
 * floor and location ids that place it and a status for its upload. It is a plain serializable
 * bean: the full constructor fills every field and each setter replaces one value without any
 * check.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 与二维码绑定、等待上传的设备
 */
public class BindEquipment implements Serializable {

    /**
     * Equipment, QR code and building ids are Strings, while the location, floor and apartment ids
     * are Long, so callers must not mix them up when copying ids between objects.
     */
    private String equipmentId;
    private Long locationId;
    private Long floorId;
    private Long apartmentId;
    private String buildingId;
    private String qrcodeId;
    /**
     * Boxed Integer, so it stays null until set; no allowed values are checked here.
     */
    private Integer postStatus;

    public BindEquipment() {
    }

    public BindEquipment(String equipmentId, Long locationId, Long floorId, Long apartmentId, String buildingId, String qrcodeId, Integer postStatus) {
        this.equipmentId = equipmentId;
        this.locationId = locationId;
        this.floorId = floorId;
        this.apartmentId = apartmentId;
        this.buildingId = buildingId;
        this.qrcodeId = qrcodeId;
        this.postStatus = postStatus;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public Long getFloorId() {
        return floorId;
    }

    public void setFloorId(Long floorId) {
        this.floorId = floorId;
    }

    public Long getApartmentId() {
        return apartmentId;
    }

    public void setApartmentId(Long apartmentId) {
        this.apartmentId = apartmentId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getQrcodeId() {
        return qrcodeId;
    }

    public void setQrcodeId(String qrcodeId) {
        this.qrcodeId = qrcodeId;
    }

    public Integer getPostStatus() {
        return postStatus;
    }

    public void setPostStatus(Integer postStatus) {
        this.postStatus = postStatus;
    }

}
