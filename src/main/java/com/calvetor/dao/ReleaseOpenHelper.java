/*
 * Upgrades the app's local SQLite schema by rebuilding tables for databases older than given
 * versions, keeping some unsent local records across the rebuild. onUpgrade runs version-gated
 * blocks in order: a database below 404 gets many tables dropped and recreated, and any below 407
 * also gets the work report detail table rebuilt. For the keep-watch, inspection and maintenance
 * tables, each migration reads the qualifying rows into entity objects, drops and recreates the
 * table, then writes them back. The write-back builds one multi-row INSERT per table with escape
 * doubling the double quotes in text values.
 */
package com.calvetor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvetor.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.greendao.database.Database;

/**
 * Extends OpenHelper and adds the version-gated table rebuilds and row carry-over on top of its
 * upgrade step.
 */
public class ReleaseOpenHelper extends OpenHelper {

    private Context mContext;
    /**
     * Logs the version being upgraded from, so upgrade paths can be traced in the log output.
     */
    private Logger logger = Logger.getLogger("ReleaseOpenHelper");

    public ReleaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        mContext = context;
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The parent's upgrade step runs before any of the table rebuilds below.
        super.onUpgrade(db, oldVersion, newVersion);
        logger.debug("Current database version :" + oldVersion);
        // The blocks are cumulative checks rather than else-if branches, so a database at 403 runs
        // both this block and the 407 block, one at 405 runs only the 407 block, and one at 407 or
        // above runs neither.
        if (oldVersion < 404) {
            //创建新表
            TrafficDetailDao.dropTable(db, true);
            TrafficDetailDao.createTable(db, true);
            KeepWatchMissionDao.dropTable(db, true);
            KeepWatchMissionDao.createTable(db, true);
            InspectionMissionDao.dropTable(db, true);
            InspectionMissionDao.createTable(db, true);
            PatrolLoopDao.dropTable(db, true);
            PatrolLoopDao.createTable(db, true);
            InspectionLoopDao.dropTable(db, true);
            InspectionLoopDao.createTable(db, true);
            // These tables are only created, with the if-not-exists flag, so an existing table of
            // the same name and its rows are kept as they are.
            RuleDao.createTable(db, true);
            SymbolDao.createTable(db, true);
            RuleOptionDao.createTable(db, true);
            CheckedRuleOptionDao.createTable(db, true);
            RuleCycleRelDao.createTable(db, true);
            RuleEquipmentRelDao.createTable(db, true);
            RuleLocationRelDao.createTable(db, true);
            RuleRecordDao.createTable(db, true);
            EquipmentFaqDao.createTable(db, true);
            OrganizationEquipmentFaqDao.createTable(db, true);
            MalfunctionFaqRelationDao.createTable(db, true);
            AttendanceClazzDao.dropTable(db, true);
            AttendanceClazzDao.createTable(db, true);
            MaintenanceMissionDao.dropTable(db, true);
            MaintenanceMissionDao.createTable(db, true);
            // 对数据进行迁移
            // 1.查询旧表数据
            List<KeepWatchRecord> keepWatchRecords = queryKeepWatchRecord(db);
            // 2.删除旧表，新建新表
            KeepWatchRecordDao.dropTable(db, true);
            KeepWatchRecordDao.createTable(db, true);
            // 3.向新表插入数据
            insertKeepwatchRecord(db, keepWatchRecords);

            // 对数据进行迁移
            // 1.查询旧表数据
            List<InspectionRecord> inspectionRecords = queryInspectionRecord(db);
            // 2.删除旧表，新建新表
            InspectionRecordDao.dropTable(db, true);
            InspectionRecordDao.createTable(db, true);
            // 3.向新表插入数据
            insertInspectionRecord(db, inspectionRecords);

            // 对数据进行迁移
            // 1.查询旧表数据
            List<MaintenanceRecord> maintenanceRecords = queryMaintenanceRecord(db);
            // 2.删除旧表，新建新表
            MaintenanceRecordDao.dropTable(db, true);
            MaintenanceRecordDao.createTable(db, true);
            // 3.向新表插入数据
            insertMaintenanceRecord(db, maintenanceRecords);
        }
        // Any database below 407 gets an empty work report detail table, whether or not it went
        // through the 404 block.
        if (oldVersion < 407) {
            WorkReportDetailDao.dropTable(db, true);
            WorkReportDetailDao.createTable(db, true);
        }

    }

    /**
     * 转义字符串中的双引号，以便放入双引号括起的SQL字面量中
     */
    private static String escape(String value) {
        // Doubles each double quote so the text can sit between double quotes in the built SQL;
        // for example a"b becomes a""b, which is written as "a""b".
        return value == null ? null : value.replace("\"", "\"\"");
    }

    /**
     * 查询故障记录表，本地数据
     */
    private List<MalfunctionRecord> queryRepairRecord(Database db) {
        // Reads columns by position because the query uses SELECT *, so each index must match the
        // old table's column order.
        List<MalfunctionRecord>  result = new ArrayList<>();
        MalfunctionRecord malfunctionRecord;

        // Only rows whose POST_STATUS is 1 or -1 are read; any other row is not returned.
        Cursor c = db.rawQuery("SELECT * FROM MALFUNCTION_RECORD WHERE POST_STATUS = 1 or POST_STATUS = -1;", null);
        while (c.moveToNext()) {
            malfunctionRecord = new MalfunctionRecord();
            malfunctionRecord.setTroubleId(c.getLong(0));
            malfunctionRecord.setRecordId(c.getLong(1));
            malfunctionRecord.setEquipmentId(c.getString(2));
            malfunctionRecord.setLocationId(c.getLong(3));
            malfunctionRecord.setNote(c.getString(4));
            malfunctionRecord.setReasonId(c.getInt(5));
            malfunctionRecord.setReplacementStatus(c.getInt(6));
            malfunctionRecord.setReplacementName(c.getString(7));
            // A stored time of 0 is treated as no time and becomes null rather than a date at the
            // epoch.
            malfunctionRecord.setCreateTime(c.getLong(8)==0?null:DateUtil.toDate(c.getLong(8)));
            malfunctionRecord.setLaborCosts(c.getFloat(9));
            malfunctionRecord.setMaterialCosts(c.getFloat(10));
            malfunctionRecord.setRecordSequence(c.getString(11));
            malfunctionRecord.setExecutorId(c.getLong(12));
            malfunctionRecord.setUniqueTag(c.getString(13));
            malfunctionRecord.setPostStatus(c.getInt(14));
            malfunctionRecord.setScanTime(c.getLong(15)==0?null:DateUtil.toDate(c.getLong(15)));
            malfunctionRecord.setLongitude(c.getDouble(16));
            malfunctionRecord.setLatitude(c.getDouble(17));
            malfunctionRecord.setFixType(c.getInt(18));
            malfunctionRecord.setFixLevel(c.getInt(19));

            result.add(malfunctionRecord);
        }
        c.close();
        return result;
    }
    /**
     * 查询故障记录表，本地数据
     */
    private List<MalfunctionRecord> queryRepairRecord402(Database db) {
        List<MalfunctionRecord>  result = new ArrayList<>();
        MalfunctionRecord malfunctionRecord;

        // Same filter and column positions as queryRepairRecord, but reads only up to column 15,
        // so longitude, latitude and the fix fields are not read.
        Cursor c = db.rawQuery("SELECT * FROM MALFUNCTION_RECORD WHERE POST_STATUS = 1 or POST_STATUS = -1;", null);
        while (c.moveToNext()) {
            malfunctionRecord = new MalfunctionRecord();
            malfunctionRecord.setTroubleId(c.getLong(0));
            malfunctionRecord.setRecordId(c.getLong(1));
            malfunctionRecord.setEquipmentId(c.getString(2));
            malfunctionRecord.setLocationId(c.getLong(3));
            malfunctionRecord.setNote(c.getString(4));
            malfunctionRecord.setReasonId(c.getInt(5));
            malfunctionRecord.setReplacementStatus(c.getInt(6));
            malfunctionRecord.setReplacementName(c.getString(7));
            malfunctionRecord.setCreateTime(c.getLong(8)==0?null:DateUtil.toDate(c.getLong(8)));
            malfunctionRecord.setLaborCosts(c.getFloat(9));
            malfunctionRecord.setMaterialCosts(c.getFloat(10));
            malfunctionRecord.setRecordSequence(c.getString(11));
            malfunctionRecord.setExecutorId(c.getLong(12));
            malfunctionRecord.setUniqueTag(c.getString(13));
            malfunctionRecord.setPostStatus(c.getInt(14));
            malfunctionRecord.setScanTime(c.getLong(15)==0?null:DateUtil.toDate(c.getLong(15)));
            malfunctionRecord.setScanTime(c.getLong(15)==0?null:DateUtil.toDate(c.getLong(15)));

            result.add(malfunctionRecord);
        }
        c.close();
        return result;
    }

    /**
     * 将查询的节点插入到更新的新表中，本地化数据
     */
    private void insertRepairRecord(Database db,List<MalfunctionRecord> lstRepairNodeOld) {
        // Skips null or empty lists, since an INSERT with no VALUES groups would not be a complete
        // statement.
        if(lstRepairNodeOld!=null && lstRepairNodeOld.size()>0){
            StringBuilder sql = new StringBuilder();
            // Unlike the other inserts, this column list includes the old key TROUBLE_ID, so each
            // row keeps its previous id.
            sql.append("INSERT INTO MALFUNCTION_RECORD(TROUBLE_ID, RECORD_ID, EQUIPMENT_ID, LOCATION_ID, NOTE, RESULT, REASON_ID, REPLACEMENT_STATUS, REPLACEMENT_NAME, CREATE_TIME, LABOR_COSTS, MATERIAL_COSTS, RECORD_SEQUENCE, EXECUTOR_ID, UNIQUE_TAG, POST_STATUS, SCAN_TIME, LONGITUDE, LATITUDE) VALUES ");
            for(MalfunctionRecord malfunctionRecord:lstRepairNodeOld){
                // Each record becomes one parenthesised group of values, followed by a comma that
                // joins it to the next group.
                sql.append("(").append(malfunctionRecord.getTroubleId()).append(",");
                sql.append(malfunctionRecord.getRecordId()).append(",");
                sql.append("\"").append(escape(malfunctionRecord.getEquipmentId())).append("\",");
                sql.append(malfunctionRecord.getLocationId()).append(",");
                sql.append("\"").append(escape(malfunctionRecord.getNote())).append("\",");
                // RESULT is written from the record, though the query methods above never set it
                // from the cursor.
                sql.append(malfunctionRecord.getResult()).append(",");
                sql.append(malfunctionRecord.getReasonId()).append(",");
                sql.append(malfunctionRecord.getReplacementStatus()).append(",");
                sql.append("\"").append(escape(malfunctionRecord.getReplacementName())).append("\",");
                // A missing create time appends the text null, which SQL reads as a NULL value;
                // otherwise the time is written as epoch milliseconds.
                sql.append(malfunctionRecord.getCreateTime() != null ? malfunctionRecord.getCreateTime().getTime() : null).append(",");
                sql.append(malfunctionRecord.getLaborCosts()).append(",");
                sql.append(malfunctionRecord.getMaterialCosts()).append(",");
                sql.append("\"").append(escape(malfunctionRecord.getRecordSequence())).append("\",");
                sql.append(malfunctionRecord.getExecutorId()).append(",");
                sql.append("\"").append(escape(malfunctionRecord.getUniqueTag())).append("\",");
                sql.append(malfunctionRecord.getPostStatus()).append(",");
                sql.append(malfunctionRecord.getScanTime()!=null?malfunctionRecord.getScanTime().getTime():null).append(",");
                sql.append(malfunctionRecord.getLongitude()).append(",");
                sql.append(malfunctionRecord.getLatitude()).append(")").append(",");
            }
            // Drops the comma after the last group; with two records the text ends "(...),(...),"
            // and becomes "(...),(...)".
            sql.setLength(sql.length() - 1);

            // All records go in through this one statement.
            db.execSQL(sql.toString());
        }
    }

    /**
     * 查询巡检记录表，本地数据
     */
    private List<InspectionRecord> queryInspectionRecord(Database db) {
        List<InspectionRecord> result = new ArrayList<>();

        // Only rows with POST_STATUS 1 or -1 are read, by column position, so the indices must
        // match the old table's column order.
        Cursor c = db.rawQuery("SELECT * from INSPECTION_RECORD WHERE POST_STATUS = 1 or POST_STATUS = -1;", null);
        while (c.moveToNext()) {
            InspectionRecord inspectionRecord=new InspectionRecord();
            inspectionRecord.setId(c.getLong(0));
            inspectionRecord.setType(c.getInt(1));
            inspectionRecord.setInspectionMissionId(c.getLong(2));
            inspectionRecord.setInspectionLineId(c.getLong(3));
            inspectionRecord.setEquipmentId(c.getString(4));
            inspectionRecord.setLocationId(c.getLong(5));
            inspectionRecord.setNote(c.getString(6));
            inspectionRecord.setExecutorId(c.getLong(7));
            // A stored execute time of 0 becomes null instead of an epoch date.
            inspectionRecord.setExecuteTime(c.getLong(8)==0?null:DateUtil.toDate(c.getLong(8)));
            inspectionRecord.setUniqueTag(c.getString(9));
            inspectionRecord.setDetailUniqueTag(c.getString(10));
            inspectionRecord.setResultCode(c.getInt(11));
            inspectionRecord.setPostStatus(c.getInt(12));

            result.add(inspectionRecord);
        }
        c.close();
        return result;
    }

    /**
     * 将查询的巡检记录插入到新表中，本地数据
     */
    private void insertInspectionRecord(Database db,List<InspectionRecord> lstInspectionRecordOld) {
        if(lstInspectionRecordOld!=null && lstInspectionRecordOld.size()>0) {
            StringBuilder sql = new StringBuilder();
            // The old ID column is left out of the column list, so rows read back do not carry
            // their previous ids into the new table.
            sql.append("INSERT INTO INSPECTION_RECORD(TYPE, INSPECTION_MISSION_ID, INSPECTION_LINE_ID, EQUIPMENT_ID, LOCATION_ID, NOTE, EXECUTOR_ID, EXECUTE_TIME, UNIQUE_TAG, DETAIL_UNIQUE_TAG, RESULT_CODE, POST_STATUS, LONGITUDE, LATITUDE)  VALUES");
            for (InspectionRecord record : lstInspectionRecordOld) {
                sql.append("(").append(record.getType()).append(",");
                sql.append(record.getInspectionMissionId()).append(",");
                sql.append(record.getInspectionLineId()).append(",");
                sql.append("\"").append(escape(record.getEquipmentId())).append("\",");
                sql.append(record.getLocationId()).append(",");
                sql.append("\"").append(escape(record.getNote())).append("\",");
                sql.append(record.getExecutorId()).append(",");
                // A null execute time is written as the SQL NULL keyword; otherwise it is written
                // as epoch milliseconds.
                sql.append(record.getExecuteTime()!=null?record.getExecuteTime().getTime():null).append(",");
                sql.append("\"").append(escape(record.getUniqueTag())).append("\",");
                sql.append("\"").append(escape(record.getDetailUniqueTag())).append("\",");
                sql.append(record.getResultCode()).append(",");
                sql.append(record.getPostStatus()).append(",");
                // Longitude and latitude are columns of the new table only; the query never sets
                // them, so they hold whatever the record object starts with.
                sql.append(record.getLongitude()).append(",");
                sql.append(record.getLatitude()).append("),");
            }
            // Removes the trailing comma left by the last value group before the statement runs.
            sql.setLength(sql.length() - 1);

            db.execSQL(sql.toString());
        }
    }

    /**
     * 查询巡更记录表，本地数据
     */
    private List<KeepWatchRecord> queryKeepWatchRecord(Database db) {
        List<KeepWatchRecord> result = new ArrayList<>();

        // Reads by column position; an execute time of 0 later becomes null, and only POST_STATUS
        // 1 or -1 rows are read.
        Cursor c = db.rawQuery("SELECT * from KEEP_WATCH_RECORD WHERE POST_STATUS = 1 or POST_STATUS = -1;", null);
        while (c.moveToNext()) {
            KeepWatchRecord record = new KeepWatchRecord();
            record.setId(c.getLong(0));
            record.setKeepWatchMissionId(c.getLong(1));
            record.setPatrolLineId(c.getLong(2));
            record.setLocationId(c.getLong(3));
            record.setUniqueTag(c.getString(4));
            record.setDetailUniqueTag(c.getString(5));
            record.setNote(c.getString(6));
            record.setExecutorId(c.getLong(7));
            record.setResultCode(c.getInt(8));
            record.setExecuteTime(c.getLong(9)==0?null:DateUtil.toDate(c.getLong(9)));
            record.setPostStatus(c.getInt(10));

            result.add(record);
        }
        c.close();
        return result;
    }

    /**
     * 将查询的巡更记录插入到新表中，本地数据
     */
    private void insertKeepwatchRecord(Database db,List<KeepWatchRecord> lstKeepwatchRecordOld) {
        if (lstKeepwatchRecordOld != null && lstKeepwatchRecordOld.size() > 0) {
            StringBuilder sql = new StringBuilder();
            // The column list has no ID, and the column order here differs from the SELECT
            // positions, so each appended value must follow this list, not the cursor order.
            sql.append("INSERT INTO KEEP_WATCH_RECORD(KEEP_WATCH_MISSION_ID, PATROL_LINE_ID, LOCATION_ID, UNIQUE_TAG, DETAIL_UNIQUE_TAG, NOTE, EXECUTOR_ID, RESULT_CODE, EXECUTE_TIME, POST_STATUS, LONGITUDE, LATITUDE) VALUES");
            for (KeepWatchRecord record : lstKeepwatchRecordOld) {
                sql.append("(").append(record.getKeepWatchMissionId()).append(",");
                sql.append(record.getPatrolLineId()).append(",");
                sql.append(record.getLocationId()).append(",");
                sql.append("\"").append(escape(record.getUniqueTag())).append("\",");
                sql.append("\"").append(escape(record.getDetailUniqueTag())).append("\",");
                sql.append("\"").append(escape(record.getNote())).append("\",");
                sql.append(record.getExecutorId()).append(",");
                sql.append(record.getResultCode()).append(",");
                // Writes the SQL NULL keyword for a missing time; otherwise it writes
                // milliseconds.
                sql.append(record.getExecuteTime()!=null?record.getExecuteTime().getTime():null).append(",");
                sql.append(record.getPostStatus()).append(",");
                // The query does not fill the position fields, so these values come from the
                // record object's initial state.
                sql.append(record.getLongitude()).append(",");
                sql.append(record.getLatitude()).append("),");
            }
            // Trims the last comma so the VALUES list ends on a closing parenthesis.
            sql.setLength(sql.length() - 1);
            db.execSQL(sql.toString());
        }
    }

    /**
     * 查询保养记录表，本地数据
     */
    private List<MaintenanceRecord> queryMaintenanceRecord(Database db) {
        List<MaintenanceRecord> result = new ArrayList<>();

        // Reads only POST_STATUS -1 or 1 rows by position; maintenance and scan times of 0 become
        // null.
        Cursor c = db.rawQuery("select * from MAINTENANCE_RECORD where POST_STATUS = -1 or POST_STATUS = 1;",null);
        while (c.moveToNext()) {
            MaintenanceRecord record=new MaintenanceRecord();
            record.setId(c.getLong(0));
            record.setMissionId(c.getLong(1));
            record.setEquipmentId(c.getString(2));
            record.setStatusTypeId(c.getInt(3));
            record.setNote(c.getString(4));
            record.setMaintenanceTime(c.getLong(5)==0?null:DateUtil.toDate(c.getLong(5)));
            record.setUniqueId(c.getLong(6));
            record.setUserName(c.getString(7));
            record.setMaintenanceTypeId(c.getInt(8));
            record.setPostStatus(c.getInt(9));
            record.setUniqueTag(c.getString(10));
            record.setReadStatus(c.getInt(11));
            record.setMissionSequence(c.getString(12));
            record.setRecordSequence(c.getString(13));
            record.setScanTime(c.getLong(14)==0?null:DateUtil.toDate(c.getLong(14)));
            record.setMissionCycle(c.getInt(15));

            result.add(record);
        }
        c.close();
        return result;
    }

    /**
     * 添加新字段和字段值，LONGITUDE,LATITUDE
     */
    private void insertMaintenanceRecord(Database db,List<MaintenanceRecord> lstMaintenanceRecordOld){
        if(lstMaintenanceRecordOld!=null && lstMaintenanceRecordOld.size()>0){
            StringBuilder sql = new StringBuilder();
            // No ID column is written, and LONGITUDE and LATITUDE take values the query never set
            // on the records.
            sql.append("INSERT INTO MAINTENANCE_RECORD(MISSION_ID, EQUIPMENT_ID, STATUS_TYPE_ID, NOTE, MAINTENANCE_TIME, UNIQUE_ID, USER_NAME, MAINTENANCE_TYPE_ID, POST_STATUS, UNIQUE_TAG, READ_STATUS, MISSION_SEQUENCE, RECORD_SEQUENCE, SCAN_TIME, MISSION_CYCLE, LONGITUDE, LATITUDE) VALUES");
            for(MaintenanceRecord record:lstMaintenanceRecordOld){
                sql.append("(").append(record.getMissionId()).append(",");
                sql.append("\"").append(escape(record.getEquipmentId())).append("\",");
                sql.append(record.getStatusTypeId()).append(",");
                sql.append("\"").append(escape(record.getNote())).append("\",");
                // A missing maintenance time becomes SQL NULL; otherwise epoch milliseconds are
                // written.
                sql.append(record.getMaintenanceTime()!=null?record.getMaintenanceTime().getTime():null).append(",");
                sql.append(record.getUniqueId()).append(",");
                sql.append("\"").append(escape(record.getUserName())).append("\",");
                sql.append(record.getMaintenanceTypeId()).append(",");
                sql.append(record.getPostStatus()).append(",");
                sql.append("\"").append(escape(record.getUniqueTag())).append("\",");
                sql.append(record.getReadStatus()).append(",");
                sql.append("\"").append(escape(record.getMissionSequence())).append("\",");
                sql.append("\"").append(escape(record.getRecordSequence())).append("\",");
                sql.append(record.getScanTime()!=null?record.getScanTime().getTime():null).append(",");
                sql.append(record.getMissionCycle()).append(",");
                sql.append(record.getLongitude()).append(",");
                sql.append(record.getLatitude()).append("),");
            }
            // Removes the comma after the last group, then runs all rows as one statement.
            sql.setLength(sql.length() - 1);
            db.execSQL(sql.toString());
        }
    }
}
