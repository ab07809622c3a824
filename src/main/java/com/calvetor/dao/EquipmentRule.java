/*
 * Holds one equipment rule record: a key, the ids of an equipment type and a maintenance type, an
 * optional maintenance cycle id and free text content, which EquipmentRuleDao maps to and from the
 * EQUIPMENT_RULE table.
 */
package com.calvetor.dao;

import java.io.Serializable;

public class EquipmentRule implements Serializable {

    /**
     * Primary key; after an insert EquipmentRuleDao.updateKeyAfterInsert overwrites it with the
     * SQLite row id.
     */
    private long equipmentRuleId;
    private long equipmentTypeId;
    private long maintenanceTypeId;
    /**
     * Boxed Integer so the cycle can be absent; null is left unbound and stored as SQL NULL.
     */
    private Integer maintenanceCycleId;
    /**
     * May be null; it then maps to a NULL CONTENT column.
     */
    private String content;

    public EquipmentRule() {
    }

    /**
     * Key-only constructor; the other ids stay 0 and the nullable fields stay null.
     */
    public EquipmentRule(long equipmentRuleId) {
        this.equipmentRuleId = equipmentRuleId;
    }

    public EquipmentRule(long equipmentRuleId, long equipmentTypeId, long maintenanceTypeId, Integer maintenanceCycleId, String content) {
        this.equipmentRuleId = equipmentRuleId;
        this.equipmentTypeId = equipmentTypeId;
        this.maintenanceTypeId = maintenanceTypeId;
        this.maintenanceCycleId = maintenanceCycleId;
        this.content = content;
    }

    public long getEquipmentRuleId() {
        return equipmentRuleId;
    }

    public void setEquipmentRuleId(long equipmentRuleId) {
        this.equipmentRuleId = equipmentRuleId;
    }

    public long getEquipmentTypeId() {
        return equipmentTypeId;
    }

    public void setEquipmentTypeId(long equipmentTypeId) {
        this.equipmentTypeId = equipmentTypeId;
    }

    public long getMaintenanceTypeId() {
        return maintenanceTypeId;
    }

    public void setMaintenanceTypeId(long maintenanceTypeId) {
        this.maintenanceTypeId = maintenanceTypeId;
    }

    public Integer getMaintenanceCycleId() {
        return maintenanceCycleId;
    }

    public void setMaintenanceCycleId(Integer maintenanceCycleId) {
        this.maintenanceCycleId = maintenanceCycleId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
