/*
 * Holds one link between a rule and a location, stored by RuleLocationRelDao as one row of
 * RULE_LOCATION_REL.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 规则与位置的关联
 */
public class RuleLocationRel implements Serializable {

    /**
     * Stays null until insert, when the DAO fills in the SQLite row id; ruleId and locationId
     * default to 0 if never set.
     */
    private Long id;
    // 规则id
    private long ruleId;
    // 位置id
    private long locationId;

    public RuleLocationRel() {
    }

    public RuleLocationRel(Long id) {
        this.id = id;
    }

    public RuleLocationRel(Long id, long ruleId, long locationId) {
        this.id = id;
        this.ruleId = ruleId;
        this.locationId = locationId;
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

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

}
