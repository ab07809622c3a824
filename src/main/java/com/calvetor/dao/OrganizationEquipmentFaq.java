/*
 * Holds a single FAQ id as an entity whose only field is also its primary key; it defines no
 * equals or hashCode, so instances compare by identity.
 */
package com.calvetor.dao;

/**
 *
 * 机构设备类型关联常见故障问题实体类
 *
 */
public class OrganizationEquipmentFaq {

    /**
     * 设备故障问题id
     **/
    private Long equipmentFaqId;

    public OrganizationEquipmentFaq() {
    }

    public OrganizationEquipmentFaq(Long equipmentFaqId) {
        this.equipmentFaqId = equipmentFaqId;
    }


    public Long getEquipmentFaqId() {
        return equipmentFaqId;
    }

    public void setEquipmentFaqId(Long equipmentFaqId) {
        this.equipmentFaqId = equipmentFaqId;
    }
}
