/*
 * Holds one malfunction report as a BaseMission. It carries stored scalar fields such as ids,
 * times, status codes and notes, plus related objects and lists that exist only in memory and are
 * filled by callers through setters. The BaseMission overrides map the report onto the shared
 * mission shape: troubleId serves as the mission id, reporterId as the creator, and fixed codes 4
 * and 7 as maintenance type and reply type. Pictures and replies load lazily through the
 * PictureManager and ReplyManager singletons, keyed by troubleId, the first time their list
 * getters find nothing cached. troubleId must therefore be set before those getters run.
 */
package com.calvetor.dao;

import com.calvetor.bean.BaseMission;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.manager.PictureManager;
import com.calvetor.manager.ReplyManager;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 故障报修
 */
public class MalfunctionReport extends BaseMission implements Serializable {

    // 故障id
    private Long troubleId;
    // 故障编号
    private String troubleSequence;
    // 二维码
    private String qrcodeId;
    // 设备类型id
    private Long equipmentTypeId;
    // 建筑id
    private String buildingId;
    // 楼id
    private Long apartmentId;
    // 楼层id
    private Long floorId;
    // 位置id
    private Long locationId;
    // 报修人id
    private Long reporterId;
    // 报修时间
    private java.util.Date reportTime;
    // 更新时间
    private java.util.Date updateTime;
    // 故障描述
    private String note;
    // 取消原因
    private String cancelNote;
    // 设备id
    private String equipmentId;
    // 唯一标识
    private String uniqueTag;
    // 故障状态
    private Integer troubleStatus;
    // 状态
    private Integer status;
    // 报修渠道
    private Integer channel;
    // 提交状态
    private Integer postStatus;
    // 系统类型id
    private Long systemTypeId;

    // 位置(暂存)
    private Building building;
    /**
     * Apartment, floor and location, like building, are held only in memory and no constructor
     * sets them. The matching apartmentId, floorId and locationId fields are separate values, and
     * nothing in this class keeps each object in step with its id.
     */
    private Apartment apartment;
    private Floor floor;
    private Location location;
    // 设备(暂存)
    private Equipment equipment;
    // 报修人(暂存)
    private User reporter;
    // 工单(暂存)
    private MalfunctionMission mission;
    // 关注人(暂存)
    private List<Observer> observers;
    // 图片(暂存)
    private List<Picture> pictures;
    // 跟进记录(暂存)
    private List<MalfunctionRecord> records;
    // 故障确认关系(暂存)
    private List<MalfunctionConfirmRelations> relationsList;
    // 流转信息(暂存)
    private List<CirculationInfo> circulationInfos;
    // 知识库关联(暂存)
    private List<MalfunctionFaqRelation> faqRelations;
    // 联系人(暂存)
    private TroubleContact troubleContact;

    /**
     * Exposes troubleId as the generic mission id for BaseMission callers. It is null for an
     * instance built with the no-arg constructor until setTroubleId runs.
     */
    @Override
    public Long getMissionId() {
        return troubleId;
    }

    /**
     * Returns the fixed code 4 for every report, whatever the report's own fields hold.
     */
    @Override
    public Integer getMaintenanceTypeId() {
        return 4;
    }

    /**
     * Returns 7, the same type code that getRepliesList passes to ReplyManager, so the declared
     * reply type and the replies fetched for this report agree.
     */
    @Override
    public Integer getReplyType() {
        return 7;
    }

    /**
     * The reporter counts as the mission creator, so changing reporterId also changes what this
     * returns.
     */
    @Override
    public Long getCreatorId() {
        return reporterId;
    }

    /**
     * 图片, 首次使用时按故障id载入(类型5)
     */
    public List<Picture> getPicturesList() {
        // A null list and an empty list both trigger a fetch, so a report with no pictures queries
        // PictureManager again on every call. A non-empty list set through setPictures is returned
        // as is and never refetched. troubleId is turned into text by string concatenation and
        // sent with type code 5.
        if (pictures == null || pictures.size() == 0) {
            pictures = PictureManager.getInstance().getPictures(troubleId + "", 5);
        }
        return pictures;
    }

