/*
 * Reads and writes the app's local inspection data: lines, missions, loops, locations, equipment,
 * per-item inspection records and equipment field records. Each method gets the greenDAO session
 * from the application singleton and does nothing, or returns null, zero or an empty list, when
 * there is no session. Most lookups use greenDAO query builders. The equipment, loop and mission
 * lists use raw SQL joins and map each row by column position through parseLoop, parseMission or
 * the two-argument InspectionEquipment constructor. The replace-style writes delete the matching
 * rows before they insert, and the two record saves keep the stored row when it has a later
 * execute time.
 */
package com.calvetor.repository;

import android.database.Cursor;
import android.database.SQLException;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.EquipmentFieldRecord;
import com.calvetor.dao.EquipmentFieldRecordDao;
import com.calvetor.dao.InspectionEquipment;
import com.calvetor.dao.InspectionEquipmentDao;
import com.calvetor.dao.InspectionLine;
import com.calvetor.dao.InspectionLineDao;
import com.calvetor.dao.InspectionLocation;
import com.calvetor.dao.InspectionLocationDao;
import com.calvetor.dao.InspectionLoop;
import com.calvetor.dao.InspectionLoopDao;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.InspectionMissionDao;
import com.calvetor.dao.InspectionRecord;
import com.calvetor.dao.InspectionRecordDao;
import com.calvetor.util.DateUtil;
import com.calvetor.util.LogMessageBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Has no fields and keeps no state between calls, so any number of instances act alike; the only
 * shared state is the application's DaoSession and the current user id read through
 * EwinApplication.
 */
public class InspectionRepository {

    /**
     * Replaces the stored equipment of one inspection line with the given list. The line id is
     * taken from the first element only, so the list must not be empty (get(0) throws on an empty
     * list) and every element is assumed to belong to that same line.
     */
    public void replaceEquipments(List<InspectionEquipment> stationEquipments) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionEquipmentDao inspectionEquipmentDao = session.getInspectionEquipmentDao();
            QueryBuilder<InspectionEquipment> queryBuilder = inspectionEquipmentDao.queryBuilder();
            // Matches every stored equipment row of the first element's line; this same builder is
            // then turned into the delete query.
            queryBuilder.where(
                    InspectionEquipmentDao.Properties.InspectionLineId.eq(stationEquipments.get(0).getInspectionLineId()));

            if (queryBuilder.list() != null) {
                // The delete removes all rows for the line, including rows whose equipment is
                // absent from the new list, and leaves already loaded entities in greenDAO's
                // session cache.
                DeleteQuery<InspectionEquipment> oldDeleteQuery = queryBuilder.buildDelete();
                oldDeleteQuery.executeDeleteWithoutDetachingEntities();
            }

