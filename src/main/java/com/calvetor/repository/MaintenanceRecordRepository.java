/*
 * Stores and reads maintenance records in the app's greenDAO database, reached through the
 * DaoSession held by EwinApplication. When there is no session, each method returns an empty list
 * or null, or does nothing. saveRecord replaces a record by deleting any matching row and
 * inserting the new one. Two raw-SQL paged queries join mission equipment, records, equipment and
 * site relations, and rebuild records from fixed cursor positions through readRecord. The other
 * methods are greenDAO query-builder lookups by mission, equipment, type or post status, plus a
 * raw update of coordinates keyed by unique tag.
 */
package com.calvetor.repository;

import android.database.Cursor;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentFieldRecord;
import com.calvetor.dao.EquipmentFieldRecordDao;
import com.calvetor.dao.EquipmentSiteRelation;
import com.calvetor.dao.MaintenanceMissionEquipment;
import com.calvetor.dao.MaintenanceRecord;
import com.calvetor.dao.MaintenanceRecordDao;
import com.calvetor.util.DateUtil;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Has no fields, so every call fetches the DaoSession again and instances hold no state.
 */
public class MaintenanceRecordRepository {
    /**
     * 保存或更新保养记录
     *
     * @param record
     */
    public void saveRecord(MaintenanceRecord record) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            MaintenanceRecordDao recordDao = daoSession.getMaintenanceRecordDao();
            QueryBuilder<MaintenanceRecord> query = recordDao.queryBuilder();
            // A record without a mission (missionId 0) is matched by type, equipment and unique
            // tag; a mission record is matched by mission, type and equipment, so one mission
            // keeps only one record per type and equipment.
            if (record.getMissionId() == 0) {
                query.where(MaintenanceRecordDao.Properties.MaintenanceTypeId.eq(record.getMaintenanceTypeId()),
                        MaintenanceRecordDao.Properties.EquipmentId.eq(record.getEquipmentId()),
                        MaintenanceRecordDao.Properties.UniqueTag.eq(record.getUniqueTag()));
            } else {
                query.where(MaintenanceRecordDao.Properties.MissionId.eq(record.getMissionId()),
                        MaintenanceRecordDao.Properties.MaintenanceTypeId.eq(record.getMaintenanceTypeId()),
                        MaintenanceRecordDao.Properties.EquipmentId.eq(record.getEquipmentId()));
            }
            // unique() expects at most one stored row to match these conditions.
            MaintenanceRecord oldRecord = query.unique();
            if(oldRecord != null){
                // A mission-less save takes over the stored row's mission id. For example, a new
                // record with missionId 0 whose match is stored with missionId 7 is inserted with
                // missionId 7 and stays linked to that mission.
                if(record.getMissionId() == 0){
                    record.setMissionId(query.unique().getMissionId());
                }
                // Saving is delete-then-insert rather than an update. The delete runs the same
                // conditions as SQL without detaching cached entities, so the old row is gone
                // before insert adds the new one.
                query.buildDelete().executeDeleteWithoutDetachingEntities();
            }
            recordDao.insert(record);
            EwinApplication.getLogger().debug(LogMessageBuilder.build("DB", "MaintenanceRecord", "save keepwatch record,locationId:" + record.getLocationId() +
                    ",uniqueTag:" + record.getUniqueTag() + ",status" + record.getPostStatus() + ",missionId:" + record.getMissionId()));
        }
    }

    /**
     * 分页查询保养任务设备列表
     *
     * @param missionId
     * @param index
     * @param count
     * @return
     */
    public List<MaintenanceMissionEquipment> queryMissionEquipments(long missionId, int index, int count) {
        List<MaintenanceMissionEquipment> missionEquipments = new ArrayList<>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // Column positions depend on this select order. m.* gives 0–2 and r.* gives 3–20 (the
            // 18 columns readRecord reads). EQUIPMENT_NAME is 21, s.* is 22–27 and own_code is 28.
            // Adding a column to any of these tables shifts every index used below. Rows with no
            // equipment match have a NULL STATUS, which fails IN (0,1), so they are dropped. The
            // MISSION_ID test keeps equipment that has no record yet.
            String sql = "select m.*,r.*,e.EQUIPMENT_NAME,s.*,e.own_code from maintenance_mission_equipment m " +
                    "  LEFT JOIN maintenance_record r on (m.mission_id = r.mission_id and m.equipment_id = r.equipment_id) " +
                    "  LEFT JOIN equipment e on m.equipment_id = e.equipment_id " +
                    "  LEFT JOIN equipment_site_relation s on m.equipment_id = s.equipment_id   " +
                    " where m.mission_id = ? and e.STATUS in (0,1) " +
                    " and (r.MISSION_ID = ? or r.MISSION_ID is null) ORDER BY  s.LOCATION_ID asc LIMIT ?,?;";
            String selectionArgs[] = new String[4];
            selectionArgs[0] = String.valueOf(missionId);
            selectionArgs[1] = String.valueOf(missionId);
            // SQLite reads LIMIT a,b as offset a, count b. So index 20 and count 10 return the
            // 21st to 30th rows in location order.
            selectionArgs[2] = String.valueOf(index);
            selectionArgs[3] = String.valueOf(count);
            Cursor cursor = null;
            try {
                cursor = daoSession.getDatabase().rawQuery(sql, selectionArgs);
                while (cursor.moveToNext()) {
                    MaintenanceMissionEquipment missionEquipment = new MaintenanceMissionEquipment(cursor.getLong(0), cursor.getString(1), cursor.getInt(2));
                    Equipment equipment = new Equipment();
                    equipment.setEquipmentName(cursor.getString(21));
                    equipment.setOwnCode(cursor.getString(28));
                    // When the LEFT JOIN finds no record, the r columns are NULL and getLong
                    // returns 0. No record is attached in that case, so the caller sees a null
                    // record for equipment not yet maintained.
                    if (cursor.getLong(3) != 0) {
                        MaintenanceRecord record = readRecord(cursor, 3);
                        missionEquipment.setRecord(record);
                    }
                    // A site relation is built only when its first column is non-empty, which also
                    // skips rows where the join found no relation.
                    if (!StringUtils.isEmpty(cursor.getString(22))) {
                        EquipmentSiteRelation eqSite = new EquipmentSiteRelation(cursor.getString(22),
                                cursor.getString(23),cursor.getLong(24),cursor.getLong(25),cursor.getLong(26),cursor.getString(27));
                        missionEquipment.setSiteRelation(eqSite);
                    }
                    missionEquipment.setEquipment(equipment);
                    missionEquipments.add(missionEquipment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) cursor.close();
            }
        }
        return missionEquipments;
    }

    /**
     * 分页查询保养任务保养记录
     *
     * @param missionId
     * @param index
     * @param count
     * @return
     */
    public List<MaintenanceMissionEquipment> queryRecordEquipments(long missionId, int index, int count) {
        List<MaintenanceMissionEquipment> missionEquipments = new ArrayList<>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // Starts from records, so only equipment already maintained in the mission appears.
            // r.* fills 0–17, EQUIPMENT_NAME is 18, s.* is 19–24 and own_code is 25. The same
            // STATUS filter drops rows without a matching equipment.
            String sql = "select r.*,e.EQUIPMENT_NAME,s.*,e.own_code from maintenance_record r " +
                    "  LEFT JOIN equipment e on r.equipment_id = e.equipment_id " +
                    "  LEFT JOIN equipment_site_relation s  on r.equipment_id = s.equipment_id   " +
                    " where r.mission_id = ? and e.STATUS in (0,1)   ORDER BY  s.LOCATION_ID asc LIMIT ?,?;";
            String selectionArgs[] = new String[3];
            selectionArgs[0] = String.valueOf(missionId);
            selectionArgs[1] = String.valueOf(index);
            selectionArgs[2] = String.valueOf(count);
            Cursor cursor = null;
            try {
                cursor = daoSession.getDatabase().rawQuery(sql, selectionArgs);
                while (cursor.moveToNext()) {
                    // Columns 1 and 2 of the record row fill the mission-equipment object, and its
                    // third argument is fixed at 0 here instead of read from the row.
                    MaintenanceMissionEquipment missionEquipment = new MaintenanceMissionEquipment(cursor.getLong(1), cursor.getString(2),0);
                    Equipment equipment = new Equipment();
                    equipment.setEquipmentName(cursor.getString(18));
                    equipment.setOwnCode(cursor.getString(25));
                    // Every row has a record because the query starts from maintenance_record, so
                    // readRecord runs unconditionally at offset 0.
                    MaintenanceRecord record = readRecord(cursor, 0);
                    missionEquipment.setRecord(record);
                    if (!StringUtils.isEmpty(cursor.getString(19))) {
                        EquipmentSiteRelation eqSite = new EquipmentSiteRelation(cursor.getString(19),
                                cursor.getString(20),cursor.getLong(21),cursor.getLong(22),cursor.getLong(23),cursor.getString(24));
                        missionEquipment.setSiteRelation(eqSite);
                    }
                    missionEquipment.setEquipment(equipment);
                    missionEquipments.add(missionEquipment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) cursor.close();
            }
        }
        return missionEquipments;
    }

    /**
     * 获取保养任务中已保养的记录
     *
     * @param missionId
     * @return
     */
    public List<MaintenanceRecord> getRecordsByMission(long missionId) {
        // Every record stored for the mission is returned, with no filter on post status.
        List<MaintenanceRecord> records = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            MaintenanceRecordDao recordDao = daoSession.getMaintenanceRecordDao();
            QueryBuilder<MaintenanceRecord> query = recordDao.queryBuilder();
            query.where(MaintenanceRecordDao.Properties.MissionId.eq(missionId));
            records = query.list();
        } else {
            records = new ArrayList<>();
        }
        return records;
    }

    /**
     * 获取保养任务中单个设备的保养记录
     *
     * @param missionId
     * @param equipmentId
     * @return
     */
    public MaintenanceRecord getRecordByMissionAndEquipment(long missionId, String equipmentId) {
        MaintenanceRecord record = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            MaintenanceRecordDao bugDao = daoSession.getMaintenanceRecordDao();
            QueryBuilder<MaintenanceRecord> query = bugDao.queryBuilder();
            // Returns the single record for this mission and equipment, or null when none exists
            // or there is no session.
            query.where(MaintenanceRecordDao.Properties.MissionId.eq(missionId), MaintenanceRecordDao.Properties.EquipmentId.eq(equipmentId)
            );
            record = query.unique();
        } else {
            record = null;
        }
        return record;
    }

    /**
     * 获取未提交的保养记录
     *
     * @return
     */
    public List<MaintenanceRecord> getUnpostedRecords() {
        List<MaintenanceRecord> records = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            MaintenanceRecordDao recordDao = daoSession.getMaintenanceRecordDao();
            QueryBuilder<MaintenanceRecord> query = recordDao.queryBuilder();
            // Collects rows whose post status is -1 or 1; every other status value is left out.
            query.whereOr(MaintenanceRecordDao.Properties.PostStatus.eq(-1), MaintenanceRecordDao.Properties.PostStatus.eq(1));
            records = query.list();
        } else {
            records = new ArrayList<>();
        }
        return records;
    }

    /**
     * 根据保养类型 获取未提交的保养记录
     * @param type
     * @return
     */
    public List<MaintenanceRecord> getUnpostedRecordsByType(int type) {
        List<MaintenanceRecord> records = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            MaintenanceRecordDao recordDao = daoSession.getMaintenanceRecordDao();
            QueryBuilder<MaintenanceRecord> query = recordDao.queryBuilder();
            // greenDAO joins where and whereOr with AND, so the condition is type = ? AND (status
            // = -1 OR status = 1).
            query.where(MaintenanceRecordDao.Properties.MaintenanceTypeId.eq(type));
            query.whereOr(MaintenanceRecordDao.Properties.PostStatus.eq(-1), MaintenanceRecordDao.Properties.PostStatus.eq(1));
            records = query.list();
        } else {
            records = new ArrayList<>();
        }
        return records;
    }

    /**
     * 根据关联ID、关联类型和设备ID获取设备字段记录
     *
     * @return
     */
    public List<EquipmentFieldRecord> getFieldRecords(String missionId,String equipmentId,int type) {
        List<EquipmentFieldRecord> fieldRecords = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            EquipmentFieldRecordDao fieldRecordDao = daoSession.getEquipmentFieldRecordDao();
            QueryBuilder<EquipmentFieldRecord> query = fieldRecordDao.queryBuilder();
            // The mission id is matched as the relation id. All three conditions must hold, so the
            // same equipment under another relation type is not returned.
            query.where(
                    EquipmentFieldRecordDao.Properties.RelationId.eq(missionId),
                    EquipmentFieldRecordDao.Properties.RelationType.eq(type),
                    EquipmentFieldRecordDao.Properties.EquipmentId.eq(equipmentId));
            fieldRecords = query.list();
        } else {
            fieldRecords = new ArrayList<>();
        }
        return fieldRecords;
    }

    /**
     * 获得 保养记录
     *
     * @param cursor
     * @return
     */
    public MaintenanceRecord readRecord(Cursor cursor, int offset) {
        // Reads 18 consecutive columns starting at offset, in the order the MaintenanceRecord
        // constructor takes them. Callers pass 3 when m.* comes first and 0 when the row starts
        // with r.*. The columns at offset+5 and offset+14 hold times: a 0 or NULL becomes a null
        // Date, and any other value goes through DateUtil.toDate.
        MaintenanceRecord record = new MaintenanceRecord(cursor.getLong(offset),cursor.getLong(offset+1),
                cursor.getString(offset+2),cursor.getInt(offset+3),cursor.getString(offset+4),
                cursor.getLong(offset+5) == 0 ? null : DateUtil.toDate(cursor.getLong(offset+5)),
                cursor.getLong(offset+6),cursor.getString(offset+7),cursor.getInt(offset+8),
                cursor.getInt(offset+9),cursor.getString(offset+10),cursor.getInt(offset+11),
                cursor.getString(offset+12),cursor.getString(offset+13),
                cursor.getLong(offset+14) == 0 ? null : DateUtil.toDate(cursor.getLong(offset+14)),
                cursor.getInt(offset+15), cursor.getDouble(offset+16),cursor.getDouble(offset+17));
        return record;
    }

    /**
     * 查询单个设备的保养记录（分页）
     * @param equipmentId
     * @param index
     * @param type
     * @return
     */
    public List<MaintenanceRecord> getRecordsByEquipmentPage(String equipmentId, int index, int type) {
        List<MaintenanceRecord> records = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            MaintenanceRecordDao recordDao = daoSession.getMaintenanceRecordDao();
            QueryBuilder<MaintenanceRecord> query = recordDao.queryBuilder();
            // Both conditions apply together, so only records of the given maintenance type for
            // this equipment are paged.
            query.where(MaintenanceRecordDao.Properties.EquipmentId.eq(equipmentId),MaintenanceRecordDao.Properties.MaintenanceTypeId.eq(type));
            query.orderDesc(MaintenanceRecordDao.Properties.MaintenanceTime);
            // index is a row offset, not a page number, and the page size is fixed at 10. With
            // newest first, index 10 returns the 11th to 20th most recent records.
            query.offset(index);
            query.limit(10);
            records = query.list();
        } else {
            records = new ArrayList<>();
        }
        return records;
    }

    /**
     * 更新保养记录位置
     */
    public void updateLocation(String tag, double longitude, double latitude) {
        try {
            DaoSession session = EwinApplication.getInstance().getDaoSession();
            if (session != null) {
                Database DB = session.getDatabase();
                if (DB != null) {
                    // Every row sharing the tag is updated, not only one. The coordinates are
                    // bound as their String.valueOf text, for example 121.5 becomes "121.5".
                    String sql = "update MAINTENANCE_RECORD set LONGITUDE = ?,LATITUDE = ? where UNIQUE_TAG = ?";
                    Object[] bindArgs = {String.valueOf(longitude), String.valueOf(latitude), tag};
                    DB.execSQL(sql, bindArgs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
