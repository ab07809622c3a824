/*
 * Simple holder for a subscribed location: a string id, a numeric type code and a display name.
 * The empty constructor and setters let it be filled step by step, and the full constructor sets
 * all three at once.
 */
package com.calvetor.bean;

/**
 * 订阅的位置：type 1 楼盘，2 公寓
 */
public class BaseLocation {

    private String id;

    /**
     * An int field, so it is 0 until it is set.
     */
    private int type;

    private String name;

    public BaseLocation() {
    }

    public BaseLocation(String id, int type, String name) {
        this.id = id;
        this.type = type;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
