/*
 * Describes one zip file returned by a sync call: its download address, size, type code and a
 * start and end time. RuleInfo holds one as zipResult.
 */
package com.calvetor.bean;

/**
 * 同步接口返回的zip文件信息
 */
public class ZipResultInfo {

    private long startTime;

    private long endTime;

    /** 文件下载地址 */
    private String url;

    /**
     * An int, so it holds values up to Integer.MAX_VALUE, unlike the Long size in Attachment; it
     * defaults to 0.
     */
    private int fileSize;

    private int type;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
