/*
 * Pairs one rule-to-equipment-type link with the rule options checked for it.
 */
package com.calvetor.bean;

import com.calvetor.dao.CheckedRuleOption;
import com.calvetor.dao.RuleEquipmentRel;

import java.util.List;

/**
 * 规则与设备类型的关联及其勾选项
 */
public class EquipmentRuleInfo {

    private RuleEquipmentRel equipmentRel;

    /**
     * The checked rule options that belong to this link.
     */
    private List<CheckedRuleOption> symbols;

    public RuleEquipmentRel getEquipmentRel() {
        return equipmentRel;
    }

    public void setEquipmentRel(RuleEquipmentRel equipmentRel) {
        this.equipmentRel = equipmentRel;
    }

    public List<CheckedRuleOption> getSymbols() {
        return symbols;
    }

    public void setSymbols(List<CheckedRuleOption> symbols) {
        this.symbols = symbols;
    }
}
