/*
 * Holds one repeated-QR-code reminder: the QR code, how many devices it is bound to and a location
 * id, keyed by an id that matches the REMINDER table's ID. QrcodeRepeatReminderDao stores only
 * these four fields, not the ones inherited from Reminder.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 二维码重复提醒
 */
public class QrcodeRepeatReminder extends Reminder implements Serializable {

    // 与REMINDER表的ID相同
    private Long id;
    // 二维码
    private String qrcode;
    // 绑定设备数
    private int equipmentCount;
    // 位置id
    private long locationId;

    public QrcodeRepeatReminder() {
    }

    public QrcodeRepeatReminder(Long id) {
        this.id = id;
    }

    public QrcodeRepeatReminder(Long id, String qrcode, int equipmentCount, long locationId) {
        this.id = id;
        this.qrcode = qrcode;
        this.equipmentCount = equipmentCount;
        this.locationId = locationId;
    }

    /**
     * Overrides Reminder.getId and returns this class's own id field; Reminder's private id is a
     * separate field that none of these constructors set.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public int getEquipmentCount() {
        return equipmentCount;
    }

    public void setEquipmentCount(int equipmentCount) {
        this.equipmentCount = equipmentCount;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

}
