/*
 * Stores and reads malfunction repair records and their confirmation relations in the app's
 * greenDAO database. Each method except readMalfunctionRecord first takes the DaoSession from
 * EwinApplication; when it is null, the method writes nothing and returns an empty list, null or
 * nothing. Lookups go through generated query builders or raw SQL. The raw queries select every
 * column and rebuild each row with readMalfunctionRecord, so they depend on the table's column
 * order. Rows with post status -1 or 1 are the ones the pending queries return, and raw updates
 * change post status, record ids and confirm status in place.
 */
package com.calvetor.repository;

import android.database.Cursor;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.MalfunctionConfirmRelations;
import com.calvetor.dao.MalfunctionConfirmRelationsDao;
import com.calvetor.dao.MalfunctionRecord;
import com.calvetor.dao.MalfunctionRecordDao;
import com.calvetor.util.DateUtil;
import com.calvetor.util.LogMessageBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Holds no fields; every method works on the database reached through the application's session,
 * so calls share state only through the stored rows.
 */
public class MalfunctionRepository {

    /**
     * 保存一条记录
     */
    public void saveRecord(MalfunctionRecord record) {
        // record must not be null, because its getters are called for this log line before the
        // session check; the line is logged even when no session exists and nothing is saved.
        EwinApplication.getLogger().debug(LogMessageBuilder.buildRunLog("DB", "InsertRepairRecord",
                "equipmentId:" + record.getEquipmentId() + ",uniqueTag:" + record.getUniqueTag()
                        + ",locationId:" + record.getLocationId() + ",status" + record.getPostStatus()));
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // insertOrReplace overwrites a stored row with the same key instead of failing on the
            // duplicate.
            daoSession.getMalfunctionRecordDao().insertOrReplace(record);
        }
    }

    /**
     * 保存多条记录
     */
    public void saveRecords(List<MalfunctionRecord> records) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // All records are written in one transaction, and a record whose key already exists
            // replaces the stored row.
            daoSession.getMalfunctionRecordDao().insertOrReplaceInTx(records);
        }
    }

    /**
     * 根据设备id查询故障维修记录
     */
    public List<MalfunctionRecord> listRecordsByEquipmentId(String equipmentId, int offset) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<MalfunctionRecord> recordList;
        if (daoSession != null) {
            QueryBuilder<MalfunctionRecord> queryBuilder = daoSession.getMalfunctionRecordDao().queryBuilder();
            // Results are newest first, ten per call; offset counts rows, so offset 0 gives rows
            // 1–10 and offset 10 gives rows 11–20.
            queryBuilder.where(MalfunctionRecordDao.Properties.EquipmentId.eq(equipmentId));
            queryBuilder.orderDesc(MalfunctionRecordDao.Properties.CreateTime);
            queryBuilder.limit(10);
            queryBuilder.offset(offset);
            recordList = queryBuilder.list();
        } else {
            recordList = new ArrayList<>();
        }
        return recordList;
    }


    /**
     * 根据故障单id查询故障维修记录
     */
    public List<MalfunctionRecord> listRecordsByTroubleId(long troubleId) {
        List<MalfunctionRecord> recordList = new ArrayList<>();
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        if (session == null) {
            return recordList;
        }
        Cursor cursor = null;
        try {
            //查询这条故障单的维修记录
            String sql = "select * from MALFUNCTION_RECORD r  where r.TROUBLE_ID = ? " +
                    "order by CREATE_TIME asc,RESULT desc;";
            // The trouble id is bound as a string argument rather than concatenated into the SQL
            // text.
            cursor = session.getDatabase().rawQuery(sql, new String[]{String.valueOf(troubleId)});
            while (cursor.moveToNext()) {
                // Column 0 is passed as the start because select * returns the table's columns in
                // their stored order, which readMalfunctionRecord expects.
                MalfunctionRecord record = readMalfunctionRecord(cursor, 0);
                recordList.add(record);
            }
        } catch (Exception e) {
            // A failure is only printed; the caller gets the rows read before it, possibly an
            // empty list.
            e.printStackTrace();
        } finally {
            // The cursor is closed in every case, including after an exception.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return recordList;
    }

    /**
     * 根据troubleId查询维修记录，返回查询结果的最后一条
     */
    public MalfunctionRecord findLatestRecordByTroubleId(long troubleId) {
        MalfunctionRecord malfunctionRecord = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Rows are ordered by CREATE_TIME, so the record returned is the latest one.
            String sql = "select * from malfunction_record WHERE trouble_Id=? order by CREATE_TIME asc;";
            cursor = daoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(troubleId)});
            // Each row overwrites the previous one, so every row is parsed and only the last is
            // kept; with no rows the result stays null.
            while (cursor.moveToNext()) {
                malfunctionRecord = readMalfunctionRecord(cursor, 0);
            }
            // The finally block still closes the cursor before this value reaches the caller.
            return malfunctionRecord;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Reached only after an exception; it returns the last record read before the failure, or
        // null.
        return malfunctionRecord;

    }

    /**
     * 根据troubleId查询result为0的最新一条维修记录
     */
    public MalfunctionRecord findUnconfirmedRecord(long troubleId) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<MalfunctionRecord> queryBuilder = daoSession.getMalfunctionRecordDao().queryBuilder();
            // Both conditions must hold: the trouble id matches and Result equals 0.
            queryBuilder.where(MalfunctionRecordDao.Properties.TroubleId.eq(troubleId),
                    MalfunctionRecordDao.Properties.Result.eq(0));
            queryBuilder.orderDesc(MalfunctionRecordDao.Properties.CreateTime);


            List<MalfunctionRecord> recordList = queryBuilder.list();

            // Every matching row is loaded and the first of the newest-first list is returned;
            // null when none match.
            if (recordList != null && recordList.size() > 0) {
                return recordList.get(0);
            }

        }
        return null;
    }

    /**
     * Looks up a record by its record_id column with raw SQL; if several rows shared the id, the
     * last one read would be returned, and with none the result is null.
     */
    public MalfunctionRecord findRecordById(long recordId) {
        MalfunctionRecord malfunctionRecord = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            String sql = "select * from malfunction_record WHERE record_id=?;";
            cursor = daoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(recordId)});
            while (cursor.moveToNext()) {
                malfunctionRecord = readMalfunctionRecord(cursor, 0);
            }
            return malfunctionRecord;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return malfunctionRecord;
    }


    /**
     * Rewrites record_id from the old value to the new one and sets post_status to 0 in the same
     * statement, so the row leaves the -1/1 set read by listPendingRecords. Raw SQL bypasses the
     * DAO, so MalfunctionRecord objects already loaded keep the old id and status. Errors are
     * printed and otherwise ignored.
     */
    public void reassignRecordId(long oldRecordId, long newRecordId) {

        DaoSession session = EwinApplication.getInstance().getDaoSession();
        if (session == null) {
            return;
        }

        try {

            String sql = "update MALFUNCTION_RECORD set record_id=?,post_status = ? where record_id = ?";
            session.getDatabase().execSQL(sql, new String[]{String.valueOf(newRecordId),
                    String.valueOf(0),
                    String.valueOf(oldRecordId)});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新equipment field关联的relationId
     */
    public void reassignEquipmentFieldRelationId(long oldRelationId, long newRelationId) {

        DaoSession session = EwinApplication.getInstance().getDaoSession();
        if (session == null) {
            return;
        }

        try {

            String sql = "update EQUIPMENT_FIELD_RECORD set relation_id=? where relation_id = ? and relation_type = ?";
            session.getDatabase().execSQL(sql, new String[]{String.valueOf(newRelationId),
                    String.valueOf(oldRelationId),
                    String.valueOf(4)});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新一条记录post status
     */
    public void updateRecordPostStatus(long recordId, int postStatus) {

        DaoSession session = EwinApplication.getInstance().getDaoSession();
        if (session == null) {
            return;
        }
        try {

            String sql = "update MALFUNCTION_RECORD set post_status=? where record_id = ?";
            // Updates every row with this record_id; an id with no row changes nothing and raises
            // no error.
            session.getDatabase().execSQL(sql, new String[]{String.valueOf(postStatus), String.valueOf(recordId)});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询post status为-1或1的所有记录
     */
    public List<MalfunctionRecord> listPendingRecords() {
        List<MalfunctionRecord> recordList;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<MalfunctionRecord> queryBuilder = daoSession.getMalfunctionRecordDao().queryBuilder();
            // whereOr builds one condition from the two comparisons, so a row matches when its
            // post status is either -1 or 1.
            queryBuilder.whereOr(MalfunctionRecordDao.Properties.PostStatus.eq(-1),
                    MalfunctionRecordDao.Properties.PostStatus.eq(1));
            recordList = queryBuilder.list();
        } else {
            recordList = new ArrayList<>();
        }
        return recordList;
    }


    /**
     * 根据troubleId查询post status为-1或1的记录
     */
    public List<MalfunctionRecord> listPendingRecordsByTroubleId(long troubleId) {
        List<MalfunctionRecord> records;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<MalfunctionRecord> queryBuilder = daoSession.getMalfunctionRecordDao().queryBuilder();
            queryBuilder.whereOr(MalfunctionRecordDao.Properties.PostStatus.eq(-1),
                    MalfunctionRecordDao.Properties.PostStatus.eq(1));
            // greenDAO joins separate where calls with AND, so the result is rows of this trouble
            // id whose post status is -1 or 1.
            queryBuilder.where(MalfunctionRecordDao.Properties.TroubleId.eq(troubleId));
            records = queryBuilder.list();
        } else {
            records = new ArrayList<>();
        }
        return records;
    }


    /**
     * Returns this trouble's confirmation relations whose confirm status is 0, in database order,
     * or an empty list without a session.
     */
    public List<MalfunctionConfirmRelations> listUnconfirmedRelations(long troubleId) {
        List<MalfunctionConfirmRelations> relationses;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<MalfunctionConfirmRelations> queryBuilder = daoSession.getMalfunctionConfirmRelationsDao().queryBuilder();
            queryBuilder.where(MalfunctionConfirmRelationsDao.Properties.TroubleId.eq(troubleId),
                    MalfunctionConfirmRelationsDao.Properties.ConfirmStatus.eq(0));
            relationses = queryBuilder.list();

        } else {
            relationses = new ArrayList<>();
        }
        return relationses;

    }



    /**
     * 替换数据
     */
    public void replaceConfirmRelations(List<MalfunctionConfirmRelations> confirmRelations) {
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
            if (daoSession != null) {
                MalfunctionConfirmRelationsDao confirmRelationsDao = daoSession.getMalfunctionConfirmRelationsDao();

                //先删再插
                //从数据库中获取已有的数据
                QueryBuilder<MalfunctionConfirmRelations> builder = confirmRelationsDao.queryBuilder();

                // The trouble id comes from the first element only. An empty or null list throws
                // here and is caught by the outer catch, leaving the table unchanged. Elements
                // carrying other trouble ids are still inserted, but only rows of the first
                // element's trouble are deleted.
                Long troubleId = confirmRelations.get(0).getTroubleId();
                builder.where(MalfunctionConfirmRelationsDao.Properties.TroubleId.eq(troubleId));

                // The existing rows are loaded only to decide whether a delete is needed.
                List<MalfunctionConfirmRelations> existRelations = builder.list();

                // The delete and the insert run in one transaction. If insertInTx fails, for
                // example on a duplicate key, the old rows are kept.
                daoSession.getDatabase().beginTransaction();
                try {
                    if (existRelations.size() > 0) {
                        // The delete reuses the same builder, so it removes exactly the rows
                        // matched by the trouble id condition.
                        builder.buildDelete().executeDeleteWithoutDetachingEntities();
                    }
                    confirmRelationsDao.insertInTx(confirmRelations);
                    daoSession.getDatabase().setTransactionSuccessful();
                } finally {
                    daoSession.getDatabase().endTransaction();
                }
            }

        } catch (Exception e) {
            // Any failure, including an empty list, is printed and not passed on to the caller.
            e.printStackTrace();
        }
    }

    /**
     * 根据troubleId删除确认关联数据
     */
    public void deleteConfirmRelationsByTroubleId(long troubleId) {
        // Unlike replaceConfirmRelations, this delete runs outside a transaction and has no catch,
        // so an exception reaches the caller.
        EwinApplication.getLogger().debug("MalfunctionConfirm deleteConfirmRelationsByTroubleId,troubleId:" + troubleId);
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            MalfunctionConfirmRelationsDao confirmRelationsDao = daoSession.getMalfunctionConfirmRelationsDao();

            //从数据库中获取已有的数据
            QueryBuilder<MalfunctionConfirmRelations> builder = confirmRelationsDao.queryBuilder();


            builder.where(MalfunctionConfirmRelationsDao.Properties.TroubleId.eq(troubleId));

            // The rows are listed only so that the delete runs when at least one exists.
            List<MalfunctionConfirmRelations> existRelations = builder.list();
            if (existRelations.size() > 0) {
                builder.buildDelete().executeDeleteWithoutDetachingEntities();
            }

        }
    }

    /**
     * 更新确认关联数据的post status
     */
    public void updateConfirmRelationsPostStatus(long troubleId, int postStatus) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            try {
                String sql = "update Malfunction_Confirm_Relations set post_status=? where trouble_id = ?";

                // All relation rows of the trouble get the same post status; a trouble with no
                // rows changes nothing.
                daoSession.getDatabase().execSQL(sql, new String[]{String.valueOf(postStatus), String.valueOf(troubleId)});
            } catch (Exception e) {
                e.printStackTrace();
                EwinApplication.getLogger().debug("MalfunctionConfirm updateMalfunctionConfirmRelationsPostStatusByTroubleId failed,troubleId:" + troubleId);
            }
        }

    }

    /**
     * 更新确认关联数据的confirm status
     */
    public void updateConfirmStatusByTroubleIdAndConfirmorId(long troubleId, long confirmorId, int confirmStatus) {
        EwinApplication.getLogger().debug("MalfunctionConfirm updateMalfunctionConfirmRelationsConfirmStatusByTroubleIdAndUniqueId,troubleId:" + troubleId);
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            try {
                String sql = "update Malfunction_Confirm_Relations set confirm_status=? where trouble_id = ? and confirmor_id=?";

                // Only rows for this confirmor within the trouble change; other confirmors' status
                // stays as it was.
                daoSession.getDatabase().execSQL(sql, new String[]{String.valueOf(confirmStatus), String.valueOf(troubleId), String.valueOf(confirmorId)});
            } catch (Exception e) {
                e.printStackTrace();
                EwinApplication.getLogger().debug("MalfunctionConfirm updateMalfunctionConfirmRelationsConfirmStatusByTroubleIdAndUniqueId failed,troubleId:" + troubleId);
            }

        }
    }


    /**
     * 查询post status为-1或1的确认关联数据
     */
    public List<MalfunctionConfirmRelations> listPendingConfirmRelations() {
        List<MalfunctionConfirmRelations> records;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<MalfunctionConfirmRelations> queryBuilder = daoSession.getMalfunctionConfirmRelationsDao().queryBuilder();
            // Same -1 or 1 post-status filter as listPendingRecords, applied to confirmation
            // relations across all troubles.
            queryBuilder.whereOr(MalfunctionConfirmRelationsDao.Properties.PostStatus.eq(-1),
                    MalfunctionConfirmRelationsDao.Properties.PostStatus.eq(1));
            records = queryBuilder.list();
        } else {
            records = new ArrayList<>();
        }
        return records;
    }

    /**
     * 根据troubleId查询post status为-1或1的确认关联数据
     */
    public List<MalfunctionConfirmRelations> listPendingConfirmRelationsByTroubleId(long troubleId) {
        List<MalfunctionConfirmRelations> records;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<MalfunctionConfirmRelations> queryBuilder = daoSession.getMalfunctionConfirmRelationsDao().queryBuilder();
            queryBuilder.whereOr(MalfunctionConfirmRelationsDao.Properties.PostStatus.eq(-1),
                    MalfunctionConfirmRelationsDao.Properties.PostStatus.eq(1));
            // The trouble id condition is ANDed with the post-status OR condition.
            queryBuilder.where(MalfunctionConfirmRelationsDao.Properties.TroubleId.eq(troubleId));
            records = queryBuilder.list();
        } else {
            records = new ArrayList<>();
        }
        return records;
    }

    /**
     * 从cursor的当前行读取一条故障维修记录
     */
    public MalfunctionRecord readMalfunctionRecord(Cursor cursor, int offset) {
        // Reads 22 consecutive columns starting at offset, so offset + i must be the i-th column
        // of MALFUNCTION_RECORD and must match the constructor's parameter order. Adding or moving
        // a column means updating this mapping and every select * that feeds it. Columns offset +
        // 9 and offset + 16 hold times as longs: a stored 0 becomes a null date, and any other
        // value goes through DateUtil.toDate. Only the cursor's current row is read, and the
        // cursor is never moved.
        return new MalfunctionRecord(
                cursor.getLong(offset),
                cursor.getLong(offset + 1),
                cursor.getString(offset + 2),
                cursor.getLong(offset + 3),
                cursor.getString(offset + 4),
                cursor.getInt(offset + 5),
                cursor.getInt(offset + 6),
                cursor.getInt(offset + 7),
                cursor.getString(offset + 8),
                cursor.getLong(offset + 9) == 0L ? null : DateUtil.toDate(cursor.getLong(offset + 9)),
                cursor.getFloat(offset + 10),
                cursor.getFloat(offset + 11),
                cursor.getString(offset + 12),
                cursor.getLong(offset + 13),
                cursor.getString(offset + 14),
                cursor.getInt(offset + 15),
                cursor.getLong(offset + 16) == 0L ? null : DateUtil.toDate(cursor.getLong(offset + 16)),
                cursor.getDouble(offset + 17),
                cursor.getDouble(offset + 18),
                cursor.getInt(offset + 19),
                cursor.getInt(offset + 20),
                cursor.getInt(offset + 21)
        );
    }
}
