/*
 * Stores the circulation history rows kept per trouble, keyed by TroubleId, through the greenDAO
 * session from EwinApplication. A null session makes every method return an empty list or skip its
 * write. Rows with InfoId greater than 0 and rows with InfoId below 0 are handled apart:
 * listInfosWithIdByTrouble reads only the former, and replaceLocalInfos clears only the latter
 * before inserting. replaceInfos clears every row of a trouble before inserting, while deleteInfos
 * removes only the rows of one Type.
 */
package com.calvetor.repository;

import com.calvetor.EwinApplication;
import com.calvetor.dao.CirculationInfo;
import com.calvetor.dao.CirculationInfoDao;
import com.calvetor.dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @description 流转历史存储类
 */

public class CirculationInfoRepository {

    /**
     * Returns every row for the trouble, newest CreateTime first, including rows whose InfoId is 0
     * or negative.
     */
    public List<CirculationInfo> listInfosByTrouble(long troubleId) {
        List<CirculationInfo> infos;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            QueryBuilder<CirculationInfo> queryBuilder = daoSession.getCirculationInfoDao().queryBuilder();
            queryBuilder.where(CirculationInfoDao.Properties.TroubleId.eq(troubleId));
            queryBuilder.orderDesc(CirculationInfoDao.Properties.CreateTime);
            infos = queryBuilder.list();
        } else {
            infos = new ArrayList<>();
        }
        return infos;
    }

    public List<CirculationInfo> listInfosWithIdByTrouble(long troubleId) {
        List<CirculationInfo> infos;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            QueryBuilder<CirculationInfo> queryBuilder = daoSession.getCirculationInfoDao().queryBuilder();
            // InfoId gt(0) drops rows with a zero or negative InfoId, unlike listInfosByTrouble.
            queryBuilder.where(CirculationInfoDao.Properties.TroubleId.eq(troubleId), CirculationInfoDao.Properties.InfoId.gt(0));
            queryBuilder.orderDesc(CirculationInfoDao.Properties.CreateTime);
            infos = queryBuilder.list();
        } else {
            infos = new ArrayList<>();
        }
        return infos;
    }

    /**
     * 替换所有历史记录
     *
     * @param infos 所有历史记录
     */
    public void replaceInfos(List<CirculationInfo> infos) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            CirculationInfoDao circulationInfoDao = daoSession.getCirculationInfoDao();
            QueryBuilder<CirculationInfo> queryBuilder = circulationInfoDao.queryBuilder();
            // The first element's TroubleId decides which rows are cleared, so the list must be
            // non-empty and its rows are expected to share that trouble. The delete and the
            // transactional insert are separate steps.
            queryBuilder.where(CirculationInfoDao.Properties.TroubleId.eq(infos.get(0).getTroubleId()));
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
            circulationInfoDao.insertOrReplaceInTx(infos);
        }
    }

    /**
     * 保存流转信息
     *
     * @param info 流转信息
     */
    public void saveInfo(CirculationInfo info) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            daoSession.getCirculationInfoDao().insertOrReplace(info);
        }
    }

    /**
     * 删除同种类型的所有流转信息
     *
     * @param troubleId 故障主键
     * @param type      流转类型
     */
    public void deleteInfos(long troubleId, int type) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            QueryBuilder<CirculationInfo> queryBuilder = daoSession.getCirculationInfoDao().queryBuilder();
            queryBuilder.where(CirculationInfoDao.Properties.TroubleId.eq(troubleId), CirculationInfoDao.Properties.Type.eq(type));
            // The delete runs whenever the list call returns, and it removes nothing when no row
            // matches.
            if (null != queryBuilder.list()) {
                queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    public void replaceLocalInfos(List<CirculationInfo> infos) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            CirculationInfoDao circulationInfoDao = daoSession.getCirculationInfoDao();
            QueryBuilder<CirculationInfo> queryBuilder = circulationInfoDao.queryBuilder();
            // Only rows with a negative InfoId are cleared; rows with a positive InfoId stay, and
            // an incoming row with the same key overwrites one. Like replaceInfos, this needs a
            // non-empty list.
            queryBuilder.where(CirculationInfoDao.Properties.TroubleId.eq(infos.get(0).getTroubleId()), CirculationInfoDao.Properties.InfoId.lt(0));
            if (null != queryBuilder.list())
                queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
            circulationInfoDao.insertOrReplaceInTx(infos);
        }
    }
}
