/*
 * Holds one organization's details as a serializable object keyed by organizationNo. equals and
 * hashCode both depend only on that number, so two instances with different names but the same
 * number count as equal in sets and maps. OrganizationDao persists every field except
 * organizationLogo, which is carried only in memory.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 机构实体类
 */
public class Organization implements Serializable {

    /**
     * 机构编号
     **/
    private Long organizationNo;
    /**
     * 机构id
     */
    private Long organizationId;
    /**
     * 机构名称
     **/
    private String organizationName;
    /**
     * 机构简称
     **/
    private String simpleName;
    /**
     * 地址
     **/
    private String address;
    /**
     * 法人
     **/
    private String legalPerson;
    /**
     * 联系电话
     **/
    private String contactNumber;
    /**
     * 简介
     **/
    private String intro;
    /**
     * logo
     **/
    private Picture organizationLogo;

    /**
     * The logo has no column in the ORGANIZATION table, so it is not restored when an entity is
     * reloaded through OrganizationDao.
     */
    public Picture getOrganizationLogo() {
        return organizationLogo;
    }

    public void setOrganizationLogo(Picture organizationLogo) {
        this.organizationLogo = organizationLogo;
    }

    /**
     * Compares by organizationNo alone, after requiring the exact same runtime class, so a
     * subclass instance never equals an Organization. A null argument or a null organizationNo on
     * either side ends inside the try and yields false.
     */
    @Override
    public boolean equals(Object obj) {
        boolean pass = false;
        try {
            if (getClass() == obj.getClass()) {
                Organization other = (Organization) obj;
                if (other.getOrganizationNo().longValue() == getOrganizationNo().longValue()) {
                    pass = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pass;
    }

    /**
     * Hashes the same field equals compares, so equal instances share a hash; a null number hashes
     * to 0.
     */
    @Override
    public int hashCode() {
        return organizationNo == null ? 0 : organizationNo.hashCode();
    }

    public Organization() {
    }

    /**
     * Sets only the key and the name; every other field stays null until set.
     */
    public Organization(Long organizationNo, String organizationName) {
        this.organizationNo = organizationNo;
        this.organizationName = organizationName;
    }

    /**
     * Argument order follows the ORGANIZATION table columns, id before number, which
     * OrganizationDao.readEntity relies on when it passes cursor values positionally.
     */
    public Organization(Long organizationId, Long organizationNo, String organizationName, String simpleName, String address, String legalPerson, String contactNumber, String intro) {
        this.organizationId = organizationId;
        this.organizationNo = organizationNo;
        this.organizationName = organizationName;
        this.simpleName = simpleName;
        this.address = address;
        this.legalPerson = legalPerson;
        this.contactNumber = contactNumber;
        this.intro = intro;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public Long getOrganizationNo() {
        return organizationNo;
    }

    public void setOrganizationNo(Long organizationNo) {
        this.organizationNo = organizationNo;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
