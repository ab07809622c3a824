/*
 * Records that a symbol has been chosen for a rule, pairing a rule id with a symbol id and a
 * status, and can also carry the symbol text and its meaning once a caller fills them in.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 规则已选选项
 */
public class CheckedRuleOption implements Serializable {

    /**
     * Primitive long, so the no-arg constructor leaves both ids at 0 rather than null, and an
     * unset id cannot be told apart from an id of 0.
     */
    private long ruleId;
    private long symbolId;
    private Integer status;
    // 符号(非持久化)
    private String symbol;
    // 符号含义(非持久化)
    private String symbolMeaning;

    public CheckedRuleOption() {
    }

    /**
     * Sets only the two ids and the status; symbol and symbolMeaning stay null.
     */
    public CheckedRuleOption(long ruleId, long symbolId, Integer status) {
        this.ruleId = ruleId;
        this.symbolId = symbolId;
        this.status = status;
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbolMeaning() {
        return symbolMeaning;
    }

    public void setSymbolMeaning(String symbolMeaning) {
        this.symbolMeaning = symbolMeaning;
    }

}
