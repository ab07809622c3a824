/*
 * Carries updates for the pending maintenance mission list: either a bare refresh code, or a code
 * together with one MaintenanceMission to add or update.
 */
package com.calvetor.event;

import com.calvetor.dao.MaintenanceMission;

public class UpkeepFragmentEvent extends Event {

	/**
	 * 刷新未处理列表事件标识码
	 */
	public static final int RefreshDone = 11;
	
	/**
	 * 新增一条未处理项事件标识码
	 */
	public static final int AddMission = 14;
	
	/**
	 * 刷新未处理列表中的一条进度
	 */
	public static final int RefreshItem = 15;
	
	private MaintenanceMission mission;
	
	/**
	 * Relies on Event's no-argument constructor and then sets the type, so mission stays null.
	 */
	public UpkeepFragmentEvent(int eventType) {
		setEventType(eventType);
	}
	
	public UpkeepFragmentEvent(int eventType, MaintenanceMission mission){
	    super(eventType);
	    this.mission = mission;
	}

	public MaintenanceMission getMission() {
		return mission;
	}

	public void setMission(MaintenanceMission mission) {
		this.mission = mission;
	}

}
