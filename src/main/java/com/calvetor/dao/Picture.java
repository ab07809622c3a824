/*
 * Holds one image record as a bean mapped by PictureDao. id is null until the row is inserted;
 * PictureDao then writes SQLite's row id back through setId. clone returns a shallow
 * field-by-field copy.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 图片
 */
public class Picture implements Serializable, Cloneable {

    /**
     * Local primary key. Null means not yet inserted, which lets SQLite assign the value on
     * insert.
     */
    private Long id;
    // 服务器图片id
    private Long pictureId;
    // 关联id
    private String relationId;
    // 图片类型
    private int type;
    // 本地路径
    private String path;
    // 服务器地址
    private String url;
    // 缩略图地址
    private String previewUrl;
    // 上传状态
    private Integer status;
    // 创建时间
    private java.util.Date createTime;

    /**
     * Object.clone copies the fields one by one. The copy shares the same createTime Date, so
     * mutating that Date affects both instances, while assigning a new value to a field affects
     * only one.
     */
    @Override
    public Picture clone() throws CloneNotSupportedException {
        try {
            // The class implements Cloneable, so this call does not throw. The catch turns that
            // case into an AssertionError, but callers still have to handle the declared checked
            // exception.
            return (Picture) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * type is a primitive int, so this constructor and the id-only one leave it 0. It can never be
     * null, which matches the NOT NULL TYPE column.
     */
    public Picture() {
    }

    public Picture(Long id) {
        this.id = id;
    }

    public Picture(Long id, Long pictureId, String relationId, int type, String path, String url, String previewUrl, Integer status, java.util.Date createTime) {
        this.id = id;
        this.pictureId = pictureId;
        this.relationId = relationId;
        this.type = type;
        this.path = path;
        this.url = url;
        this.previewUrl = previewUrl;
        this.status = status;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPictureId() {
        return pictureId;
    }

    public void setPictureId(Long pictureId) {
        this.pictureId = pictureId;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

}
