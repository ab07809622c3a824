/*
 * List entry for the info-gathering building list: a building plus counts of its equipment, QR
 * codes, apartments, floors and locations.
 */
package com.calvetor.bean;

import com.calvetor.dao.Building;

/**
 * 信息采集楼盘列表项：楼盘及其设备、二维码、公寓、楼层、位置数量（-1表示未统计）
 */
public class InfogetItem {

    /**
     * The building this entry counts for.
     */
    private Building building;

    /**
     * All five counts are ints that start at 0, not -1, until a setter runs. So -1 only appears
     * when it is set explicitly.
     */
    private int equipmentCount;

    private int qrcodeCount;

    private int apartmentCount;

    private int floorCount;

    private int locationCount;

    public Building getBuilding() {
        return building;
    }

    public void setBuilding(Building building) {
        this.building = building;
    }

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

    public int getApartmentCount() {
        return apartmentCount;
    }

    public void setApartmentCount(int apartmentCount) {
        this.apartmentCount = apartmentCount;
    }

    public int getFloorCount() {
        return floorCount;
    }

    public void setFloorCount(int floorCount) {
        this.floorCount = floorCount;
    }

    public int getLocationCount() {
        return locationCount;
    }

    public void setLocationCount(int locationCount) {
        this.locationCount = locationCount;
    }
}
