/*
 * Holds one option of a rule as a pair of rule id and symbol id, stored by RuleOptionDao in
 * RULE_OPTION.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 规则选项
 */
public class RuleOption implements Serializable {

    /**
     * Null for an unsaved option; set to the SQLite row id once RuleOptionDao inserts it.
     */
    private Long id;
    // 规则id
    private long ruleId;
    // 符号id
    private long symbolId;

    public RuleOption() {
    }

    public RuleOption(Long id) {
        this.id = id;
    }

    public RuleOption(Long id, long ruleId, long symbolId) {
        this.id = id;
        this.ruleId = ruleId;
        this.symbolId = symbolId;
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

    public long getSymbolId() {
        return symbolId;
    }

    public void setSymbolId(long symbolId) {
        this.symbolId = symbolId;
    }

}
