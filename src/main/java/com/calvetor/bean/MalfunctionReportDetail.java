/*
 * Holds one malfunction report together with what is shown beside it: its records, replies,
 * observing users, circulation entries and the ids of linked material relations. The class does no
 * work of its own; a caller fills it through the setters and a reader takes it back through the
 * getters.
 */
package com.calvetor.bean;

import com.calvetor.dao.CirculationInfo;
import com.calvetor.dao.MalfunctionRecord;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.Reply;
import com.calvetor.dao.User;
import java.util.List;

/**
 * 故障报告详情
 */
public class MalfunctionReportDetail {

    private MalfunctionReport report;

    /**
     * Every list field starts as null and stays null until its setter runs, so readers must handle
     * null as well as an empty list.
     */
    private List<MalfunctionRecord> records;

    private List<Reply> replies;

    private List<User> observers;

    /** 流转信息 */
    private List<CirculationInfo> circulationInfos;

    /**
     * Only the relation ids are kept here as Long values; the material bills they refer to are not
     * held by this object.
     */
    private List<Long> materialRelationIds;

    public MalfunctionReport getReport() {
        return report;
    }

    public void setReport(MalfunctionReport report) {
        this.report = report;
    }

    public List<MalfunctionRecord> getRecords() {
        return records;
    }

    /**
     * Stores the caller's list reference as is, so later changes made to that list show through
     * this object.
     */
    public void setRecords(List<MalfunctionRecord> records) {
        this.records = records;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }

    public List<User> getObservers() {
        return observers;
    }

    public void setObservers(List<User> observers) {
        this.observers = observers;
    }

    public List<CirculationInfo> getCirculationInfos() {
        return circulationInfos;
    }

    public void setCirculationInfos(List<CirculationInfo> circulationInfos) {
        this.circulationInfos = circulationInfos;
    }

    public List<Long> getMaterialRelationIds() {
        return materialRelationIds;
    }

    public void setMaterialRelationIds(List<Long> materialRelationIds) {
        this.materialRelationIds = materialRelationIds;
    }
}
