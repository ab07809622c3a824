/*
 * Carries a work-task reply notice: a type code and, when given, the WorkTask concerned, with
 * value left null otherwise.
 */
package com.calvetor.event;

import com.calvetor.dao.WorkTask;

public class WorkTaskReplyEvent extends Event{
    private WorkTask value;

    public WorkTaskReplyEvent(int eventType) {
        super(eventType);
    }

    public WorkTaskReplyEvent(int eventType,WorkTask workTask){
        super(eventType);
        this.value = workTask;
    }

    public WorkTask getValue() {
        return value;
    }

    public void setValue(WorkTask value) {
        this.value = value;
    }
}
