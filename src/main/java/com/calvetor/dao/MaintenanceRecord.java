/*
 * Holds one maintenance record as a bean whose eighteen persisted fields mirror the columns
 * MaintenanceRecordDao reads and writes, plus in-memory extras (location id, handler, equipment,
 * pictures, field and rule lists) that the DAO never touches. getEquipmentFieldRecords,
 * getRecordPicture and getRuleRecordsList load lazily through the manager singletons and cache the
 * result in the same fields the plain getters and setters expose, so a list set by hand is
 * returned as is unless it is null or empty. setHandler and setEquipment also copy the linked
 * object's id into uniqueId or equipmentId. getRecordsResultStatus turns a ResultStatus code into
 * a localized label.
 */
package com.calvetor.dao;

import android.content.Context;

import com.calvetor.R;
import com.calvetor.bean.Record;
import com.calvetor.manager.RuleManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.PictureManager;
import com.calvetor.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Bean: 运维记录
 *
 */
public class MaintenanceRecord extends Record implements Serializable {

    /**
     * 运维记录状态
     */
    public interface PostStatus {
        /**
         * 保存
         */
        int INIT = -2;
        /**
         * 失败
         */
        int FAILED = -1;
        /**
         * 成功
         */
        int SUCCESS = 0;
        /**
         * 故障
         */
        int MALFUNCTION = 2;
    }
    /**
     * 运维结果状态：正常、异常
     */
    public interface ResultStatus {
        /**
         * 正常
         */
        int NORMAL = 1;
        /**
         * 故障
         */
        int FIELD_ERROR = 2;
    }
    /**
     * Static, and needs the Context only to resolve string resources; FIELD_ERROR (2) gives the
     * unusual_field_error text, while NORMAL (1) and every other value, for example 0 or a
     * PostStatus code such as -1, give the normal text.
     */
    public static String getRecordsResultStatus(Context context, int resultStatus) {
        String statusStr;
        switch (resultStatus) {
            case ResultStatus.NORMAL:
                statusStr = context.getString(R.string.normal);
                break;
            case ResultStatus.FIELD_ERROR:
                statusStr = context.getString(R.string.unusual_field_error);
                break;
            // Any code other than 1 or 2 lands here and shows as normal, so a new ResultStatus
            // constant needs its own case to get a distinct label.
            default:
                statusStr = context.getString(R.string.normal);
                break;
        }
        return statusStr;
    }

    /**
     * 获取运维记录的 设备参数字段信息
     */
    public List<EquipmentFieldRecord> getEquipmentFieldRecords() {
        // Null and empty both count as not loaded, so a record whose type has no fields queries
        // EquipmentManager again on every call; the lookup uses uniqueTag and maintenanceTypeId as
        // they are at that moment, and once a non-empty list is cached, later changes to them do
        // not trigger a reload.
        if (equipmentFields == null || equipmentFields.size() == 0) {
            // 设备信息字段
            equipmentFields = EquipmentManager.getInstance().listEquipmentFieldRecords(getUniqueTag(), getMaintenanceTypeId());
        }

        return equipmentFields;
    }

    /**
     * 获取运维记录图片信息
     * 按照运维记录保存的图片逻辑，运维记录图片关联关系有2种
     * 1、与任务关联 ref_unique_tag = missionId_equipment
     * 2、运维记录保存入库，与运维记录关联 ref_unique_tag = maintenance_record.unique_tag
     */
    public List<Picture> getRecordPicture() {
        // Worked example for the unsaved case: uniqueTag empty, missionId 12 and equipmentId "E7"
        // give the reference tag "12_E7"; with uniqueTag "abc" set, the tag is just "abc" and
        // missionId is ignored.
        if (pictures == null || pictures.size() == 0) {
            String refUniqueTag;
            if (StringUtils.isEmpty(uniqueTag)) {
                if (null == missionId || StringUtils.isEmpty(equipmentId)) {
                    // A fresh empty list is returned without being stored, so pictures stays null
                    // and a later call can still load once missionId and equipmentId are filled
                    // in.
                    return new ArrayList<>();
                }
                refUniqueTag = missionId + "_" + equipmentId;
            } else {
                refUniqueTag = uniqueTag;
            }
            // The second argument is 6 here but 14 in getRuleRecordsList, so the two lookups are
            // not interchangeable; a non-empty result is cached, an empty one leaves the next call
            // to query again.
            pictures = PictureManager.getInstance().getPictures(refUniqueTag, 6);
        }

        return pictures;
    }

