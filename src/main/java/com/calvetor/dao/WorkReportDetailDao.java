/*
 * Maps WorkReportDetail objects to the twelve-column WORK_REPORT_DETAIL table for greenDAO. Static
 * methods create or drop the table. The bindValues pair writes fields to parameters 1 to 12, and
 * the readEntity pair reads them back from cursor offsets 0 to 11, in the order listed by
 * Properties and the CREATE statement. The id and text fields may be NULL, while the date key,
 * type id and five counts are NOT NULL primitives that are always written. Inserting with a null
 * id lets SQLite pick one, which updateKeyAfterInsert copies back.
 */
package com.calvetor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WORK_REPORT_DETAIL".
*/
public class WorkReportDetailDao extends AbstractDao<WorkReportDetail, Long> {

    public static final String TABLENAME = "WORK_REPORT_DETAIL";

    /**
     * Properties of entity WorkReportDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 marks the nullable Long id as the key; the other eleven properties match the
         * entity fields one to one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * Primitive long and int properties map to NOT NULL columns, so a row can never hold a
         * NULL count or date key.
         */
        public final static Property AnalysisDateKey = new Property(1, long.class, "analysisDateKey", false, "ANALYSIS_DATE_KEY");
        public final static Property AnalysisDate = new Property(2, String.class, "analysisDate", false, "ANALYSIS_DATE");
        public final static Property BuildingId = new Property(3, String.class, "buildingId", false, "BUILDING_ID");
        public final static Property BuildingName = new Property(4, String.class, "buildingName", false, "BUILDING_NAME");
        public final static Property MaintenanceTypeId = new Property(5, int.class, "maintenanceTypeId", false, "MAINTENANCE_TYPE_ID");
        public final static Property MissionCount = new Property(6, int.class, "missionCount", false, "MISSION_COUNT");
        public final static Property FinishCount = new Property(7, int.class, "finishCount", false, "FINISH_COUNT");
        public final static Property UnFinishCount = new Property(8, int.class, "unFinishCount", false, "UN_FINISH_COUNT");
        public final static Property UnDistributeCount = new Property(9, int.class, "unDistributeCount", false, "UN_DISTRIBUTE_COUNT");
        public final static Property RepairTotal = new Property(10, int.class, "repairTotal", false, "REPAIR_TOTAL");
        public final static Property Percent = new Property(11, String.class, "percent", false, "PERCENT");
    }


    public WorkReportDetailDao(DaoConfig config) {
        super(config);
    }
    
    public WorkReportDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so creating the
        // table again does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL marks each column backed by a primitive field, matching the unconditional binds
        // and unchecked reads below.
        db.execSQL("CREATE TABLE " + constraint + "\"WORK_REPORT_DETAIL\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ANALYSIS_DATE_KEY\" INTEGER NOT NULL ," + // 1: analysisDateKey
                "\"ANALYSIS_DATE\" TEXT," + // 2: analysisDate
                "\"BUILDING_ID\" TEXT," + // 3: buildingId
                "\"BUILDING_NAME\" TEXT," + // 4: buildingName
                "\"MAINTENANCE_TYPE_ID\" INTEGER NOT NULL ," + // 5: maintenanceTypeId
                "\"MISSION_COUNT\" INTEGER NOT NULL ," + // 6: missionCount
                "\"FINISH_COUNT\" INTEGER NOT NULL ," + // 7: finishCount
                "\"UN_FINISH_COUNT\" INTEGER NOT NULL ," + // 8: unFinishCount
                "\"UN_DISTRIBUTE_COUNT\" INTEGER NOT NULL ," + // 9: unDistributeCount
                "\"REPAIR_TOTAL\" INTEGER NOT NULL ," + // 10: repairTotal
                "\"PERCENT\" TEXT);"); // 11: percent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORK_REPORT_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkReportDetail entity) {
        // Clears bindings left from a previous use so that skipped nullable fields land as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because the getter returns a primitive; an entity whose date key
        // was never set is stored with 0.
        stmt.bindLong(2, entity.getAnalysisDateKey());
 
        String analysisDate = entity.getAnalysisDate();
        if (analysisDate != null) {
            stmt.bindString(3, analysisDate);
        }
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(4, buildingId);
        }
 
        String buildingName = entity.getBuildingName();
        if (buildingName != null) {
            stmt.bindString(5, buildingName);
        }
        // The six int fields widen to long for binding; readEntity narrows them back with getInt,
        // so values stay within int range.
        stmt.bindLong(6, entity.getMaintenanceTypeId());
        stmt.bindLong(7, entity.getMissionCount());
        stmt.bindLong(8, entity.getFinishCount());
        stmt.bindLong(9, entity.getUnFinishCount());
        stmt.bindLong(10, entity.getUnDistributeCount());
        stmt.bindLong(11, entity.getRepairTotal());
 
        // Percent is stored verbatim as text, or as NULL when absent.
        String percent = entity.getPercent();
        if (percent != null) {
            stmt.bindString(12, percent);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkReportDetail entity) {
        // Repeats the DatabaseStatement version parameter by parameter; both must change together
        // or rows written through one statement type will differ.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAnalysisDateKey());
 
        String analysisDate = entity.getAnalysisDate();
        if (analysisDate != null) {
            stmt.bindString(3, analysisDate);
        }
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(4, buildingId);
        }
 
        String buildingName = entity.getBuildingName();
        if (buildingName != null) {
            stmt.bindString(5, buildingName);
        }
        stmt.bindLong(6, entity.getMaintenanceTypeId());
        stmt.bindLong(7, entity.getMissionCount());
        stmt.bindLong(8, entity.getFinishCount());
        stmt.bindLong(9, entity.getUnFinishCount());
        stmt.bindLong(10, entity.getUnDistributeCount());
        stmt.bindLong(11, entity.getRepairTotal());
 
        String percent = entity.getPercent();
        if (percent != null) {
            stmt.bindString(12, percent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at the given offset, returning null for a row whose ID is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WorkReportDetail readEntity(Cursor cursor, int offset) {
        // With offset 0, the id is column 0 and percent is column 11; with offset 12, they move to
        // columns 12 and 23. Primitive columns are read without isNull because the table forbids
        // NULL there.
        WorkReportDetail entity = new WorkReportDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // analysisDateKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // analysisDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // buildingId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // buildingName
            cursor.getInt(offset + 5), // maintenanceTypeId
            cursor.getInt(offset + 6), // missionCount
            cursor.getInt(offset + 7), // finishCount
            cursor.getInt(offset + 8), // unFinishCount
            cursor.getInt(offset + 9), // unDistributeCount
            cursor.getInt(offset + 10), // repairTotal
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // percent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WorkReportDetail entity, int offset) {
        // Overwrites every field of an existing object, using the same offsets and null handling
        // as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnalysisDateKey(cursor.getLong(offset + 1));
        entity.setAnalysisDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBuildingId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBuildingName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMaintenanceTypeId(cursor.getInt(offset + 5));
        entity.setMissionCount(cursor.getInt(offset + 6));
        entity.setFinishCount(cursor.getInt(offset + 7));
        entity.setUnFinishCount(cursor.getInt(offset + 8));
        entity.setUnDistributeCount(cursor.getInt(offset + 9));
        entity.setRepairTotal(cursor.getInt(offset + 10));
        entity.setPercent(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WorkReportDetail entity, long rowId) {
        // Copies the row id into the entity so that hasKey and getKey report it afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WorkReportDetail entity) {
        if(entity != null) {
            // Returns null both for a null entity and for one that has not been inserted yet.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkReportDetail entity) {
        // Unlike getKey, this dereferences the entity, so it requires a non-null argument.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
