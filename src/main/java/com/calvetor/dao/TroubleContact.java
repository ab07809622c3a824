/*
 * Holds the contact name and number for one trouble, keyed by that trouble's id; TroubleContactDao
 * stores it in TROUBLE_CONTACT. Because troubleId is the primary key, each trouble id can have at
 * most one contact row.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 故障联系人
 */
public class TroubleContact implements Serializable {

    // 故障id
    private Long troubleId;
    // 联系人
    private String contactName;
    // 联系电话
    private String contactNo;

    public TroubleContact() {
    }

    public TroubleContact(Long troubleId) {
        this.troubleId = troubleId;
    }

    /**
     * The parameter order matches the columns that TroubleContactDao.readEntity reads.
     */
    public TroubleContact(Long troubleId, String contactName, String contactNo) {
        this.troubleId = troubleId;
        this.contactName = contactName;
        this.contactNo = contactNo;
    }

    public Long getTroubleId() {
        return troubleId;
    }

    public void setTroubleId(Long troubleId) {
        this.troubleId = troubleId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

}
