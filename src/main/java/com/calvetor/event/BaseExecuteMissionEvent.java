/*
 * Event carrying a type code and an optional string value.
 */
package com.calvetor.event;

/**
 * 执行任务页面定位事件，value为定位得到的地址
 */
public class BaseExecuteMissionEvent extends Event {

    /**
     * Null when the event is built with the type-only constructor.
     */
    private String value;

    public BaseExecuteMissionEvent(int eventType) {
        super(eventType);
    }

    public BaseExecuteMissionEvent(int eventType, String value) {
        super(eventType);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
