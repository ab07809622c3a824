/*
 * Ties one equipment id to where it sits: a QR code id and the location, floor, apartment and
 * building ids, as a serializable bean. The constructor and setters assign fields directly and
 * nothing here links the ids to each other, so callers keep them consistent.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 设备位置关系
 */
public class EquipmentSiteRelation implements Serializable {

    private String equipmentId;
    private String qrcodeId;
    /**
     * The three numeric ids are boxed, so each can be null, unlike the primitive long ids on
     * Floor.
     */
    private Long locationId;
    private Long floorId;
    private Long apartmentId;
    /**
     * buildingId is a String, as in EquipmentTemplate, while the other place ids are Longs.
     */
    private String buildingId;

    public EquipmentSiteRelation() {
    }

    public EquipmentSiteRelation(String equipmentId, String qrcodeId, Long locationId, Long floorId, Long apartmentId, String buildingId) {
        this.equipmentId = equipmentId;
        this.qrcodeId = qrcodeId;
        this.locationId = locationId;
        this.floorId = floorId;
        this.apartmentId = apartmentId;
        this.buildingId = buildingId;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public String getQrcodeId() {
        return qrcodeId;
    }

    public void setQrcodeId(String qrcodeId) {
        this.qrcodeId = qrcodeId;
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

}
