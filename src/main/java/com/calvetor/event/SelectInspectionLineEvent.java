/*
 * Carries an inspection-line change or delete notice over EventBus. It holds either a line id or a
 * whole InspectionLine, depending on the constructor used, and the other field keeps its default
 * of 0 or null.
 */
package com.calvetor.event;

import com.calvetor.dao.InspectionLine;

public class SelectInspectionLineEvent extends Event {
	
	/**
	 * 线路修改通知事件标志码
	 */
	public static final int ChangeInspectionLine = 11115;

	/**
	 * 线路删除通知事件标志码
	 */
	public static final int DeleteInspectionLine = 11114;

	/**
	 * Stays 0 unless the id constructor or the setter fills it, so a receiver of the line-object
	 * variant gets 0 here.
	 */
	private long lineId;
	
	private InspectionLine inspectionLine;

	public SelectInspectionLineEvent(int eventType) {
		super(eventType);
	}
	
	public SelectInspectionLineEvent(int eventType, long lineId) {
		super(eventType);
		this.lineId = lineId;
	}
	
	public SelectInspectionLineEvent(int eventType, InspectionLine inspectionLine) {
		super(eventType);
		this.inspectionLine = inspectionLine;
	}

	public long getLineId() {
		return lineId;
	}

	public void setLineId(long lineId) {
		this.lineId = lineId;
	}

	public InspectionLine getInspectionLine() {
		return inspectionLine;
	}

	public void setInspectionLine(InspectionLine inspectionLine) {
		this.inspectionLine = inspectionLine;
	}
	
}
