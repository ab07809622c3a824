/*
 * Signals by its type code alone that a mission count should be refreshed.
 */
package com.calvetor.event;

public class UpkeepEvent extends Event {
	
	/**
	 * 刷新任务数事件标识码
	 */
	public static final int RefreshMissionCount = 110;
	
	public UpkeepEvent(int eventType) {
		super(eventType);
	}
	
}
