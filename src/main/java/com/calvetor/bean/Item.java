/*
 * Row model for a sectioned contact list. Each row is either a department section carrying the
 * department id and member count, or a user row carrying a user. Position and state fields are
 * public and filled by the list code.
 */
package com.calvetor.bean;

import com.calvetor.dao.User;

/**
 * 通讯录列表项：type 1 为部门分组行，type 0 为用户行
 */
public class Item {

    /**
     * Type value for user rows; SECTION marks department header rows.
     */
    public static final int ITEM = 0;

    public static final int SECTION = 1;

    /**
     * Final, so a row cannot change kind after it is built.
     */
    public final int type;

    /** 部门ID（分组行） */
    public Long departmentId;

    /** 部门成员数（分组行） */
    public int count;

    /** 用户（用户行） */
    public User user;

    public long organizationNo;

    public int sectionPosition;

    public int listPosition;

    /** 分组展开状态 */
    public int anim;

    /**
     * Section constructor. The type is stored exactly as passed and never checked against SECTION.
     */
    public Item(int type, Long departmentId, int count) {
        this.type = type;
        this.departmentId = departmentId;
        this.count = count;
    }

    /**
     * User constructor. It leaves departmentId null and count at 0.
     */
    public Item(int type, User user) {
        this.type = type;
        this.user = user;
    }
}
