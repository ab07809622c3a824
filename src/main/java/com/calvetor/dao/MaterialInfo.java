/*
 * Plain data object describing one material. It holds a building id, name, code, model, brand and
 * unit as strings, a type and a status as integers, and creation and update times. MaterialInfoDao
 * stores each of the eleven fields in its own column of MATERIAL_INFO, keyed by materialInfoId.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 物料信息
 */
public class MaterialInfo implements Serializable {

    // 物料id
    private long materialInfoId;
    // 建筑id
    private String buildingId;
    // 物料名称
    private String materialName;
    // 物料编码
    private String materialCode;
    // 型号
    private String model;
    // 品牌
    private String brand;
    // 单位
    private String unit;
    // 类型
    private Integer typeId;
    // 状态
    private Integer status;
    // 创建时间
    private java.util.Date createTime;
    // 更新时间
    private java.util.Date updateTime;

    /**
     * Only materialInfoId is primitive, so it defaults to 0 here, while every other field starts
     * null.
     */
    public MaterialInfo() {
    }

    /**
     * Sets just the key and leaves the rest null.
     */
    public MaterialInfo(long materialInfoId) {
        this.materialInfoId = materialInfoId;
    }

    /**
     * Argument order matches the column order MaterialInfoDao.readEntity reads, so the eleven
     * parameters and the eleven columns must stay in the same sequence.
     */
    public MaterialInfo(long materialInfoId, String buildingId, String materialName, String materialCode, String model, String brand, String unit, Integer typeId, Integer status, java.util.Date createTime, java.util.Date updateTime) {
        this.materialInfoId = materialInfoId;
        this.buildingId = buildingId;
        this.materialName = materialName;
        this.materialCode = materialCode;
        this.model = model;
        this.brand = brand;
        this.unit = unit;
        this.typeId = typeId;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public long getMaterialInfoId() {
        return materialInfoId;
    }

    public void setMaterialInfoId(long materialInfoId) {
        this.materialInfoId = materialInfoId;
    }

    /**
     * buildingId is a String, unlike the numeric ids, and is stored in a TEXT column.
     */
    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Nothing here sets createTime or updateTime automatically; they hold whatever the caller or a
     * read row supplies.
     */
    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

    public java.util.Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(java.util.Date updateTime) {
        this.updateTime = updateTime;
    }

}
