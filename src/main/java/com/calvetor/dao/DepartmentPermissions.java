/*
 * Pairs a department id with the system type ids that department may see, as a plain serializable
 * bean.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 部门权限(可见的设备系统类型)
 */
public class DepartmentPermissions implements Serializable {

    private Long departmentId;
    /**
     * All type ids sit in one String; nothing here splits it or checks its format.
     */
    private String systemTypeIds;

    public DepartmentPermissions() {
    }

    public DepartmentPermissions(Long departmentId, String systemTypeIds) {
        this.departmentId = departmentId;
        this.systemTypeIds = systemTypeIds;
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    public String getSystemTypeIds() {
        return systemTypeIds;
    }

    public void setSystemTypeIds(String systemTypeIds) {
        this.systemTypeIds = systemTypeIds;
    }

}
