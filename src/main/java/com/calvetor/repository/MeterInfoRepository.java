/*
 * Keeps meter information rows in the local database through MeterInfoDao. Batch saves look up
 * each incoming meter by key, so a locally stored status survives a refresh. Single saves write
 * the object unchanged. Queries filter either on apartment, type and status 0, or on row number,
 * place, company and type.
 */
package com.calvetor.repository;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.MeterInfo;
import com.calvetor.dao.MeterInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MeterInfoRepository {

    /**
     * Returns the apartment's meters of this type whose status is 0, or an empty list without a
     * session.
     */
    public List<MeterInfo> listMeterInfos(long apartmentId, String type) {
        List<MeterInfo> meterInfos;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<MeterInfo> queryBuilder = daoSession.getMeterInfoDao().queryBuilder();
            queryBuilder.where(MeterInfoDao.Properties.ApartmentId.eq(apartmentId)
                            , MeterInfoDao.Properties.MeterType.eq(type)
                            , MeterInfoDao.Properties.Status.eq(0));
            meterInfos = queryBuilder.list();
        } else {
            meterInfos = new ArrayList<>();
        }
        return meterInfos;
    }


    public void saveMeterInfos(List<MeterInfo> meterInfos) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {

            MeterInfoDao meterInfoDao = daoSession.getMeterInfoDao();

            // 已存在的保留原状态，新数据状态置为0
            for(MeterInfo info:meterInfos){
                // One load runs per incoming meter before the batch write, so saving n meters
                // costs n key lookups.
                MeterInfo exist = meterInfoDao.load(info.getMeterInfoId());
                if(exist!=null){
                    // Example: a meter stored with status 1 is written back with status 1,
                    // whatever status the incoming object carried; an unknown meter gets 0 and so
                    // appears in listMeterInfos.
                    info.setStatus(exist.getStatus());
                }else{
                    info.setStatus(0);
                }
            }

            meterInfoDao.insertOrReplaceInTx(meterInfos);
        }
    }

    public void saveMeterInfo(MeterInfo meterInfo) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // Writes the object as given, status included, unlike saveMeterInfos, which overrides
            // it.
            daoSession.getMeterInfoDao().insertOrReplace(meterInfo);
        }
    }


    public MeterInfo findMeterInfo(int rowNum, String company, String place, String meterType) {
        MeterInfo meterInfo;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<MeterInfo> queryBuilder = daoSession.getMeterInfoDao().queryBuilder();
            queryBuilder.where(MeterInfoDao.Properties.RowNum.eq(rowNum)
                    , MeterInfoDao.Properties.Place.eq(place)
                    , MeterInfoDao.Properties.CompanyName.eq(company)
                    , MeterInfoDao.Properties.MeterType.eq(meterType));
            // unique returns null when nothing matches and throws a greenDAO exception if more
            // than one row matches all four fields.
            meterInfo = queryBuilder.unique();
        } else {
            meterInfo = null;
        }
        return meterInfo;
    }

}
