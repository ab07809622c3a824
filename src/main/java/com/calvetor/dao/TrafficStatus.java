/*
 * Holds one day's traffic totals: a date kept as text, plus separate up and down counters for
 * Wi-Fi and for mobile. TrafficStatusDao stores it in TRAFFIC_STATUS. The date is a plain String
 * whose format is not checked here, and the four counters are primitive longs starting at 0.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 每日流量统计
 */
public class TrafficStatus implements Serializable {

    /**
     * Stays null until the row is inserted; TrafficStatusDao then sets it to the assigned rowid.
     */
    private Long id;
    // 日期
    private String time;
    // wifi上行
    private long wifiUp;
    // wifi下行
    private long wifiDown;
    // 移动网络上行
    private long mobileUp;
    // 移动网络下行
    private long mobileDown;

    public TrafficStatus() {
    }

    public TrafficStatus(Long id) {
        this.id = id;
    }

    /**
     * The parameter order follows the TRAFFIC_STATUS columns, as TrafficStatusDao.readEntity
     * relies on.
     */
    public TrafficStatus(Long id, String time, long wifiUp, long wifiDown, long mobileUp, long mobileDown) {
        this.id = id;
        this.time = time;
        this.wifiUp = wifiUp;
        this.wifiDown = wifiDown;
        this.mobileUp = mobileUp;
        this.mobileDown = mobileDown;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getWifiUp() {
        return wifiUp;
    }

    public void setWifiUp(long wifiUp) {
        this.wifiUp = wifiUp;
    }

    public long getWifiDown() {
        return wifiDown;
    }

    public void setWifiDown(long wifiDown) {
        this.wifiDown = wifiDown;
    }

    public long getMobileUp() {
        return mobileUp;
    }

    public void setMobileUp(long mobileUp) {
        this.mobileUp = mobileUp;
    }

    public long getMobileDown() {
        return mobileDown;
    }

    public void setMobileDown(long mobileDown) {
        this.mobileDown = mobileDown;
    }

}