    /**
     * 回复, 首次使用时按故障id载入(类型7)
     */
    public List<Reply> getRepliesList() {
        // getReplies and setReplies are inherited from BaseMission, so this cache lives in the
        // parent. As with pictures, a null or empty cache triggers a fetch from ReplyManager keyed
        // by troubleId with type 7.
        if (getReplies() == null || getReplies().size() == 0) {
            setReplies(ReplyManager.getInstance().getReplies(troubleId, 7));
        }
        return getReplies();
    }

    /**
     * 新回复放在最前
     */
    public void addReplyAtFirst(Reply reply) {
        // Calling getRepliesList first loads the stored replies, so the new reply goes in ahead of
        // them. Adding to the bare cache instead would leave a one-item list, which stops any
        // later fetch from running.
        List<Reply> replies = getRepliesList();
        // If the fetch yields null, a fresh list is created and stored in the parent so that the
        // insert below is kept.
        if (replies == null) {
            replies = new ArrayList<Reply>();
            setReplies(replies);
        }
        // Index 0 puts the newest reply first. The list is the one held by the parent, so every
        // holder of that list sees the new entry.
        replies.add(0, reply);
    }

    public Building getBuilding() {
        return building;
    }

    public void setBuilding(Building building) {
        this.building = building;
    }

    public Apartment getApartment() {
        return apartment;
    }

    public void setApartment(Apartment apartment) {
        this.apartment = apartment;
    }

    public Floor getFloor() {
        return floor;
    }

