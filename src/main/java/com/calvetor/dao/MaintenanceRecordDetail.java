/*
 * Carries one rule line of a maintenance record: its mission and maintenance type, the equipment
 * rule id, a status type, the rule text and a note. It is a plain Serializable bean with getters
 * and setters; nothing in it maps it to a table.
 */
package com.calvetor.dao;

import java.io.Serializable;

public class MaintenanceRecordDetail implements Serializable {

    public MaintenanceRecordDetail() {
    }

    /**
     * missionId, equipmentRuleId and statusTypeId are primitives, so null cannot be passed for
     * them, while maintenanceTypeId is an Integer and may be null.
     */
    public MaintenanceRecordDetail(long missionId, Integer maintenanceTypeId, long equipmentRuleId,
                                   int statusTypeId, String ruleContent, String note) {
        this.missionId = missionId;
        this.maintenanceTypeId = maintenanceTypeId;
        this.equipmentRuleId = equipmentRuleId;
        this.statusTypeId = statusTypeId;
        this.ruleContent = ruleContent;
        this.note = note;
    }

    /**
     * Through the no-arg constructor the primitive fields start at 0 and the rest at null.
     */
    private long missionId;
    private Integer maintenanceTypeId;
    private long equipmentRuleId;
    private int statusTypeId;
    private String ruleContent;
    private String note;

    public long getMissionId() {
        return missionId;
    }

    public void setMissionId(long missionId) {
        this.missionId = missionId;
    }

    public Integer getMaintenanceTypeId() {
        return maintenanceTypeId;
    }

    public void setMaintenanceTypeId(Integer maintenanceTypeId) {
        this.maintenanceTypeId = maintenanceTypeId;
    }

    public long getEquipmentRuleId() {
        return equipmentRuleId;
    }

    public void setEquipmentRuleId(long equipmentRuleId) {
        this.equipmentRuleId = equipmentRuleId;
    }

    public int getStatusTypeId() {
        return statusTypeId;
    }

    public void setStatusTypeId(int statusTypeId) {
        this.statusTypeId = statusTypeId;
    }

    public String getRuleContent() {
        return ruleContent;
    }

    public void setRuleContent(String ruleContent) {
        this.ruleContent = ruleContent;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
