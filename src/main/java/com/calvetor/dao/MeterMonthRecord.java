/*
 * Holds one row of the METER_MONTH_RECORD table as a plain bean that MeterMonthRecordDao fills
 * through the twelve-argument constructor and reads through the getters. The key and every value
 * field except createTime are boxed, so null stands for an absent column value. The equipment and
 * pictures references are in-memory links that the DAO does not map.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.List;

/**
 * 月抄表记录
 */
public class MeterMonthRecord implements Serializable {

    /**
     * Boxed key where null means no key yet. In that case the DAO leaves the column unbound on
     * insert so SQLite assigns one, and updateKeyAfterInsert then stores it here.
     */
    private Long meterRecordId;
    // 设备id
    private String equipmentId;
    // 表类型(设备类型编码)
    private String type;
    // 读数
    private Float reading;
    // 倍率
    private Float rate;
    // 用量
    private Float usedAmount;
    // 单价
    private Float price;
    // 金额
    private Float payment;
    // 抄表月份
    private String readingMonth;
    // 备注
    private String note;
    // 创建时间
    private long createTime;
    // 日期 yyyyMMdd
    private String day;

    /**
     * Not a column, so readEntity leaves it null. Serializing an instance with it set needs
     * Equipment to be Serializable.
     */
    private Equipment equipment;
    /**
     * Also held in memory only; for serialization the list and its Picture elements must be
     * Serializable.
     */
    private List<Picture> pictures;

    public Equipment getEquipment() {
        return equipment;
    }

    public void setEquipment(Equipment equipment) {
        this.equipment = equipment;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    public MeterMonthRecord() {
    }

    /**
     * Sets only the key, so createTime stays 0 and every other field stays null.
     */
    public MeterMonthRecord(Long meterRecordId) {
        this.meterRecordId = meterRecordId;
    }

    /**
     * Parameters follow the column order of MeterMonthRecordDao.Properties, since readEntity
     * passes cursor values by position.
     */
    public MeterMonthRecord(Long meterRecordId, String equipmentId, String type, Float reading, Float rate, Float usedAmount, Float price, Float payment, String readingMonth, String note, long createTime, String day) {
        this.meterRecordId = meterRecordId;
        this.equipmentId = equipmentId;
        this.type = type;
        this.reading = reading;
        this.rate = rate;
        this.usedAmount = usedAmount;
        this.price = price;
        this.payment = payment;
        this.readingMonth = readingMonth;
        this.note = note;
        this.createTime = createTime;
        this.day = day;
    }

    public Long getMeterRecordId() {
        return meterRecordId;
    }

    public void setMeterRecordId(Long meterRecordId) {
        this.meterRecordId = meterRecordId;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Float getReading() {
        return reading;
    }

    public void setReading(Float reading) {
        this.reading = reading;
    }

    public Float getRate() {
        return rate;
    }

    public void setRate(Float rate) {
        this.rate = rate;
    }

    public Float getUsedAmount() {
        return usedAmount;
    }

    public void setUsedAmount(Float usedAmount) {
        this.usedAmount = usedAmount;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getPayment() {
        return payment;
    }

    public void setPayment(Float payment) {
        this.payment = payment;
    }

    public String getReadingMonth() {
        return readingMonth;
    }

    public void setReadingMonth(String readingMonth) {
        this.readingMonth = readingMonth;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Primitive, so an unset createTime is written as 0 and never as NULL.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

}
