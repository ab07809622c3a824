/*
 * Plain data object for one circulation record: the relation id it belongs to, optional author and
 * recipient ids, a time, a free-text note and an integer type. MaterialCirculationInfoDao stores
 * each field in its own column of MATERIAL_CIRCULATION_INFO, keyed by infoId.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 物料单流转信息
 */
public class MaterialCirculationInfo implements Serializable {

    // 流转id
    private long infoId;
    // 物料单关联id
    private long materialRelationId;
    // 操作人id
    private Long authorId;
    // 接收人id
    private Long recipientId;
    // 时间
    private java.util.Date createTime;
    // 备注
    private String note;
    // 流转类型
    private Integer type;

    /**
     * infoId and materialRelationId are primitives, so an object built here holds 0 for both until
     * they are set, while the other fields stay null.
     */
    public MaterialCirculationInfo() {
    }

    /**
     * Sets just the key; every other field keeps its default.
     */
    public MaterialCirculationInfo(long infoId) {
        this.infoId = infoId;
    }

    /**
     * Argument order matches the column order MaterialCirculationInfoDao.readEntity reads from a
     * cursor, so adding a field means changing both.
     */
    public MaterialCirculationInfo(long infoId, long materialRelationId, Long authorId, Long recipientId, java.util.Date createTime, String note, Integer type) {
        this.infoId = infoId;
        this.materialRelationId = materialRelationId;
        this.authorId = authorId;
        this.recipientId = recipientId;
        this.createTime = createTime;
        this.note = note;
        this.type = type;
    }

    public long getInfoId() {
        return infoId;
    }

    public void setInfoId(long infoId) {
        this.infoId = infoId;
    }

    public long getMaterialRelationId() {
        return materialRelationId;
    }

    public void setMaterialRelationId(long materialRelationId) {
        this.materialRelationId = materialRelationId;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
    }

    public Long getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(Long recipientId) {
        this.recipientId = recipientId;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
