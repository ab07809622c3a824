/*
 * Manages TroubleRel rows that link a trouble id to a detail unique tag, through the application's
 * DaoSession, and does nothing or returns null or an empty list when that session is null. Writers
 * replace all links of one detail tag, add a single link unless that pair already exists, or move
 * links from one trouble id to another. Readers look up links by trouble id or by tag, and
 * getMalfunctionReports turns a list of links into reports through MalfunctionManager.
 */
package com.calvetor.repository;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.TroubleRel;
import com.calvetor.dao.TroubleRelDao;
import com.calvetor.manager.MalfunctionManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 故障关联关系表数据仓库
 */
public class TroubleRelStore {

    /**
     * 按详情标签替换故障关联关系
     */
    public void replaceTroubleRels(List<TroubleRel> troubleRels) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            TroubleRelDao troubleRelDao = daoSession.getTroubleRelDao();
            //先删后插
            QueryBuilder<TroubleRel> queryBuilder = troubleRelDao.queryBuilder();
            // Only the first element's tag selects the rows to delete, so the list must be
            // non-empty (get(0) throws otherwise) and its elements should share that tag; links
            // stored under other tags stay.
            queryBuilder.where(TroubleRelDao.Properties.DetailUniqueTag.eq(troubleRels.get(0).getDetailUniqueTag()));
            // Deletes the matching rows directly in the database without detaching cached
            // entities, so the tag's old links are gone before the list is inserted in one
            // transaction.
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
            //插入
            troubleRelDao.insertOrReplaceInTx(troubleRels);
        }
    }

    /**
     * 不存在时保存故障关联关系
     */
    public void saveTroubleRelIfAbsent(TroubleRel troubleRel) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            TroubleRelDao troubleRelDao = daoSession.getTroubleRelDao();
            QueryBuilder<TroubleRel> queryBuilder = troubleRelDao.queryBuilder();
            queryBuilder.where(TroubleRelDao.Properties.TroubleId.eq(troubleRel.getTroubleId()),
                    TroubleRelDao.Properties.DetailUniqueTag.eq(troubleRel.getDetailUniqueTag()));
            // Looks up the exact trouble id and tag pair; nothing is written when the pair already
            // exists, so the same pair is not stored twice.
            TroubleRel curTroubleRel = queryBuilder.unique();
            if (curTroubleRel == null) {
                troubleRelDao.insertOrReplace(troubleRel);
            }
        }
    }

    /**
     * 根据故障id查找故障关联关系
     */
    public TroubleRel getTroubleRelByTroubleId(long troubleId) {
        TroubleRel troubleRel = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<TroubleRel> queryBuilder = daoSession.getTroubleRelDao().queryBuilder();
            queryBuilder.where(TroubleRelDao.Properties.TroubleId.eq(troubleId));
            // Expects at most one link per trouble id; unique() throws if several rows share it,
            // and null means no link or no session.
            troubleRel = queryBuilder.unique();
        }
        return troubleRel;
    }

    /**
     * 将旧故障id替换为新故障id
     */
    public void updateTroubleId(Long oldTroubleId, Long newTroubleId) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            try {
                // One statement rewrites every row that has the old id, with both ids bound as
                // strings; any error is printed and not passed on.
                String updateSql = "update TROUBLE_REL set trouble_id=? where trouble_id=?";
                Database database = daoSession.getDatabase();
                database.execSQL(updateSql, new String[]{String.valueOf(newTroubleId), String.valueOf(oldTroubleId)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过详情tag获取故障关联关系
     */
    public List<TroubleRel> getTroubleRelsByDetailTag(String detailUniqueTag) {
        List<TroubleRel> troubleRels = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<TroubleRel> queryBuilder = daoSession.getTroubleRelDao().queryBuilder();
            queryBuilder.where(TroubleRelDao.Properties.DetailUniqueTag.eq(detailUniqueTag));
            troubleRels = queryBuilder.list();
        } else {
            // Without a session an empty list is returned, so callers can iterate without a null
            // check.
            troubleRels = new ArrayList<>();
        }
        return troubleRels;
    }

    /**
     * 获取故障单集合
     */
    public List<MalfunctionReport> getMalfunctionReports(List<TroubleRel> troubleRels) {
        List<MalfunctionReport> reports = new ArrayList<>();
        for (TroubleRel troubleRel : troubleRels) {
            // Each link is resolved one at a time through MalfunctionManager; links whose report
            // comes back null are skipped, and the rest keep the order of troubleRels.
            MalfunctionReport report = MalfunctionManager.getInstance().getReport(troubleRel.getTroubleId());
            if (report != null) {
                reports.add(report);
            }
        }
        return reports;
    }
}
