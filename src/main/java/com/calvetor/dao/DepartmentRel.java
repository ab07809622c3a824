/*
 * Plain holder for a DEPARTMENT_REL row: a uniqueId and a departmentId. Both are nullable Long
 * values, which DepartmentRelDao binds only when non-null and reads back as null from SQL NULL.
 */
package com.calvetor.dao;

/**
 * Entity mapped to table DEPARTMENT_REL.
 */
public class DepartmentRel {

    private Long uniqueId;
    private Long departmentId;

    public DepartmentRel() {
    }

    public DepartmentRel(Long uniqueId, Long departmentId) {
        this.uniqueId = uniqueId;
        this.departmentId = departmentId;
    }

    public Long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(Long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

}
