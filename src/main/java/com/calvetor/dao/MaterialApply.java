/*
 * Holds one material requisition together with its related users, observers and detail lines, and
 * presents it to the rest of the app as a BaseMission. Most fields have plain getters and setters.
 * setCreator, setRejectUser and setRecipients also write the matching id fields. getMaterialNames
 * and getRecipientsNames turn stored ids into display text through MaterialManager and
 * UserDisplayUtils, and getStatusText maps ApplyStatus codes to localized labels.
 */
package com.calvetor.dao;

import android.content.Context;

import com.calvetor.R;
import com.calvetor.bean.BaseMission;
import com.calvetor.manager.MaterialManager;
import com.calvetor.util.StringUtils;
import com.calvetor.util.UserDisplayUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 领用出库申请单
 */
public class MaterialApply extends BaseMission implements Serializable {

    /**
     * getMissionId returns this value as the application's mission id. The one-argument
     * constructor sets only this field.
     */
    private Long materialRelationId;
    /**
     * Because this is a primitive, it is 0 until set. getMaterialNames uses it to look up the
     * detail lines in MaterialManager.
     */
    private long applyId;
    private String buildingId;
    private String applySequence;
    private String linkSequence;
    private Long creatorId;
    /**
     * Holds comma-separated user ids as built by setRecipients, for example "7,9".
     * getRecipientsNames reads the names back from this string.
     */
    private String receiverIds;
    private String note;
    private Long rejectUserId;
    private String rejectNote;
    private Date createTime;
    private Date updateTime;
    private Date applyTime;
    private Integer applyStatus;
    private Integer status;
    private Integer readStatus;

    /**
     * None of the constructors set these object and list fields; they are filled only through
     * their setters.
     */
    private List<Observer> observers;

    private User rejectUser;

    private List<User> recipients;
    private User creator;

    private List<MaterialApplyDetail> details;

    /**
     * Names come from the receiverIds string, not from the recipients list, so they reflect
     * whatever was last written there.
     */
    public String getRecipientsNames(Context context) {
        return UserDisplayUtils.getUserNamesFromIds(getReceiverIds(), 2, context);
    }

    /**
     * Lists materials by name from the detail lines MaterialManager holds for applyId, not from
     * the details field. For example, a line for Bolt with quantity 3 and one for Nut with no
     * quantity give "Bolt*3,Nut". With no lines at all, the none label is returned.
     */
    public String getMaterialNames(Context context) {
        StringBuilder sb = new StringBuilder();
        List<MaterialApplyDetail> materialApplyDetailList = MaterialManager.getInstance().getApplyDetails(getApplyId());
        if (materialApplyDetailList == null || materialApplyDetailList.size() <= 0) {
            return context.getString(R.string.none);
        }
        for (MaterialApplyDetail materialApplyDetail : materialApplyDetailList) {
            String materialName = MaterialManager.getInstance().getMaterialName(materialApplyDetail.getStockId());
            // An empty material name shows the unknown-material label; a missing or zero quantity
            // shows the name alone.
            if (!StringUtils.isEmpty(materialName)) {
                sb.append(materialName);
                if (materialApplyDetail.getQuantity() != null && materialApplyDetail.getQuantity().intValue() != 0) {
                    sb.append("*");
                    sb.append(materialApplyDetail.getQuantity());
                }
            } else {
                sb.append(context.getString(R.string.unknown_material));
            }
            sb.append(",");
        }
        // Every entry, unknown ones included, ends with a comma, so the trailing comma is cut off
        // here.
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Maps an ApplyStatus code to its localized label, and any other value to an empty string.
     * Status.Cancel_Apply has the same value, -1, so passing it also yields the canceled label.
     */
    public static String getStatusText(int status, Context context) {
        String text;
        switch (status) {
            case MaterialApply.ApplyStatus.Cancel_Apply:
                text = context.getString(R.string.canceled);
                break;
            case MaterialApply.ApplyStatus.UN_Recipient:
                text = context.getString(R.string.un_consumed);
                break;
            case MaterialApply.ApplyStatus.Recipient:
                text = context.getString(R.string.consumed);
                break;
            case MaterialApply.ApplyStatus.Return:
                text = context.getString(R.string.returned);
                break;
            case MaterialApply.ApplyStatus.Reject:
                text = context.getString(R.string.rejected);
                break;
            case MaterialApply.ApplyStatus.Un_Confirm_Recipient:
                text = context.getString(R.string.consumed_to_be_confirmed);
                break;
            case MaterialApply.ApplyStatus.Un_Confirm_Return:
                text = context.getString(R.string.return_to_be_confirmed);
                break;
            default:
                text = "";
                break;
        }
        return text;
    }

    /**
     * This code set is separate from ApplyStatus, though its Cancel_Apply has the same value, -1.
     */
    public interface Status {
        int Normal = 0;
        //撤消申请
        int Cancel_Apply = -1;
    }

    public interface ApplyStatus {
        //已撤消申请
        int Cancel_Apply = -1;
        //申请未领用
        int UN_Recipient = 0;
        //申请已领用
        int Recipient = 1;
        //申请已归还
        int Return = 2;
        //申请被拒绝
        int Reject = 3;
        //跟进人点击领用，等待申请人确认
        int Un_Confirm_Recipient = 4;
        //跟进人点击归还，等待申请人确认
        int Un_Confirm_Return = 5;
    }

    public List<Observer> getObservers() {
        return observers;
    }

    public void setObservers(List<Observer> observers) {
        this.observers = observers;
    }

    public User getRejectUser() {
        return rejectUser;
    }

    /**
     * Also copies the user's unique id into rejectUserId. A null user clears only the object and
     * leaves the old id in place.
     */
    public void setRejectUser(User rejectUser) {
        this.rejectUser = rejectUser;
        if (rejectUser != null) {
            setRejectUserId(rejectUser.getUniqueId());
        }
    }

    public List<User> getRecipients() {
        return recipients;
    }

    /**
     * Rebuilds receiverIds from the users' unique ids joined by commas, skipping null entries; ids
     * 7 and 9 give "7,9". If the list is null, empty or holds only nulls, receiverIds keeps its
     * previous value.
     */
    public void setRecipients(List<User> recipients) {
        this.recipients = recipients;
        if (recipients != null) {
            StringBuilder sb = new StringBuilder();
            for (User user : recipients) {
                if (user != null) {
                    sb.append(user.getUniqueId());
                    sb.append(",");
                }
            }
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
                this.setReceiverIds(sb.toString());
            }
        }
    }