            // Inserts the new list in one transaction; a row that shares a primary key with a
            // surviving row replaces it.
            inspectionEquipmentDao.insertOrReplaceInTx(stationEquipments);
        }
    }

    /**
     * Looks up one equipment by line id and equipment id; null when there is no session or no
     * match.
     */
    public InspectionEquipment findEquipment(long inspectionLineId, String equipmentId) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionEquipmentDao inspectionEquipmentDao = session.getInspectionEquipmentDao();
            QueryBuilder<InspectionEquipment> queryBuilder = inspectionEquipmentDao.queryBuilder();
            queryBuilder.where(
                    InspectionEquipmentDao.Properties.InspectionLineId.eq(inspectionLineId),
                    InspectionEquipmentDao.Properties.EquipmentId.eq(equipmentId));

            // unique() throws if more than one row matches, so the pair (line id, equipment id) is
            // expected to be stored at most once.
            return queryBuilder.unique();
        }
        return null;
    }

    /**
     * Looks up one location by line id and location id; null when there is no session or no match,
     * and an exception from unique() if the pair occurs more than once.
     */
    public InspectionLocation findLocation(long inspectionLineId, long locationId) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionLocationDao inspectionLocationDao = session.getInspectionLocationDao();
            QueryBuilder<InspectionLocation> queryBuilder = inspectionLocationDao.queryBuilder();
            queryBuilder.where(
                    InspectionLocationDao.Properties.InspectionLineId.eq(inspectionLineId),
                    InspectionLocationDao.Properties.LocationId.eq(locationId));

            return queryBuilder.unique();
        }
        return null;
    }

    /**
     * Returns all locations of a line in ascending Sort order, or a new empty list when there is
     * no session.
     */
    public List<InspectionLocation> listLocations(long inspectionLineId) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();

        if (session != null) {
            InspectionLocationDao inspectionLocationDao = session.getInspectionLocationDao();
            QueryBuilder<InspectionLocation> queryBuilder = inspectionLocationDao.queryBuilder();
            queryBuilder.where(InspectionLocationDao.Properties.InspectionLineId.eq(inspectionLineId));
            queryBuilder.orderAsc(InspectionLocationDao.Properties.Sort);
            return queryBuilder.list();
        } else {
            return new ArrayList<InspectionLocation>(0);
        }
    }

    /**
     * Returns one page of a line's locations in the same Sort order as listLocations. currentPage
     * counts from zero and batchcount is the page size.
     */
    public List<InspectionLocation> listLocationsPage(long inspectionLineId, int currentPage, int batchcount) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();

        if (session != null) {
            InspectionLocationDao inspectionLocationDao = session.getInspectionLocationDao();
            QueryBuilder<InspectionLocation> queryBuilder = inspectionLocationDao.queryBuilder();
            queryBuilder.where(InspectionLocationDao.Properties.InspectionLineId.eq(inspectionLineId));
            queryBuilder.orderAsc(InspectionLocationDao.Properties.Sort);
            // The offset is the page number times the page size, e.g. page 2 with batchcount 20
            // skips 40 rows and returns rows 40 to 59.
            queryBuilder.offset(currentPage * batchcount).limit(batchcount);
            return queryBuilder.list();
        } else {
            return new ArrayList<InspectionLocation>(0);
        }
    }

    /**
     * Lists a line's equipment ordered by the related site columns: apartment, floor, location,
     * then equipment id. Returns null when there is no session or database, and a list, possibly
     * empty, otherwise.
     */
    public List<InspectionEquipment> listEquipments(long inspectionLineId) {
        List<InspectionEquipment> stationEquipments = null;
        Cursor cursor = null;

        try {
            EwinApplication application = EwinApplication.getInstance();
            DaoSession session = application.getDaoSession();
            if (session != null) {
                Database database = session.getDatabase();
                if (database != null) {
                    // The left join keeps equipment that has no equipment_site_relation row; those
                    // rows carry NULL sort keys, which SQLite orders before any value in ascending
                    // order.
                    String sql = "select * from inspection_equipment i left join equipment_site_relation e on e.equipment_id==i.equipment_id where i.inspection_line_id=? ORDER BY e.apartment_id,e.floor_id,e.location_id,e.equipment_id ";
                    cursor = database.rawQuery(sql, new String[]{String.valueOf(inspectionLineId)});

                    stationEquipments = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        // With select * the inspection_equipment columns come first, so positions
                        // 0 and 1 are its first two columns; the joined relation columns are read
                        // but ignored.
                        InspectionEquipment stationEquipment = new InspectionEquipment(cursor.getLong(0), cursor.getString(1));
                        stationEquipments.add(stationEquipment);
                    }
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Callers must handle null here, unlike listEquipmentsByQrcode and
        // listEquipmentsByLocation, which return an empty list.
        return stationEquipments;
    }

    /**
     * Same query, ordering and row mapping as listEquipments, restricted to one zero-based page of
     * batchcount rows; returns null under the same conditions.
     */
    public List<InspectionEquipment> listEquipmentsPage(long inspectionLineId, int currectPage, int batchcount) {
        List<InspectionEquipment> stationEquipments = null;
        Cursor cursor = null;
        // Row offset for the SQLite LIMIT clause, e.g. currectPage 3 with batchcount 10 gives
        // start 30.
        int start = currectPage * batchcount;

        try {
            // SQLite reads "LIMIT a,b" as offset a then count b, so the example above becomes
            // LIMIT 30,10. Only the line id is a bound parameter; the two numbers are concatenated
            // into the text.
            String sql = "select * from inspection_equipment i left join equipment_site_relation e on e.equipment_id==i.equipment_id where i.inspection_line_id=? ORDER BY e.apartment_id,e.floor_id,e.location_id,e.equipment_id limit " + start + "," + batchcount;
            EwinApplication application = EwinApplication.getInstance();
            DaoSession session = application.getDaoSession();
            if (session != null) {
                Database database = session.getDatabase();
                if (database != null) {
                    cursor = database.rawQuery(sql, new String[]{String.valueOf(inspectionLineId)});
                    stationEquipments = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        InspectionEquipment stationEquipment = new InspectionEquipment(cursor.getLong(0), cursor.getString(1));
                        stationEquipments.add(stationEquipment);
                    }
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return stationEquipments;
    }

    /**
     * Counts the equipment rows stored for one line, or 0 without a session. The stored count is a
     * long and is narrowed to int.
     */
    public int countEquipments(long stationLineId) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionEquipmentDao inspectionEquipmentDao = session.getInspectionEquipmentDao();
            QueryBuilder<InspectionEquipment> queryBuilder = inspectionEquipmentDao.queryBuilder();
            queryBuilder.where(
                    InspectionEquipmentDao.Properties.InspectionLineId.eq(stationLineId));
            return (int) queryBuilder.count();
        }
        return 0;
    }

    /**
     * Counts every inspection record that carries the given unique tag, whatever its result or
     * status.
     */
    public int countRecordsByTag(String uniqueTag) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionRecordDao inspectionRecordDao = session.getInspectionRecordDao();
            QueryBuilder<InspectionRecord> queryBuilder = inspectionRecordDao.queryBuilder();
            queryBuilder.where(InspectionRecordDao.Properties.UniqueTag.eq(uniqueTag));
            return (int) queryBuilder.count();
        }
        return 0;
    }

    /**
     * Counts the records with the given tag that are done, meaning ResultCode is 1 or FieldStatus
     * is 1.
     */
    public int countDoneRecordsByTag(String uniqueTag) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionRecordDao inspectionRecordDao = session.getInspectionRecordDao();
            QueryBuilder<InspectionRecord> queryBuilder = inspectionRecordDao.queryBuilder();
            queryBuilder.where(InspectionRecordDao.Properties.UniqueTag.eq(uniqueTag));
            // greenDAO joins the where and whereOr conditions with AND, giving tag = ? AND
            // (ResultCode = 1 OR FieldStatus = 1); a record that meets both flags is still counted
            // once.
            queryBuilder.whereOr(InspectionRecordDao.Properties.ResultCode.eq(1),
                    InspectionRecordDao.Properties.FieldStatus.eq(1));
            return (int) queryBuilder.count();
        }
        return 0;
    }

    /**
     * Finds the single record with the given detail tag, or null when there is no session or no
     * match.
     */
    public InspectionRecord findRecordByDetailTag(String detailUniqueTag) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionRecordDao inspectionRecordDao = session.getInspectionRecordDao();
            QueryBuilder<InspectionRecord> queryBuilder = inspectionRecordDao.queryBuilder();
            queryBuilder.where(InspectionRecordDao.Properties.DetailUniqueTag.eq(detailUniqueTag));
            // unique() throws if two records share a detail tag, so the detail tag is expected to
            // identify one record.
            return queryBuilder.unique();
        }
        return null;
    }

    /**
     * Lists the equipment of a line whose site relation has the given QR code id. Always returns a
     * list, empty when there is no session, no match or any exception.
     */
    public List<InspectionEquipment> listEquipmentsByQrcode(long taskId, String qrcode) {
        List<InspectionEquipment> equipmentList = new ArrayList<>();
        Cursor cursor = null;
        try {
            EwinApplication application = EwinApplication.getInstance();
            DaoSession session = application.getDaoSession();
            if (session != null) {
                Database database = session.getDatabase();
                if (database != null) {
                    // Selecting only i.* keeps positions 0 and 1 on the equipment table. Although
                    // the join is a left join, the filter on e.qrcode_id drops equipment that has
                    // no relation row, because NULL never equals the bound code.
                    String sql = "select i.* from inspection_equipment i left join equipment_site_relation e on e.equipment_id==i.equipment_id where i.inspection_line_id=? and e.qrcode_id=?";
                    cursor = database.rawQuery(sql, new String[]{String.valueOf(taskId), qrcode});

                    while (cursor.moveToNext()) {
                        // Equipment linked to the same code through several relation rows appears
                        // once per relation row.
                        InspectionEquipment equipment = new InspectionEquipment(cursor.getLong(0), cursor.getString(1));
                        equipmentList.add(equipment);
                    }
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return equipmentList;
    }

    /**
     * Lists the equipment of a line whose site relation points at the given location. Only
     * equipment with a relation row can match, as with the QR code lookup, and the result is never
     * null.
     */
    public List<InspectionEquipment> listEquipmentsByLocation(long taskId, long locationId) {
        List<InspectionEquipment> equipmentList = new ArrayList<>();
        Cursor cursor = null;
        try {
            EwinApplication application = EwinApplication.getInstance();
            DaoSession session = application.getDaoSession();
            if (session != null) {
                Database database = session.getDatabase();
                if (database != null) {
                    // Both ids are bound as text; SQLite converts them for comparison with the
                    // integer columns.
                    String sql = "select i.* from inspection_equipment i left join equipment_site_relation e on e.equipment_id==i.equipment_id where i.inspection_line_id=? and e.location_id=?";
                    cursor = database.rawQuery(sql, new String[]{String.valueOf(taskId), String.valueOf(locationId)});
                    while (cursor.moveToNext()) {
                        InspectionEquipment equipment = new InspectionEquipment(cursor.getLong(0), cursor.getString(1));
                        equipmentList.add(equipment);
                    }
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return equipmentList;
    }

    /**
     * Same lookup as findEquipment: one equipment by line id and equipment id, null when there is
     * no session or no match, an exception on duplicates.
     */
    public InspectionEquipment findEquipmentByLine(long lineId, String equipmentId) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionEquipmentDao inspectionEquipmentDao = session.getInspectionEquipmentDao();
            QueryBuilder<InspectionEquipment> queryBuilder = inspectionEquipmentDao.queryBuilder();
            queryBuilder.where(InspectionEquipmentDao.Properties.InspectionLineId.eq(lineId), InspectionEquipmentDao.Properties.EquipmentId.eq(equipmentId));
            return queryBuilder.unique();
        }
        return null;
    }

    /**
     * Same lookup as findLocation, but the line id is a boxed Long.
     */
    public InspectionLocation findLocationByLine(Long lineId, long locationId) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionLocationDao inspectionLocationDao = session.getInspectionLocationDao();
            QueryBuilder<InspectionLocation> queryBuilder = inspectionLocationDao.queryBuilder();
            queryBuilder.where(InspectionLocationDao.Properties.InspectionLineId.eq(lineId), InspectionLocationDao.Properties.LocationId.eq(locationId));
            return queryBuilder.unique();
        }
        return null;
    }

    /**
     * Counts the locations stored for one line, or 0 without a session; the long count is narrowed
     * to int.
     */
    public int countLocations(long lineId) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionLocationDao inspectionLocationDao = session.getInspectionLocationDao();
            QueryBuilder<InspectionLocation> queryBuilder = inspectionLocationDao.queryBuilder();
            queryBuilder.where(InspectionLocationDao.Properties.InspectionLineId.eq(lineId));
            return (int) queryBuilder.count();
        }
        return 0;
    }

    /**
     * Replaces a line's stored locations with the given list, in the same delete-then-insert way
     * as replaceEquipments.
     */
    public void replaceLocations(List<InspectionLocation> locations) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionLocationDao inspectionLocationDao = session.getInspectionLocationDao();
            QueryBuilder<InspectionLocation> queryBuilder = inspectionLocationDao.queryBuilder();
            // The line id comes from the first element, so the list must be non-empty and hold a
            // single line's locations.
            queryBuilder.where(InspectionLocationDao.Properties.InspectionLineId.eq(locations.get(0).getInspectionLineId()));

            if (queryBuilder.list() != null) {
                DeleteQuery<InspectionLocation> oldDeleteQuery = queryBuilder.buildDelete();
                oldDeleteQuery.executeDeleteWithoutDetachingEntities();
            }

            // Runs in one transaction after the delete has already removed every old location of
            // the line.
            inspectionLocationDao.insertOrReplaceInTx(locations);
        }
    }

    /**
     * Returns loops of one mission, newest StartTime first. Here start is a row offset, not a page
     * number, e.g. start 20 with limit 10 returns rows 20 to 29.
     */
    public List<InspectionLoop> listLoopsPage(long missionId, int start, int limit) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionLoopDao inspectionLoopDao = session.getInspectionLoopDao();
            QueryBuilder<InspectionLoop> queryBuilder = inspectionLoopDao.queryBuilder();
            queryBuilder.where(InspectionLoopDao.Properties.InspectionMissionId.eq(missionId));
            queryBuilder.orderDesc(InspectionLoopDao.Properties.StartTime);
            queryBuilder.offset(start).limit(limit);
            return queryBuilder.list();
        } else {
            return new ArrayList<>(0);
        }
    }

    /**
     * Returns the loop with the latest EndTime among those carrying the tag, or null. All matching
     * loops are loaded and only the first is kept; in SQLite a NULL EndTime sorts last in
     * descending order.
     */
    public InspectionLoop findLatestLoop(String uniqueTag) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();

        if (session != null) {
            InspectionLoopDao inspectionLoopDao = session.getInspectionLoopDao();
            QueryBuilder<InspectionLoop> queryBuilder = inspectionLoopDao.queryBuilder();
            queryBuilder.where(InspectionLoopDao.Properties.UniqueTag.eq(uniqueTag));
            queryBuilder.orderDesc(InspectionLoopDao.Properties.EndTime);
            List<InspectionLoop> loops = queryBuilder.list();
            if (loops.size() > 0) {
                return loops.get(0);
            }
        }
        return null;
    }

    /**
     * Stores the loop as the only one for its unique tag. Any stored loops with that tag are
     * deleted before the loop is written.
     */
    public void saveLoop(InspectionLoop loop) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();

        if (session != null) {
            InspectionLoopDao inspectionLoopDao = session.getInspectionLoopDao();
            QueryBuilder<InspectionLoop> queryBuilder = inspectionLoopDao.queryBuilder();
            // the tag is matched exactly
            queryBuilder.where(InspectionLoopDao.Properties.UniqueTag.eq(loop.getUniqueTag()));

            // Loaded only to learn whether any loop with this tag exists; the same builder then
            // produces the delete.
            List<InspectionLoop> loops = queryBuilder.list();
            if (loops != null && loops.size() > 0) {// 如果已经存在 则删除旧的记录
                // The delete covers every loop with the tag, not just one, which keeps a single
                // stored loop per tag.
                DeleteQuery<InspectionLoop> oldDeleteQuery = queryBuilder.buildDelete();
                oldDeleteQuery.executeDeleteWithoutDetachingEntities();
            }

            // insertOrReplace also overwrites a row that has the same primary key but a different
            // tag.
            inspectionLoopDao.insertOrReplace(loop);
        }
    }

    /**
     * Lists the loops the current user executes or whose mission the user created, newest END_TIME
     * first, one page at a time. Always returns a list; exceptions are printed and the loops read
     * so far are kept.
     */
    public List<InspectionLoop> listRecentLoops(int start, int batchCount) {
        List<InspectionLoop> loops = new ArrayList<>();
        Cursor cursor = null;
        try {
            EwinApplication application = EwinApplication.getInstance();
            DaoSession session = application.getDaoSession();
            if (session != null) {
                Database database = session.getDatabase();
                if (database != null) {
                    // The user id is matched as one comma-separated entry of executor_ids, or
                    // exactly against the mission creator. Rows are newest END_TIME first, and the
                    // two trailing binds are the LIMIT offset and count.
                    cursor = database.rawQuery("select p.* from Inspection_Loop p LEFT JOIN Inspection_mission m on m.Inspection_Mission_Id= P.Inspection_Mission_Id where (',' || p.executor_ids || ',') like ? or m.creator_id =? order by p.END_TIME Desc LIMIT ?,?", new String[]{"%," + EwinApplication.getUserId() + ",%", String.valueOf(EwinApplication.getUserId()), String.valueOf(start), String.valueOf(batchCount)});

                    // Example for the executor match: for user 7 the stored ids "3,7,12" become
                    // ",3,7,12," and contain ",7,", while "17" becomes ",17," and does not.
                    while (cursor.moveToNext()) {
                        // parseLoop needs the Inspection_Loop columns at positions 0 to 15, which
                        // the query's "select p.*" gives.
                        InspectionLoop loop = parseLoop(cursor);
                        loops.add(loop);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return loops;
    }

    /**
     * Returns the record for this equipment and tag with the latest ExecuteTime, or null. All
     * matches are loaded and only the first after sorting is used.
     */
    public InspectionRecord findLatestEquipmentRecord(String equipmentId, String uniqueTag) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionRecordDao inspectionRecordDao = session.getInspectionRecordDao();
            QueryBuilder<InspectionRecord> queryBuilder = inspectionRecordDao.queryBuilder();
            queryBuilder.where(InspectionRecordDao.Properties.EquipmentId.eq(equipmentId), InspectionRecordDao.Properties.UniqueTag.eq(uniqueTag));
            queryBuilder.orderDesc(InspectionRecordDao.Properties.ExecuteTime);
            List<InspectionRecord> inspectionRecords = queryBuilder.list();
            if (inspectionRecords.size() > 0) {
                return inspectionRecords.get(0);
            }
        }
        return null;
    }

    /**
     * Same as findLatestEquipmentRecord, keyed on the location id instead of the equipment id.
     */
    public InspectionRecord findLatestLocationRecord(long locationId, String uniqueTag) {

        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();

        if (session != null) {
            InspectionRecordDao inspectionRecordDao = session.getInspectionRecordDao();
            QueryBuilder<InspectionRecord> queryBuilder = inspectionRecordDao.queryBuilder();
            queryBuilder.where(InspectionRecordDao.Properties.LocationId.eq(locationId), InspectionRecordDao.Properties.UniqueTag.eq(uniqueTag));
            queryBuilder.orderDesc(InspectionRecordDao.Properties.ExecuteTime);
            List<InspectionRecord> records = queryBuilder.list();
            if (records.size() > 0) {
                return records.get(0);
            }
        }
        return null;
    }

    /**
     * Finds the current user's record for this equipment and tag whose PostStatus is 1 or -1, the
     * same two status values that listUnpostedEquipmentRecords selects.
     */
    public InspectionRecord findPendingEquipmentRecord(String equipmentId, String uniqueTag) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();

        if (session != null) {
            InspectionRecordDao inspectionRecordDao = session.getInspectionRecordDao();
            QueryBuilder<InspectionRecord> queryBuilder = inspectionRecordDao.queryBuilder();
            // All four conditions must hold, and unique() throws if more than one record meets
            // them, so at most one such record per user, equipment and tag is expected.
            queryBuilder.where(InspectionRecordDao.Properties.EquipmentId.eq(equipmentId), InspectionRecordDao.Properties.UniqueTag.eq(uniqueTag),
                    InspectionRecordDao.Properties.ExecutorId.eq(EwinApplication.getUserId()), InspectionRecordDao.Properties.PostStatus.in(1, -1));
            return queryBuilder.unique();
        }
        return null;
    }

    /**
     * Same as findPendingEquipmentRecord, keyed on the location id; unique() throws if several
     * records match.
     */
    public InspectionRecord findPendingLocationRecord(long locationId, String uniqueTag) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();

        if (session != null) {
            InspectionRecordDao inspectionRecordDao = session.getInspectionRecordDao();
            QueryBuilder<InspectionRecord> queryBuilder = inspectionRecordDao.queryBuilder();
            queryBuilder.where(InspectionRecordDao.Properties.LocationId.eq(locationId), InspectionRecordDao.Properties.UniqueTag.eq(uniqueTag),
                    InspectionRecordDao.Properties.ExecutorId.eq(EwinApplication.getUserId()), InspectionRecordDao.Properties.PostStatus.in(1, -1));
            return queryBuilder.unique();
        }
        return null;
    }

    /**
     * Counts records by unique tag with the same query as countRecordsByTag.
     */
    public int countRecordsByUniqueTag(String uniqueTag) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();

        if (session != null) {
            InspectionRecordDao inspectionRecordDao = session.getInspectionRecordDao();
            QueryBuilder<InspectionRecord> queryBuilder = inspectionRecordDao.queryBuilder();
            queryBuilder.where(InspectionRecordDao.Properties.UniqueTag.eq(uniqueTag));
            return (int) queryBuilder.count();
        }
        return 0;
    }

    /**
     * Sets post_status to the given value on every record whose detail tag is in the list, all in
     * one transaction. An empty list commits no change but still logs.
     */
    public void updatePostStatus(List<String> detailUniqueTags, int status) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        Database database = null;

        if (session != null) {
            database = session.getDatabase();
            try {
                if (database != null) {
                    // The transaction makes the updates all-or-nothing: if any statement throws,
                    // endTransaction runs without the success mark and every update in this call
                    // is rolled back.
                    database.beginTransaction();
                    String sql = "update INSPECTION_RECORD set post_status=? where DETAIL_UNIQUE_TAG = ?";
                    // One UPDATE per tag; a tag with no stored record changes nothing and raises
                    // no error.
                    for (String detailUniuqeTag : detailUniqueTags) {
                        database.execSQL(sql, new String[]{String.valueOf(status), detailUniuqeTag});
                    }
                    // Only marks the transaction; the commit happens in endTransaction in the
                    // finally block.
                    database.setTransactionSuccessful();
                    EwinApplication.getLogger().debug(LogMessageBuilder.build("DB", "InspectionRecord", "update inspection post status,detailUniqueTags:" + detailUniqueTags.toString() + ",status" + status));
                }
            } catch (SQLException exp) {
                exp.printStackTrace();
            } finally {
                if (database != null) {
                    // Runs on success and on failure, so a begun transaction is never left open.
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * Writes longitude and latitude onto the record with the given detail tag, as a single
     * statement with no transaction; nothing changes when no record has that tag.
     */
    public void updateRecordGps(String detailUniqueTag, double longitude, double latitude) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        Database database = null;

        if (session != null) {
            database = session.getDatabase();
            if (database != null) {
                String sql = "update INSPECTION_RECORD set longitude = ?,latitude = ? where DETAIL_UNIQUE_TAG = ?";
                // The coordinates are bound as their Java string forms, e.g. 116.4 becomes
                // "116.4".
                database.execSQL(sql, new String[]{String.valueOf(longitude), String.valueOf(latitude), detailUniqueTag});
                EwinApplication.getLogger().debug(LogMessageBuilder.build("DB", "InspectionRecord", "update inspection GPS,detailUniqueTag:" + detailUniqueTag + ",longitude" + longitude + ",latitude" + latitude));

            }
        }
    }

    /**
     * Saves an equipment record unless a stored record for the same equipment and tag has a later
     * execute time. Both the stored and the incoming execute times must be non-null, because
     * after() is called on one with the other.
     */
    public void saveEquipmentRecord(InspectionRecord record) {
        // Read before the query so the comparison below uses the incoming record's time.
        Date executeTime = record.getExecuteTime();
        EwinApplication.getLogger().debug(LogMessageBuilder.build("DB", "InspectionRecord", "save equipment inspection record,equipmentId:" + record.getEquipmentId() + ",uniqueTag:" + record.getUniqueTag() + ",detailUniqueTag:" + record.getDetailUniqueTag() + ",status" + record.getPostStatus() + ",missionId:" + record.getInspectionMissionId()));
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        InspectionRecord latestRecord = null;
        if (session != null) {
            InspectionRecordDao inspectionRecordDao = session.getInspectionRecordDao();
            QueryBuilder<InspectionRecord> queryBuilder = inspectionRecordDao.queryBuilder();

            // Matches stored records on equipment id and unique tag only, not on detail tag.
            queryBuilder.where(InspectionRecordDao.Properties.EquipmentId.eq(record.getEquipmentId()), InspectionRecordDao.Properties.UniqueTag.eq(record.getUniqueTag()));
            List<InspectionRecord> inspectionRecords = queryBuilder.list();

            // The list has no ordering, so when several rows match, the first one returned is the
            // one compared and whose id is reused.
            if (inspectionRecords != null && inspectionRecords.size() > 0) {
                latestRecord = inspectionRecords.get(0);
            }

            // Example: stored 10:05 and incoming 10:00 keeps the stored row and returns; with
            // equal times after() is false, so the incoming record replaces the stored one.
            if (latestRecord != null) {
                // keep the stored record if it is newer
                if (latestRecord.getExecuteTime().after(executeTime)) {
                    return;
                }
                // Reusing the stored primary key makes the new record take the old row's id.
                record.setId(latestRecord.getId());
                // Deletes every stored record for this equipment and tag, so one remains after the
                // insert below.
                DeleteQuery<InspectionRecord> oldDeleteQuery = queryBuilder.buildDelete();
                oldDeleteQuery.executeDeleteWithoutDetachingEntities();
            }

            // Also reached with no stored record, which inserts under the record's own id.
            inspectionRecordDao.insertOrReplace(record);
        }
    }

    /**
     * Same keep-the-newer rule as saveEquipmentRecord, with records matched on location id and
     * unique tag; both execute times must be non-null.
     */
    public void saveLocationRecord(InspectionRecord record) {
        Date executeTime = record.getExecuteTime();
        EwinApplication.getLogger().debug(LogMessageBuilder.build("DB", "InspectionRecord", "save location inspection record,locationId:" + record.getLocationId() + ",uniqueTag:" + record.getUniqueTag() + ",detailUniqueTag:" + record.getDetailUniqueTag() + ",status" + record.getPostStatus() + ",missionId:" + record.getInspectionMissionId()));

        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        InspectionRecord latestRecord = null;
        if (session != null) {
            InspectionRecordDao inspectionRecordDao = session.getInspectionRecordDao();
            QueryBuilder<InspectionRecord> queryBuilder = inspectionRecordDao.queryBuilder();

            // The matched rows are compared, given the reused id and deleted exactly as in
            // saveEquipmentRecord.
            queryBuilder.where(InspectionRecordDao.Properties.LocationId.eq(record.getLocationId()), InspectionRecordDao.Properties.UniqueTag.eq(record.getUniqueTag()));
            List<InspectionRecord> inspectionRecords = queryBuilder.list();

            if (inspectionRecords != null && inspectionRecords.size() > 0) {
                latestRecord = inspectionRecords.get(0);
            }

            if (latestRecord != null) {
                // keep the stored record if it is newer
                if (latestRecord.getExecuteTime().after(executeTime)) {
                    return;
                }
                // Keeps the old primary key before the delete and insert below.
                record.setId(latestRecord.getId());
                DeleteQuery<InspectionRecord> oldDeleteQuery = queryBuilder.buildDelete();
                oldDeleteQuery.executeDeleteWithoutDetachingEntities();
            }

            inspectionRecordDao.insertOrReplace(record);
        }
    }

    /**
     * Called only by listMissionsPage; builds one mission from the cursor's current row and does
     * not move the cursor.
     */
    private static InspectionMission parseMission(Cursor cursor) {
        // Columns are read by position in INSPECTION_MISSION table order, which is why the mission
        // query selects only m.*. A stored 0 in columns 3, 8, 9, 12 and 16 becomes null instead of
        // going through DateUtil.toDate.
        return new InspectionMission(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                cursor.getLong(3) == 0 ? null : DateUtil.toDate(cursor.getLong(3)),
                cursor.getInt(4), cursor.getLong(5), cursor.getLong(6),
                cursor.getString(7), cursor.getLong(8) == 0 ? null : DateUtil.toDate(cursor.getLong(8)),
                cursor.getLong(9) == 0 ? null : DateUtil.toDate(cursor.getLong(9)), cursor.getString(10),
                cursor.getString(11), cursor.getLong(12) == 0 ? null : DateUtil.toDate(cursor.getLong(12)),
                cursor.getString(13), cursor.getInt(14), cursor.getInt(15),
                cursor.getLong(16) == 0 ? null : DateUtil.toDate(cursor.getLong(16)));
    }

    /**
     * Returns every record with PostStatus 1 or -1 and Type 0, across all users and tags; empty
     * without a session.
     */
    public List<InspectionRecord> listUnpostedEquipmentRecords() {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionRecordDao inspectionRecordDao = session.getInspectionRecordDao();
            QueryBuilder<InspectionRecord> queryBuilder = inspectionRecordDao.queryBuilder();

            // Two where calls are combined with AND, so both conditions must hold.
            queryBuilder.where(InspectionRecordDao.Properties.PostStatus.in(1, -1));
            queryBuilder.where(InspectionRecordDao.Properties.Type.eq(0));

            return queryBuilder.list();
        } else {
            return new ArrayList<>(0);
        }
    }

    /**
     * Same as listUnpostedEquipmentRecords but for Type 1 records, the type
     * listLocationRecordsPage also filters on.
     */
    public List<InspectionRecord> listUnpostedLocationRecords() {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionRecordDao inspectionRecordDao = session.getInspectionRecordDao();
            QueryBuilder<InspectionRecord> queryBuilder = inspectionRecordDao.queryBuilder();

            queryBuilder.where(InspectionRecordDao.Properties.PostStatus.in(1, -1));
            queryBuilder.where(InspectionRecordDao.Properties.Type.eq(1));

            return queryBuilder.list();
        } else {
            return new ArrayList<>(0);
        }
    }

    /**
     * Stores a field record as the only one for its relation id, equipment id and field id with
     * RelationType 1, by deleting matches before inserting.
     */
    public void saveFieldRecord(EquipmentFieldRecord record) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();

        if (session != null) {
            EquipmentFieldRecordDao equipmentFieldRecordDao = session.getEquipmentFieldRecordDao();
            QueryBuilder<EquipmentFieldRecord> queryBuilder = equipmentFieldRecordDao.queryBuilder();
            // RelationType is fixed to 1 in the filter rather than taken from the record, so
            // stored rows of another relation type are never deleted here.
            queryBuilder.where(EquipmentFieldRecordDao.Properties.RelationId.eq(record.getRelationId()),
                    EquipmentFieldRecordDao.Properties.RelationType.eq(1),
                    EquipmentFieldRecordDao.Properties.EquipmentId.eq(record.getEquipmentId()),
                    EquipmentFieldRecordDao.Properties.FieldId.eq(record.getFieldId()));

            // Runs even when nothing matches; deleting zero rows is harmless.
            DeleteQuery<EquipmentFieldRecord> oldDeleteQuery = queryBuilder.buildDelete();
            oldDeleteQuery.executeDeleteWithoutDetachingEntities();

            // A plain insert, which throws if the record's primary key is already stored.
            equipmentFieldRecordDao.insert(record);
        }
    }

    /**
     * Returns every record carrying the tag, in no set order; empty without a session.
     */
    public List<InspectionRecord> listRecordsByTag(String uniqueTag) {
        if (EwinApplication.getInstance().getDaoSession() != null) {
            InspectionRecordDao inspectionRecordDao = EwinApplication.getInstance().getDaoSession().getInspectionRecordDao();
            QueryBuilder<InspectionRecord> queryBuilder = inspectionRecordDao.queryBuilder();
            queryBuilder.where(InspectionRecordDao.Properties.UniqueTag.eq(uniqueTag));
            return queryBuilder.list();
        } else {
            return new ArrayList<>(0);
        }
    }

    /**
     * Returns the line with this id only if its Status is 0 or -1, otherwise null; the conditions
     * combine as id = ? AND (Status = 0 OR Status = -1).
     */
    public InspectionLine findActiveLine(Long lineId) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionLineDao inspectionLineDao = session.getInspectionLineDao();
            QueryBuilder<InspectionLine> queryBuilder = inspectionLineDao.queryBuilder();
            queryBuilder.where(InspectionLineDao.Properties.InspectionLineId.eq(lineId));
            queryBuilder.whereOr(InspectionLineDao.Properties.Status.eq(0), InspectionLineDao.Properties.Status.eq(-1));
            return queryBuilder.unique();
        }
        return null;
    }

    /**
     * Returns the line with this id whatever its status, or null; unique() throws if the id is
     * stored twice.
     */
    public InspectionLine findLine(Long lineId) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionLineDao inspectionLineDao = session.getInspectionLineDao();
            QueryBuilder<InspectionLine> queryBuilder = inspectionLineDao.queryBuilder();
            queryBuilder.where(InspectionLineDao.Properties.InspectionLineId.eq(lineId));
            return queryBuilder.unique();
        }
        return null;
    }

    /**
     * Writes the line, overwriting any stored row with the same primary key; a null line or
     * missing session does nothing.
     */
    public void saveLine(InspectionLine line) {
        if (line != null) {
            EwinApplication application = EwinApplication.getInstance();
            DaoSession session = application.getDaoSession();
            if (session != null) {
                InspectionLineDao inspectionLineDao = session.getInspectionLineDao();
                inspectionLineDao.insertOrReplace(line);
            }
        }
    }

    /**
     * Writes the line only when no stored line has its inspection line id; an existing line is
     * left unchanged.
     */
    public void saveLineIfAbsent(InspectionLine line) {
        if (line != null) {
            EwinApplication application = EwinApplication.getInstance();
            DaoSession session = application.getDaoSession();
            if (session != null) {
                InspectionLineDao inspectionLineDao = session.getInspectionLineDao();
                QueryBuilder<InspectionLine> queryBuilder = inspectionLineDao.queryBuilder();
                queryBuilder.where(InspectionLineDao.Properties.InspectionLineId.eq(line.getInspectionLineId()));
                // unique() returns null on no match, which is the only case that writes.
                if (queryBuilder.unique() == null) {
                    inspectionLineDao.insertOrReplace(line);
                }
            }
        }
    }

    /**
     * Writes the mission, overwriting any stored row with the same primary key.
     */
    public void saveMission(InspectionMission mission) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionMissionDao inspectionMissionDao = session.getInspectionMissionDao();
            inspectionMissionDao.insertOrReplace(mission);
        }
    }

    /**
     * Inserts the mission with status -2 only when no stored mission has its mission id; a stored
     * mission is left as it is. The mission must not be null.
     */
    public void saveMissionIfAbsent(InspectionMission mission) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionMissionDao inspectionMissionDao = session.getInspectionMissionDao();
            QueryBuilder<InspectionMission> queryBuilder = inspectionMissionDao.queryBuilder();
            queryBuilder.where(InspectionMissionDao.Properties.InspectionMissionId.eq(mission.getInspectionMissionId()));
            if (queryBuilder.unique() == null) {
                // Sets the status on the caller's own object before it is stored, so the caller
                // sees -2 afterwards.
                mission.setStatus(-2);
                inspectionMissionDao.insert(mission);
            }
        }
    }

    /**
     * Returns the mission with this id, or null; unique() throws on duplicates.
     */
    public InspectionMission findMission(long missionId) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionMissionDao inspectionMissionDao = session.getInspectionMissionDao();
            QueryBuilder<InspectionMission> queryBuilder = inspectionMissionDao.queryBuilder();
            queryBuilder.where(InspectionMissionDao.Properties.InspectionMissionId.eq(missionId));
            return queryBuilder.unique();
        }
        return null;
    }

    /**
     * Lists the missions with status 0 whose date window strictly contains currentTime and which
     * the user executes, created or observes, newest CREATE_TIME first. Always returns a list,
     * possibly partial if reading fails.
     */
    public List<InspectionMission> listMissionsPage(long currentTime, int start, int limit) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        List<InspectionMission> missions = new ArrayList<>();
        if (session != null) {
            Cursor cursor = null;
            try {
                Database database = session.getDatabase();
                // The joins can give one mission several rows; GROUP BY collapses them so each
                // mission appears once. Bind order: observer relation type 9, user id, executor
                // mission type 1, user id, status 0, the user id three times, then currentTime
                // twice.
                String sql = "select m.* from INSPECTION_MISSION m "
                        + " LEFT JOIN OBSERVER o ON o.RELATION_ID = m.INSPECTION_MISSION_ID and o.RELATION_TYPE = ? and o.OBSERVER_USER_ID=? "
                        + " left join mission_executor e on e.mission_id = m.INSPECTION_MISSION_ID and e.mission_type = ? and e.unique_id = ? "
                        + "where m.STATUS = ? and (e.unique_id = ? or m.CREATOR_ID=? or o.OBSERVER_USER_ID=?) "
                        + " and m.START_DATE < ? and m.END_DATE > ? GROUP BY m.INSPECTION_MISSION_ID ORDER BY m.CREATE_TIME DESC ";
                // With limit 0 or less, no LIMIT is added and every matching mission is returned.
                // Example: start 20 with limit 10 appends LIMIT 20,10.
                if (limit > 0) {// 加载更多
                    sql += " LIMIT " + start + "," + limit;
                }
                // The ten values must stay in the same order as the ? marks in the SQL above; any
                // change to the query must update this array.
                cursor = database.rawQuery(sql, new String[]{String.valueOf(9), String.valueOf(EwinApplication.getUserId()), String.valueOf(1), String.valueOf(EwinApplication.getUserId()), String.valueOf(0), String.valueOf(EwinApplication.getUserId()), String.valueOf(EwinApplication.getUserId()), String.valueOf(EwinApplication.getUserId()), String.valueOf(currentTime), String.valueOf(currentTime)});
                while (cursor.moveToNext()) {
                    InspectionMission mission = parseMission(cursor);
                    missions.add(mission);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            } finally {
                // The cursor is always closed, even when the loop throws; a missing database shows
                // up as an exception caught above and an empty list.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return missions;
    }

    /**
     * Returns at most 10 records of this equipment, newest ExecuteTime first.
     */
    public List<InspectionRecord> listEquipmentRecordsPage(String equipmentId, int currentPage) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();

        if (session != null) {
            InspectionRecordDao inspectionRecordDao = session.getInspectionRecordDao();
            QueryBuilder<InspectionRecord> queryBuilder = inspectionRecordDao.queryBuilder();
            // currentPage is used directly as the row offset, e.g. 20 returns rows 20 to 29.
            queryBuilder.where(InspectionRecordDao.Properties.EquipmentId.eq(equipmentId)).orderDesc(InspectionRecordDao.Properties.ExecuteTime).offset(currentPage).limit(10);
            return queryBuilder.list();
        }
        return new ArrayList<>();
    }

    /**
     * Same paging as listEquipmentRecordsPage for Type 1 records of a location; the argument is
     * again the row offset itself.
     */
    public List<InspectionRecord> listLocationRecordsPage(long locationId, int currentPage) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();

        if (session != null) {
            InspectionRecordDao inspectionRecordDao = session.getInspectionRecordDao();
            QueryBuilder<InspectionRecord> queryBuilder = inspectionRecordDao.queryBuilder();
            queryBuilder.where(InspectionRecordDao.Properties.LocationId.eq(locationId), InspectionRecordDao.Properties.Type.eq(1)).orderDesc(InspectionRecordDao.Properties.ExecuteTime).offset(currentPage).limit(10);
            return queryBuilder.list();
        }
        return new ArrayList<>();
    }

    /**
     * Counts the records of one executor whose ExecuteTime lies between startTime and endTime,
     * both bounds included; 0 without a session.
     */
    public int countExecutedRecords(long executorId, long startTime, long endTime) {
        EwinApplication application = EwinApplication.getInstance();
        DaoSession session = application.getDaoSession();
        if (session != null) {
            InspectionRecordDao inspectionRecordDao = session.getInspectionRecordDao();
            QueryBuilder<InspectionRecord> queryBuilder = inspectionRecordDao.queryBuilder();
            // ge and le make both ends inclusive, so a record executed exactly at startTime or
            // endTime is counted.
            queryBuilder.where(InspectionRecordDao.Properties.ExecutorId.eq(executorId), InspectionRecordDao.Properties.ExecuteTime.ge(startTime), InspectionRecordDao.Properties.ExecuteTime.le(endTime));
            return (int) queryBuilder.count();
        }
        return 0;
    }

    /**
     * Used by listRecentLoops; builds one loop from the cursor's current row without moving the
     * cursor.
     */
    private static InspectionLoop parseLoop(Cursor cursor) {
        // Columns are read by position in Inspection_Loop table order. Callers must select exactly
        // that table's columns, in that order. A stored 0 in the time columns becomes null instead
        // of going through DateUtil.toDate.
        return new InspectionLoop(cursor.getLong(0), cursor.getLong(1),
                cursor.getLong(2) == 0 ? null : DateUtil.toDate(cursor.getLong(2)),
                cursor.getLong(3) == 0 ? null : DateUtil.toDate(cursor.getLong(3)), cursor.getString(4),
                cursor.getString(5), cursor.getInt(6), cursor.getInt(7),
                cursor.getLong(8) == 0 ? null : DateUtil.toDate(cursor.getLong(8)),
                cursor.getLong(9) == 0 ? null : DateUtil.toDate(cursor.getLong(9)),
                cursor.getInt(10), cursor.getString(11), cursor.getInt(12),
                cursor.getInt(13), cursor.getInt(14),
                cursor.getInt(15));
    }
}
