/*
 * Links one trouble id to one detail record named by a string tag; TroubleRelDao stores it in
 * TROUBLE_REL. Its own id is the key, so the same pair can be stored more than once. troubleId is
 * a primitive that defaults to 0.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 巡检/巡更明细与故障的关联
 */
public class TroubleRel implements Serializable {

    /**
     * Stays null until insert, when TroubleRelDao sets it to the assigned rowid.
     */
    private Long id;
    // 故障id
    private long troubleId;
    // 明细唯一标识
    private String detailUniqueTag;

    public TroubleRel() {
    }

    public TroubleRel(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the columns that TroubleRelDao.readEntity passes in.
     */
    public TroubleRel(Long id, long troubleId, String detailUniqueTag) {
        this.id = id;
        this.troubleId = troubleId;
        this.detailUniqueTag = detailUniqueTag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTroubleId() {
        return troubleId;
    }

    public void setTroubleId(long troubleId) {
        this.troubleId = troubleId;
    }

    public String getDetailUniqueTag() {
        return detailUniqueTag;
    }

    public void setDetailUniqueTag(String detailUniqueTag) {
        this.detailUniqueTag = detailUniqueTag;
    }

}
