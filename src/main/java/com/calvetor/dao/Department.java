/*
 * Holds a department's id and name, and can also carry the organization number and name it belongs
 * to and its member list, none of which the two-argument constructor sets.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.List;

/**
 * 部门
 */
public class Department implements Serializable {

    /**
     * Primitive long, so an unset id reads as 0 rather than null.
     */
    private long departmentId;
    private String departmentName;
    // 所属组织编号(非持久化)
    private long organizationNo;
    // 所属组织名称(非持久化)
    private String organizationName;
    // 部门成员(非持久化)
    private List<User> members;

    public Department() {
    }

    public Department(long departmentId, String departmentName) {
        this.departmentId = departmentId;
        this.departmentName = departmentName;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * organizationNo is a primitive long too, so it reads 0 until set.
     */
    public long getOrganizationNo() {
        return organizationNo;
    }

    public void setOrganizationNo(long organizationNo) {
        this.organizationNo = organizationNo;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public List<User> getMembers() {
        return members;
    }

    /**
     * Keeps the given list object itself, so later edits to that list show through getMembers.
     */
    public void setMembers(List<User> members) {
        this.members = members;
    }

}
