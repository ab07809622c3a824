/*
 * Holds one row of the METER_PROPERTY table, keyed by the string equipmentId, as a plain bean.
 * MeterPropertyDao builds it through the six-argument constructor and reads it through the
 * getters.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 仪表类设备属性
 */
public class MeterProperty implements Serializable {

    // 设备id
    private String equipmentId;
    // 公司名称
    private String companyName;
    // 位置
    private String place;
    // 倍率
    private Float rate;
    // 行号
    private Integer rowNum;
    // 计价类型
    private int priceType;

    public MeterProperty() {
    }

    /**
     * Sets only the key, so priceType stays 0 and the other fields stay null.
     */
    public MeterProperty(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    /**
     * Parameter order matches MeterPropertyDao.Properties, which readEntity depends on.
     */
    public MeterProperty(String equipmentId, String companyName, String place, Float rate, Integer rowNum, int priceType) {
        this.equipmentId = equipmentId;
        this.companyName = companyName;
        this.place = place;
        this.rate = rate;
        this.rowNum = rowNum;
        this.priceType = priceType;
    }

    /**
     * The primary key, which the DAO never generates. It must be set before an insert, because the
     * column is NOT NULL and a null key makes the insert fail.
     */
    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public Float getRate() {
        return rate;
    }

    public void setRate(Float rate) {
        this.rate = rate;
    }

    public Integer getRowNum() {
        return rowNum;
    }

    public void setRowNum(Integer rowNum) {
        this.rowNum = rowNum;
    }

    /**
     * Primitive, so an unset priceType is stored as 0 and never as NULL.
     */
    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

}
