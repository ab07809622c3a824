/*
 * Holds one attendance shift as a plain serializable bean: a name, a place given by building,
 * apartment, floor and location ids, a start and end time, and a status. Each getter returns the
 * stored value as is and each setter overwrites it with no check, so every value is only as good
 * as what the caller puts in.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 考勤班次
 */
public class AttendanceClazz implements Serializable {

    /**
     * Boxed Long, so after the no-arg constructor an unset id reads as null rather than 0.
     */
    private Long clazzId;
    private String clazzName;
    /**
     * The building id is a String while the apartment, floor and location ids are Long, so the
     * four place ids cannot be handled as one type.
     */
    private String buildingId;
    private Long apartmentId;
    private Long floorId;
    private Long locationId;
    /**
     * Start and end times are kept as text; nothing here parses them or checks that the start
     * comes before the end.
     */
    private String startTime;
    private String endTime;
    private Integer status;

    public AttendanceClazz() {
    }

    public AttendanceClazz(Long clazzId, String clazzName, String buildingId, Long apartmentId, Long floorId, Long locationId, String startTime, String endTime, Integer status) {
        this.clazzId = clazzId;
        this.clazzName = clazzName;
        this.buildingId = buildingId;
        this.apartmentId = apartmentId;
        this.floorId = floorId;
        this.locationId = locationId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
    }

    public Long getClazzId() {
        return clazzId;
    }

    public void setClazzId(Long clazzId) {
        this.clazzId = clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public Long getApartmentId() {
        return apartmentId;
    }

    public void setApartmentId(Long apartmentId) {
        this.apartmentId = apartmentId;
    }

    public Long getFloorId() {
        return floorId;
    }

    public void setFloorId(Long floorId) {
        this.floorId = floorId;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
