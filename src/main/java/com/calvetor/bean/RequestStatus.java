/*
 * Pairs an HTTP status code with the number of requests that ended with it.
 */
package com.calvetor.bean;

/**
 * 某个HTTP状态的请求数
 */
public class RequestStatus {

    private int httpStatus;

    private int count;

    /**
     * Leaves both fields at 0 until the setters run.
     */
    public RequestStatus() {
    }

    public RequestStatus(int httpStatus, int count) {
        this.httpStatus = httpStatus;
        this.count = count;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
