/*
 * Holds one common fault entry for an equipment type, with the observed phenomenon, its cause and
 * its solution, plus creation and update times and a status. It is a plain serializable bean whose
 * setters store values unchecked.
 */
package com.calvetor.dao;

import java.io.Serializable;
import java.util.Date;

/**
 * 设备常见故障
 */
public class EquipmentFaq implements Serializable {

    private Long equipmentFaqId;
    /**
     * Boxed Long that stays null until set; nothing here checks it against any equipment type.
     */
    private Long equipmentTypeId;
    /**
     * Phenomenon, cause and solution are free text with no length or content checks.
     */
    private String phenomenon;
    private String cause;
    private String solution;
    /**
     * createTime and updateTime are mutable Dates stored and returned as the same instances, and
     * neither is filled in automatically, so updateTime changes only when its setter is called.
     */
    private Date createTime;
    private Date updateTime;
    /**
     * Boxed Integer status; no values are checked here.
     */
    private Integer status;

    public EquipmentFaq() {
    }

    public EquipmentFaq(Long equipmentFaqId, Long equipmentTypeId, String phenomenon, String cause, String solution, Date createTime, Date updateTime, Integer status) {
        this.equipmentFaqId = equipmentFaqId;
        this.equipmentTypeId = equipmentTypeId;
        this.phenomenon = phenomenon;
        this.cause = cause;
        this.solution = solution;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.status = status;
    }

    public Long getEquipmentFaqId() {
        return equipmentFaqId;
    }

    public void setEquipmentFaqId(Long equipmentFaqId) {
        this.equipmentFaqId = equipmentFaqId;
    }

    public Long getEquipmentTypeId() {
        return equipmentTypeId;
    }

    public void setEquipmentTypeId(Long equipmentTypeId) {
        this.equipmentTypeId = equipmentTypeId;
    }

    public String getPhenomenon() {
        return phenomenon;
    }

    public void setPhenomenon(String phenomenon) {
        this.phenomenon = phenomenon;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
