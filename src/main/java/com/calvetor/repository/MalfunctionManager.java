/*
 * Reads and writes malfunction reports, missions, records and FAQ links in the local greenDAO
 * database, scoped to the signed-in user wherever a query filters by user. Every database access
 * starts from the DaoSession held by EwinApplication; when that session is null, writes are
 * skipped and reads return null or an empty list. Raw SQL queries are turned into entities by
 * column position through buildMission, which reads 11 columns, and buildReport, which reads 20.
 * Joined queries therefore put m.* and r.* at fixed offsets, and extra columns follow at known
 * indexes. Exceptions inside cursor queries are printed and swallowed, so callers get whatever
 * rows were built before the failure.
 */
package com.calvetor.repository;

import android.database.Cursor;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentFaq;
import com.calvetor.dao.MalfunctionFaqRelation;
import com.calvetor.dao.MalfunctionFaqRelationDao;
import com.calvetor.dao.MalfunctionMission;
import com.calvetor.dao.MalfunctionMissionDao;
import com.calvetor.dao.MalfunctionRecord;
import com.calvetor.dao.MalfunctionRecordDao;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.MalfunctionReportDao;
import com.calvetor.dao.User;
import com.calvetor.util.DateUtil;
import com.calvetor.util.PreferenceUtil;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class MalfunctionManager{

    /**
     * Loads the mission row for a trouble id; returns null when the session is missing, no row
     * matches, or the query throws.
     */
    public MalfunctionMission findMission(long troubleId){
        MalfunctionMission mission = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        Cursor cursor = null;
        if (daoSession != null){
            try{
                cursor = daoSession.getDatabase().rawQuery(
                        "select * from malfunction_mission WHERE trouble_Id=?;", new String[]{String.valueOf(troubleId)});
                // If several rows share the trouble id, each overwrites the previous one, so the
                // last row returned wins.
                while (cursor.moveToNext()){
                    mission = buildMission(cursor,0);
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (cursor!=null && !cursor.isClosed()){
                    cursor.close();
                }
            }
        }
        return mission;
    }

    /**
     * Loads the report row for a trouble id with the same last-row-wins loop as findMission;
     * returns null when nothing matches.
     */
    public MalfunctionReport findReport(long troubleId){
        MalfunctionReport report = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        Cursor cursor = null;
        if (daoSession != null){
            try{
                cursor = daoSession.getDatabase().rawQuery(
                        "select * from malfunction_report WHERE trouble_Id=?;", new String[]{String.valueOf(troubleId)});
                while (cursor.moveToNext()){
                    report = buildReport(cursor,0);
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (cursor!=null && !cursor.isClosed()){
                    cursor.close();
                }
            }
        }
        return report;
    }

    /**
     * Loads a report and, when a mission exists for the same trouble id, attaches it to the report
     * with the report's equipment, equipment type and qrcode copied onto it.
     */
    public MalfunctionReport findReportWithMission(long troubleId){
        MalfunctionReport report = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        Cursor cursor = null;
        if (daoSession != null){
            try{
                //查询出报修
                StringBuilder builder = new StringBuilder();
                // r.* must come first so that the 20 report columns fill indexes 0–19 and the
                // mission columns start at index 20, the offset used below.
                builder.append("select ");
                builder.append("r.*,m.* from ");
                builder.append("MALFUNCTION_REPORT r ");
                builder.append(" LEFT JOIN MALFUNCTION_MISSION m on m.TROUBLE_ID = r.TROUBLE_ID ");
                builder.append(" where ");
                builder.append("r.TROUBLE_ID = ?;");

                // The LEFT JOIN keeps the report even without a mission; in that case every m.*
                // column is NULL.
                cursor = daoSession.getDatabase().rawQuery(builder.toString(), new String[]{String.valueOf(troubleId)});
                while (cursor.moveToNext()){
                    report = buildReport(cursor, 0);

                    // Column 20 is the first mission column; a value of 0 is taken to mean the
                    // join found no mission, so no empty mission is attached.
                    if (cursor.getLong(20) != 0){
                        //查询出工单
                        MalfunctionMission mission = buildMission(cursor,20);
                        // These values come from the report row because the mission columns read
                        // by buildMission carry no equipment, equipment type or qrcode fields.
                        mission.setEquipmentId(report.getEquipmentId());
                        mission.setEquipmentTypeId(report.getEquipmentTypeId());
                        mission.setQrcodeId(report.getQrcodeId());
                        report.setMission(mission);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (cursor!=null && !cursor.isClosed()){
                    cursor.close();
                }
            }
        }
        return report;
    }

    /**
     * Bulk upsert in one greenDAO transaction: rows whose key already exists are replaced, others
     * are inserted.
     */
    public void saveReports(List<MalfunctionReport> reports) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            MalfunctionReportDao dao = daoSession.getMalfunctionReportDao();
            dao.insertOrReplaceInTx(reports);
        }
    }

    /**
     * Single-row upsert; an existing row with the same key is replaced.
     */
    public void saveReport(MalfunctionReport report){
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            MalfunctionReportDao dao = daoSession.getMalfunctionReportDao();
            dao.insertOrReplace(report);
        }
    }

    /**
     * Bulk upsert of record rows in one transaction, keyed the same way as saveReports.
     */
    public void saveRecords(List<MalfunctionRecord> records) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            MalfunctionRecordDao dao = daoSession.getMalfunctionRecordDao();
            dao.insertOrReplaceInTx(records);
        }
    }

    /**
     * Bulk upsert of mission rows in one transaction.
     */
    public void saveMissions(List<MalfunctionMission> missions) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            MalfunctionMissionDao dao = daoSession.getMalfunctionMissionDao();
            dao.insertOrReplaceInTx(missions);
        }
    }

    /**
     * Single-row upsert of a mission.
     */
    public void saveMission(MalfunctionMission mission) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            MalfunctionMissionDao dao = daoSession.getMalfunctionMissionDao();
            dao.insertOrReplace(mission);
        }
    }

    //同时更新工单和报修的故障状态
    public void updateTroubleStatus(long troubleId, int status){
        // Returns quietly when there is no session or database, so callers cannot tell whether the
        // status was written.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession == null){
            return;
        }
        Database database = daoSession.getDatabase();
        if (database == null){
            return;
        }
        // Both UPDATEs share one transaction so the mission and the report for the same trouble
        // end up with the same trouble_status together.
        database.beginTransaction();
        // Only the mission gets update_time, stored as epoch milliseconds from the current clock;
        // the report's timestamps are left unchanged.
        database.execSQL("update malfunction_mission set trouble_status = ?,update_time = ? where trouble_id = ?",new String[]{String.valueOf(status),String.valueOf(new Date().getTime()),String.valueOf(troubleId)});
        database.execSQL("update malfunction_report set trouble_status = ? where trouble_id = ?",new String[]{String.valueOf(status),String.valueOf(troubleId)});
        // Marking the transaction successful before endTransaction is what commits it; without
        // this call both updates are rolled back.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Deletes every report row with the given trouble id using one SQL DELETE.
     */
    public void deleteReport(long troubleId){
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            MalfunctionReportDao dao = daoSession.getMalfunctionReportDao();
            QueryBuilder<MalfunctionReport> queryBuilder = dao.queryBuilder();
            queryBuilder.where(MalfunctionReportDao.Properties.TroubleId.eq(troubleId));
            // The delete runs directly in SQL; entity objects already loaded through the session
            // are left as they are.
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 修改报修的故障状态和状态
     * @param troubleId
     */
    public void updateReportStatus(long troubleId,int status,int postStatus){
        // Writes trouble_status from status and the status column from postStatus, matched by
        // trouble_id; returns quietly without a session or database.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession == null){
            return;
        }
        Database database = daoSession.getDatabase();
        if (database == null){
            return;
        }
        // A one-statement transaction: the UPDATE is committed only after setTransactionSuccessful
        // and endTransaction run in that order.
        database.beginTransaction();
        database.execSQL("update malfunction_report set trouble_status = ?,status = ? where trouble_id = ?",new String[]{String.valueOf(status),String.valueOf(postStatus),String.valueOf(troubleId)});
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Deletes all mission rows for the trouble id with a single SQL DELETE, leaving loaded
     * entities untouched.
     */
    public void deleteMission(long troubleId){
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            MalfunctionMissionDao dao = daoSession.getMalfunctionMissionDao();
            QueryBuilder queryBuilder = dao.queryBuilder();
            queryBuilder.where(MalfunctionMissionDao.Properties.TroubleId.eq(troubleId));
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Deletes record rows by record id rather than by trouble id.
     */
    public void deleteRecord(long recordId){
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            MalfunctionRecordDao dao = daoSession.getMalfunctionRecordDao();
            QueryBuilder queryBuilder = dao.queryBuilder();
            queryBuilder.where(MalfunctionRecordDao.Properties.RecordId.eq(recordId));
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Returns missions with TROUBLE_STATUS 1 that the current user either executes or observes,
     * oldest create_time first.
     */
    public List<MalfunctionMission> getPendingMissions(){
        List<MalfunctionMission> missions = new ArrayList<>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            Cursor cursor = null;
            try {
                // Both joins carry the current user's id in their ON clause, so a joined row
                // exists only for that user; the WHERE then keeps missions where at least one join
                // matched.
                String sql = "select m.* from " +
                        "MALFUNCTION_MISSION m " +
                        " LEFT JOIN OBSERVER o on o.RELATION_ID = m.TROUBLE_ID " +
                        "and o.RELATION_TYPE = ? and o.OBSERVER_USER_ID = ? " +
                        " LEFT JOIN MISSION_EXECUTOR e on e.mission_type = ? " +
                        "and e.mission_id = m.trouble_id and e.UNIQUE_ID = ? " +
                        " where m.TROUBLE_STATUS = ? " +
                        "and (e.unique_id = ? or o.OBSERVER_USER_ID = ?) " +
                        "GROUP BY m.TROUBLE_ID ORDER BY m.create_time";
                // Parameters are bound in placeholder order: 7 to o.RELATION_TYPE, user id to
                // o.OBSERVER_USER_ID, 4 to e.mission_type, user id to e.UNIQUE_ID, 1 to
                // m.TROUBLE_STATUS, then user id twice for the OR test.
                cursor = daoSession.getDatabase().rawQuery(sql,
                        new String[]{String.valueOf(7),
                                String.valueOf(EwinApplication.getUserId()),
                                String.valueOf(4),
                                String.valueOf(EwinApplication.getUserId()),
                                String.valueOf(1),
                                String.valueOf(EwinApplication.getUserId()),
                                String.valueOf(EwinApplication.getUserId())});
                // Only m.* is selected, so buildMission reads columns 0–10 and no report data is
                // attached.
                while (cursor.moveToNext()){
                    missions.add(buildMission(cursor,0));
                }
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                if (cursor!=null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return missions;
    }


    /**
     * 更新报修的故障状态
     */
    public void updateReportTroubleStatus(long troubleId,int status){
        // Updates the report's trouble_status alone, without a transaction and without touching
        // the mission; errors are printed and swallowed.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            try {
                daoSession.getDatabase().execSQL
                        ("update MALFUNCTION_REPORT set " +
                                        "trouble_status=? where " +
                                        "trouble_id = ?",
                                new String[]{String.valueOf(status),String.valueOf(troubleId)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns status-1 missions the current user executes or observes, optionally narrowed to one
     * equipment id taken from the joined report.
     */
    public List<MalfunctionMission> getMissionsByEquipment(String equipmentId) {

        // The four report columns follow the 11 mission columns, so queryMissions reads them at
        // indexes 11 to 14.
        String columns = "m.*,r.equipment_id,r.location_id,r.qrcode_id,r.trouble_sequence";

        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("select ").append(columns).append(" from malfunction_mission m");
        sqlBuilder.append("  LEFT JOIN malfunction_report r on m.trouble_id = r.trouble_id ");
        // The executor join does not filter by user in its ON clause; the user test is applied in
        // the WHERE instead.
        sqlBuilder.append("  LEFT JOIN mission_executor e on e.mission_id = m.trouble_id and e.mission_type = ?");
        sqlBuilder.append("  LEFT JOIN observer o on m.trouble_id = o.relation_id and o.relation_type=? ");
        sqlBuilder.append("  where (e.unique_id = ? or o.OBSERVER_USER_ID = ?) and m.trouble_status = ? ");

        // Bound in placeholder order: 4 to e.mission_type, 7 to o.relation_type, user id to
        // e.unique_id, user id to o.OBSERVER_USER_ID, and 1 to m.trouble_status.
        String[] conditions = {String.valueOf(4),
                String.valueOf(7),
                String.valueOf(EwinApplication.getUserId()),
                String.valueOf(EwinApplication.getUserId()),
                String.valueOf(1)};

        // A null or empty equipment id adds no filter, so every visible status-1 mission is
        // returned.
        if(!StringUtils.isEmpty(equipmentId)) {
            sqlBuilder.append(" and r.equipment_id = ?");
            // Grows the array by one slot for the new trailing placeholder: five parameters become
            // six, with equipmentId last, matching its place at the end of the SQL.
            conditions = Arrays.copyOf(conditions, conditions.length + 1);
            conditions[conditions.length - 1] = equipmentId;
        }

        // GROUP BY collapses the duplicate rows produced when a mission matches several executor
        // or observer rows, leaving one row per trouble id.
        sqlBuilder.append(" GROUP BY m.TROUBLE_ID ORDER BY m.create_time");

        // The finished SQL and its parameters go to queryMissions, which maps each row and adds
        // the report columns.
        return this.queryMissions(sqlBuilder.toString(), conditions);
    }

    /**
     * @param locationId 根据地点id
     * @return 当前用户执行或关注的工单
     */
    public List<MalfunctionMission> getMissionsByLocation(long locationId) {
        // Same column layout as getMissionsByEquipment, so queryMissions can read indexes 11 to 14
        // the same way.
        String columns = "m.*,r.equipment_id,r.location_id,r.qrcode_id,r.trouble_sequence";

        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("select ").append(columns).append(" from malfunction_mission m");
        sqlBuilder.append("  LEFT JOIN malfunction_report r on m.trouble_id = r.trouble_id ");
        sqlBuilder.append("  LEFT JOIN mission_executor e on e.mission_id = m.trouble_id and e.mission_type = ?");
        sqlBuilder.append("  LEFT JOIN observer o on m.trouble_id = o.relation_id and o.relation_type=? ");
        sqlBuilder.append("  where (e.unique_id = ? or o.OBSERVER_USER_ID = ?) and m.trouble_status = ? ");

        String[] conditions = {String.valueOf(4),
                String.valueOf(7),
                String.valueOf(EwinApplication.getUserId()),
                String.valueOf(EwinApplication.getUserId()),
                String.valueOf(1)};

        // A locationId of 0 adds no filter. Otherwise the id is written into the SQL text as a
        // quoted literal rather than bound, so the parameter array keeps its five entries.
        if(locationId != 0) {
            sqlBuilder.append(" and r.location_id = \"").append(String.valueOf(locationId)).append("\"");
        }

        // Groups to one row per trouble id and orders by create_time ascending.
        sqlBuilder.append(" GROUP BY m.TROUBLE_ID ORDER BY m.create_time");

        return this.queryMissions(sqlBuilder.toString(), conditions);
    }

    /**
     * @param qrcodeId 根据qrcodeId
     * @return 当前用户执行或关注的工单
     */
    public List<MalfunctionMission> getMissionsByQrcode(String qrcodeId) {

        // The column list matches the other mission queries so queryMissions reads indexes 11 to
        // 14; the extra join below adds no selected columns.
        String columns = "m.*,r.equipment_id,r.location_id,r.qrcode_id,r.trouble_sequence";

        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("select ").append(columns).append(" from malfunction_mission m");
        sqlBuilder.append("  LEFT JOIN malfunction_report r on m.trouble_id = r.trouble_id ");
        sqlBuilder.append("  LEFT JOIN mission_executor e on e.mission_id = m.trouble_id and e.mission_type = ?");
        sqlBuilder.append("  LEFT JOIN observer o on m.trouble_id = o.relation_id and o.relation_type=? ");
        // Joins equipment_site_relation on the report's equipment so the qrcode filter can be
        // applied through that relation table.
        sqlBuilder.append("  left join equipment_site_relation er on er.equipment_id = r.equipment_id");
        sqlBuilder.append("  where (e.unique_id = ? or o.OBSERVER_USER_ID = ?) and m.trouble_status = ? ");

        String[] conditions = {String.valueOf(4),
                String.valueOf(7),
                String.valueOf(EwinApplication.getUserId()),
                String.valueOf(EwinApplication.getUserId()),
                String.valueOf(1)};

        // A null or empty qrcode id leaves the query unfiltered; otherwise the id is bound as a
        // sixth parameter after the five shared ones.
        if(!StringUtils.isEmpty(qrcodeId)) {
            sqlBuilder.append(" and er.qrcode_id = ?");
            conditions = Arrays.copyOf(conditions, conditions.length + 1);
            conditions[conditions.length - 1] = qrcodeId;
        }

        // GROUP BY also removes duplicates that come from an equipment having several
        // site-relation rows.
        sqlBuilder.append(" GROUP BY m.TROUBLE_ID ORDER BY m.create_time");

        return this.queryMissions(sqlBuilder.toString(), conditions);
    }

    /**
     * Runs one of the mission list queries and maps each row. Expects the 11 mission columns
     * followed by equipment_id, location_id, qrcode_id and trouble_sequence; returns an empty list
     * when there is no session or database.
     */
    private List<MalfunctionMission> queryMissions(String sql, String[] params) {

        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<MalfunctionMission> missions = new ArrayList<>();
        if (daoSession != null) {
            Cursor cursor = null;
            try {
                Database db = daoSession.getDatabase();
                if(db != null) {
                    // params must hold exactly one value per "?" in sql, in order; a mismatch
                    // makes rawQuery throw, which is caught below and yields an empty list.
                    cursor = db.rawQuery(sql, params);
                    while (cursor.moveToNext()){
                        MalfunctionMission mission = buildMission(cursor,0);
                        // Indexes 11 to 14 are the report columns placed right after m.* by the
                        // callers' select lists.
                        mission.setEquipmentId(cursor.getString(11));
                        mission.setLocationId(cursor.getLong(12));
                        mission.setQrcodeId(cursor.getString(13));
                        mission.setTroubleSequence(cursor.getString(14));
                        missions.add(mission);
                    }
                    // The cursor is closed here after a full read, and the finally block closes it
                    // only if an exception left it open.
                    cursor.close();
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
     * 分页查询当前用户上报或关注的报修，可按逗号分隔的故障状态过滤
     */
    public List<MalfunctionReport> queryReports(int offset,int limit,String status) {
        // Returns reports the current user filed or observes, newest report_time first, optionally
        // filtered by statuses and paged by offset and limit.
        List<MalfunctionReport> reports = new ArrayList<>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            Cursor cursor = null;
            try {
                Database database = daoSession.getDatabase();
                StringBuilder builder = new StringBuilder();
                builder.append("select ");
                builder.append("m.*,e.EQUIPMENT_ID,e.EQUIPMENT_NAME,e.EQUIPMENT_TYPE_ID ");
                builder.append("from malfunction_report m ");
                // The observer join filters on relation type 7 and the current user, so
                // o.OBSERVER_USER_ID is non-null only when that user observes the report.
                builder.append(" LEFT JOIN observer o on m.trouble_id = o.relation_id and o.relation_type=? and o" +
                        ".OBSERVER_USER_ID = ?  ");
                builder.append(" LEFT JOIN EQUIPMENT e on e.EQUIPMENT_ID = m.EQUIPMENT_ID");
                builder.append(" where ");

                // args is filled in the same order as the placeholders are appended: the two join
                // parameters first, then the statuses, then the WHERE and paging values.
                List<String> args = new ArrayList<>();
                args.add(String.valueOf(7));
                args.add(String.valueOf(EwinApplication.getUserId()));

                // A null or empty status string adds no status condition, so the WHERE starts
                // directly with the user test.
                if (!StringUtils.isEmpty(status)){
                    String[] statuses = status.split(",");
                    // The length check matters for input like ",", which splits into an empty
                    // array; that case also adds no status condition.
                    if (statuses.length > 0){
                        builder.append("(");
                        String str = " ";
                        for (String item : statuses){
                            // For "1,3" this builds "( TROUBLE_STATUS= ? or TROUBLE_STATUS= ? )
                            // and " and binds "1" and "3"; each item is bound as given, without
                            // trimming.
                            builder.append(str).append("TROUBLE_STATUS= ? ");
                            args.add(item);
                            str = "or ";
                        }

                        builder.append(") and ");
                    }
                }


                // Keeps reports whose Reporter_Id is the current user or that the user observes
                // through the join above.
                builder.append(" (Reporter_Id = ? or o.OBSERVER_USER_ID = ?)");
                // SQLite's "limit ?,?" takes the offset first and the row count second, which is
                // the order they are added to args.
                builder.append(" order by report_time desc limit ?,?;");

                args.add(String.valueOf(EwinApplication.getUserId()));
                args.add(String.valueOf(EwinApplication.getUserId()));
                args.add(String.valueOf(offset));
                args.add(String.valueOf(limit));

                // For status "1,3" the bound array is [7, userId, "1", "3", userId, userId,
                // offset, limit].
                cursor = database.rawQuery(builder.toString(), args.toArray(new String[args.size()]));
                while (cursor.moveToNext()) {
                    MalfunctionReport report = buildReport(cursor,0);

                    // Column 20 is the first equipment column after the 20 report columns; an
                    // empty value means the join found no equipment, so none is attached.
                    if (!StringUtils.isEmpty(cursor.getString(20))){
                        Equipment equipment = new Equipment();
                        equipment.setEquipmentId(cursor.getString(20));
                        equipment.setEquipmentName(cursor.getString(21));
                        equipment.setEquipmentTypeId(cursor.getLong(22));

                        report.setEquipment(equipment);
                    }
                    reports.add(report);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return reports;
    }

    /**
     * Returns one page of missions with the given trouble status that the current user executes or
     * observes, newest create_time first. Each mission carries its report with that report's
     * equipment, and the mission's creator.
     */
    public List<MalfunctionMission> getMissionsPage(int offset,int limit,int status){
        List<MalfunctionMission> moidList = new ArrayList<>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null){
            Cursor cursor = null;
            try{
                // Column layout: m.* at 0–10, r.* at 11–30, equipment id, name and type at 31–33,
                // then creator UNIQUE_ID, USER_NAME and mobile at 34–36.
                String sql = "select m.*,r.*,e.EQUIPMENT_ID,e.EQUIPMENT_NAME," +
                        "e.EQUIPMENT_TYPE_ID,u.UNIQUE_ID, " +
                        " u.USER_NAME,u.mobile" +
                        " from MALFUNCTION_MISSION m " +
                        " LEFT JOIN MALFUNCTION_REPORT r on m.TROUBLE_ID = " +
                        "r.TROUBLE_ID " +
                        " LEFT JOIN OBSERVER o on o.RELATION_ID = r.TROUBLE_ID " +
                        "and o.RELATION_TYPE = ? and o.OBSERVER_USER_ID = ? " +
                        " LEFT JOIN EQUIPMENT e on e.EQUIPMENT_ID = " +
                        "r.EQUIPMENT_ID " +
                        " LEFT JOIN MISSION_EXECUTOR me on me.mission_id = m.trouble_id " +
                        "and me.mission_type = ? and me.UNIQUE_ID = ?" +
                        " LEFT JOIN USER u on u.UNIQUE_ID = m.CREATOR_ID " +
                        " where m.TROUBLE_STATUS = ? and (me.unique_id=? or o.OBSERVER_USER_ID = ?) " +
                        " GROUP BY m.TROUBLE_ID order by m.create_time desc limit ?,?;";

                // Bound in placeholder order: 7 and user id for the observer join, 4 and user id
                // for the executor join, the status, user id twice for the OR test, then offset
                // and limit.
                cursor = daoSession.getDatabase().rawQuery(sql,new String[]{
                        String.valueOf(7),
                        String.valueOf(EwinApplication.getUserId()),
                        String.valueOf(4),
                        String.valueOf(EwinApplication.getUserId()),
                        String.valueOf(status),
                        String.valueOf(EwinApplication.getUserId()),
                        String.valueOf(EwinApplication.getUserId()),
                        String.valueOf(offset),
                        String.valueOf(limit)});
                while (cursor.moveToNext()){
                    MalfunctionMission mission = buildMission(cursor,0);
                    // Column 11 is the first report column; 0 is treated as no joined report, so
                    // none is attached.
                    if (cursor.getLong(11) != 0){
                        MalfunctionReport report = buildReport(cursor,11);
                        // The equipment is attached only when the joined equipment id at column 31
                        // is non-empty.
                        if (!StringUtils.isEmpty(cursor.getString(31))){
                            Equipment equipment = new Equipment();
                            equipment.setEquipmentId(cursor.getString(31));
                            equipment.setEquipmentName(cursor.getString(32));
                            equipment.setEquipmentTypeId(cursor.getLong(33));

                            report.setEquipment(equipment);
                        }
                        mission.setReport(report);
                    }

                    // The creator is attached only when the joined user's UNIQUE_ID at column 34
                    // is non-zero.
                    if (cursor.getLong(34) != 0){
                        User user = new User();
                        user.setUniqueId(cursor.getLong(34));
                        user.setUserName(cursor.getString(35));
                        user.setMobile(cursor.getString(36));
                        mission.setCreator(user);
                    }
                    moidList.add(mission);
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return moidList;
    }

    /**
     * Like getMissionsPage but accepts several trouble statuses; the statuses are written into the
     * SQL as numbers, so only eight values are bound.
     */
    public List<MalfunctionMission> getMissionsByStatuses(int offset,int limit,int[] status){
        List<MalfunctionMission> moidList = new ArrayList<>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        StringBuilder builder = new StringBuilder();
        if (daoSession != null){
            Cursor cursor = null;
            try{
                // The select list and joins match getMissionsPage, so the row mapping below uses
                // the same column indexes.
                builder.append("select m.*,r.*,e.EQUIPMENT_ID,e.EQUIPMENT_NAME," +
                        "e.EQUIPMENT_TYPE_ID,u.UNIQUE_ID, " +
                        " u.USER_NAME,u.mobile" +
                        " from MALFUNCTION_MISSION m " +
                        " LEFT JOIN MALFUNCTION_REPORT r on m.TROUBLE_ID = " +
                        "r.TROUBLE_ID " +
                        " LEFT JOIN OBSERVER o on o.RELATION_ID = r.TROUBLE_ID " +
                        "and o.RELATION_TYPE = ? and o.OBSERVER_USER_ID = ? " +
                        " LEFT JOIN EQUIPMENT e on e.EQUIPMENT_ID = " +
                        "r.EQUIPMENT_ID " +
                        " LEFT JOIN MISSION_EXECUTOR me on me.mission_id = m.trouble_id " +
                        "and me.mission_type = ? and me.UNIQUE_ID = ?" +
                        " LEFT JOIN USER u on u.UNIQUE_ID = m.CREATOR_ID " +
                        " where (me.unique_id=? or o.OBSERVER_USER_ID = ?) ");
                // Opens the status group, which the loop fills with OR-joined equality tests.
                builder.append(" and (");
                for (int state : status){
                    // For {1, 2} the loop appends " m.TROUBLE_STATUS = 1 or  m.TROUBLE_STATUS = 2
                    // or ", and the next line trims the last "or ".
                    builder.append(" m.TROUBLE_STATUS = ").append(state).append(" or ");
                }
                // Removes three characters, the trailing "or ". With an empty array it cuts into "
                // and (" instead, the SQL no longer parses, and the caught exception leaves an
                // empty list.
                builder.setLength(builder.length() - 3);
                builder.append(") ").append(" " +
                        " GROUP BY m.TROUBLE_ID order by m.create_time desc limit ?,?;");

                // Bound in order: 7 and user id for the observer join, 4 and user id for the
                // executor join, user id twice for the OR test, then offset and limit.
                cursor = daoSession.getDatabase().rawQuery(builder.toString(),
                        new String[]{
                        String.valueOf(7),
                        String.valueOf(EwinApplication.getUserId()),
                        String.valueOf(4),
                        String.valueOf(EwinApplication.getUserId()),
                        String.valueOf(EwinApplication.getUserId()),
                        String.valueOf(EwinApplication.getUserId()),
                        String.valueOf(offset),
                        String.valueOf(limit)});
                while (cursor.moveToNext()){
                    MalfunctionMission mission = buildMission(cursor,0);
                    // Same mapping as getMissionsPage: a report only when column 11 is non-zero,
                    // an equipment only when column 31 is non-empty, a creator only when column 34
                    // is non-zero.
                    if (cursor.getLong(11) != 0){
                        MalfunctionReport report = buildReport(cursor,11);
                        if (!StringUtils.isEmpty(cursor.getString(31))){
                            Equipment equipment = new Equipment();
                            equipment.setEquipmentId(cursor.getString(31));
                            equipment.setEquipmentName(cursor.getString(32));
                            equipment.setEquipmentTypeId(cursor.getLong(33));

                            report.setEquipment(equipment);
                        }
                        mission.setReport(report);
                    }

                    if (cursor.getLong(34) != 0){
                        User user = new User();
                        user.setUniqueId(cursor.getLong(34));
                        user.setUserName(cursor.getString(35));
                        user.setMobile(cursor.getString(36));
                        mission.setCreator(user);
                    }
                    moidList.add(mission);
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return moidList;
    }

    /**
     * Loads one mission by trouble id with its report, the report's equipment and the mission's
     * creator, without any user filter; returns null when no mission row matches.
     */
    public MalfunctionMission getMissionDetail(long troubleId){
        MalfunctionMission mission = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null){
            Cursor cursor = null;
            try{
                // Same column layout as getMissionsPage (mission 0–10, report 11–30, equipment
                // 31–33, user 34–36) but without the observer and executor joins.
                String sql = "select " +
                        "m.*,r.*,e.EQUIPMENT_ID,e.EQUIPMENT_NAME,e.EQUIPMENT_TYPE_ID " +
                        ",u.UNIQUE_ID,u.USER_NAME,u.mobile" +
                        " from MALFUNCTION_MISSION m " +
                        " LEFT JOIN MALFUNCTION_REPORT r on m.TROUBLE_ID = " +
                        "r.TROUBLE_ID " +
                        " LEFT JOIN EQUIPMENT e on e.EQUIPMENT_ID = " +
                        "r.EQUIPMENT_ID " +
                        " LEFT JOIN USER u on u.UNIQUE_ID = m.CREATOR_ID " +
                        " where m.TROUBLE_ID=?;";

                cursor = daoSession.getDatabase().rawQuery(sql,new String[]{String.valueOf(troubleId)});
                while (cursor.moveToNext()){
                    mission = buildMission(cursor,0);
                    // Unlike the list queries, the report is built without checking column 11, so
                    // a mission with no joined report gets a report whose fields are zero or null.
                    MalfunctionReport report = buildReport(cursor,11);
                    if (!StringUtils.isEmpty(cursor.getString(31))){
                        Equipment equipment = new Equipment();
                        equipment.setEquipmentId(cursor.getString(31));
                        equipment.setEquipmentName(cursor.getString(32));
                        equipment.setEquipmentTypeId(cursor.getLong(33));

                        report.setEquipment(equipment);
                    }

                    // The creator is attached only when column 34 holds a non-zero UNIQUE_ID.
                    if (cursor.getLong(34) != 0){
                        User user = new User();
                        user.setUniqueId(cursor.getLong(34));
                        user.setUserName(cursor.getString(35));
                        user.setMobile(cursor.getString(36));
                        mission.setCreator(user);
                    }

                    mission.setReport(report);
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return mission;
    }

    /**
     * Replaces the stored report for troubleId with the given report: any existing row for that
     * trouble id is deleted, then the given object is upserted by its own key.
     */
    public void saveReportForTrouble(Long troubleId,MalfunctionReport mission){
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        if (session != null){
            MalfunctionReportDao dao = session.getMalfunctionReportDao();
            QueryBuilder<MalfunctionReport> qb = dao.queryBuilder();
            qb.where(MalfunctionReportDao.Properties.TroubleId.eq(troubleId));
            // greenDAO's unique() throws when more than one row matches; this call is outside any
            // try, so that exception reaches the caller.
            MalfunctionReport ms = qb.unique();
            if (ms != null){
                // The delete reuses the same where clause, so it removes every row with this
                // trouble id.
                DeleteQuery<MalfunctionReport> dq = qb.buildDelete();
                dq.executeDeleteWithoutDetachingEntities();
            }
            // The insert runs whether or not a row was deleted, so the method also works as a
            // plain insert for a new trouble id.
            dao.insertOrReplace(mission);
        }
    }

    /**
     * Returns the reports whose PostStatus equals -1, or an empty list without a session.
     */
    public List<MalfunctionReport> getUnsyncedReports(){
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        List<MalfunctionReport> list = new ArrayList<>();
        if (session != null){
            QueryBuilder<MalfunctionReport> queryBuilder = session.getMalfunctionReportDao().queryBuilder();
            // Only the value -1 matches; rows with any other PostStatus are left out.
            queryBuilder.where(MalfunctionReportDao.Properties.PostStatus.eq(-1));
            list = queryBuilder.list();
        }
        return list;
    }


    /**
     * Finds the single report with the given unique tag; returns null when none matches.
     */
    public MalfunctionReport getReportByUniqueTag(String unqiueTag){
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        MalfunctionReport report = null;
        if (session != null){
            QueryBuilder<MalfunctionReport> builder = session.getMalfunctionReportDao().queryBuilder();
            builder.where(MalfunctionReportDao.Properties.UniqueTag.eq(unqiueTag));
            // unique() throws if more than one report shares the tag.
            report = builder.unique();
        }
        return report;
    }

    /**
     * Returns up to 10 reports for one equipment id, newest report_time first.
     */
    public List<MalfunctionReport> getReportsByEquipment(String equipmentId,int page){
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        List<MalfunctionReport> list = new ArrayList<>();
        if (session != null){
            QueryBuilder<MalfunctionReport> builder = session.getMalfunctionReportDao().queryBuilder();
            builder.where(MalfunctionReportDao.Properties.EquipmentId.eq(equipmentId));
            builder.orderDesc(MalfunctionReportDao.Properties.ReportTime);
            // page is used directly as the row offset: page 2 skips two rows, not twenty.
            builder.offset(page);
            builder.limit(10);
            list = builder.list();
        }
        return list;
    }

    /**
     * Returns reports for one location id, newest report_time first, with page as the row offset
     * and pageSize as the row limit.
     */
    public List<MalfunctionReport> getReportsByLocation(long locationId,int page,int pageSize){
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        List<MalfunctionReport> list = new ArrayList<>();
        if (session != null){
            QueryBuilder<MalfunctionReport> builder = session.getMalfunctionReportDao().queryBuilder();
            builder.where(MalfunctionReportDao.Properties.LocationId.eq(locationId));
            builder.orderDesc(MalfunctionReportDao.Properties.ReportTime);
            // As in getReportsByEquipment, the offset is page rows, not page times pageSize: page
            // 3 with pageSize 10 starts at row 3.
            builder.offset(page);
            builder.limit(pageSize);
            list = builder.list();
        }
        return list;
    }



    /**
     * Builds a mission from 11 consecutive columns starting at start. The pre-increments advance
     * one column per argument, so for start 20 it reads columns 20 through 30. Timestamp columns
     * holding 0 become null dates.
     */
    private MalfunctionMission buildMission(Cursor cursor,int start){
        return new MalfunctionMission(
                Long.valueOf(cursor.getLong(start)),
                Long.valueOf(cursor.getLong(++start)),
                Long.valueOf(cursor.getLong(++start)),
                cursor.getString(++start),
                cursor.getLong(++start) == 0?null:DateUtil.toDate(cursor.getLong(start)),
                Integer.valueOf(cursor.getInt(++start)),
                cursor.getString(++start),
                Integer.valueOf(cursor.getInt(++start)),
                cursor.getLong(++start)==0?null:DateUtil.toDate(cursor.getLong(start)),
                cursor.getLong(++start)==0?null:DateUtil.toDate(cursor.getLong(start)),
                Integer.valueOf(cursor.getInt(++start)));
    }

    /**
     * Builds a report from 20 consecutive columns starting at start: start 0 reads columns 0–19,
     * start 11 reads 11–30. The two date columns at offsets 9 and 10 become null when they hold 0.
     */
    private MalfunctionReport buildReport(Cursor cursor,int start){
        return new MalfunctionReport(
                Long.valueOf(cursor.getLong(start)),
                cursor.getString(++start),
                cursor.getString(++start),
                Long.valueOf(cursor.getLong(++start)),
                cursor.getString(++start),
                Long.valueOf(cursor.getLong(++start)),
                Long.valueOf(cursor.getLong(++start)),
                Long.valueOf(cursor.getLong(++start)),
                Long.valueOf(cursor.getLong(++start)),
                cursor.getLong(++start)==0?null:DateUtil.toDate(cursor.getLong(start)),
                cursor.getLong(++start)==0?null:DateUtil.toDate(cursor.getLong(start)),
                cursor.getString(++start),
                cursor.getString(++start),
                cursor.getString(++start),
                cursor.getString(++start),
                Integer.valueOf(cursor.getInt(++start)),
                Integer.valueOf(cursor.getInt(++start)),
                Integer.valueOf(cursor.getInt(++start)),
                Integer.valueOf(cursor.getInt(++start)),
                Long.valueOf(cursor.getLong(++start)));
    }

    /**
     * Returns a page of reports whose TROUBLE_STATUS is in the comma-separated status list,
     * further limited by the subscribed building, system type and apartment ids stored in
     * preferences for the current user and company.
     */
    public List<MalfunctionReport> getReportsForSubscription(int offset,int limit,String status){
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<MalfunctionReport> moidList = new ArrayList<>();
        if (daoSession != null){
            // Each lookup uses a name built from the current user id and company id, so the saved
            // subscriptions are kept per user per company.
            String buildingId = PreferenceUtil.getString(EwinApplication.getInstance(),"subscribe_building_ids","subscribe_" + EwinApplication.getUserId() + "_" + EwinApplication.getCompanyId());
            String apartmentId = PreferenceUtil.getString(EwinApplication.getInstance(),"subscribe_apartment_ids","subscribe_" + EwinApplication.getUserId() + "_" + EwinApplication.getCompanyId());
            // The value used below as the system_type_id list is read under the
            // "subscribe_buildingIds" key.
            String systemTypeId = PreferenceUtil.getString(EwinApplication.getInstance(),"subscribe_buildingIds","subscribe_" + EwinApplication.getUserId() + "_" + EwinApplication.getCompanyId());
            Cursor cursor = null;
            try{
                StringBuilder builder = new StringBuilder();
                builder.append("select * from ");
                builder.append("MALFUNCTION_REPORT");
                builder.append(" where ");
                builder.append(" ");
                builder.append("TROUBLE_STATUS in( ");
                List<String> args = new ArrayList<>();
                // A null status throws here inside the try, which yields an empty list. An empty
                // string splits into one empty item, which is bound as "".
                String[] states = status.split(",");
                for (String s: states){
                    builder.append("?").append(",");
                    args.add(s);
                }
                // Drops the trailing comma: for "1,2" the clause becomes "TROUBLE_STATUS in( ?,?)
                // ".
                builder.setLength(builder.length() - 1);
                builder.append(") ");

                // Each subscription filter is added only when its stored string is non-empty and
                // is ANDed with the status clause; for "5,6" this adds "and BUILDING_ID in(?,?) ".
                if (!StringUtils.isEmpty(buildingId)){
                    builder.append("and ");
                    builder.append("BUILDING_ID in(");
                    String[] ids = buildingId.split(",");
                    for (String idt : ids){
                        builder.append("?").append(",");
                        args.add(idt);
                    }
                    builder.setLength(builder.length() - 1);
                    builder.append(") ");
                }
                // Filter ids are bound in the order the clauses are appended (statuses, buildings,
                // system types, apartments), which matches the placeholder order in the SQL.
                if (!StringUtils.isEmpty(systemTypeId)){
                    builder.append("and ");
                    builder.append("system_type_id in(");
                    String[] ids = systemTypeId.split(",");
                    for (String idt : ids){
                        builder.append("?").append(",");
                        args.add(idt);
                    }
                    builder.setLength(builder.length() - 1);
                    builder.append(") ");
                }
                if (!StringUtils.isEmpty(apartmentId)){
                    builder.append("and ");
                    builder.append("APARTMENT_ID in(");
                    String[] ids = apartmentId.split(",");
                    for (String idt : ids){
                        builder.append("?").append(",");
                        args.add(idt);
                    }
                    builder.setLength(builder.length() - 1);
                    builder.append(") ");
                }
                // The offset and limit are bound last, in SQLite's "limit offset, count" order.
                builder.append(" order by report_time desc limit ?,? ");

                args.add(String.valueOf(offset));
                args.add(String.valueOf(limit));

                // Only the report table is selected, so buildReport reads columns 0–19 and no
                // equipment or mission is attached.
                cursor = daoSession.getDatabase().rawQuery(builder.toString(), args.toArray(new String[args.size()]));
                while (cursor.moveToNext()){
                    MalfunctionReport report = buildReport(cursor,0);
                    moidList.add(report);
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (cursor != null && !cursor.isClosed()){
                    cursor.close();
                }
            }
        }

        return moidList;
    }

    /**
     * Stores FAQ relations grouped by trouble id and only for troubles that have no relations
     * stored yet; a trouble that already has any relation keeps its old set and the new ones are
     * ignored.
     */
    public void saveFaqRelations(List<MalfunctionFaqRelation> faqRelations){
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        if (session != null){
            // Groups the input by trouble id so that each trouble is checked once. For relations
            // with trouble ids 5, 5 and 8 the map holds 5 with two entries and 8 with one.
            Map<Long,List<MalfunctionFaqRelation>> map = new HashMap<>();
            for (MalfunctionFaqRelation r : faqRelations){
                if (map.get(r.getTroubleId()) == null){
                    List<MalfunctionFaqRelation> list = new ArrayList<>();
                    list.add(r);
                    map.put(r.getTroubleId(),list);
                }else{
                    map.get(r.getTroubleId()).add(r);
                }
            }
            MalfunctionFaqRelationDao dao = session.getMalfunctionFaqRelationDao();
            QueryBuilder<MalfunctionFaqRelation> builder;
            // One query per distinct trouble id decides whether that group is written.
            for (Map.Entry<Long,List<MalfunctionFaqRelation>> entry : map.entrySet()){
                builder = dao.queryBuilder();
                builder.where(MalfunctionFaqRelationDao.Properties.TroubleId.eq(entry.getKey()));
                List<MalfunctionFaqRelation> ls = builder.list();
                // The group is upserted in one transaction only when no stored row exists for its
                // trouble id.
                if (ls == null || ls.size() == 0){
                    dao.insertOrReplaceInTx(entry.getValue());
                }
            }
        }
    }

    /**
     * Returns the stored FAQ relation rows for one trouble id, or an empty list without a session.
     */
    public List<MalfunctionFaqRelation> getFaqRelations(long troubleId){
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        List<MalfunctionFaqRelation> list = new ArrayList<>();
        if (session != null){
            QueryBuilder<MalfunctionFaqRelation> builder = session.getMalfunctionFaqRelationDao().queryBuilder();
            builder.where(MalfunctionFaqRelationDao.Properties.TroubleId.eq(troubleId));
            list = builder.list();
        }
        return list ;
    }

    /**
     * Returns the FAQ entries linked to a trouble through MALFUNCTION_FAQ_RELATION, in the order
     * the rows come back.
     */
    public List<EquipmentFaq> getFaqsByTrouble(long troubleId){
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        List<EquipmentFaq> list = new ArrayList<>();
        if (session != null){
            Cursor cursor = null;
            try{
                // Selects only e.*, so the FAQ columns start at index 0; the mapping below reads
                // them by position.
                String sql = "select e.* from MALFUNCTION_FAQ_RELATION r left join" +
                        " equipment_faq e on r.faq_id = e.equipment_faq_id" +
                        " where r.trouble_id = ?;";
                cursor = session.getDatabase().rawQuery(sql, new String[]{
                        String.valueOf(troubleId)});
                while (cursor.moveToNext()){
                    EquipmentFaq faq = new EquipmentFaq();
                    // Indexes 0 to 7 are read in the equipment_faq table's column order: id,
                    // equipment type, phenomenon, cause, solution, create time, update time and
                    // status.
                    faq.setEquipmentFaqId(cursor.getLong(0));
                    faq.setEquipmentTypeId(cursor.getLong(1));
                    faq.setPhenomenon(cursor.getString(2));
                    faq.setCause(cursor.getString(3));
                    faq.setSolution(cursor.getString(4));
                    // Unlike buildMission, a 0 timestamp here is passed to DateUtil.toDate rather
                    // than turned into null.
                    faq.setCreateTime(DateUtil.toDate(cursor.getLong(5)));
                    faq.setUpdateTime(DateUtil.toDate(cursor.getLong(6)));
                    faq.setStatus(cursor.getInt(7));
                    list.add(faq);
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (cursor != null && !cursor.isClosed()){
                    cursor.close();
                }
            }
        }
        return list;
    }
}
