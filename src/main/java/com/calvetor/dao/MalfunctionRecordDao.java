/*
 * Maps MalfunctionRecord objects to rows of the MALFUNCTION_RECORD SQLite table through greenDAO's
 * AbstractDao, which calls the hooks defined here. The schema in createTable, the Properties
 * ordinals, the 1-based bind positions in both bindValues overloads and the cursor offsets in
 * readEntity all follow one fixed 22-column order, so a column that is added or moved must be
 * changed in all of them together. Writes go from entity to statement through bindValues, and
 * reads go from cursor to entity through readEntity. RECORD_ID, the second column, is the key used
 * by readKey, getKey, hasKey and updateKeyAfterInsert. Nullable fields map to SQL NULL in both
 * directions, and dates are held as epoch milliseconds.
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
 * DAO for table "MALFUNCTION_RECORD".
*/
public class MalfunctionRecordDao extends AbstractDao<MalfunctionRecord, Long> {

    /**
     * Table name for the generated SQL; createTable and dropTable spell the same name inline, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "MALFUNCTION_RECORD";

    /**
     * Properties of entity MalfunctionRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the cursor offset readEntity uses and one less than the bind position in
         * bindValues, e.g. TroubleId has ordinal 0 and binds at position 1.
         */
        public final static Property TroubleId = new Property(0, Long.class, "troubleId", false, "TROUBLE_ID");
        /**
         * The only property flagged as primary key; it sits at ordinal 1, not 0, which is why
         * readKey reads offset + 1.
         */
        public final static Property RecordId = new Property(1, Long.class, "recordId", true, "RECORD_ID");
        public final static Property EquipmentId = new Property(2, String.class, "equipmentId", false, "EQUIPMENT_ID");
        public final static Property LocationId = new Property(3, Long.class, "locationId", false, "LOCATION_ID");
        public final static Property Note = new Property(4, String.class, "note", false, "NOTE");
        public final static Property Result = new Property(5, Integer.class, "result", false, "RESULT");
        public final static Property ReasonId = new Property(6, Integer.class, "reasonId", false, "REASON_ID");
        public final static Property ReplacementStatus = new Property(7, Integer.class, "replacementStatus", false, "REPLACEMENT_STATUS");
        public final static Property ReplacementName = new Property(8, String.class, "replacementName", false, "REPLACEMENT_NAME");
        /**
         * Date properties are stored in INTEGER columns as milliseconds since the epoch and are
         * converted in bindValues and readEntity.
         */
        public final static Property CreateTime = new Property(9, java.util.Date.class, "createTime", false, "CREATE_TIME");
        /**
         * Float properties live in REAL columns; they are bound as double and read back with
         * getFloat, so a float value survives the round trip unchanged.
         */
        public final static Property LaborCosts = new Property(10, Float.class, "laborCosts", false, "LABOR_COSTS");
        public final static Property MaterialCosts = new Property(11, Float.class, "materialCosts", false, "MATERIAL_COSTS");
        public final static Property RecordSequence = new Property(12, String.class, "recordSequence", false, "RECORD_SEQUENCE");
        public final static Property ExecutorId = new Property(13, Long.class, "executorId", false, "EXECUTOR_ID");
        public final static Property UniqueTag = new Property(14, String.class, "uniqueTag", false, "UNIQUE_TAG");
        public final static Property PostStatus = new Property(15, Integer.class, "postStatus", false, "POST_STATUS");
        public final static Property ScanTime = new Property(16, java.util.Date.class, "scanTime", false, "SCAN_TIME");
        public final static Property Longitude = new Property(17, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(18, Double.class, "latitude", false, "LATITUDE");
        public final static Property FixType = new Property(19, Integer.class, "fixType", false, "FIX_TYPE");
        public final static Property FixLevel = new Property(20, Integer.class, "fixLevel", false, "FIX_LEVEL");
        public final static Property ReportType = new Property(21, Integer.class, "reportType", false, "REPORT_TYPE");
    }


