/*
 * Describes one file attachment: id, name, url, size, local path, type code, related id and
 * status. Every field is a wrapper type, so each can be null to mean not set. The class overrides
 * neither equals nor hashCode, so two attachments are equal only when they are the same object.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 附件
 */
public class Attachment implements Serializable {

    private Long attachmentId;
    private String attachmentName;
    private String url;
    /**
     * Long, so sizes beyond the int range fit here, unlike the int fileSize in ZipResultInfo.
     */
    private Long fileSize;
    private String path;
    private Integer type;
    private Long relateId;
    private Integer status;

    public Attachment() {
    }

    /**
     * Sets all eight fields in declaration order; the no-argument constructor leaves them all
     * null.
     */
    public Attachment(Long attachmentId, String attachmentName, String url, Long fileSize, String path, Integer type, Long relateId, Integer status) {
        this.attachmentId = attachmentId;
        this.attachmentName = attachmentName;
        this.url = url;
        this.fileSize = fileSize;
        this.path = path;
        this.type = type;
        this.relateId = relateId;
        this.status = status;
    }

    public Long getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(Long attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getRelateId() {
        return relateId;
    }

    public void setRelateId(Long relateId) {
        this.relateId = relateId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
