/*
 * Describes a menu entry with a parent menu id, names in two languages, an icon class and a sort
 * number. It also carries a message, an unread count and a tips flag that callers fill for
 * display. Menus are Comparable on sortNo only, so sorting a list of them orders it by that
 * number.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 功能菜单，按排序号排列
 */
public class EwinMenu implements Serializable, Comparable<EwinMenu> {

    private Long menuId;
    /**
     * Links entries into a tree by id only; no method here walks that tree.
     */
    private Long parentMenuId;
    private String name;
    private String enName;
    private String iconClass;
    private Integer sortNo;
    // 菜单提示信息(非持久化)
    private String message;
    // 未读数(非持久化)
    private int unread;
    // 是否显示提示点(非持久化)
    private boolean tips;

    public EwinMenu() {
    }

    public EwinMenu(Long menuId, Long parentMenuId, String name, String enName, String iconClass, Integer sortNo) {
        this.menuId = menuId;
        this.parentMenuId = parentMenuId;
        this.name = name;
        this.enName = enName;
        this.iconClass = iconClass;
        this.sortNo = sortNo;
    }

    public Long getMenuId() {
        return menuId;
    }

    public void setMenuId(Long menuId) {
        this.menuId = menuId;
    }

    public Long getParentMenuId() {
        return parentMenuId;
    }

    public void setParentMenuId(Long parentMenuId) {
        this.parentMenuId = parentMenuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getIconClass() {
        return iconClass;
    }

    public void setIconClass(String iconClass) {
        this.iconClass = iconClass;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public boolean isTips() {
        return tips;
    }

    public void setTips(boolean tips) {
        this.tips = tips;
    }

    @Override
    public int compareTo(EwinMenu another) {
        // A null sortNo counts as 0, so such an entry sorts among entries numbered 0. For example,
        // null against 3 gives 0 < 3 and returns -1.
        int sortNo = this.sortNo == null ? 0 : this.sortNo;
        int anotherSortNo = another.sortNo == null ? 0 : another.sortNo;
        // Uses < and == instead of subtraction, so extreme values such as Integer.MIN_VALUE
        // against 1 still give -1. Equal sort numbers return 0 even when other fields differ, so a
        // TreeSet keeps only one menu per sort number.
        return sortNo < anotherSortNo ? -1 : (sortNo == anotherSortNo ? 0 : 1);
    }

}
