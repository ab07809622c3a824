/*
 * Holds one link between a mission and a piece of equipment, with a link status, plus loaded
 * Equipment, EquipmentSiteRelation and MaintenanceRecord objects. Only missionId, equipmentId and
 * status are persisted by MaintenanceMissionEquipmentDao; the other three are filled in by
 * callers. Equality and hashing use only equipmentId.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * @description 工单与设备关联表<br/>
 * 建模
 */
public class MaintenanceMissionEquipment implements Serializable {
    private Long missionId;
    private String equipmentId;
    private Integer status;
    /**
     * This and the next two fields are never read or written by the DAO, so they stay null after a
     * load until set.
     */
    private EquipmentSiteRelation siteRelation;
    private Equipment equipment;
    private MaintenanceRecord record;

    public EquipmentSiteRelation getSiteRelation() {
        return siteRelation;
    }

    public void setSiteRelation(EquipmentSiteRelation siteRelation) {
        this.siteRelation = siteRelation;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    public void setEquipment(Equipment equipment) {
        this.equipment = equipment;
    }

	public MaintenanceRecord getRecord() {
		return record;
	}

	public void setRecord(MaintenanceRecord record) {
		this.record = record;
	}
	
	/**
	 * Two links are equal when their equipment ids are equal, whatever their missionId, status or
	 * attached objects, so a HashSet keeps one link per piece of equipment.
	 */
	@Override
	public boolean equals(Object o) {
		if (this.getClass() != o.getClass())
			return false;
		MaintenanceMissionEquipment temp = (MaintenanceMissionEquipment)o;
		return this.getEquipmentId().equals(temp.getEquipmentId());
    }

	@Override
	public int hashCode() {
		// Consistent with equals: hashes only equipmentId, and maps a null id to 0.
		return equipmentId == null ? 0 : equipmentId.hashCode();
	}


    public MaintenanceMissionEquipment() {
    }

	/**
	 * Sets the three persisted columns; the DAO's readEntity calls this with values in column
	 * order.
	 */
	public MaintenanceMissionEquipment(Long missionId, String equipmentId,
			Integer status) {
		super();
		this.missionId = missionId;
		this.equipmentId = equipmentId;
		this.status = status;
	}

	public Long getMissionId() {
        return missionId;
    }

    public void setMissionId(Long missionId) {
        this.missionId = missionId;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