    public void setFloor(Floor floor) {
        this.floor = floor;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    public void setEquipment(Equipment equipment) {
        this.equipment = equipment;
    }

    public User getReporter() {
        return reporter;
    }

    public void setReporter(User reporter) {
        this.reporter = reporter;
    }

    public MalfunctionMission getMission() {
        return mission;
    }

    public void setMission(MalfunctionMission mission) {
        this.mission = mission;
    }

    public List<Observer> getObservers() {
        return observers;
    }

    public void setObservers(List<Observer> observers) {
        this.observers = observers;
    }

    /**
     * Returns the cache as it stands without loading anything; use getPicturesList to fetch on
     * demand.
     */
    public List<Picture> getPictures() {
        return pictures;
    }

    /**
     * A non-empty list set here stops getPicturesList from fetching; null or empty lets the next
     * call fetch again.
     */
    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    public List<MalfunctionRecord> getRecords() {
        return records;
    }

    public void setRecords(List<MalfunctionRecord> records) {
        this.records = records;
    }

    public List<MalfunctionConfirmRelations> getRelationsList() {
        return relationsList;
    }

    public void setRelationsList(List<MalfunctionConfirmRelations> relationsList) {
        this.relationsList = relationsList;
    }

    public List<CirculationInfo> getCirculationInfos() {
        return circulationInfos;
    }

    public void setCirculationInfos(List<CirculationInfo> circulationInfos) {
        this.circulationInfos = circulationInfos;
    }

    public List<MalfunctionFaqRelation> getFaqRelations() {
        return faqRelations;
    }

    public void setFaqRelations(List<MalfunctionFaqRelation> faqRelations) {
        this.faqRelations = faqRelations;
    }

    public TroubleContact getTroubleContact() {
        return troubleContact;
    }

    public void setTroubleContact(TroubleContact troubleContact) {
        this.troubleContact = troubleContact;
    }

    /**
     * Leaves every field null; set troubleId before calling getPicturesList, getRepliesList or
     * addReplyAtFirst.
     */
    public MalfunctionReport() {
    }

    /**
     * Enough for the lazy picture and reply loaders, which key only on troubleId.
     */
    public MalfunctionReport(Long troubleId) {
        this.troubleId = troubleId;
    }

    /**
     * Sets the twenty stored scalar fields in declaration order. The in-memory relations (building
     * through troubleContact) stay null until their setters are called.
     */
    public MalfunctionReport(Long troubleId, String troubleSequence, String qrcodeId, Long equipmentTypeId, String buildingId, Long apartmentId, Long floorId, Long locationId, Long reporterId, java.util.Date reportTime, java.util.Date updateTime, String note, String cancelNote, String equipmentId, String uniqueTag, Integer troubleStatus, Integer status, Integer channel, Integer postStatus, Long systemTypeId) {
        this.troubleId = troubleId;
        this.troubleSequence = troubleSequence;
        this.qrcodeId = qrcodeId;
        this.equipmentTypeId = equipmentTypeId;
        this.buildingId = buildingId;
        this.apartmentId = apartmentId;
        this.floorId = floorId;
        this.locationId = locationId;
        this.reporterId = reporterId;
        this.reportTime = reportTime;
        this.updateTime = updateTime;
        this.note = note;
        this.cancelNote = cancelNote;
        this.equipmentId = equipmentId;
        this.uniqueTag = uniqueTag;
        this.troubleStatus = troubleStatus;
        this.status = status;
        this.channel = channel;
        this.postStatus = postStatus;
        this.systemTypeId = systemTypeId;
    }

    public Long getTroubleId() {
        return troubleId;
    }

    /**
     * Changing the id does not clear pictures or replies already cached, so lists loaded for the
     * previous id stay until they are replaced through the setters.
     */
    public void setTroubleId(Long troubleId) {
        this.troubleId = troubleId;
    }

    public String getTroubleSequence() {
        return troubleSequence;
    }

    public void setTroubleSequence(String troubleSequence) {
        this.troubleSequence = troubleSequence;
    }

    public String getQrcodeId() {
        return qrcodeId;
    }

    public void setQrcodeId(String qrcodeId) {
        this.qrcodeId = qrcodeId;
    }

    public Long getEquipmentTypeId() {
        return equipmentTypeId;
    }

    public void setEquipmentTypeId(Long equipmentTypeId) {
        this.equipmentTypeId = equipmentTypeId;
    }

    /**
     * buildingId is text, unlike the Long apartment, floor and location ids, so callers compare it
     * as a String.
     */
    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public Long getApartmentId() {
        return apartmentId;
    }

    public void setApartmentId(Long apartmentId) {
        this.apartmentId = apartmentId;
    }

    public Long getFloorId() {
        return floorId;
    }

    public void setFloorId(Long floorId) {
        this.floorId = floorId;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public Long getReporterId() {
        return reporterId;
    }

    /**
     * getCreatorId reads this field, so setting it also changes the creator reported to
     * BaseMission callers.
     */
    public void setReporterId(Long reporterId) {
        this.reporterId = reporterId;
    }

    public java.util.Date getReportTime() {
        return reportTime;
    }

    public void setReportTime(java.util.Date reportTime) {
        this.reportTime = reportTime;
    }

    public java.util.Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(java.util.Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCancelNote() {
        return cancelNote;
    }

    public void setCancelNote(String cancelNote) {
        this.cancelNote = cancelNote;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public String getUniqueTag() {
        return uniqueTag;
    }

    public void setUniqueTag(String uniqueTag) {
        this.uniqueTag = uniqueTag;
    }

    public Integer getTroubleStatus() {
        return troubleStatus;
    }

    public void setTroubleStatus(Integer troubleStatus) {
        this.troubleStatus = troubleStatus;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public Integer getPostStatus() {
        return postStatus;
    }

    public void setPostStatus(Integer postStatus) {
        this.postStatus = postStatus;
    }

    public Long getSystemTypeId() {
        return systemTypeId;
    }

    public void setSystemTypeId(Long systemTypeId) {
        this.systemTypeId = systemTypeId;
    }

}
