/*
 * Serializable value object for one maintenance type: a numeric id, which DictMaintenanceTypeDao
 * uses as the table's primary key, and an optional display name.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 维修类型字典
 */
public class DictMaintenanceType implements Serializable {

    /**
     * Primitive long, so it is never null and defaults to 0 under the no-argument constructor. The
     * DAO binds it on every insert.
     */
    private long maintenanceTypeId;
    private String maintenanceTypeName;

    public DictMaintenanceType() {
    }

    public DictMaintenanceType(long maintenanceTypeId) {
        this.maintenanceTypeId = maintenanceTypeId;
    }

    public DictMaintenanceType(long maintenanceTypeId, String maintenanceTypeName) {
        this.maintenanceTypeId = maintenanceTypeId;
        this.maintenanceTypeName = maintenanceTypeName;
    }

    public long getMaintenanceTypeId() {
        return maintenanceTypeId;
    }

    public void setMaintenanceTypeId(long maintenanceTypeId) {
        this.maintenanceTypeId = maintenanceTypeId;
    }

    public String getMaintenanceTypeName() {
        return maintenanceTypeName;
    }

    public void setMaintenanceTypeName(String maintenanceTypeName) {
        this.maintenanceTypeName = maintenanceTypeName;
    }


}
