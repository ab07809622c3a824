/*
 * Holds a user's profile, plus an organization and a department list attached only in memory. The
 * full constructor sets the fourteen profile fields. organization and departments are set only
 * through their setters. Identity rests on uniqueId alone, because equals and hashCode ignore
 * every other field. As a result, an old and a fresh copy of the same user compare equal and hash
 * alike, so lists and hash sets find a user by its id.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.List;

/**
 * 用户
 */
public class User implements Serializable {

    // 用户唯一id
    private long uniqueId;
    // 用户名
    private String userName;
    // 用户编号
    private String userId;
    // 公司id
    private Long companyId;
    // 性别
    private Integer sex;
    // 邮箱
    private String email;
    // 手机
    private String mobile;
    // 电话
    private String telephone;
    // 头像
    private String headIcon;
    // 账户
    private String account;
    // 职位
    private String position;
    // 状态
    private Integer status;
    // 创建时间
    private java.util.Date createTime;
    // 更新时间
    private java.util.Date updateTime;

    // 所属机构(暂存)
    private Organization organization;
    // 所属部门(暂存)
    private List<Department> departments;

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this User.
     */
    public List<Department> getDepartments() {
        return departments;
    }

    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }

    public User() {
    }

    /**
     * Sets only uniqueId, which is enough for lookups. For example, new User(42) equals a fully
     * filled User whose uniqueId is 42.
     */
    public User(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * organization and departments are not parameters and stay null.
     */
    public User(long uniqueId, String userName, String userId, Long companyId, Integer sex, String email, String mobile, String telephone, String headIcon, String account, String position, Integer status, java.util.Date createTime, java.util.Date updateTime) {
        this.uniqueId = uniqueId;
        this.userName = userName;
        this.userId = userId;
        this.companyId = companyId;
        this.sex = sex;
        this.email = email;
        this.mobile = mobile;
        this.telephone = telephone;
        this.headIcon = headIcon;
        this.account = account;
        this.position = position;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    /**
     * Changing uniqueId changes equals and hashCode, so do not change it while the object is in a
     * HashSet or is a HashMap key, or that collection can no longer find it.
     */
    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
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

    /**
     * 同一用户（uniqueId相同）视为相等，执行人、参与人列表按此查找用户
     */
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false. A subclass instance with the
        // same uniqueId also counts as equal.
        return o instanceof User && ((User) o).uniqueId == uniqueId;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32 bits, as Long.hashCode does. For example,
        // uniqueId 2^32+5 gives (2^32+5) ^ 1 = 2^32+4, and the int cast keeps 4. Equal uniqueIds
        // therefore always give equal hashes.
        return (int) (uniqueId ^ (uniqueId >>> 32));
    }

}
