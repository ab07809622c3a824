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
    private float rate;
    // 行号
    private int rowNum;
    // 计价类型
    private int priceType;

    public MeterProperty() {
    }

    public MeterProperty(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public MeterProperty(String equipmentId, String companyName, String place, float rate, int rowNum, int priceType) {
        this.equipmentId = equipmentId;
        this.companyName = companyName;
        this.place = place;
        this.rate = rate;
        this.rowNum = rowNum;
        this.priceType = priceType;
    }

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

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

}
