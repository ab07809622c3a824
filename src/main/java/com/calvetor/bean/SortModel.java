/*
 * Holds one contact search hit: the person's id, name, phone and avatar, plus the start and end of
 * the matched part.
 */
package com.calvetor.bean;

/**
 * 联系人搜索结果：姓名及匹配部分的起止位置
 */
public class SortModel {

    private long userId;

    private String name;

    private String mobilePhone;

    /** 头像 */
    private String image;

    /** 匹配开始位置 */
    private int start;

    /** 匹配结束位置 */
    private int end;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the stored value unchecked. Start and end both default to 0, and nothing here keeps
     * them in order or within the name's length.
     */
    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
