/*
 * Pairs an organization number with a department id as one link record; equality and hashing both
 * use the pair, so duplicates collapse in a set.
 */
package com.calvetor.dao;

/**
 * 机构科室实体类
 *
 */
public class OrganizationDepartmentRel {

    /** 机构号 **/
    private Long organizationNo;
    /** 科室id **/
    private Long departmentId;

    /**
     * Both fields must match; a null field on either side is caught inside the try and yields
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        boolean pass = false;
        if (getClass() == obj.getClass()) {
            OrganizationDepartmentRel other = (OrganizationDepartmentRel) obj;
            try {
                if(getOrganizationNo().longValue() == other.getOrganizationNo().longValue() && getDepartmentId().longValue() == other.getDepartmentId().longValue()){
                    pass = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pass;
    }

    /**
     * Combines the two hashes with the usual multiplier 31, for example organizationNo 2 and
     * departmentId 5 give 31 * 2 + 5 = 67.
     */
    @Override
    public int hashCode() {
        int result = organizationNo == null ? 0 : organizationNo.hashCode();
        return 31 * result + (departmentId == null ? 0 : departmentId.hashCode());
    }

    public OrganizationDepartmentRel() {
    }
    public OrganizationDepartmentRel(Long organizationNo, Long departmentId) {
        this.organizationNo = organizationNo;
        this.departmentId = departmentId;
    }

    public Long getOrganizationNo() {
        return organizationNo;
    }
    public void setOrganizationNo(Long organizationNo) {
        this.organizationNo = organizationNo;
    }
    public Long getDepartmentId() {
        return departmentId;
    }
    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

}
