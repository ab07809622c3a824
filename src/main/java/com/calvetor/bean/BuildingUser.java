/*
 * Pairs a building id with its list of users.
 */
package com.calvetor.bean;

import com.calvetor.dao.User;

import java.util.List;

/**
 * 楼盘及其用户
 */
public class BuildingUser {

    private String buildingId;

    private List<User> users;

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
