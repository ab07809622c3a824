/*
 * Links one rule, by ruleId, to one cycle value; id is a nullable Long so a new link can be
 * inserted with no id and have RuleCycleRelDao take the database-assigned key. Several links may
 * share a ruleId.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 规则与周期的关联
 */
public class RuleCycleRel implements Serializable {

    private Long id;
    // 规则id
    private long ruleId;
    // 周期
    private int cycle;

    public RuleCycleRel() {
    }

    public RuleCycleRel(Long id) {
        this.id = id;
    }

    public RuleCycleRel(Long id, long ruleId, int cycle) {
        this.id = id;
        this.ruleId = ruleId;
        this.cycle = cycle;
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

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

}
