/*
 * A plain serializable link between a numeric user id and a string building id, with a nullable
 * row id, which UserBuildingRelDao reads and writes column by column.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 用户与建筑的关联
 */
public class UserBuildingRel implements Serializable {

    /**
     * Null until the row is inserted; the DAO then fills it from the SQLite row id, and a null id
     * lets SQLite choose one.
     */
    private Long id;
    // 用户id
    private long uniqueId;
    // 建筑id
    private String buildingId;

    public UserBuildingRel() {
    }

    public UserBuildingRel(Long id) {
        this.id = id;
    }

    public UserBuildingRel(String buildingId, long uniqueId) {
        this.buildingId = buildingId;
        this.uniqueId = uniqueId;
    }

    public UserBuildingRel(Long id, long uniqueId, String buildingId) {
        this.id = id;
        this.uniqueId = uniqueId;
        this.buildingId = buildingId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

}
