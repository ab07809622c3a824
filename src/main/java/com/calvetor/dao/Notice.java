/*
 * Holds one notice: persisted text and numeric fields such as title, content, creator, status,
 * link and receiver lists, plus fields kept only in memory for the releasing user, pictures,
 * attachments and resolved departments and organizations. It extends BaseMission and answers that
 * class's accessors from its own fields or fixed values. NoticeDao reads and writes only the
 * twelve fields the long constructor takes, so the in-memory user and lists are null on an entity
 * freshly read from the table. getNoticeImagesList and getNoticeAttachmentList instead query the
 * picture and attachment managers with this notice's id on each call.
 */
package com.calvetor.dao;

import com.calvetor.bean.BaseMission;
import com.calvetor.manager.AttachmentManager;
import com.calvetor.manager.PictureManager;
import java.io.Serializable;
import java.util.List;

/**
 * 公告
 */
public class Notice extends BaseMission implements Serializable {

    /**
     * Like every persisted field here this is boxed, so any of them may be null, and NoticeDao
     * then binds or reads NULL for it.
     */
    private Long id;
    // 标题
    private String title;
    // 内容
    private String content;
    // 发布人id
    private Long creator;
    // 发布时间
    private Long createTime;
    // 状态
    private Integer status;
    // 阅读状态
    private Integer readStatus;
    // 链接
    private String linkUrl;
    // 编号
    private String workSequence;
    // 接收人
    private String receivers;
    // 接收部门
    private String departments;
    // 接收机构
    private String organizations;

    // 发布人(暂存)
    private User releaseUser;
    // 图片(暂存)
    private List<Picture> imagesList;
    // 附件(暂存)
    private List<Attachment> attachmentList;
    // 接收部门(暂存)
    private List<Department> receiveDepartments;
    // 接收机构(暂存)
    private List<Organization> receiveOrganizations;

    @Override
    public Long getMissionId() {
        // The mission id is the notice's own primary key, so it stays null until NoticeDao sets it
        // after an insert.
        return id;
    }

    @Override
    public Integer getMaintenanceTypeId() {
        // A notice supplies no maintenance type, so BaseMission callers get null.
        return null;
    }

    @Override
    public Integer getReplyType() {
        // Constant 1 for every notice, whatever its fields hold.
        return 1;
    }

    @Override
    public Long getCreatorId() {
        // Same value as getCreator.
        return creator;
    }

    /**
     * 已保存的公告图片(类型1)
     */
    public List<Picture> getNoticeImagesList() {
        // Looks pictures up by the id as text with type 1; String.valueOf on a null id gives the
        // text "null", so an unsaved notice queries with that string.
        return PictureManager.getInstance().getPictures(String.valueOf(id), 1);
    }

    /**
     * 已保存的公告附件(类型11)
     */
    public List<Attachment> getNoticeAttachmentList() {
        // Unlike the picture lookup this passes the id itself, with type 11.
        return AttachmentManager.getInstance().getAttachments(id, 11);
    }

    public User getReleaseUser() {
        return releaseUser;
    }

    public void setReleaseUser(User releaseUser) {
        this.releaseUser = releaseUser;
    }

    /**
     * In-memory only and separate from getNoticeImagesList, which queries the picture manager on
     * every call.
     */
    public List<Picture> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<Picture> imagesList) {
        this.imagesList = imagesList;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public List<Department> getReceiveDepartments() {
        return receiveDepartments;
    }

    public void setReceiveDepartments(List<Department> receiveDepartments) {
        this.receiveDepartments = receiveDepartments;
    }

    public List<Organization> getReceiveOrganizations() {
        return receiveOrganizations;
    }

    public void setReceiveOrganizations(List<Organization> receiveOrganizations) {
        this.receiveOrganizations = receiveOrganizations;
    }

    public Notice() {
    }

    public Notice(Long id) {
        this.id = id;
    }

    /**
     * Parameter order is the column order NoticeDao.readEntity passes, so the two must change
     * together.
     */
    public Notice(Long id, String title, String content, Long creator, Long createTime, Integer status, Integer readStatus, String linkUrl, String workSequence, String receivers, String departments, String organizations) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.creator = creator;
        this.createTime = createTime;
        this.status = status;
        this.readStatus = readStatus;
        this.linkUrl = linkUrl;
        this.workSequence = workSequence;
        this.receivers = receivers;
        this.departments = departments;
        this.organizations = organizations;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreator() {
        return creator;
    }

    public void setCreator(Long creator) {
        this.creator = creator;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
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

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getWorkSequence() {
        return workSequence;
    }

    public void setWorkSequence(String workSequence) {
        this.workSequence = workSequence;
    }

    public String getReceivers() {
        return receivers;
    }

    public void setReceivers(String receivers) {
        this.receivers = receivers;
    }

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getOrganizations() {
        return organizations;
    }

    public void setOrganizations(String organizations) {
        this.organizations = organizations;
    }

}
