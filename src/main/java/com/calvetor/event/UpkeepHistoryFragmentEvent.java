/*
 * Carries one maintenance mission to add to the handled list; its AddMission value 15 equals
 * RefreshItem in the pending-list event, and only the event class tells them apart.
 */
package com.calvetor.event;

import com.calvetor.dao.MaintenanceMission;

public class UpkeepHistoryFragmentEvent extends Event {

	/**
	 * 新增一条已处理项事件标识码
	 */
	public static final int AddMission = 15;
	
	private MaintenanceMission mission;
	
	public UpkeepHistoryFragmentEvent(int type) {
		super(type);
	}

	public UpkeepHistoryFragmentEvent(int type, MaintenanceMission mission) {
		super(type);
		this.mission = mission;
	}
	
	public MaintenanceMission getMission() {
		return mission;
	}

	public void setMission(MaintenanceMission mission) {
		this.mission = mission;
	}
	
}
