/*
 * Stores and reads work reports and their detail rows through the application's greenDAO session.
 * When that session is missing, writes are skipped and reads return null or an empty list. Reports
 * are ordered newest first by a numeric analysis date key, which drives both the paged list and
 * the latest-report lookup. Details are refreshed by deleting the old set for a text analysis
 * date, optionally narrowed to a building, and inserting the new set. Reads fetch details by the
 * numeric key instead, so both fields must agree on each detail.
 */
package com.calvetor.repository;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.WorkReport;
import com.calvetor.dao.WorkReportDao;
import com.calvetor.dao.WorkReportDetail;
import com.calvetor.dao.WorkReportDetailDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Description: 工作报告数据仓库类，用于报告本地数据库操作
 */
public class WorkReportRepository {

    // ------------------------------------------------------------------------------------
    // save work report
    // ------------------------------------------------------------------------------------
    public void saveWorkReport(WorkReport workReport) {
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        if (session != null) {
            WorkReportDao workReportDao = session.getWorkReportDao();
            // Replaces any stored report with the same primary key.
            workReportDao.insertOrReplace(workReport);
        }
    }

    // ------------------------------------------------------------------------------------
    // replace work report details
    // ------------------------------------------------------------------------------------
    public void replaceWorkReportDetails(String analysisDate, String buildingId, List<WorkReportDetail> details) {
        // Clears the details for this date and building, then writes the new list. The delete and
        // the transactional insert are separate steps, so a failure during the insert leaves that
        // date and building with no details. An empty list simply clears them, and other buildings
        // on the same date are untouched.
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        if (session != null) {
            WorkReportDetailDao workReportDetailDao = session.getWorkReportDetailDao();
            QueryBuilder<WorkReportDetail> qb = workReportDetailDao.queryBuilder();
            qb.where(WorkReportDetailDao.Properties.AnalysisDate.eq(analysisDate),
                    WorkReportDetailDao.Properties.BuildingId.eq(buildingId));
            DeleteQuery<WorkReportDetail> dq = qb.buildDelete();
            dq.executeDeleteWithoutDetachingEntities();
            workReportDetailDao.insertOrReplaceInTx(details);
        }
    }
    // ------------------------------------------------------------------------------------
    // replace work report details by analysis date
    // ------------------------------------------------------------------------------------
    public void replaceWorkReportDetailsByDate(String analysisDate, List<WorkReportDetail> details) {
        // Clears every building's details for the date before inserting, so the given list becomes
        // the full set for that date.
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        if (session != null) {
            WorkReportDetailDao workReportDetailDao = session.getWorkReportDetailDao();
            QueryBuilder<WorkReportDetail> qb = workReportDetailDao.queryBuilder();
            qb.where(WorkReportDetailDao.Properties.AnalysisDate.eq(analysisDate));
            DeleteQuery<WorkReportDetail> dq = qb.buildDelete();
            dq.executeDeleteWithoutDetachingEntities();
            workReportDetailDao.insertOrReplaceInTx(details);
        }
    }

    // ------------------------------------------------------------------------------------
    // load work report page use offset and limit
    // ------------------------------------------------------------------------------------
    /**
     * 分页从本地获取报告列表
     */
    public List<WorkReport> loadWorkReportPage(int offset, int limit) {
        // Newest first by analysis date key; offset counts skipped rows, so offset 20 with limit
        // 10 returns the 21st to 30th newest reports.
        List<WorkReport> workReports = new ArrayList<>();
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        if (session != null) {
            WorkReportDao workReportDao = session.getWorkReportDao();
            QueryBuilder<WorkReport> qb = workReportDao.queryBuilder();
            qb.orderDesc(WorkReportDao.Properties.AnalysisDateKey);
            qb.offset(offset);
            qb.limit(limit);
            workReports = qb.list();
        }
        return workReports;
    }

    // ------------------------------------------------------------------------------------
    // load work report
    // ------------------------------------------------------------------------------------
    public WorkReport loadWorkReport(long analysisDateKey) {
        WorkReport workReport = null;
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        if (session != null) {
            WorkReportDao workReportDao = session.getWorkReportDao();
            // The analysis date key is the primary key here, since the DAO's load looks rows up by
            // key.
            workReport = workReportDao.load(analysisDateKey);
        }
        return workReport;
    }

    // ------------------------------------------------------------------------------------
    // load work report details
    // ------------------------------------------------------------------------------------
    public List<WorkReportDetail> loadWorkReportDetails(long analysisDateKey) {
        List<WorkReportDetail> details = new ArrayList<>();
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        if (session != null) {
            WorkReportDetailDao workReportDetailDao = session.getWorkReportDetailDao();
            QueryBuilder<WorkReportDetail> qb = workReportDetailDao.queryBuilder();
            // Details are matched on the numeric key, not on the text date that the replace
            // methods delete by.
            qb.where(WorkReportDetailDao.Properties.AnalysisDateKey.eq(analysisDateKey));
            details = qb.list();
        }
        return details;
    }

    // ------------------------------------------------------------------------------------
    // load latest work report
    // ------------------------------------------------------------------------------------
    public WorkReport loadLatestWorkReport() {
        // Uses the newest-first order of loadWorkReportPage limited to one row; returns null when
        // the table is empty or the session is missing.
        WorkReport workReport = null;
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        if (session != null) {
            WorkReportDao workReportDao = session.getWorkReportDao();
            QueryBuilder<WorkReport> qb = workReportDao.queryBuilder();
            qb.orderDesc(WorkReportDao.Properties.AnalysisDateKey);
            qb.offset(0);
            qb.limit(1);
            List<WorkReport> workReports = qb.list();
            if (workReports != null && workReports.size() > 0) {
                workReport = workReports.get(0);
            }
        }
        return workReport;
    }
}
