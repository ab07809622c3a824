/*
 * Serializable record of one observer link: a nullable Long id, a text relation id, an int
 * relation type and the observing user's id. ObserverDao reads and writes these four fields as the
 * OBSERVER table's columns. It leaves a null id for the database to fill on insert.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 关注人
 */
public class Observer implements Serializable {

    /**
     * Kept as a boxed Long so that null can mean not yet stored; ObserverDao's hasKey tests
     * exactly that.
     */
    private Long id;
    // 关联id
    private String relationId;
    // 关联类型
    private int relationType;
    // 关注人id
    private long observerUserId;

    public Observer() {
    }

    public Observer(Long id) {
        this.id = id;
    }

    public Observer(Long id, String relationId, int relationType, long observerUserId) {
        this.id = id;
        this.relationId = relationId;
        this.relationType = relationType;
        this.observerUserId = observerUserId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public long getObserverUserId() {
        return observerUserId;
    }

    public void setObserverUserId(long observerUserId) {
        this.observerUserId = observerUserId;
    }

}
