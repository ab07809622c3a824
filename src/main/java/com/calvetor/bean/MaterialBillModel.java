/*
 * Gathers the three material bill kinds (purchase request, stock-out and return) with their
 * circulation history, observers and replies. Any of the three bills may be null. When no relation
 * id was set directly, getMaterialRelationId takes one from whichever bill is present, in a fixed
 * order. Everything else is plain storage.
 */
package com.calvetor.bean;

import com.calvetor.dao.MaterialApply;
import com.calvetor.dao.MaterialCirculationInfo;
import com.calvetor.dao.MaterialReceipient;
import com.calvetor.dao.MaterialReturn;
import com.calvetor.dao.Reply;
import com.calvetor.dao.User;

import java.util.List;

/**
 * 物料单据：申购单、领用单、归还单，流转记录，观察者和评论
 */
public class MaterialBillModel {

    /** 申购单 */
    private MaterialApply materialApply;

    /** 领用单 */
    private MaterialReceipient materialStockOut;

    /** 归还单 */
    private MaterialReturn materialReturn;

    /** 流转记录 */
    private List<MaterialCirculationInfo> materialCirculationInfos;

    /** 观察者 */
    private List<User> observers;

    /** 评论 */
    private List<Reply> replies;

    /**
     * Explicit override of the relation id; while it is null, the getter falls back to the bills.
     */
    private Long materialRelationId;

    /**
     * 物料关联ID：未设置时取申购单、领用单、归还单中第一个有的
     */
    public Long getMaterialRelationId() {
        // An explicitly set id always wins, even when bills carrying a different id are also
        // present.
        if (materialRelationId != null) {
            return materialRelationId;
        }
        // The order is request, then stock-out, then return, and the first non-null bill ends the
        // search even if its own id is null. For example, with a request whose id is null and a
        // stock-out whose id is 7, the result is null, not 7.
        if (materialApply != null) {
            return materialApply.getMaterialRelationId();
        }
        if (materialStockOut != null) {
            return materialStockOut.getMaterialRelationId();
        }
        if (materialReturn != null) {
            return materialReturn.getMaterialRelationId();
        }
        // Reached only when the override and all three bills are null.
        return null;
    }

    /**
     * Passing null clears the override and turns the fallback to the bills back on.
     */
    public void setMaterialRelationId(Long materialRelationId) {
        this.materialRelationId = materialRelationId;
    }

    public MaterialApply getMaterialApply() {
        return materialApply;
    }

    public void setMaterialApply(MaterialApply materialApply) {
        this.materialApply = materialApply;
    }

    public MaterialReceipient getMaterialStockOut() {
        return materialStockOut;
    }

    public void setMaterialStockOut(MaterialReceipient materialStockOut) {
        this.materialStockOut = materialStockOut;
    }

    public MaterialReturn getMaterialReturn() {
        return materialReturn;
    }

    public void setMaterialReturn(MaterialReturn materialReturn) {
        this.materialReturn = materialReturn;
    }

    public List<MaterialCirculationInfo> getMaterialCirculationInfos() {
        return materialCirculationInfos;
    }

    public void setMaterialCirculationInfos(List<MaterialCirculationInfo> materialCirculationInfos) {
        this.materialCirculationInfos = materialCirculationInfos;
    }

    public List<User> getObservers() {
        return observers;
    }

    public void setObservers(List<User> observers) {
        this.observers = observers;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }
}