    /**
     * Passes the config to AbstractDao with no DaoSession attached.
     */
    public MalfunctionRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands the owning DaoSession to AbstractDao.
     */
    public MalfunctionRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One prefix serves the table and all three indexes, so with ifNotExists true a repeated
        // call on an existing database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // RECORD_ID INTEGER PRIMARY KEY makes the column an alias of SQLite's rowid, so an insert
        // that leaves it NULL gets a fresh id, which updateKeyAfterInsert copies back into the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"MALFUNCTION_RECORD\" (" +
                "\"TROUBLE_ID\" INTEGER," + // 0: troubleId
                "\"RECORD_ID\" INTEGER PRIMARY KEY ," + // 1: recordId
                "\"EQUIPMENT_ID\" TEXT," + // 2: equipmentId
                "\"LOCATION_ID\" INTEGER," + // 3: locationId
                "\"NOTE\" TEXT," + // 4: note
                "\"RESULT\" INTEGER," + // 5: result
                "\"REASON_ID\" INTEGER," + // 6: reasonId
                "\"REPLACEMENT_STATUS\" INTEGER," + // 7: replacementStatus
                "\"REPLACEMENT_NAME\" TEXT," + // 8: replacementName
                "\"CREATE_TIME\" INTEGER," + // 9: createTime
                "\"LABOR_COSTS\" REAL," + // 10: laborCosts
                "\"MATERIAL_COSTS\" REAL," + // 11: materialCosts
                "\"RECORD_SEQUENCE\" TEXT," + // 12: recordSequence
                "\"EXECUTOR_ID\" INTEGER," + // 13: executorId
                "\"UNIQUE_TAG\" TEXT," + // 14: uniqueTag
                "\"POST_STATUS\" INTEGER," + // 15: postStatus
                "\"SCAN_TIME\" INTEGER," + // 16: scanTime
                "\"LONGITUDE\" REAL," + // 17: longitude
                "\"LATITUDE\" REAL," + // 18: latitude
                "\"FIX_TYPE\" INTEGER," + // 19: fixType
                "\"FIX_LEVEL\" INTEGER," + // 20: fixLevel
                "\"REPORT_TYPE\" INTEGER);"); // 21: reportType
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MALFUNCTION_RECORD_TROUBLE_ID ON MALFUNCTION_RECORD" +
                " (\"TROUBLE_ID\");");
        // Like the TROUBLE_ID index above, these speed up queries that filter on a single column;
        // RECORD_ID needs no index of its own because it is the rowid alias.
        db.execSQL("CREATE INDEX " + constraint + "IDX_MALFUNCTION_RECORD_EQUIPMENT_ID ON MALFUNCTION_RECORD" +
                " (\"EQUIPMENT_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MALFUNCTION_RECORD_LOCATION_ID ON MALFUNCTION_RECORD" +
                " (\"LOCATION_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes a table's indexes together with the table, so no separate DROP INDEX is
        // needed; without ifExists, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MALFUNCTION_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement whose placeholders follow the table's column order;
     * position n holds the property with ordinal n - 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MalfunctionRecord entity) {
        // Statements are reused across entities, and null fields are skipped rather than bound, so
        // clearing first is what leaves those positions NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long troubleId = entity.getTroubleId();
        if (troubleId != null) {
            stmt.bindLong(1, troubleId);
        }
 
        // A null recordId leaves position 2 NULL, so on insert SQLite assigns a new rowid; a
        // non-null value is written as the explicit key.
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(2, recordId);
        }
 
        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(3, equipmentId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(4, locationId);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(5, note);
        }
 
        Integer result = entity.getResult();
        if (result != null) {
            // The Integer is widened to long for bindLong; INTEGER columns store either width the
            // same way.
            stmt.bindLong(6, result);
        }
 
        Integer reasonId = entity.getReasonId();
        if (reasonId != null) {
            stmt.bindLong(7, reasonId);
        }
 
        Integer replacementStatus = entity.getReplacementStatus();
        if (replacementStatus != null) {
            stmt.bindLong(8, replacementStatus);
        }
 
        String replacementName = entity.getReplacementName();
        if (replacementName != null) {
            stmt.bindString(9, replacementName);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // getTime() gives epoch milliseconds, e.g. a Date of 1500 ms binds as 1500, and
            // readEntity rebuilds the same Date from that number.
            stmt.bindLong(10, createTime.getTime());
        }
 
        Float laborCosts = entity.getLaborCosts();
        if (laborCosts != null) {
            // The float is widened to double for bindDouble; every float converts to double
            // exactly, so no precision is lost here.
            stmt.bindDouble(11, laborCosts);
        }
 
        Float materialCosts = entity.getMaterialCosts();
        if (materialCosts != null) {
            stmt.bindDouble(12, materialCosts);
        }
 
        String recordSequence = entity.getRecordSequence();
        if (recordSequence != null) {
            stmt.bindString(13, recordSequence);
        }
 
        Long executorId = entity.getExecutorId();
        if (executorId != null) {
            stmt.bindLong(14, executorId);
        }
 
        String uniqueTag = entity.getUniqueTag();
        if (uniqueTag != null) {
            stmt.bindString(15, uniqueTag);
        }
 
        Integer postStatus = entity.getPostStatus();
        if (postStatus != null) {
            stmt.bindLong(16, postStatus);
        }
 
        java.util.Date scanTime = entity.getScanTime();
        if (scanTime != null) {
            stmt.bindLong(17, scanTime.getTime());
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            // Coordinates are bound as given, with no range check on either value.
            stmt.bindDouble(18, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(19, latitude);
        }
 
        Integer fixType = entity.getFixType();
        if (fixType != null) {
            stmt.bindLong(20, fixType);
        }
 
        Integer fixLevel = entity.getFixLevel();
        if (fixLevel != null) {
            stmt.bindLong(21, fixLevel);
        }
 
        Integer reportType = entity.getReportType();
        if (reportType != null) {
            stmt.bindLong(22, reportType);
        }
    }

    /**
     * Same bindings for the raw Android SQLiteStatement; AbstractDao may call either overload, so
     * any change to one must be repeated in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MalfunctionRecord entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must not
        // inherit old bindings.
        stmt.clearBindings();
 
        Long troubleId = entity.getTroubleId();
        if (troubleId != null) {
            stmt.bindLong(1, troubleId);
        }
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(2, recordId);
        }
 
        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(3, equipmentId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(4, locationId);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(5, note);
        }
 
        Integer result = entity.getResult();
        if (result != null) {
            stmt.bindLong(6, result);
        }
 
        Integer reasonId = entity.getReasonId();
        if (reasonId != null) {
            stmt.bindLong(7, reasonId);
        }
 
        Integer replacementStatus = entity.getReplacementStatus();
        if (replacementStatus != null) {
            stmt.bindLong(8, replacementStatus);
        }
 
        String replacementName = entity.getReplacementName();
        if (replacementName != null) {
            stmt.bindString(9, replacementName);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(10, createTime.getTime());
        }
 
        Float laborCosts = entity.getLaborCosts();
        if (laborCosts != null) {
            stmt.bindDouble(11, laborCosts);
        }
 
        Float materialCosts = entity.getMaterialCosts();
        if (materialCosts != null) {
            stmt.bindDouble(12, materialCosts);
        }
 
        String recordSequence = entity.getRecordSequence();
        if (recordSequence != null) {
            stmt.bindString(13, recordSequence);
        }
 
        Long executorId = entity.getExecutorId();
        if (executorId != null) {
            stmt.bindLong(14, executorId);
        }
 
        String uniqueTag = entity.getUniqueTag();
        if (uniqueTag != null) {
            stmt.bindString(15, uniqueTag);
        }
 
        Integer postStatus = entity.getPostStatus();
        if (postStatus != null) {
            stmt.bindLong(16, postStatus);
        }
 
        java.util.Date scanTime = entity.getScanTime();
        if (scanTime != null) {
            stmt.bindLong(17, scanTime.getTime());
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(18, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(19, latitude);
        }
 
        Integer fixType = entity.getFixType();
        if (fixType != null) {
            stmt.bindLong(20, fixType);
        }
 
        Integer fixLevel = entity.getFixLevel();
        if (fixLevel != null) {
            stmt.bindLong(21, fixLevel);
        }
 
        Integer reportType = entity.getReportType();
        if (reportType != null) {
            stmt.bindLong(22, reportType);
        }
    }

    /**
     * Reads only the key column; offset is where this entity's columns start in the row, so
     * RECORD_ID is at offset + 1, e.g. column 1 for offset 0 or column 4 for offset 3.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public MalfunctionRecord readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 22 consecutive columns starting at offset; the constructor
        // arguments must stay in ordinal order, and each isNull check keeps SQL NULL as Java null
        // rather than a default number from the getter.
        MalfunctionRecord entity = new MalfunctionRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // troubleId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // recordId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // equipmentId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // locationId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // note
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // result
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // reasonId
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // replacementStatus
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // replacementName
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // createTime
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // laborCosts
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // materialCosts
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // recordSequence
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // executorId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // uniqueTag
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // postStatus
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // scanTime
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // longitude
            cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // latitude
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // fixType
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // fixLevel
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21) // reportType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MalfunctionRecord entity, int offset) {
        // Refreshes an existing entity in place from the same column layout, overwriting every
        // field, including setting a field to null when its column is NULL.
        entity.setTroubleId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEquipmentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocationId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setNote(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setResult(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setReasonId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setReplacementStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setReplacementName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Rebuilds the Date from the stored milliseconds, the inverse of getTime() in bindValues.
        entity.setCreateTime(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        // getFloat narrows the stored REAL back to float, matching the widening done when it was
        // bound.
        entity.setLaborCosts(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setMaterialCosts(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setRecordSequence(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExecutorId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setUniqueTag(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPostStatus(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setScanTime(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setLongitude(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setLatitude(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setFixType(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setFixLevel(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setReportType(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MalfunctionRecord entity, long rowId) {
        // Receives the rowid SQLite assigned on insert, which equals RECORD_ID because that column
        // is the INTEGER PRIMARY KEY; e.g. rowId 7 sets recordId to 7 and returns 7 as the key.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MalfunctionRecord entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MalfunctionRecord entity) {
        // Unlike getKey, this dereferences the entity, so it must be non-null; a null recordId
        // means the entity has no key yet.
        return entity.getRecordId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update operations on this table, which locate the
        // row by its primary key.
        return true;
    }
    
}
