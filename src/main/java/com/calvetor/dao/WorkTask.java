/*
 * Holds one work task as a row of the WORK_TASK table plus some extra objects kept in memory. The
 * ten persisted fields map to the columns that WorkTaskDao reads and writes. releaseUser,
 * executors, imagesList and attachmentList are only set and read through their accessors, and the
 * DAO never binds them. As a BaseMission it reports its id as the mission id and creator as the
 * creator id. It also looks up saved pictures and attachments for its id from the manager
 * singletons on each call.
 */
package com.calvetor.dao;

import com.calvetor.bean.BaseMission;
import com.calvetor.manager.AttachmentManager;
import com.calvetor.manager.PictureManager;
import java.io.Serializable;
import java.util.List;

/**
 * 工作任务
 */
public class WorkTask extends BaseMission implements Serializable {

    /**
     * Primary key, null until the row is inserted. WorkTaskDao.updateKeyAfterInsert then writes
     * the SQLite row id here, and getMissionId returns the same value.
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
    // 完成时间
    private Long completionTime;
    // 状态
    private Integer status;
    // 执行人id,以","分割
    private String executorIds;
    // 阅读状态
    private Integer readStatus;
    // 编号
    private String workSequence;

    // 发布人(暂存)
    private User releaseUser;
    // 执行人(暂存)
    private List<User> executors;
    // 图片(暂存)
    private List<Picture> imagesList;
    // 附件(暂存)
    private List<Attachment> attachmentList;

    /**
     * The mission id is this task's own primary key, so it is null for a task not yet stored.
     */
    @Override
    public Long getMissionId() {
        return id;
    }

    /**
     * Work tasks carry no maintenance type, so BaseMission callers always get null here and must
     * handle it.
     */
    @Override
    public Integer getMaintenanceTypeId() {
        return null;
    }

    /**
     * Every work task reports the fixed reply type 2, whatever its fields hold.
     */
    @Override
    public Integer getReplyType() {
        return 2;
    }

    /**
     * Same value as getCreator, exposed under the BaseMission name.
     */
    @Override
    public Long getCreatorId() {
        return creator;
    }

    /**
     * 已保存的任务图片(类型2)
     */
    public List<Picture> getWorkTaskImagesList() {
        // Queries PictureManager on every call instead of returning the imagesList field, and
        // passes the id as decimal text, e.g. id 42 becomes "42".
        return PictureManager.getInstance().getPictures(String.valueOf(id), 2);
    }

    /**
     * 已保存的任务附件(类型12)
     */
    public List<Attachment> getWorkTaskAttachmentList() {
        // Unlike the picture lookup, this passes the Long id directly, and the result is
        // independent of attachmentList.
        return AttachmentManager.getInstance().getAttachments(id, 12);
    }

    public User getReleaseUser() {
        return releaseUser;
    }

    public void setReleaseUser(User releaseUser) {
        this.releaseUser = releaseUser;
    }

    public List<User> getExecutors() {
        return executors;
    }

    public void setExecutors(List<User> executors) {
        this.executors = executors;
    }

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

    /**
     * Leaves every field null; WorkTaskDao.readEntity(cursor, entity, offset) can fill such an
     * instance through the setters.
     */
    public WorkTask() {
    }

    /**
     * Sets only the key and leaves the other nine persisted fields null.
     */
    public WorkTask(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches column ordinals 0 to 9 in WorkTaskDao.Properties, and readEntity
     * passes cursor columns in that order, so reordering the parameters would scramble loaded
     * rows.
     */
    public WorkTask(Long id, String title, String content, Long creator, Long createTime, Long completionTime, Integer status, String executorIds, Integer readStatus, String workSequence) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.creator = creator;
        this.createTime = createTime;
        this.completionTime = completionTime;
        this.status = status;
        this.executorIds = executorIds;
        this.readStatus = readStatus;
        this.workSequence = workSequence;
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

    public Long getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(Long completionTime) {
        this.completionTime = completionTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getExecutorIds() {
        return executorIds;
    }

    public void setExecutorIds(String executorIds) {
        this.executorIds = executorIds;
    }

    public Integer getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }

    public String getWorkSequence() {
        return workSequence;
    }

    public void setWorkSequence(String workSequence) {
        this.workSequence = workSequence;
    }

}
