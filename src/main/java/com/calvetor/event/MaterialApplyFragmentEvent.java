/*
 * Pairs an event type with a MaterialApply that stays null if only the type is given. Handlers
 * read it according to the type.
 */
package com.calvetor.event;

import com.calvetor.dao.MaterialApply;

/**
 * 物料申请列表事件
 */
public class MaterialApplyFragmentEvent extends Event {

    private MaterialApply apply;

    public MaterialApplyFragmentEvent(int eventType) {
        super(eventType);
    }

    public MaterialApplyFragmentEvent(int eventType, MaterialApply apply) {
        super(eventType);
        this.apply = apply;
    }

    public MaterialApply getApply() {
        return apply;
    }

    public void setApply(MaterialApply apply) {
        this.apply = apply;
    }
}