    /**
     * 获取运维记录的 运维规则信息
     */
    public List<RuleRecord> getRuleRecordsList() {
        // Same lazy rule as the other lists; the lookup passes the uniqueTag field directly with
        // the same 14 that getRecordsType returns, and unlike getRecordPicture there is no
        // fallback tag when uniqueTag is empty.
        if (ruleRecords == null || ruleRecords.size() == 0) {
            // 运维规则关联关系
            ruleRecords = RuleManager.getInstance().getRuleRecords(uniqueTag, 14);
        }

        return ruleRecords;
    }

    /**
     * Leaves every reference field null and locationId at 0.
     */
    public MaintenanceRecord() {
    }

    public MaintenanceRecord(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the DAO column order 0 to 17, which readEntity depends on because it
     * passes cursor values positionally; adding or moving a persisted field means changing this
     * signature, the Properties ordinals, createTable and both bindValues overloads together.
     */
    public MaintenanceRecord(Long id, Long missionId, String equipmentId,
                             Integer statusTypeId, String note, Date maintenanceTime,
                             Long uniqueId, String userName, Integer maintenanceTypeId, Integer postStatus,
                             String uniqueTag, Integer readStatus, String missionSequence,
                             String recordSequence, Date scanTime, Integer missionCycle, Double longitude, Double latitude) {
        this.id = id;
        this.missionId = missionId;
        this.equipmentId = equipmentId;
        this.statusTypeId = statusTypeId;
        this.note = note;
        this.maintenanceTime = maintenanceTime;
        this.uniqueId = uniqueId;
        this.userName = userName;
        this.maintenanceTypeId = maintenanceTypeId;
        this.postStatus = postStatus;
        this.uniqueTag = uniqueTag;
        this.readStatus = readStatus;
        this.missionSequence = missionSequence;
        this.recordSequence = recordSequence;
        this.scanTime = scanTime;
        this.missionCycle = missionCycle;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * A plain nullable column, not the key: the DAO keys records on uniqueTag.
     */
    private Long id;
    /**
     * 任务id
     */
    private Long missionId;
    /**
     * 设备id
     */
    private String equipmentId;
    /**
     * 状态类型id
     */
    private Integer statusTypeId;
    /**
     * 备注
     */
    private String note;
    /**
     * 维护时间
     */
    private Date maintenanceTime;
    /**
     * 用户id
     */
    private Long uniqueId;
    /**
     * 用户名
     */
    private String userName;
    /**
     * 运维类型id
     */
    private Integer maintenanceTypeId;
    /**
     * 上报状态
     */
    private Integer postStatus;
    /**
     * 唯一标识
     */
    private String uniqueTag;
    /**
     * 阅读状态
     */
    private Integer readStatus;
    /**
     * 任务序号
     */
    private String missionSequence;
    /**
     * 任务记录序号
     */
    private String recordSequence;
    /**
     * 扫描时间
     */
    private Date scanTime;
    /**
     * 记录周期
     */
    private Integer missionCycle;
    /**
     * 经度
     */
    private Double longitude;
    /**
     * 纬度
     */
    private Double latitude;
    /**
     * This and the fields below have no DAO column, so a record built by readEntity starts with
     * them unset and they are never written to the table.
     */
    private long locationId;
    /**
     * Shared by getEquipmentFieldRecords, which fills it lazily, and the plain getEquipmentFields
     * and setEquipmentFields pair.
     */
    private List<EquipmentFieldRecord> equipmentFields;
    private List<RuleRecord> ruleRecords;
    private User handler;
    /**
     * Shared by getRecordPicture and the plain getPictures and setPictures pair.
     */
    private List<Picture> pictures;
    private Equipment equipment;

    /**
     * Returns the same 14 that getRuleRecordsList passes to RuleManager.
     */
    @Override
    public int getRecordsType() {
        return 14;
    }

    /**
     * Plain getter: returns ruleRecords without loading, so it is null until getRuleRecordsList or
     * setRuleRecords has stored a list.
     */
    public List<RuleRecord> getRuleRecords() {
        return ruleRecords;
    }

    public void setRuleRecords(List<RuleRecord> ruleRecords) {
        this.ruleRecords = ruleRecords;
    }

    public User getHandler() {
        return handler;
    }

    /**
     * A non-null handler also overwrites uniqueId with its id; a null handler clears the link but
     * leaves the previous uniqueId in place, and a later setUniqueId does not touch handler.
     */
    public void setHandler(User handler) {
        this.handler = handler;
        if (handler != null) {
            setUniqueId(handler.getUniqueId());
        }
    }

    public Equipment getEquipment() {
        return equipment;
    }

    /**
     * Same pattern: non-null equipment overwrites equipmentId, null keeps the old id.
     */
    public void setEquipment(Equipment equipment) {
        this.equipment = equipment;
        if (equipment != null) {
            setEquipmentId(equipment.getEquipmentId());
        }
    }

    /**
     * Returns the cached list without querying, unlike getEquipmentFieldRecords.
     */
    public List<EquipmentFieldRecord> getEquipmentFields() {
        return equipmentFields;
    }

    public void setEquipmentFields(List<EquipmentFieldRecord> equipmentFields) {
        this.equipmentFields = equipmentFields;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    /**
     * Returns the cached list without querying, unlike getRecordPicture.
     */
    public List<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMissionId() {
        return missionId;
    }

    public void setMissionId(Long missionId) {
        this.missionId = missionId;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    /**
     * Also reached through setEquipment; changing it does not clear a cached picture list built
     * from the old id.
     */
    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public Integer getStatusTypeId() {
        return statusTypeId;
    }

    public void setStatusTypeId(Integer statusTypeId) {
        this.statusTypeId = statusTypeId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * The DAO stores this as milliseconds from Date.getTime().
     */
    public Date getMaintenanceTime() {
        return maintenanceTime;
    }

    public void setMaintenanceTime(Date maintenanceTime) {
        this.maintenanceTime = maintenanceTime;
    }

    public Long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(Long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getMaintenanceTypeId() {
        return maintenanceTypeId;
    }

    public void setMaintenanceTypeId(Integer maintenanceTypeId) {
        this.maintenanceTypeId = maintenanceTypeId;
    }

    public Integer getPostStatus() {
        return postStatus;
    }

    /**
     * Takes one of the PostStatus codes; the DAO stores it unchanged in the POST_STATUS integer
     * column.
     */
    public void setPostStatus(Integer postStatus) {
        this.postStatus = postStatus;
    }

    public String getUniqueTag() {
        return uniqueTag;
    }

    /**
     * uniqueTag is the DAO primary key and the lookup tag for pictures, rules and equipment
     * fields; changing it does not clear lists already cached under the old tag.
     */
    public void setUniqueTag(String uniqueTag) {
        this.uniqueTag = uniqueTag;
    }

    public Integer getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }

    public String getMissionSequence() {
        return missionSequence;
    }

    public void setMissionSequence(String missionSequence) {
        this.missionSequence = missionSequence;
    }

    public String getRecordSequence() {
        return recordSequence;
    }

    public void setRecordSequence(String recordSequence) {
        this.recordSequence = recordSequence;
    }

    public Date getScanTime() {
        return scanTime;
    }

    public void setScanTime(Date scanTime) {
        this.scanTime = scanTime;
    }

    public Integer getMissionCycle() {
        return missionCycle;
    }

    public void setMissionCycle(Integer missionCycle) {
        this.missionCycle = missionCycle;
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
}
