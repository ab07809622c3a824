/*
 * Holds one line of an inspection record, an item name with its result and a note, keyed by a
 * checkRecordId, as a plain serializable bean with no logic.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 点检记录明细
 */
public class CheckRecordDetail implements Serializable {

    private Long id;
    /**
     * Boxed Long, so a detail built with the no-arg constructor has no record id until this is
     * set.
     */
    private Long checkRecordId;
    private String itemName;
    /**
     * The result is free text; no set of allowed values is checked here.
     */
    private String result;
    private String note;

    public CheckRecordDetail() {
    }

    public CheckRecordDetail(Long id, Long checkRecordId, String itemName, String result, String note) {
        this.id = id;
        this.checkRecordId = checkRecordId;
        this.itemName = itemName;
        this.result = result;
        this.note = note;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCheckRecordId() {
        return checkRecordId;
    }

    public void setCheckRecordId(Long checkRecordId) {
        this.checkRecordId = checkRecordId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
