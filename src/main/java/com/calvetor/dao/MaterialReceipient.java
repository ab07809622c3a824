/*
 * Represents one stock-out record as a BaseMission, using its relation id as the mission id. It
 * carries sequence numbers, receiver and creator ids, a note, times and status codes. It also
 * holds in-memory references to users, observers, pictures, details and a MaterialApply, which
 * callers set and read through plain accessors. getMaterialNames builds a display summary by
 * asking MaterialManager for this record's details and for each detail's material name, rather
 * than reading the details field.
 */
package com.calvetor.dao;

import com.calvetor.R;
import com.calvetor.bean.BaseMission;
import com.calvetor.bean.MissionParticipant;
import com.calvetor.manager.MaterialManager;
import com.calvetor.util.StringUtils;
import android.content.Context;
import java.io.Serializable;
import java.util.List;

/**
 * 领用出库单
 */
public class MaterialReceipient extends BaseMission implements Serializable {

    // 物料单关联id
    private Long materialRelationId;
    // 出库单id
    private long stockOutId;
    // 建筑id
    private String buildingId;
    // 单号
    private String stockOutSequence;
    // 领用人id
    private Long receiverId;
    // 创建人id
    private Long creatorId;
    // 关联单号
    private String linkSequence;
    // 备注
    private String note;
    // 创建时间
    private java.util.Date createTime;
    // 更新时间
    private java.util.Date updateTime;
    // 出库时间
    private java.util.Date stockOutTime;
    // 单据状态
    private Integer stockOutStatus;
    // 状态
    private Integer status;
    // 阅读状态
    private Integer readStatus;

    // 创建人(暂存)
    private User creator;
    // 领用人(暂存)
    private User receiver;
    // 关注人(暂存)
    private List<Observer> observers;
    // 图片(暂存)
    private List<Picture> pictures;
    // 明细(暂存)
    private List<MaterialReceipientDetail> details;
    // 关联的上一单据(暂存)
    private MaterialApply materialApply;

    /**
     * Reports materialRelationId, not stockOutId, as the mission id, so it is null whenever the
     * relation id was never set.
     */
    @Override
    public Long getMissionId() {
        return materialRelationId;
    }

    /**
     * Returns the same fixed value for every instance, whatever its fields hold.
     */
    @Override
    public Integer getMaintenanceTypeId() {
        return 12;
    }

    /**
     * Also a fixed value that does not depend on the object's state.
     */
    @Override
    public Integer getReplyType() {
        return 14;
    }

    /**
     * Delegates to the inherited getParticipants, so it returns whatever BaseMission holds.
     */
    public List<MissionParticipant> getParticipantList() {
        return getParticipants();
    }

    /**
     * 如 "Cable*3,Tape*1", 无明细时为 "无"
     */
    public String getMaterialNames(Context context) {
        StringBuilder sb = new StringBuilder();
        // Looks details up by stockOutId through MaterialManager on every call. The details field
        // set on this object is not consulted, so the result reflects what MaterialManager returns
        // at that moment.
        List<MaterialReceipientDetail> detailList = MaterialManager.getInstance().getReceipientDetails(getStockOutId());
        if (detailList == null || detailList.size() <= 0) {
            // A null or empty result returns the localized none string before anything is
            // appended.
            return context.getString(R.string.none);
        }
        for (MaterialReceipientDetail detail : detailList) {
            String materialName = MaterialManager.getInstance().getMaterialName(detail.getStockId());
            if (!StringUtils.isEmpty(materialName)) {
                sb.append(materialName);
                // A null or zero quantity omits the suffix. Any other value, including a negative
                // one, is appended; quantity 3 on name A gives A*3.
                if (detail.getQuantity() != null && detail.getQuantity().intValue() != 0) {
                    sb.append("*");
                    sb.append(detail.getQuantity());
                }
            } else {
                // A null or empty material name is replaced by the localized unknown-material
                // text, and it is still followed by a comma so entries stay separated.
                sb.append(context.getString(R.string.unknown_material));
            }
            sb.append(",");
        }
        // Every entry ends with a comma, so the last character is cut. For example, entries A*3
        // and B build "A*3,B," and return "A*3,B".
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public User getReceiver() {
        return receiver;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    public List<Observer> getObservers() {
        return observers;
    }

    public void setObservers(List<Observer> observers) {
        this.observers = observers;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    public List<MaterialReceipientDetail> getDetails() {
        return details;
    }

    public void setDetails(List<MaterialReceipientDetail> details) {
        this.details = details;
    }

    public MaterialApply getMaterialApply() {
        return materialApply;
    }

    public void setMaterialApply(MaterialApply materialApply) {
        this.materialApply = materialApply;
    }

    /**
     * stockOutId is primitive and defaults to 0, while every other field, including
     * materialRelationId, starts null.
     */
    public MaterialReceipient() {
    }

    public MaterialReceipient(long stockOutId) {
        this.stockOutId = stockOutId;
    }

    /**
     * materialRelationId comes first and is a nullable Long, while stockOutId after it is a
     * primitive long. The in-memory references are not parameters here and stay null.
     */
    public MaterialReceipient(Long materialRelationId, long stockOutId, String buildingId, String stockOutSequence, Long receiverId, Long creatorId, String linkSequence, String note, java.util.Date createTime, java.util.Date updateTime, java.util.Date stockOutTime, Integer stockOutStatus, Integer status, Integer readStatus) {
        this.materialRelationId = materialRelationId;
        this.stockOutId = stockOutId;
        this.buildingId = buildingId;
        this.stockOutSequence = stockOutSequence;
        this.receiverId = receiverId;
        this.creatorId = creatorId;
        this.linkSequence = linkSequence;
        this.note = note;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.stockOutTime = stockOutTime;
        this.stockOutStatus = stockOutStatus;
        this.status = status;
        this.readStatus = readStatus;
    }

    /**
     * Returns the same value that getMissionId reports.
     */
    public Long getMaterialRelationId() {
        return materialRelationId;
    }

    public void setMaterialRelationId(Long materialRelationId) {
        this.materialRelationId = materialRelationId;
    }

    public long getStockOutId() {
        return stockOutId;
    }

    public void setStockOutId(long stockOutId) {
        this.stockOutId = stockOutId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getStockOutSequence() {
        return stockOutSequence;
    }

    public void setStockOutSequence(String stockOutSequence) {
        this.stockOutSequence = stockOutSequence;
    }

    public Long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(Long receiverId) {
        this.receiverId = receiverId;
    }

    public Long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    public String getLinkSequence() {
        return linkSequence;
    }

    public void setLinkSequence(String linkSequence) {
        this.linkSequence = linkSequence;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

    public java.util.Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(java.util.Date updateTime) {
        this.updateTime = updateTime;
    }

    public java.util.Date getStockOutTime() {
        return stockOutTime;
    }

    public void setStockOutTime(java.util.Date stockOutTime) {
        this.stockOutTime = stockOutTime;
    }

    public Integer getStockOutStatus() {
        return stockOutStatus;
    }

    public void setStockOutStatus(Integer stockOutStatus) {
        this.stockOutStatus = stockOutStatus;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }

}
