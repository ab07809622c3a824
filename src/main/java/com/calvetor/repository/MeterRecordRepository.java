/*
 * Reads and writes meter reading records and monthly summaries through MeterRecordDao and
 * MeterMonthRecordDao. Each method asks the application for the DaoSession and falls back to an
 * empty list, null, 0 or no action when it is missing. Meter records are queried by equipment and
 * type, counted per day, and listed oldest first when their status is -1 or 1. Monthly records are
 * paged newest first and can be cleared all at once.
 */
package com.calvetor.repository;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.MeterMonthRecord;
import com.calvetor.dao.MeterMonthRecordDao;
import com.calvetor.dao.MeterRecord;
import com.calvetor.dao.MeterRecordDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MeterRecordRepository {


    public List<MeterMonthRecord> listMonthRecords(int page, int pageSize, String type) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<MeterMonthRecord> records;
        if (daoSession != null) {
            QueryBuilder<MeterMonthRecord> queryBuilder = daoSession.getMeterMonthRecordDao().queryBuilder();
            queryBuilder.where(MeterMonthRecordDao.Properties.Type.eq(type));
            queryBuilder.orderDesc(MeterMonthRecordDao.Properties.CreateTime);
            // page is used directly as the number of rows to skip, not multiplied by pageSize:
            // page 20 with pageSize 10 returns rows 21–30 of the newest-first list. greenDAO needs
            // a limit whenever an offset is set, and both are given.
            queryBuilder.offset(page);
            queryBuilder.limit(pageSize);
            records = queryBuilder.list();
        } else {
            records = new ArrayList<>();
        }
        return records;
    }

    public MeterRecord findMeterRecord(String equipmentId, String type) {
        MeterRecord meterRecord = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<MeterRecord> queryBuilder = daoSession.getMeterRecordDao().queryBuilder();
            queryBuilder.where(MeterRecordDao.Properties.EquipmentId.eq(equipmentId), MeterRecordDao.Properties.Type.eq(type));
            // Sorting newest first with a limit of 1 makes the database return only the latest
            // reading for this equipment and type, or nothing, which leaves null.
            queryBuilder.orderDesc(MeterRecordDao.Properties.CreateTime);
            queryBuilder.offset(0);
            queryBuilder.limit(1);
            List<MeterRecord> meterRecords = queryBuilder.list();
            if (meterRecords != null && meterRecords.size() > 0) {
                meterRecord = meterRecords.get(0);
            }
        }
        return meterRecord;
    }

    public long saveMeterRecord(MeterRecord meterRecord) {
        long insert = 0;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // insertOrReplace returns the row id of the written row; 0 comes back only when there
            // is no session.
            insert = daoSession.getMeterRecordDao().insertOrReplace(meterRecord);
        }
        return insert;
    }

    public void saveMeterMonthRecord(MeterMonthRecord meterMonthRecord) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getMeterMonthRecordDao().insertOrReplace(meterMonthRecord);
        }
    }

    public void replaceMeterRecord(long recordId, MeterRecord meterRecord) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            MeterRecordDao meterRecordDao = daoSession.getMeterRecordDao();
            QueryBuilder<MeterRecord> queryBuilder = meterRecordDao.queryBuilder();
            // unique throws if more than one row has this id; a null result means there is nothing
            // to delete.
            queryBuilder.where(MeterRecordDao.Properties.MeterRecordId.eq(recordId));
            MeterRecord record = queryBuilder.unique();
            if (record != null) {
                queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
            }
            // The new record is written after the delete, so if its own key differs from recordId
            // the row in effect moves to the new key; with the same key the row is simply
            // replaced.
            meterRecordDao.insertOrReplace(meterRecord);
        }
    }

    public int countRecordsByDay(String day) {
        int count = 0;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<MeterRecord> builder = daoSession.getMeterRecordDao().queryBuilder();
            builder.where(MeterRecordDao.Properties.Day.eq(day));
            // The long count from the database is cast to int.
            count = (int) builder.count();
        }
        return count;
    }

    public int countRecordsByTypeAndDay(String type, String day) {
        int count = 0;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<MeterRecord> builder = daoSession.getMeterRecordDao().queryBuilder();
            builder.where(MeterRecordDao.Properties.Day.eq(day)
                    ,MeterRecordDao.Properties.Type.eq(type)
                    ,MeterRecordDao.Properties.Status.notEq(-2));

            count = (int) builder.count();
        }
        return count;
    }


    public List<MeterRecord> listUnsyncedMeterRecords(){
        List<MeterRecord> result;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if(daoSession!=null){
            QueryBuilder<MeterRecord> builder = daoSession.getMeterRecordDao().queryBuilder();
            // Matches rows whose status is -1 or 1 and returns them oldest first.
            builder.where(MeterRecordDao.Properties.Status.in(Integer.valueOf(-1), Integer.valueOf(1)));
            builder.orderAsc(MeterRecordDao.Properties.CreateTime);
            result = builder.list();
        }else{
            result = new ArrayList<>();
        }
        return result;
    }

    public void deleteAllMeterMonthRecords() {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            MeterMonthRecordDao meterMonthRecordDao = daoSession.getMeterMonthRecordDao();
            // Removes every monthly record, whatever its type.
            meterMonthRecordDao.deleteAll();
        }
    }

}
