/*
 * Holds one traffic record: address, network type, up and down volumes, HTTP status and request
 * time, as loaded from and stored in TRAFFIC_DETAIL by TrafficDetailDao. Only id is boxed and can
 * be null. The other numeric fields are primitives and stay 0 when the no-argument constructor is
 * used.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 接口流量明细
 */
public class TrafficDetail implements Serializable {

    /**
     * Stays null until the row is inserted; TrafficDetailDao then writes the assigned rowid back
     * through setId.
     */
    private Long id;
    // 接口地址
    private String url;
    // 网络类型
    private String type;
    // 上行（KB）
    private long up;
    // 下行（KB）
    private long down;
    // http状态码
    private int httpStatus;
    // 请求时间
    private long time;

    public TrafficDetail() {
    }

    public TrafficDetail(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the column order that TrafficDetailDao.readEntity passes in, so
     * the two must change together.
     */
    public TrafficDetail(Long id, String url, String type, long up, long down, int httpStatus, long time) {
        this.id = id;
        this.url = url;
        this.type = type;
        this.up = up;
        this.down = down;
        this.httpStatus = httpStatus;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getUp() {
        return up;
    }

    public void setUp(long up) {
        this.up = up;
    }

    public long getDown() {
        return down;
    }

    public void setDown(long down) {
        this.down = down;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
