/*
 * Holds one maintenance rule: id, topic, content, note, maintenance type id and creation and
 * update times. RuleDao persists these seven fields; the three lists for cycle links, options and
 * checked options are kept only in memory and stay null until a caller sets them. The cycle links
 * are RuleCycleRel objects, which carry a ruleId.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.List;

/**
 * 维保规则(标准)
 */
public class Rule implements Serializable {

    // 规则id
    private long ruleId;
    // 主题
    private String topic;
    // 内容
    private String content;
    // 备注
    private String note;
    // 维保类型
    private int maintenanceTypeId;
    // 创建时间
    private java.util.Date createTime;
    // 更新时间
    private java.util.Date updateTime;

    // 周期关联(暂存)
    private List<RuleCycleRel> ruleCycleRels;
    // 选项(暂存)
    private List<RuleOption> ruleOptions;
    // 选中的选项(暂存)
    private List<CheckedRuleOption> checkedRuleOptions;

    /**
     * Null until setRuleCycleRels is called; nothing in this class loads the RuleCycleRel rows, so
     * a caller must fetch those with this ruleId and set them.
     */
    public List<RuleCycleRel> getRuleCycleRels() {
        return ruleCycleRels;
    }

    public void setRuleCycleRels(List<RuleCycleRel> ruleCycleRels) {
        this.ruleCycleRels = ruleCycleRels;
    }

    /**
     * Like the cycle links, the option lists are returned as stored, not copied, so changes
     * through the returned list affect this Rule.
     */
    public List<RuleOption> getRuleOptions() {
        return ruleOptions;
    }

    public void setRuleOptions(List<RuleOption> ruleOptions) {
        this.ruleOptions = ruleOptions;
    }

    public List<CheckedRuleOption> getCheckedRuleOptions() {
        return checkedRuleOptions;
    }

    public void setCheckedRuleOptions(List<CheckedRuleOption> checkedRuleOptions) {
        this.checkedRuleOptions = checkedRuleOptions;
    }

    public Rule() {
    }

    public Rule(long ruleId) {
        this.ruleId = ruleId;
    }

    /**
     * Parameters follow RULE's column order, which RuleDao.readEntity relies on; the Date
     * arguments are null when those columns are NULL.
     */
    public Rule(long ruleId, String topic, String content, String note, int maintenanceTypeId, java.util.Date createTime, java.util.Date updateTime) {
        this.ruleId = ruleId;
        this.topic = topic;
        this.content = content;
        this.note = note;
        this.maintenanceTypeId = maintenanceTypeId;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public long getRuleId() {
        return ruleId;
    }

    public void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getMaintenanceTypeId() {
        return maintenanceTypeId;
    }

    public void setMaintenanceTypeId(int maintenanceTypeId) {
        this.maintenanceTypeId = maintenanceTypeId;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

    public java.util.Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(java.util.Date updateTime) {
        this.updateTime = updateTime;
    }

}
