/*
 * Pairs one rule-to-location link with the rule options checked for it.
 */
package com.calvetor.bean;

import com.calvetor.dao.CheckedRuleOption;
import com.calvetor.dao.RuleLocationRel;

import java.util.List;

/**
 * 规则与位置的关联及其勾选项
 */
public class LocationRuleInfo {

    private RuleLocationRel ruleLocationRel;

    /**
     * The checked rule options that belong to this link.
     */
    private List<CheckedRuleOption> symbols;

    public RuleLocationRel getRuleLocationRel() {
        return ruleLocationRel;
    }

    public void setRuleLocationRel(RuleLocationRel ruleLocationRel) {
        this.ruleLocationRel = ruleLocationRel;
    }

    public List<CheckedRuleOption> getSymbols() {
        return symbols;
    }

    public void setSymbols(List<CheckedRuleOption> symbols) {
        this.symbols = symbols;
    }
}
