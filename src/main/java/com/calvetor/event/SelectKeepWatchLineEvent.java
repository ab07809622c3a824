/*
 * Carries a patrol-line change or delete notice, holding either a line id or a PatrolLine;
 * whichever field the chosen constructor leaves out stays 0 or null.
 */
package com.calvetor.event;

import com.calvetor.dao.PatrolLine;

/**
 * The codes equal those of the inspection-line event, but EventBus delivers by event class, so the
 * two never reach each other's subscribers.
 */
public class SelectKeepWatchLineEvent extends Event {
	
	/**
	 * 线路修改通知事件标志码
	 */
	public static final int ChangeKeepWatchLine = 11115;

	/**
	 * 线路删除通知事件标志码
	 */
	public static final int DeleteKeepWatchLine = 11114;

	private long lineId;
	
	private PatrolLine patrolLine;

	public SelectKeepWatchLineEvent(int eventType) {
		super(eventType);
	}
	
	public SelectKeepWatchLineEvent(int eventType, long lineId) {
		super(eventType);
		this.lineId = lineId;
	}
	
	public SelectKeepWatchLineEvent(int eventType, PatrolLine patrolLine) {
		super(eventType);
		this.patrolLine = patrolLine;
	}

	public long getLineId() {
		return lineId;
	}

	public void setLineId(long lineId) {
		this.lineId = lineId;
	}

	public PatrolLine getPatrolLine() {
		return patrolLine;
	}

	public void setPatrolLine(PatrolLine patrolLine) {
		this.patrolLine = patrolLine;
	}
	
}
