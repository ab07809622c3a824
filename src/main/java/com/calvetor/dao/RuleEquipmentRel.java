/*
 * Holds one link between a rule and an equipment type, stored by RuleEquipmentRelDao as one row of
 * RULE_EQUIPMENT_REL.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 规则与设备类型的关联
 */
public class RuleEquipmentRel implements Serializable {

    /**
     * Null until the row is inserted, when the DAO copies the row id SQLite assigned into it, so a
     * null id marks a link that has not been saved yet.
     */
    private Long id;
    // 规则id
    private long ruleId;
    // 设备类型id
    private long equipmentTypeId;

    public RuleEquipmentRel() {
    }

    public RuleEquipmentRel(Long id) {
        this.id = id;
    }

    public RuleEquipmentRel(Long id, long ruleId, long equipmentTypeId) {
        this.id = id;
        this.ruleId = ruleId;
        this.equipmentTypeId = equipmentTypeId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getRuleId() {
        return ruleId;
    }

    public void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    public long getEquipmentTypeId() {
        return equipmentTypeId;
    }

    public void setEquipmentTypeId(long equipmentTypeId) {
        this.equipmentTypeId = equipmentTypeId;
    }

}
