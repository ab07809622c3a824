/*
 * Holds one stock record in memory: a material id, a position given by building, apartment, floor
 * and location ids, a quantity, a status and two timestamps, which are the ten values
 * MaterialStockDao persists. Apartment, Floor, Location and MaterialInfo objects can be attached
 * for display, but they are not among those columns, and setting them does not change the matching
 * id fields. The static helper turns the location id into a path string through
 * BuildingLocationManager.
 */
package com.calvetor.dao;

import com.calvetor.manager.BuildingLocationManager;
import java.io.Serializable;

/**
 * 物料库存
 */
public class MaterialStock implements Serializable {

    // 库存id
    private long stockId;
    // 物料id
    private Long materialInfoId;
    // 建筑id
    private String buildingId;
    // 楼id
    private Long apartmentId;
    // 楼层id
    private Long floorId;
    // 位置id
    private Long locationId;
    // 数量
    private Integer quantity;
    // 状态
    private Integer status;
    // 创建时间
    private java.util.Date createTime;
    // 更新时间
    private java.util.Date updateTime;

    // 位置(暂存)
    private Apartment apartment;
    /**
     * Like apartment above, floor and location are kept only in memory; MaterialStockDao neither
     * writes nor loads them.
     */
    private Floor floor;
    private Location location;
    // 物料(暂存)
    private MaterialInfo materialInfo;

    /**
     * 库存所在位置的楼栋、楼层和位置路径
     */
    public static String getMaterialStockLocation(MaterialStock stock) {
        // A null locationId is passed on as 0, so the manager always receives a number: null
        // becomes 0 and 42 stays 42. The stock argument itself must not be null, since
        // getLocationId is called on it.
        long locationId = stock.getLocationId() == null ? 0 : stock.getLocationId();
        // The path is looked up on the shared manager instance on every call; nothing is stored on
        // the stock.
        return BuildingLocationManager.getInstance().getLocationPath(locationId);
    }

    public Apartment getApartment() {
        return apartment;
    }

    public void setApartment(Apartment apartment) {
        this.apartment = apartment;
    }

    public Floor getFloor() {
        return floor;
    }

    public void setFloor(Floor floor) {
        this.floor = floor;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public MaterialInfo getMaterialInfo() {
        return materialInfo;
    }

    public void setMaterialInfo(MaterialInfo materialInfo) {
        this.materialInfo = materialInfo;
    }

    public MaterialStock() {
    }

    /**
     * Only stockId is set; every wrapper field stays null.
     */
    public MaterialStock(long stockId) {
        this.stockId = stockId;
    }

    /**
     * Parameter order matches what MaterialStockDao.readEntity passes. The attached objects are
     * left null.
     */
    public MaterialStock(long stockId, Long materialInfoId, String buildingId, Long apartmentId, Long floorId, Long locationId, Integer quantity, Integer status, java.util.Date createTime, java.util.Date updateTime) {
        this.stockId = stockId;
        this.materialInfoId = materialInfoId;
        this.buildingId = buildingId;
        this.apartmentId = apartmentId;
        this.floorId = floorId;
        this.locationId = locationId;
        this.quantity = quantity;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public long getStockId() {
        return stockId;
    }

    public void setStockId(long stockId) {
        this.stockId = stockId;
    }

    public Long getMaterialInfoId() {
        return materialInfoId;
    }

    public void setMaterialInfoId(Long materialInfoId) {
        this.materialInfoId = materialInfoId;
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

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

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
