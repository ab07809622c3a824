/*
 * Records one execution of a rule: which rule ran, which symbol was chosen, under which
 * maintenance type, and an optional note. RuleRecordDao stores each record as one row of
 * RULE_RECORD. Only id, uniqueTag and note can be null; the other fields are primitives that
 * default to 0.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 规则执行记录
 */
public class RuleRecord implements Serializable {

    /**
     * Null before insert; RuleRecordDao sets it from the SQLite row id.
     */
    private Long id;
    // 记录唯一标识
    private String uniqueTag;
    // 维保类型
    private int maintenanceTypeId;
    // 规则id
    private long ruleId;
    // 选中的符号id
    private long symbolId;
    // 备注
    private String note;

    public RuleRecord() {
    }

    public RuleRecord(Long id) {
        this.id = id;
    }

    public RuleRecord(Long id, String uniqueTag, int maintenanceTypeId, long ruleId, long symbolId, String note) {
        this.id = id;
        this.uniqueTag = uniqueTag;
        this.maintenanceTypeId = maintenanceTypeId;
        this.ruleId = ruleId;
        this.symbolId = symbolId;
        this.note = note;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUniqueTag() {
        return uniqueTag;
    }

    public void setUniqueTag(String uniqueTag) {
        this.uniqueTag = uniqueTag;
    }

    public int getMaintenanceTypeId() {
        return maintenanceTypeId;
    }

    public void setMaintenanceTypeId(int maintenanceTypeId) {
        this.maintenanceTypeId = maintenanceTypeId;
    }

    public long getRuleId() {
        return ruleId;
    }

    public void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    public long getSymbolId() {
        return symbolId;
    }

    public void setSymbolId(long symbolId) {
        this.symbolId = symbolId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
