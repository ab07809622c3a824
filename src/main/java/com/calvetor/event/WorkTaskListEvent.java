/*
 * Carries a work-task list update, optionally with one WorkTask.
 */
package com.calvetor.event;

import com.calvetor.dao.WorkTask;

public class WorkTaskListEvent extends Event{
    private WorkTask value;

    public WorkTask getValue() {
        return value;
    }

    public void setValue(WorkTask value) {
        this.value = value;
    }

    /**
     * Sets the inherited eventType field directly after Event's no-argument constructor runs,
     * instead of passing it to super.
     */
    public WorkTaskListEvent (int eventType,WorkTask workTask) {
        this.eventType = eventType;
        this.value = workTask;
    }


    public WorkTaskListEvent(int eventType) {
        this.eventType = eventType;
    }

}
