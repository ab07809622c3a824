/*
 * Event carrying a type code and an untyped value.
 */
package com.calvetor.event;

/**
 * 检测历史任务列表事件
 */
public class DetectionHistoryFragmentEvent extends Event {

    /**
     * Declared as Object, so receivers must cast it; it is null with the type-only constructor.
     */
    private Object value;

    public DetectionHistoryFragmentEvent(int eventType) {
        super(eventType);
    }

    public DetectionHistoryFragmentEvent(int eventType, Object value) {
        super(eventType);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
