/*
 * Represents a material return document as a BaseMission, overriding its mission id, maintenance
 * type and reply type. The persisted scalar fields come in through the fourteen-argument
 * constructor and the setters. Creator, returner, observers, pictures, details and the linked
 * stock-out are held only in memory and are filled in by callers. getMaterialNames builds a
 * display summary by asking MaterialManager for the return's current lines and their material
 * names.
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
 * 退库单
 */
public class MaterialReturn extends BaseMission implements Serializable {

    // 物料单关联id
    private Long materialRelationId;
    // 退库单id
    private long returnId;
    // 建筑id
    private String buildingId;
    // 单号
    private String returnSequence;
    // 退库人id
    private Long returnerId;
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
    // 退库时间
    private java.util.Date returnTime;
    // 单据状态
    private Integer returnStatus;
    // 状态
    private Integer status;
    // 阅读状态
    private Integer readStatus;

    // 创建人(暂存)
    private User creator;
    // 退库人(暂存)
    private User returner;
    // 关注人(暂存)
    private List<Observer> observers;
    // 图片(暂存)
    private List<Picture> pictures;
    // 明细(暂存)
    private List<MaterialReturnDetail> details;
    // 关联的上一单据(暂存)
    private MaterialReceipient materialStockOut;

    /**
     * The mission id is materialRelationId, not returnId, and is null when no relation id was
     * stored.
     */
    @Override
    public Long getMissionId() {
        return materialRelationId;
    }

    /**
     * Returns the fixed value 13 for every return; getReplyType likewise always returns 14.
     */
    @Override
    public Integer getMaintenanceTypeId() {
        return 13;
    }

    @Override
    public Integer getReplyType() {
        return 14;
    }

    /**
     * Delegates to the participant list inherited from BaseMission.
     */
    public List<MissionParticipant> getParticipantList() {
        return getParticipants();
    }

    /**
     * 如 "Cable*3,Tape*1", 无明细时为 "无"
     */
    public String getMaterialNames(Context context) {
        // Each line contributes its material name, plus "*quantity" when the quantity is non-null
        // and non-zero, or the unknown_material string when no name is found. A comma follows each
        // line, and the last comma is trimmed after the loop. E.g. lines (Cable, 3), (Tape, 0) and
        // one with no name give "Cable*3,Tape," followed by the unknown_material text.
        StringBuilder sb = new StringBuilder();
        // MaterialManager supplies the details by returnId on every call; the in-memory details
        // field is not consulted.
        List<MaterialReturnDetail> detailList = MaterialManager.getInstance().getReturnDetails(getReturnId());
        // A null or empty list returns the none string rather than an empty string.
        if (detailList == null || detailList.size() <= 0) {
            return context.getString(R.string.none);
        }
        for (MaterialReturnDetail detail : detailList) {
            String materialName = MaterialManager.getInstance().getMaterialName(detail.getStockId());
            if (!StringUtils.isEmpty(materialName)) {
                sb.append(materialName);
                // A zero quantity prints the bare name, with no "*0".
                if (detail.getQuantity() != null && detail.getQuantity().intValue() != 0) {
                    sb.append("*");
                    sb.append(detail.getQuantity());
                }
            } else {
                sb.append(context.getString(R.string.unknown_material));
            }
            sb.append(",");
        }
        // The list is non-empty at this point, so at least one comma was appended, and this
        // removes the trailing one.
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

    public User getReturner() {
        return returner;
    }

    public void setReturner(User returner) {
        this.returner = returner;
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

    public List<MaterialReturnDetail> getDetails() {
        return details;
    }

    public void setDetails(List<MaterialReturnDetail> details) {
        this.details = details;
    }

    /**
     * Holds the linked stock-out document in memory only; it is not among the constructor's
     * fields.
     */
    public MaterialReceipient getMaterialStockOut() {
        return materialStockOut;
    }

    public void setMaterialStockOut(MaterialReceipient materialStockOut) {
        this.materialStockOut = materialStockOut;
    }

    public MaterialReturn() {
    }

    /**
     * Sets only returnId; every other field stays null.
     */
    public MaterialReturn(long returnId) {
        this.returnId = returnId;
    }

    /**
     * Sets the fourteen scalar fields in declaration order; creator, returner, observers,
     * pictures, details and materialStockOut stay null.
     */
    public MaterialReturn(Long materialRelationId, long returnId, String buildingId, String returnSequence, Long returnerId, Long creatorId, String linkSequence, String note, java.util.Date createTime, java.util.Date updateTime, java.util.Date returnTime, Integer returnStatus, Integer status, Integer readStatus) {
        this.materialRelationId = materialRelationId;
        this.returnId = returnId;
        this.buildingId = buildingId;
        this.returnSequence = returnSequence;
        this.returnerId = returnerId;
        this.creatorId = creatorId;
        this.linkSequence = linkSequence;
        this.note = note;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.returnTime = returnTime;
        this.returnStatus = returnStatus;
        this.status = status;
        this.readStatus = readStatus;
    }

    public Long getMaterialRelationId() {
        return materialRelationId;
    }

    public void setMaterialRelationId(Long materialRelationId) {
        this.materialRelationId = materialRelationId;
    }

    /**
     * returnId is a primitive, so it is 0 until set, and getMaterialNames uses this value to look
     * up the return's details.
     */
    public long getReturnId() {
        return returnId;
    }

    public void setReturnId(long returnId) {
        this.returnId = returnId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getReturnSequence() {
        return returnSequence;
    }

    public void setReturnSequence(String returnSequence) {
        this.returnSequence = returnSequence;
    }

    public Long getReturnerId() {
        return returnerId;
    }

    public void setReturnerId(Long returnerId) {
        this.returnerId = returnerId;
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

    public java.util.Date getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(java.util.Date returnTime) {
        this.returnTime = returnTime;
    }

    public Integer getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(Integer returnStatus) {
        this.returnStatus = returnStatus;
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
