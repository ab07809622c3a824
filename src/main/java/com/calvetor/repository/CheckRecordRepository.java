/*
 * Pages, looks up and saves check records and their detail rows through the greenDAO session from
 * EwinApplication. When that session is null, list methods return an empty list, the lookup
 * returns null and writes are skipped. The three list methods share one query shape: status other
 * than -1, newest CreateTime first, then offset and limit. They differ only in an optional
 * LocationId or CreatorId filter. Details belong to a record by CheckRecordId; saveDetails
 * replaces the whole stored detail set of one record, and listDetails reads it back.
 */
package com.calvetor.repository;

import com.calvetor.EwinApplication;
import com.calvetor.dao.CheckRecord;
import com.calvetor.dao.CheckRecordDao;
import com.calvetor.dao.CheckRecordDetail;
import com.calvetor.dao.CheckRecordDetailDao;
import com.calvetor.dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @description 设备巡检记录仓储
 */

public class CheckRecordRepository {

    /**
     * 分页查询未删除的点检记录
     *
     * @return 点检记录
     */
    public List<CheckRecord> listRecords(int start, int limit) {
        List<CheckRecord> records;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            QueryBuilder<CheckRecord> queryBuilder = daoSession.getCheckRecordDao().queryBuilder();
            // Rows with status -1 are left out; with start 40 and limit 20 the query returns the
            // 41st to 60th newest remaining record.
            queryBuilder.where(CheckRecordDao.Properties.Status.notEq(-1));
            queryBuilder.orderDesc(CheckRecordDao.Properties.CreateTime);
            queryBuilder.offset(start);
            queryBuilder.limit(limit);
            records = queryBuilder.list();
        } else {
            records = new ArrayList<>();
        }
        return records;
    }

    public List<CheckRecord> listRecordsByLocation(int start, int limit, long locationId) {
        List<CheckRecord> records;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            QueryBuilder<CheckRecord> queryBuilder = daoSession.getCheckRecordDao().queryBuilder();
            // Same paging as listRecords, narrowed to one LocationId.
            queryBuilder.where(CheckRecordDao.Properties.Status.notEq(-1), CheckRecordDao.Properties.LocationId.eq(locationId));
            queryBuilder.orderDesc(CheckRecordDao.Properties.CreateTime);
            queryBuilder.offset(start);
            queryBuilder.limit(limit);
            records = queryBuilder.list();
        } else {
            records = new ArrayList<>();
        }
        return records;
    }

    /**
     * Uses the same paging as listRecords, restricted to the records one user created.
     */
    public List<CheckRecord> listRecordsByCreator(int start, int limit, long creatorId) {
        List<CheckRecord> records;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            QueryBuilder<CheckRecord> queryBuilder = daoSession.getCheckRecordDao().queryBuilder();
            queryBuilder.where(CheckRecordDao.Properties.Status.notEq(-1), CheckRecordDao.Properties.CreatorId.eq(creatorId));
            queryBuilder.orderDesc(CheckRecordDao.Properties.CreateTime);
            queryBuilder.offset(start);
            queryBuilder.limit(limit);
            records = queryBuilder.list();
        } else {
            records = new ArrayList<>();
        }
        return records;
    }

    /**
     * 保存点检记录列表
     *
     * @param records 点检记录列表
     */
    public void saveRecords(List<CheckRecord> records) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            // Writes the whole list in one transaction, overwriting rows whose key already exists.
            daoSession.getCheckRecordDao().insertOrReplaceInTx(records);
        }
    }

    /**
     * 保存点检记录
     *
     * @param record 点检记录
     */
    public void saveRecord(CheckRecord record) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            daoSession.getCheckRecordDao().insertOrReplace(record);
        }
    }

    /**
     * 保存点检记录明细
     *
     * @param details 点检记录明细
     */
    public void saveDetails(List<CheckRecordDetail> details) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            CheckRecordDetailDao detailDao = daoSession.getCheckRecordDetailDao();
            QueryBuilder<CheckRecordDetail> queryBuilder = detailDao.queryBuilder();
            // The list must hold at least one element, because the first element's CheckRecordId
            // chooses which stored details are cleared. Details in the list that carry other
            // CheckRecordIds are inserted without their old rows being removed.
            queryBuilder.where(CheckRecordDetailDao.Properties.CheckRecordId.eq(details.get(0).getCheckRecordId()));
            if (null != queryBuilder.list() && queryBuilder.list().size() > 0) {
                // Deleting first means stored details absent from the new list do not survive next
                // to the new ones. The query runs twice for the check, and the delete runs as its
                // own statement, outside the insert's transaction.
                queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
            }
            detailDao.insertOrReplaceInTx(details);
        }
    }

    /**
     * 根据主键查找点检记录
     *
     * @return 点检记录
     */
    public CheckRecord findRecord(long checkRecordId) {
        CheckRecord record = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            QueryBuilder<CheckRecord> queryBuilder = daoSession.getCheckRecordDao().queryBuilder();
            queryBuilder.where(CheckRecordDao.Properties.CheckRecordId.eq(checkRecordId));
            // unique() gives null when no record matches and throws if several records share the
            // id.
            record = queryBuilder.unique();
        }
        return record;
    }

    /**
     * 点检记录明细
     *
     * @param checkRecordId 点检记录主键
     * @return 点检记录明细
     */
    public List<CheckRecordDetail> listDetails(long checkRecordId) {
        List<CheckRecordDetail> details;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            QueryBuilder<CheckRecordDetail> queryBuilder = daoSession.getCheckRecordDetailDao().queryBuilder();
            queryBuilder.where(CheckRecordDetailDao.Properties.CheckRecordId.eq(checkRecordId));
            // No ordering is set, so details come back in whatever order the database returns.
            details = queryBuilder.list();
        } else {
            details = new ArrayList<>();
        }
        return details;
    }
}
