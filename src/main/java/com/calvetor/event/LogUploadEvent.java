/*
 * Pairs an event type with an int value that defaults to 0 when only the type is passed.
 */
package com.calvetor.event;

/**
 * 日志上传事件，value为上传进度
 */
public class LogUploadEvent extends Event {

    private int value;

    public LogUploadEvent(int eventType) {
        super(eventType);
    }

    public LogUploadEvent(int eventType, int value) {
        super(eventType);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
