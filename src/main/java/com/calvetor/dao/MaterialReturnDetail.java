/*
 * Holds one line of a material return in memory: its own detail id, a return id, a stock id, a
 * quantity, a status and a creation time, which are the six values MaterialReturnDetailDao stores
 * and reads. A MaterialStock object can also be attached, but it is not among those columns, so
 * the caller must set it after loading.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 退库单明细
 */
public class MaterialReturnDetail implements Serializable {

    // 明细id
    private long detailId;
    // 退库单id
    private long returnId;
    // 库存id
    private Long stockId;
    // 数量
    private Integer quantity;
    // 状态
    private Integer status;
    // 创建时间
    private java.util.Date createTime;

    // 库存(暂存)
    private MaterialStock materialStock;

    public MaterialStock getMaterialStock() {
        return materialStock;
    }

    public void setMaterialStock(MaterialStock materialStock) {
        this.materialStock = materialStock;
    }

    public MaterialReturnDetail() {
    }

    /**
     * Only detailId is set; returnId stays 0 and the wrapper fields stay null.
     */
    public MaterialReturnDetail(long detailId) {
        this.detailId = detailId;
    }

    /**
     * Parameter order matches the arguments MaterialReturnDetailDao.readEntity passes, so
     * reordering the parameters requires changing that call too.
     */
    public MaterialReturnDetail(long detailId, long returnId, Long stockId, Integer quantity, Integer status, java.util.Date createTime) {
        this.detailId = detailId;
        this.returnId = returnId;
        this.stockId = stockId;
        this.quantity = quantity;
        this.status = status;
        this.createTime = createTime;
    }

    public long getDetailId() {
        return detailId;
    }

    public void setDetailId(long detailId) {
        this.detailId = detailId;
    }

    public long getReturnId() {
        return returnId;
    }

    public void setReturnId(long returnId) {
        this.returnId = returnId;
    }

    public Long getStockId() {
        return stockId;
    }

    public void setStockId(Long stockId) {
        this.stockId = stockId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

}
