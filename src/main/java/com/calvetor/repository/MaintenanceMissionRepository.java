/*
 * Stores maintenance missions and their assigned equipment in the local greenDAO database, and
 * reads them back as entity objects. Each method first gets the DaoSession from the application
 * singleton. When there is no session, it writes nothing and returns an empty list, or null for
 * getMissionById and the two unassigned-equipment lookups. Mission list queries are raw SQL that
 * left-join the OBSERVER and mission_executor tables, so only missions the current user created,
 * executes or observes come back. All of them turn rows into objects through cursorToMission,
 * which reads columns by position. Errors in the raw queries are printed and swallowed, so callers
 * get the rows read before the failure, and every cursor is closed in a finally block.
 */
package com.calvetor.repository;

import android.database.Cursor;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.EquipmentSiteRelation;
import com.calvetor.dao.MaintenanceMission;
import com.calvetor.dao.MaintenanceMissionDao;
import com.calvetor.dao.MaintenanceMissionEquipment;
import com.calvetor.dao.MaintenanceMissionEquipmentDao;
import com.calvetor.util.DateUtil;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 维保任务仓库类
 */
public class MaintenanceMissionRepository {

    /**
     * 保存维保任务信息
     *
     * @param mission 维保任务
     */
    public void saveMission(MaintenanceMission mission) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // insertOrReplace overwrites any stored mission with the same primary key, so saving
            // the same mission twice updates the row instead of failing on a duplicate key.
            daoSession.getMaintenanceMissionDao().insertOrReplace(mission);
        }
    }

    /**
     * 保存维保任务设备信息
     *
     * @param equipments 维保任务设备信息列表
     */
    public void saveMissionEquipments(List<MaintenanceMissionEquipment> equipments) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // The whole list is written in one transaction, and rows whose key already exists are
            // overwritten. Stored equipment rows of the mission that are not in the list stay in
            // place.
            daoSession.getMaintenanceMissionEquipmentDao().insertOrReplaceInTx(equipments);
        }
    }

    /**
     * 删除维保任务设备信息
     *
     * @param missionId 维保任务ID
     */
    public void deleteMissionEquipments(long missionId) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // Removes every equipment row of the mission with a single DELETE statement, without
            // loading the rows first.
            QueryBuilder<MaintenanceMissionEquipment> qb = daoSession.getMaintenanceMissionEquipmentDao()
                    .queryBuilder();
            qb.where(MaintenanceMissionEquipmentDao.Properties.MissionId.eq(missionId));

            DeleteQuery<MaintenanceMissionEquipment> deleteQuery = qb.buildDelete();
            // executeDeleteWithoutDetachingEntities does not detach entities that are already
            // cached in the session's identity scope.
            deleteQuery.executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 获取维保任务的设备数据
     *
     * @param missionId 维保任务ID
     * @return 返回维保任务设备数据列表
     */
    public List<MaintenanceMissionEquipment> getMissionEquipments(long missionId) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<MaintenanceMissionEquipment> equipments;
        if (daoSession != null) {
            QueryBuilder<MaintenanceMissionEquipment> qb = daoSession.getMaintenanceMissionEquipmentDao()
                    .queryBuilder();
            qb.where(MaintenanceMissionEquipmentDao.Properties.MissionId.eq(missionId));
            // Loads all equipment rows of the mission through greenDAO. Unlike the raw queries in
            // this class, an exception here is not caught and reaches the caller.
            equipments = qb.list();
        } else {
            // With no session, the caller still gets an empty, modifiable list rather than null.
            equipments = new ArrayList<MaintenanceMissionEquipment>();
        }
        return equipments;
    }

    /**
     * 获取维保任务列表（全部）
     *
     * @return 返回维保任务列表
     */
    public List<MaintenanceMission> getAllMissions() {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<MaintenanceMission> missions = new ArrayList<>();
        if (daoSession != null) {
            Cursor cursor = null;
            StringBuilder sql = new StringBuilder();
            // The observer join matches only an observer row of the current user. The executor
            // join matches only a row of the current user with one of two mission types. The OR
            // condition in WHERE then keeps missions the user created, executes or observes. GROUP
            // BY mission_id collapses the duplicates that several matching join rows would
            // produce, leaving one row per mission.
            sql.append("SELECT * from MAINTENANCE_MISSION m")
                    .append(" LEFT JOIN OBSERVER o ON o.RELATION_ID = m.MISSION_ID and o.RELATION_TYPE = ? and o.OBSERVER_USER_ID=?")
                    .append(" LEFT JOIN mission_executor e on e.mission_id = m.mission_id and e.mission_type in(?,?) and e.UNIQUE_ID = ?")
                    .append("WHERE  m.STATUS = ? and m.MISSION_STATUS = ?")
                    .append(" and (m.CREATOR_ID = ? OR e.unique_id = ? or o.OBSERVER_USER_ID = ?) ")
                    .append("GROUP BY m.mission_id ");
            try {
                // Arguments follow placeholder order. First come relation type 8 and the user id
                // for the observer join, then types 2 and 3 and the user id for the executor join.
                // Next is 0 for both STATUS and MISSION_STATUS, then the user id three times for
                // the creator, executor and observer checks, ten in all.
                cursor = daoSession.getDatabase().rawQuery(sql.toString(),
                        new String[]{String.valueOf(8),
                                String.valueOf(EwinApplication.getUserId()), String.valueOf(2), String.valueOf(3), String.valueOf(EwinApplication.getUserId()), String.valueOf(0), String.valueOf(0), String.valueOf(EwinApplication.getUserId()), String.valueOf(EwinApplication.getUserId()), String.valueOf(EwinApplication.getUserId())});
                // SELECT * lists the MAINTENANCE_MISSION columns first because m is the first
                // table, which lets cursorToMission read them from position 0. The joined observer
                // and executor columns come after and are ignored.
                while (cursor.moveToNext()) {
                    MaintenanceMission mission = cursorToMission(cursor);
                    missions.add(mission);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed even when reading fails, because the catch above swallows
                // the error.
                if (cursor != null)
                    cursor.close();
            }
        }
        // There is no ORDER BY, so the order of the list is whatever SQLite returns for the
        // grouped rows.
        return missions;
    }

    /**
     * 获取维保任务列表
     *
     * @param startRows         从多少行开始拉取
     * @param fetchCount        拉取数据条数
     * @param maintenanceTypeId 维保类别ID
     * @return 返回维保任务列表
     */
    public List<MaintenanceMission> getMissionsByType(int startRows, int fetchCount,
                                                      int maintenanceTypeId) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<MaintenanceMission> missions = new ArrayList<MaintenanceMission>();
        if (daoSession != null) {
            Cursor cursor = null;
            StringBuilder sql = new StringBuilder();
            // Uses the same visibility joins as getAllMissions, but the executor join matches a
            // single mission type and only missions of the given maintenance type are kept. Rows
            // are sorted newest CREATE_TIME first, then paged. LIMIT ?,? is SQLite's offset, count
            // form: startRows 20 with fetchCount 10 returns the 21st to 30th missions.
            sql.append("SELECT * from MAINTENANCE_MISSION m")
                    .append(" LEFT JOIN OBSERVER o ON o.RELATION_ID = m.MISSION_ID and o.RELATION_TYPE = ? and o.OBSERVER_USER_ID=?")
                    .append(" LEFT JOIN mission_executor e on e.mission_id = m.mission_id and e.mission_type = ? and e.unique_id = ?")
                    .append("WHERE m.MAINTENANCE_TYPE_ID = ? and m.STATUS = ? and m.MISSION_STATUS = ?")
                    .append(" and (m.CREATOR_ID = ? OR e.unique_id = ? or o.OBSERVER_USER_ID = ?) ")
                    .append("GROUP BY m.mission_id ORDER BY m.CREATE_TIME DESC LIMIT ?,?;");
            try {
                // Twelve arguments in placeholder order: relation type 8, user id,
                // maintenanceTypeId for the executor's mission_type, user id, maintenanceTypeId
                // again for MAINTENANCE_TYPE_ID, 0 and 0 for the two status columns, the user id
                // three times, then startRows and fetchCount.
                cursor = daoSession.getDatabase().rawQuery(sql.toString(),
                        new String[]{String.valueOf(8),
                                String.valueOf(EwinApplication.getUserId()), String.valueOf(maintenanceTypeId), String.valueOf(EwinApplication.getUserId()), String.valueOf(maintenanceTypeId), String.valueOf(0), String.valueOf(0), String.valueOf(EwinApplication.getUserId()), String.valueOf(EwinApplication.getUserId()), String.valueOf(EwinApplication.getUserId()), String.valueOf(startRows), String.valueOf(fetchCount)});
                while (cursor.moveToNext()) {
                    MaintenanceMission mission = cursorToMission(cursor);
                    missions.add(mission);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return missions;
    }

    /**
     * 获取任务状态为1或2的维保任务列表
     *
     * @param startRows         从多少行开始拉取
     * @param fetchCount        拉取数据条数
     * @param maintenanceTypeId 维保类别ID
     * @return 返回维保任务列表
     */
    public List<MaintenanceMission> getActiveMissionsByType(int startRows, int fetchCount, int maintenanceTypeId) {
        List<MaintenanceMission> missions = new ArrayList<>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            Cursor cursor = null;
            try {
                // A null Database skips the query and leaves the empty list.
                Database db = daoSession.getDatabase();
                if (db != null) {
                    StringBuilder sql = new StringBuilder();
                    // Unlike getMissionsByType, there is no STATUS filter and MISSION_STATUS may
                    // be 1 or 2. Sorting is by Status descending, then Update_Time descending, so
                    // missions with a higher Status come first, newest update first within each
                    // Status.
                    sql.append("select * from Maintenance_Mission m LEFT JOIN OBSERVER o ON o.RELATION_ID = m.MISSION_ID").append(" and o.RELATION_TYPE = ? and o.OBSERVER_USER_ID=?").append(" LEFT JOIN mission_executor e on e.mission_id = m.mission_id and e.mission_type = ? and e.unique_id = ?")
                            .append("WHERE Maintenance_Type_Id=? and Mission_Status in(?,?) and (m.CREATOR_ID = ? OR e.unique_id = ? or o.OBSERVER_USER_ID = ?) GROUP BY m.mission_id ").append("order by Status desc, Update_Time desc limit ?,?;");
                    // The argument order matches getMissionsByType, except that the two status
                    // slots carry 1 and 2 for Mission_Status in(?,?): 8, user id, type id, user
                    // id, type id, 1, 2, user id three times, startRows, fetchCount.
                    cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(8), String.valueOf(EwinApplication.getUserId()), String.valueOf(maintenanceTypeId), String.valueOf(EwinApplication.getUserId()), String.valueOf(maintenanceTypeId), String.valueOf(1), String.valueOf(2), String.valueOf(EwinApplication.getUserId()), String.valueOf(EwinApplication.getUserId()), String.valueOf(EwinApplication.getUserId()), String.valueOf(startRows), String.valueOf(fetchCount)});
                    missions = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        missions.add(cursorToMission(cursor));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return missions;
    }

    /**
     * 获取维保任务
     *
     * @param missionId 维保任务ID
     * @return 维保任务，不存在时返回null
     */
    public MaintenanceMission getMissionById(long missionId) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        MaintenanceMission mission = null;
        if (daoSession != null) {
            Cursor cursor = null;
            try {
                // Looks up a mission by id with no visibility join. If several rows matched, the
                // loop would keep the last one. With no row, or on an error, the result stays
                // null.
                cursor = daoSession.getDatabase().rawQuery("select * from Maintenance_Mission WHERE mission_id=?", new String[]{String.valueOf(missionId)});
                while (cursor.moveToNext()) {
                    mission = cursorToMission(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return mission;
    }

    /**
     * 查询维保任务
     *
     * @param missionStatus     任务状态
     * @param equipmentTypeIds  设备类型ID列表
     * @param maintenanceTypeId 维保类别ID，0表示不限
     * @param buildingId        建筑ID，为空表示不限
     * @return 返回维保任务列表
     */
    public List<MaintenanceMission> getMissionsByFilter(int missionStatus, Long[] equipmentTypeIds,
                                                        int maintenanceTypeId, String buildingId) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<MaintenanceMission> missions = new ArrayList<MaintenanceMission>();
        if (daoSession != null) {
            Cursor cursor = null;
            try {
                StringBuilder sql = new StringBuilder();
                // Uses the same visibility joins as getAllMissions. The optional filters are
                // appended before GROUP BY and ORDER BY, because those clauses must follow all
                // WHERE conditions.
                sql.append("SELECT * from MAINTENANCE_MISSION m ")
                        .append(" LEFT JOIN OBSERVER o ON o.RELATION_ID = m.MISSION_ID and o.RELATION_TYPE = ? and o.OBSERVER_USER_ID=? ")
                        .append(" LEFT JOIN mission_executor e on e.mission_id = m.mission_id and e.mission_type in(?,?) and e.unique_id = ?")
                        .append(" WHERE m.STATUS = ? and m.MISSION_STATUS = ?")
                        .append(" and (m.CREATOR_ID = ? OR e.unique_id = ? or o.OBSERVER_USER_ID = ?) ");
                // The type id is appended as a literal, not a placeholder, so the argument array
                // below keeps its ten entries either way. 0 adds no type filter.
                if (maintenanceTypeId != 0) {
                    sql.append(" and m.MAINTENANCE_TYPE_ID = ").append(maintenanceTypeId).append(" ");
                }
                if (equipmentTypeIds != null && equipmentTypeIds.length > 0) {
                    // Equipment type ids go in as literal numbers, each followed by a comma, and
                    // the last comma is cut off. For {5, 7}, "in(5,7," becomes "in(5,7" and then
                    // "in(5,7)". A null element throws in longValue, and the catch below turns
                    // that into an empty result.
                    sql.append(" and m.equipment_type_id in(");
                    for (Long equipmentTypeId : equipmentTypeIds) {
                        sql.append(equipmentTypeId.longValue()).append(",");
                    }
                    sql.setLength(sql.length() - 1);
                    sql.append(") ");
                }
                if (!StringUtils.isEmpty(buildingId)) {
                    // The building id is the only optional filter bound as a parameter. Its
                    // placeholder comes after all the fixed ones, which is why it is added at the
                    // end of the argument array.
                    sql.append(" and m.building_id = ? ");
                }
                sql.append("GROUP BY m.mission_id ORDER BY m.CREATE_TIME DESC ");
                Database db = daoSession.getDatabase();
                if (db != null) {
                    // When a type is given, the executor join's two mission types both get
                    // maintenanceTypeId; otherwise they get 2 and 3. For example, type 4 binds
                    // in(4,4) and type 0 binds in(2,3). STATUS is fixed at 0, and MISSION_STATUS
                    // takes missionStatus.
                    String[] args = new String[]{String.valueOf(8),
                            String.valueOf(EwinApplication.getUserId()), String.valueOf(maintenanceTypeId != 0 ? maintenanceTypeId : 2), String.valueOf(maintenanceTypeId != 0 ? maintenanceTypeId : 3), String.valueOf(EwinApplication.getUserId()), String.valueOf(0), String.valueOf(missionStatus), String.valueOf(EwinApplication.getUserId()), String.valueOf(EwinApplication.getUserId()), String.valueOf(EwinApplication.getUserId())};
                    if (!StringUtils.isEmpty(buildingId)) {
                        /* 建筑ID作为最后一个绑定参数 */
                        args = Arrays.copyOf(args, args.length + 1);
                        args[args.length - 1] = buildingId;
                    }
                    // The argument count must equal the placeholder count: ten, or eleven with a
                    // building id.
                    cursor = db.rawQuery(sql.toString(), args);
                    while (cursor.moveToNext()) {
                        MaintenanceMission mission = cursorToMission(cursor);
                        missions.add(mission);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return missions;
    }

    /**
     * 通过设备二维码查找还未分配的设备
     *
     * @param qrCode          设备二维码
     * @param missionId       任务ID
     * @param equipmentTypeId 设备类型ID
     * @return 未分配的设备列表，DaoSession不可用时返回null
     */
    public List<MaintenanceMissionEquipment> getUnassignedEquipmentsByQrCode(String qrCode,
                                                                             long missionId, long equipmentTypeId) {
        Cursor cursor = null;
        List<MaintenanceMissionEquipment> maintenanceMissionEquipments = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            try {
                // The list is created only after a session exists, so a null return means there
                // was no session.
                maintenanceMissionEquipments = new ArrayList<MaintenanceMissionEquipment>();
                StringBuilder sb = new StringBuilder();
                sb.append("select e.EQUIPMENT_ID,r.MISSION_ID from EQUIPMENT e ");
                // Pairs each piece of equipment of the given type with a maintenance record of
                // this mission, or a record that has no mission. The WHERE test on s.QRCODE_ID
                // keeps only equipment that has a site relation with that code.
                sb.append(" LEFT JOIN MAINTENANCE_RECORD r on ((r.MISSION_ID = ? or r.MISSION_ID IS NULL) and e.EQUIPMENT_ID=r.EQUIPMENT_ID) ");
                sb.append(" LEFT JOIN EQUIPMENT_SITE_RELATION s on s.EQUIPMENT_ID = e.EQUIPMENT_ID ");
                sb.append(" where s.QRCODE_ID = ? and e.EQUIPMENT_TYPE_ID =?;");

                // Mission id for the record join, then the QR code and the equipment type id for
                // WHERE, in placeholder order.
                cursor = daoSession.getDatabase().rawQuery(sb.toString(), new String[]{String.valueOf(missionId), qrCode, String.valueOf(equipmentTypeId)});
                while (cursor.moveToNext()) {
                    /* 筛选未分配的设备 */
                    if (cursor.getLong(1) == 0) {
                        // Kept rows are those whose record mission id in column 1 reads as 0. Each
                        // becomes a new equipment entry for this mission, with column 0 as the
                        // equipment id and 0 as the third constructor value. The entries are only
                        // built here, not saved.
                        maintenanceMissionEquipments.add(new MaintenanceMissionEquipment(missionId, cursor.getString(0), 0));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
            }
        }
        return maintenanceMissionEquipments;
    }

    /**
     * 通过设备地点ID查找还未分配的设备
     *
     * @param locationId      地点ID
     * @param missionId       任务ID
     * @param equipmentTypeId 设备类型ID
     * @return 未分配的设备列表，DaoSession不可用时返回null
     */
    public List<MaintenanceMissionEquipment> getUnassignedEquipmentsByLocation(long locationId,
                                                                               long missionId, long equipmentTypeId) {
        Cursor cursor = null;
        List<MaintenanceMissionEquipment> maintenanceMissionEquipments = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            try {
                maintenanceMissionEquipments = new ArrayList<MaintenanceMissionEquipment>();
                StringBuilder sb = new StringBuilder();
                sb.append("select e.EQUIPMENT_ID,r.MISSION_ID from EQUIPMENT e ");
                sb.append(" LEFT JOIN MAINTENANCE_RECORD r on ((r.MISSION_ID = ? or r.MISSION_ID IS NULL) and e.EQUIPMENT_ID=r.EQUIPMENT_ID) ");
                sb.append(" LEFT JOIN EQUIPMENT_SITE_RELATION s on s.EQUIPMENT_ID = e.EQUIPMENT_ID ");
                // Works like the QR code lookup, except that equipment is picked by the site
                // relation's location_id.
                sb.append(" where s.location_id = ? and e.EQUIPMENT_TYPE_ID =?;");

                // Mission id, location id and equipment type id, matching the three placeholders
                // in order.
                cursor = daoSession.getDatabase().rawQuery(sb.toString(), new String[]{String.valueOf(missionId), String.valueOf(locationId), String.valueOf(equipmentTypeId)});
                while (cursor.moveToNext()) {
                    /* 筛选未分配的设备 */
                    if (cursor.getLong(1) == 0) {
                        maintenanceMissionEquipments.add(new MaintenanceMissionEquipment(missionId, cursor.getString(0), 0));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return maintenanceMissionEquipments;
    }

    /**
     * 获取维保设备信息
     *
     * @param qrCode            设备二维码
     * @param missionId         任务ID
     * @param filterEquipmentId 过滤设备状态：done已巡检 unDone：未巡检 全部
     * @return 维保设备列表
     */
    public List<MaintenanceMissionEquipment> getMissionEquipmentsByQrCode(String qrCode,
                                                                          long missionId, String filterEquipmentId) {
        List<MaintenanceMissionEquipment> maintenanceMissionEquipments = new ArrayList<MaintenanceMissionEquipment>();
        Cursor cursor = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            try {
                // Selecting m.*, r.*, e.*, s.* in that order puts each table's columns at fixed
                // positions: mission equipment at 0 to 2, the record from 3, equipment from 19 and
                // the site relation from 34. The reading code below relies on these offsets. The
                // WHERE conditions on e and s keep only equipment with STATUS 0 that has a site
                // relation with the QR code.
                StringBuilder sb = new StringBuilder();
                //@formatter:off
                sb.append("select m.*,r.*,e.*,s.* from maintenance_mission_equipment m ")
                        .append("LEFT JOIN maintenance_record r on (m.mission_id = r.mission_id and m.equipment_id = r.equipment_id) ")
                        .append("LEFT JOIN equipment_site_relation s on m.equipment_id = s.equipment_id ")
                        .append("LEFT JOIN equipment e on m.equipment_id = e.equipment_id ")
                        .append("where m.mission_id = ? and e.STATUS = 0 and s.QRCODE_ID = ?");
                    //@formatter:on
                if ("done".equals(filterEquipmentId))
                    sb.append(" and r.id is not null");
                else if ("unDone".equals(filterEquipmentId))
                    sb.append(" and r.id is null");

                // "done" keeps only equipment that already has a record for this mission, and
                // "unDone" only equipment without one. Any other value, null included, adds no
                // condition. The arguments are the mission id, then the QR code.
                cursor = daoSession.getDatabase().rawQuery(sb.toString(),
                        new String[]{String.valueOf(missionId), qrCode});
                while (cursor.moveToNext()) {
                    MaintenanceMissionEquipment missionEquipment = new MaintenanceMissionEquipment(
                            cursor.getLong(0), cursor.getString(1), cursor.getInt(2));
                    // Column 3 is the record's first column. A value of 0 there is taken as no
                    // matching record; otherwise readRecord parses the record starting at that
                    // offset.
                    if (cursor.getLong(3) != 0) {
                        missionEquipment.setRecord(RepositoryProvider.getMaintenanceRecordRepository()
                                .readRecord(cursor, 3));
                    }
                    /* 有关联设备数据时，设置设备信息 */
                    if (!StringUtils.isEmpty(cursor.getString(19))) {
                        // Offset 19 assumes the record part spans 16 columns, 3 to 18. If the
                        // record table gains columns, this offset and the site relation offsets
                        // all shift.
                        missionEquipment.setEquipment(RepositoryProvider.getEquipmentRepository().readEquipment(cursor, 19));
                    }
                    /* 有设备地点关联数据时，设置设备地点关联信息 */
                    if (!StringUtils.isEmpty(cursor.getString(34))) {
                        // Builds the site relation from the six columns 34 to 39, in constructor
                        // argument order: 34, 35 and 39 are read as strings and 36 to 38 as longs.
                        EquipmentSiteRelation equipmentSiteRelation = new EquipmentSiteRelation(
                                cursor.getString(34), cursor.getString(35), cursor.getLong(36),
                                cursor.getLong(37), cursor.getLong(38), cursor.getString(39));
                        missionEquipment.setSiteRelation(equipmentSiteRelation);
                    }
                    maintenanceMissionEquipments.add(missionEquipment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
            }
        }
        return maintenanceMissionEquipments;
    }

    /**
     * 按设备地点获取任务中的设备
     *
     * @param locationId        地点ID
     * @param missionId         任务ID
     * @param filterEquipmentId 过滤设备状态：done已巡检 unDone：未巡检 全部
     * @return 维保设备列表
     */
    public List<MaintenanceMissionEquipment> getMissionEquipmentsByLocation(long locationId,
                                                                            long missionId, String filterEquipmentId) {
        List<MaintenanceMissionEquipment> maintenanceMissionEquipments = new ArrayList<MaintenanceMissionEquipment>();
        Cursor cursor = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            try {
                // Uses the same query and column layout as getMissionEquipmentsByQrCode, but
                // filters by the site relation's location_id instead of its QR code.
                StringBuilder sb = new StringBuilder();
                //@formatter:off
                sb.append("select m.*,r.*,e.*,s.* from maintenance_mission_equipment m ")
                        .append("LEFT JOIN maintenance_record r on (m.mission_id = r.mission_id and m.equipment_id = r.equipment_id) ")
                        .append("LEFT JOIN equipment_site_relation s on m.equipment_id = s.equipment_id ")
                        .append("LEFT JOIN equipment e on m.equipment_id = e.equipment_id ")
                        .append("where m.mission_id = ? and e.STATUS = 0 and s.location_id = ?");
                        //@formatter:on
                if ("done".equals(filterEquipmentId))
                    sb.append(" and r.id is not null");
                else if ("unDone".equals(filterEquipmentId))
                    sb.append(" and r.id is null");

                // Mission id, then location id, matching the two placeholders. The done and unDone
                // values filter as in the QR code version.
                cursor = daoSession.getDatabase().rawQuery(sb.toString(),
                        new String[]{String.valueOf(missionId), String.valueOf(locationId)});
                while (cursor.moveToNext()) {
                    MaintenanceMissionEquipment missionEquipment = new MaintenanceMissionEquipment(
                            cursor.getLong(0), cursor.getString(1), cursor.getInt(2));
                    // Column offsets 3, 19 and 34 are shared with the QR code version, so a schema
                    // change has to be applied to both methods.
                    if (cursor.getLong(3) != 0) {
                        missionEquipment.setRecord(RepositoryProvider.getMaintenanceRecordRepository()
                                .readRecord(cursor, 3));
                    }
                    /* 有关联设备数据时，设置设备信息 */
                    if (!StringUtils.isEmpty(cursor.getString(19))) {
                        missionEquipment.setEquipment(RepositoryProvider.getEquipmentRepository().readEquipment(cursor, 19));
                    }
                    /* 有设备地点关联数据时，设置设备地点关联信息 */
                    if (!StringUtils.isEmpty(cursor.getString(34))) {
                        EquipmentSiteRelation equipmentSiteRelation = new EquipmentSiteRelation(
                                cursor.getString(34), cursor.getString(35), cursor.getLong(36),
                                cursor.getLong(37), cursor.getLong(38), cursor.getString(39));
                        missionEquipment.setSiteRelation(equipmentSiteRelation);
                    }
                    maintenanceMissionEquipments.add(missionEquipment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return maintenanceMissionEquipments;
    }

    /**
     * 将维保任务从本地DB删除
     *
     * @param missionId 维保任务ID
     */
    public void deleteMission(long missionId) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<MaintenanceMission> qb = daoSession.getMaintenanceMissionDao()
                    .queryBuilder();
            qb.where(MaintenanceMissionDao.Properties.MissionId.eq(missionId));
            DeleteQuery<MaintenanceMission> deleteQuery = qb.buildDelete();
            // Deletes only the mission row. Its equipment rows stay until deleteMissionEquipments
            // is called for the same id.
            deleteQuery.executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 更新维保任务完成数量
     *
     * @param missionId         维保任务ID
     * @param completedQuantity 维保任务完成数量
     */
    public void updateCompletedQuantity(long missionId, int completedQuantity) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            Database db = daoSession.getDatabase();
            if (db != null) {
                // Writes only completed_quantity, with bound arguments. An unknown mission id
                // updates no row and raises no error.
                db.execSQL("update Maintenance_Mission set completed_quantity=? where mission_id = ?", new String[]{String.valueOf(completedQuantity), String.valueOf(missionId)});
            }
        }
    }

    /**
     * 选择cursor数据，放到mission对象
     *
     * @param cursor 数据库select返回的指针
     * @return 维保任务对象
     */
    private MaintenanceMission cursorToMission(Cursor cursor) {
        // Columns 0 to 20 are read by position, so this order must match both the
        // MAINTENANCE_MISSION column order and the constructor's parameter order. Columns 3, 4, 7
        // and 8 hold times as long values, and 0 in any of them becomes a null Date. The other
        // columns are passed through as read.
        MaintenanceMission m = new MaintenanceMission(
                cursor.getLong(0),
                cursor.getString(1),
                cursor.getInt(2),
                cursor.getLong(3) == 0 ? null : DateUtil.toDate(cursor.getLong(3)),
                cursor.getLong(4) == 0 ? null : DateUtil.toDate(cursor.getLong(4)),
                cursor.getInt(5),
                cursor.getInt(6),
                cursor.getLong(7) == 0 ? null : DateUtil.toDate(cursor.getLong(7)),
                cursor.getLong(8) == 0 ? null : DateUtil.toDate(cursor.getLong(8)),
                cursor.getLong(9),
                cursor.getInt(10),
                cursor.getInt(11),
                cursor.getString(12),
                cursor.getString(13),
                cursor.getLong(14),
                cursor.getString(15),
                cursor.getString(16),
                cursor.getInt(17),
                cursor.getInt(18),
                cursor.getInt(19),
                cursor.getInt(20));
        return m;
    }

}