    public User getCreator() {
        return creator;
    }

    /**
     * Keeps creatorId in step with the user's unique id. A null creator leaves the old id
     * unchanged.
     */
    public void setCreator(User creator) {
        this.creator = creator;
        if (creator != null) {
            setCreatorId(creator.getUniqueId());
        }
    }

    public List<MaterialApplyDetail> getDetails() {
        return details;
    }

    /**
     * Stores the list as given; getMaterialNames does not read it.
     */
    public void setDetails(List<MaterialApplyDetail> details) {
        this.details = details;
    }

    /**
     * The mission id reported to BaseMission is materialRelationId, not applyId.
     */
    @Override
    public Long getMissionId() {
        return getMaterialRelationId();
    }

    /**
     * This and getReplyType return fixed values, the same for every application.
     */
    @Override
    public Integer getMaintenanceTypeId() {
        return 11;
    }

    @Override
    public Integer getReplyType() {
        return 14;
    }

    public MaterialApply() {
    }

    public MaterialApply(Long materialRelationId) {
        this.materialRelationId = materialRelationId;
    }

    /**
     * Sets the sixteen stored fields in declaration order. The user, observer and detail fields
     * stay null.
     */
    public MaterialApply(Long materialRelationId, long applyId, String buildingId, String applySequence, String linkSequence, Long creatorId, String receiverIds, String note, Long rejectUserId, String rejectNote, Date createTime, Date updateTime, Date applyTime, Integer applyStatus, Integer status, Integer readStatus) {
        this.materialRelationId = materialRelationId;
        this.applyId = applyId;
        this.buildingId = buildingId;
        this.applySequence = applySequence;
        this.linkSequence = linkSequence;
        this.creatorId = creatorId;
        this.receiverIds = receiverIds;
        this.note = note;
        this.rejectUserId = rejectUserId;
        this.rejectNote = rejectNote;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.applyTime = applyTime;
        this.applyStatus = applyStatus;
        this.status = status;
        this.readStatus = readStatus;
    }

    public Long getMaterialRelationId() {
        return materialRelationId;
    }

    public void setMaterialRelationId(Long materialRelationId) {
        this.materialRelationId = materialRelationId;
    }

    public long getApplyId() {
        return applyId;
    }

    public void setApplyId(long applyId) {
        this.applyId = applyId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getApplySequence() {
        return applySequence;
    }

    public void setApplySequence(String applySequence) {
        this.applySequence = applySequence;
    }

    public String getLinkSequence() {
        return linkSequence;
    }

    public void setLinkSequence(String linkSequence) {
        this.linkSequence = linkSequence;
    }

    @Override
    public Long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    public String getReceiverIds() {
        return receiverIds;
    }

    public void setReceiverIds(String receiverIds) {
        this.receiverIds = receiverIds;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getRejectUserId() {
        return rejectUserId;
    }

    public void setRejectUserId(Long rejectUserId) {
        this.rejectUserId = rejectUserId;
    }

    public String getRejectNote() {
        return rejectNote;
    }

    public void setRejectNote(String rejectNote) {
        this.rejectNote = rejectNote;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Date getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(Date applyTime) {
        this.applyTime = applyTime;
    }

    public Integer getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(Integer applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }

}
