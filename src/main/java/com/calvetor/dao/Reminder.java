/*
 * Describes one reminder entry: title, content, creation time, a relation id, a type, a link and a
 * read status, plus an unread count that is only held in memory. Its ordering and equality suit a
 * list that shows one entry per type, newest first: compareTo sorts by creation time descending,
 * and equals and hashCode look only at type.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 提醒
 */
public class Reminder implements Serializable, Comparable<Reminder> {

    private Long id;
    // 标题
    private String title;
    // 内容
    private String content;
    // 创建时间
    private java.util.Date createTime;
    // 关联id
    private String relationId;
    // 提醒类型
    private Integer type;
    // 链接
    private String linkUrl;
    // 阅读状态
    private Integer readStatus;

    // 未读数(暂存)
    private int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * 新的在前
     */
    @Override
    public int compareTo(Reminder another) {
        // A null creation time counts as 0, so such reminders sort after every reminder with a
        // later time.
        long time = createTime == null ? 0 : createTime.getTime();
        long anotherTime = another.getCreateTime() == null ? 0 : another.getCreateTime().getTime();
        // Reversed order: with this at 1000 ms and another at 2000 ms it returns 1, placing the
        // newer one first; equal times return 0.
        return time < anotherTime ? 1 : (time == anotherTime ? 0 : -1);
    }

    /**
     * 同一类型的提醒视为同一条(列表中每类一条)
     */
    @Override
    public boolean equals(Object o) {
        // Reminders of the same type are equal whatever their id or time; a reminder whose type is
        // null equals nothing, not even itself.
        return o instanceof Reminder && getType() != null && getType().equals(((Reminder) o).getType());
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the type value itself is the hash, and a null type hashes to 0.
        return getType() == null ? 0 : getType();
    }

    public Reminder() {
    }

    public Reminder(Long id) {
        this.id = id;
    }

    public Reminder(Long id, String title, String content, java.util.Date createTime, String relationId, Integer type, String linkUrl, Integer readStatus) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.createTime = createTime;
        this.relationId = relationId;
        this.type = type;
        this.linkUrl = linkUrl;
        this.readStatus = readStatus;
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

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public Integer getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }

}
