/*
 * Holds one QR code entry as a bean mapped by QrcodeDao. qrcodeId is the caller-supplied primary
 * key, and the type, coordinates and location text are optional.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 二维码
 */
public class Qrcode implements Serializable {

    // 二维码
    private String qrcodeId;
    // 使用类型
    private Integer userType;
    // 经度
    private Double longitude;
    // 纬度
    private Double latitude;
    // 位置描述
    private String locationText;

    public Qrcode() {
    }

    /**
     * Sets only the key. The other four fields stay null, and QrcodeDao stores them as NULL
     * columns.
     */
    public Qrcode(String qrcodeId) {
        this.qrcodeId = qrcodeId;
    }

    public Qrcode(String qrcodeId, Integer userType, Double longitude, Double latitude, String locationText) {
        this.qrcodeId = qrcodeId;
        this.userType = userType;
        this.longitude = longitude;
        this.latitude = latitude;
        this.locationText = locationText;
    }

    public String getQrcodeId() {
        return qrcodeId;
    }

    public void setQrcodeId(String qrcodeId) {
        this.qrcodeId = qrcodeId;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getLocationText() {
        return locationText;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

}
