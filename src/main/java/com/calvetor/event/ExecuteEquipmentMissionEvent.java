/*
 * Carries one of six integer type codes, passed to the Event base class, plus an optional payload
 * of any type, for selection, equipment change and malfunction report notifications.
 */
package com.calvetor.event;

/**
 * execute equipment mission event
 */
public class ExecuteEquipmentMissionEvent extends Event {

    /**
     * Codes 1001 to 1006 are distinct; receivers compare the event type against them and cast
     * getValue accordingly.
     */
    public static final int SelectEquipmentType = 1001;
    public static final int UnSelectEquipmentType = 1002;
    public static final int SelectEquipment = 1003;
    public static final int UnSelectEquipment = 1004;
    public static final int EquipmentChange = 1005;
    public static final int ReportMalfunction = 1006;

    /**
     * Stays null when built with the type-only constructor.
     */
    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public ExecuteEquipmentMissionEvent(int type) {
        super(type);
    }
    public ExecuteEquipmentMissionEvent(int type, Object value) {
        super(type);
        this.value = value;
    }
}
