/*
 * Holds one row of the METER_INFO table as a plain bean. MeterInfoDao builds instances through the
 * ten-argument constructor when reading and calls the getters when writing. The building and
 * apartment references are extra in-memory links that the DAO never maps to a column. Constructors
 * and setters store values as given, with no checks.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 户表信息
 */
public class MeterInfo implements Serializable {

    /**
     * Primary key. As a primitive long it is 0 until set, and MeterInfoDao.updateKeyAfterInsert
     * overwrites it with the SQLite row id after an insert.
     */
    private long meterInfoId;
    // 建筑id
    private String buildingId;
    // 楼id
    private long apartmentId;
    // 行号
    private Integer rowNum;
    // 位置
    private String place;
    // 公司名称
    private String companyName;
    // 自有编码
    private String ownCode;
    // 倍率
    private Float rate;
    // 表类型
    private String meterType;
    // 状态
    private Integer status;

    /**
     * Not a column of METER_INFO, so readEntity leaves it null. Serializing an instance with this
     * set needs Building to be Serializable as well.
     */
    private Building building;
    /**
     * Like building, this is held in memory only. Apartment must be Serializable for an instance
     * carrying it to serialize.
     */
    private Apartment apartment;

    public Building getBuilding() {
        return building;
    }

    public void setBuilding(Building building) {
        this.building = building;
    }

    public Apartment getApartment() {
        return apartment;
    }

    public void setApartment(Apartment apartment) {
        this.apartment = apartment;
    }

    public MeterInfo() {
    }

    /**
     * Sets only the key, so the other fields keep their defaults: apartmentId is 0 and the rest
     * are null.
     */
    public MeterInfo(long meterInfoId) {
        this.meterInfoId = meterInfoId;
    }

    /**
     * Argument order matches the column order of MeterInfoDao.Properties, which readEntity relies
     * on when it passes cursor columns by position.
     */
    public MeterInfo(long meterInfoId, String buildingId, long apartmentId, Integer rowNum, String place, String companyName, String ownCode, Float rate, String meterType, Integer status) {
        this.meterInfoId = meterInfoId;
        this.buildingId = buildingId;
        this.apartmentId = apartmentId;
        this.rowNum = rowNum;
        this.place = place;
        this.companyName = companyName;
        this.ownCode = ownCode;
        this.rate = rate;
        this.meterType = meterType;
        this.status = status;
    }

    public long getMeterInfoId() {
        return meterInfoId;
    }

    public void setMeterInfoId(long meterInfoId) {
        this.meterInfoId = meterInfoId;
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

    public Integer getRowNum() {
        return rowNum;
    }

    public void setRowNum(Integer rowNum) {
        this.rowNum = rowNum;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getOwnCode() {
        return ownCode;
    }

    public void setOwnCode(String ownCode) {
        this.ownCode = ownCode;
    }

    public Float getRate() {
        return rate;
    }

    public void setRate(Float rate) {
        this.rate = rate;
    }

    public String getMeterType() {
        return meterType;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
