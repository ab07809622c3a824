/*
 * Maps MaintenanceRecord beans to and from the MAINTENANCE_RECORD SQLite table for greenDAO, keyed
 * on the text UNIQUE_TAG column, with ID as an ordinary nullable integer. Each Properties ordinal
 * is at once the cursor offset read by readKey and readEntity and, plus one, the bind index used
 * by both bindValues overloads, so ordinals, CREATE TABLE column order, the bean constructor and
 * the binders must change in step. Dates travel as epoch milliseconds in INTEGER columns and
 * coordinates as REAL. createTable and dropTable are static and take the Database directly; the
 * overrides are driven by AbstractDao during inserts, loads and updates.
 */
package com.calvetor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "maintenance_record"
 */
public class MaintenanceRecordDao extends AbstractDao<MaintenanceRecord, String> {

    /**
     * Must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MAINTENANCE_RECORD";

    /**
     * Properties of entity MaintenanceRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth Property argument marks the primary key; only UniqueTag sets it to true,
         * matching the PRIMARY KEY clause on UNIQUE_TAG, so Id is just a column.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        public final static Property MissionId = new Property(1, Long.class, "missionId", false, "MISSION_ID");
        public final static Property EquipmentId = new Property(2, String.class, "equipmentId", false, "EQUIPMENT_ID");
        public final static Property StatusTypeId = new Property(3, Integer.class, "statusTypeId", false, "STATUS_TYPE_ID");
        public final static Property Note = new Property(4, String.class, "note", false, "NOTE");
        /**
         * A Date property: stored as INTEGER milliseconds and rebuilt with new Date(long) on read.
         */
        public final static Property MaintenanceTime = new Property(5, Date.class, "maintenanceTime", false, "MAINTENANCE_TIME");
        public final static Property UniqueId = new Property(6, Long.class, "uniqueId", false, "UNIQUE_ID");
        public final static Property UserName = new Property(7, String.class, "userName", false, "USER_NAME");
        public final static Property MaintenanceTypeId = new Property(8, Integer.class, "maintenanceTypeId", false, "MAINTENANCE_TYPE_ID");
        public final static Property PostStatus = new Property(9, Integer.class, "postStatus", false, "POST_STATUS");
        /**
         * The key property; its String type matches the DAO's generic key type.
         */
        public final static Property UniqueTag = new Property(10, String.class, "uniqueTag", true, "UNIQUE_TAG");
        public final static Property ReadStatus = new Property(11, Integer.class, "readStatus", false, "READ_STATUS");
        public final static Property MissionSequence = new Property(12, String.class, "missionSequence", false, "MISSION_SEQUENCE");
        public final static Property RecordSequence = new Property(13, String.class, "recordSequence", false,
                "RECORD_SEQUENCE");
        public final static Property ScanTime = new Property(14, Date.class, "scanTime", false, "SCAN_TIME");
        public final static Property MissionCycle = new Property(15, Integer.class, "missionCycle", false, "MISSION_CYCLE");
        public final static Property Longitude = new Property(16, Double.class, "longitude", false, "LONGITUDE");
        /**
         * Ordinal 17 is cursor offset 17 and bind index 18, the last column.
         */
        public final static Property Latitude = new Property(17, Double.class, "latitude", false, "LATITUDE");
    }

    /**
     * Builds the DAO from its config alone, without a session.
     */
    public MaintenanceRecordDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also links the DAO to a DaoSession, the form greenDAO uses when a session creates its DAOs.
     */
    public MaintenanceRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "MAINTENANCE_RECORD" (...), so it does nothing on a database that already has the table
        // instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here is ordinal order 0 to 17; UNIQUE_TAG is the only NOT NULL column, so
        // an insert whose uniqueTag is null leaves index 11 unbound and SQLite rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "\"MAINTENANCE_RECORD\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"MISSION_ID\" INTEGER," + // 1: missionId
                "\"EQUIPMENT_ID\" TEXT," + // 2: equipmentId
                "\"STATUS_TYPE_ID\" INTEGER," + // 3: statusTypeId
                "\"NOTE\" TEXT," + // 4: note
                "\"MAINTENANCE_TIME\" INTEGER," + // 5: maintenanceTime
                "\"UNIQUE_ID\" INTEGER," + // 6: uniqueId
                "\"USER_NAME\" TEXT," + // 7: userName
                "\"MAINTENANCE_TYPE_ID\" INTEGER," + // 8: maintenanceTypeId
                "\"POST_STATUS\" INTEGER," + // 9: postStatus
                "\"UNIQUE_TAG\" TEXT PRIMARY KEY NOT NULL ," + // 10: uniqueTag
                "\"READ_STATUS\" INTEGER," + // 11: readStatus
                "\"MISSION_SEQUENCE\" TEXT," + // 12: missionSequence
                "\"RECORD_SEQUENCE\" TEXT," + // 13: recordSequence
                "\"SCAN_TIME\" INTEGER," + // 14: scanTime
                "\"MISSION_CYCLE\" INTEGER," + // 15: missionCycle
                "\"LONGITUDE\" REAL," + // 16: longitude
                "\"LATITUDE\" REAL);"); // 17: latitude
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAINTENANCE_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * The DatabaseStatement form goes through greenDAO's database abstraction; the SQLiteStatement
     * overload below binds the same values at the same indexes, and both must stay in sync.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MaintenanceRecord entity) {
        // The statement is reused across entities, so old values are cleared first; a null field
        // is then just skipped and reaches the table as NULL instead of keeping the previous row's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the Properties ordinal: id has ordinal 0 and
            // binds at 1.
            stmt.bindLong(1, id);
        }

        Long missionId = entity.getMissionId();
        if (missionId != null) {
            stmt.bindLong(2, missionId);
        }

        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(3, equipmentId);
        }

        Integer statusTypeId = entity.getStatusTypeId();
        if (statusTypeId != null) {
            // Integer values are bound through bindLong, as SQLite stores integers as 64-bit
            // values.
            stmt.bindLong(4, statusTypeId);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(5, note);
        }

        Date maintenanceTime = entity.getMaintenanceTime();
        if (maintenanceTime != null) {
            // Stored as getTime() milliseconds; readEntity rebuilds it with new Date(long), so a
            // time of 1000 ms reads back as Date(1000).
            stmt.bindLong(6, maintenanceTime.getTime());
        }

        Long uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindLong(7, uniqueId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }

        Integer maintenanceTypeId = entity.getMaintenanceTypeId();
        if (maintenanceTypeId != null) {
            stmt.bindLong(9, maintenanceTypeId);
        }

        Integer postStatus = entity.getPostStatus();
        if (postStatus != null) {
            stmt.bindLong(10, postStatus);
        }

        String uniqueTag = entity.getUniqueTag();
        if (uniqueTag != null) {
            // uniqueTag has ordinal 10 and binds at 11; when null it stays unbound and the NOT
            // NULL key column makes the insert fail.
            stmt.bindString(11, uniqueTag);
        }

        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(12, readStatus);
        }

        String missionSequence = entity.getMissionSequence();
        if (missionSequence != null) {
            stmt.bindString(13, missionSequence);
        }

        String recordSequence = entity.getRecordSequence();
        if (recordSequence != null) {
            stmt.bindString(14, recordSequence);
        }

        Date scanTime = entity.getScanTime();
        if (scanTime != null) {
            stmt.bindLong(15, scanTime.getTime());
        }

        Integer missionCycle = entity.getMissionCycle();
        if (missionCycle != null) {
            stmt.bindLong(16, missionCycle);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            // Doubles go to the REAL columns through bindDouble.
            stmt.bindDouble(17, longitude);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(18, latitude);
        }
    }

    /**
     * The native Android statement form, with the same bindings in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MaintenanceRecord entity) {
        // Cleared for the same reason as in the overload above.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long missionId = entity.getMissionId();
        if (missionId != null) {
            stmt.bindLong(2, missionId);
        }

        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(3, equipmentId);
        }

        Integer statusTypeId = entity.getStatusTypeId();
        if (statusTypeId != null) {
            stmt.bindLong(4, statusTypeId);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(5, note);
        }

        Date maintenanceTime = entity.getMaintenanceTime();
        if (maintenanceTime != null) {
            stmt.bindLong(6, maintenanceTime.getTime());
        }

        Long uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindLong(7, uniqueId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }

        Integer maintenanceTypeId = entity.getMaintenanceTypeId();
        if (maintenanceTypeId != null) {
            stmt.bindLong(9, maintenanceTypeId);
        }

        Integer postStatus = entity.getPostStatus();
        if (postStatus != null) {
            stmt.bindLong(10, postStatus);
        }

        String uniqueTag = entity.getUniqueTag();
        if (uniqueTag != null) {
            stmt.bindString(11, uniqueTag);
        }

        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(12, readStatus);
        }

        String missionSequence = entity.getMissionSequence();
        if (missionSequence != null) {
            stmt.bindString(13, missionSequence);
        }

        String recordSequence = entity.getRecordSequence();
        if (recordSequence != null) {
            stmt.bindString(14, recordSequence);
        }

        Date scanTime = entity.getScanTime();
        if (scanTime != null) {
            stmt.bindLong(15, scanTime.getTime());
        }

        Integer missionCycle = entity.getMissionCycle();
        if (missionCycle != null) {
            stmt.bindLong(16, missionCycle);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(17, longitude);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(18, latitude);
        }
    }

    /**
     * offset is where this entity's columns start in the cursor, so the key sits at offset + 10,
     * the UNIQUE_TAG column; with offset 0 that is column 10, with offset 5 column 15.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
    }

    /** @inheritdoc */
    @Override
    public MaintenanceRecord readEntity(Cursor cursor, int offset) {
        // Passes the 18 columns positionally to the full constructor, so the argument order must
        // match its parameter order; each column is checked with isNull first so that a NULL
        // becomes null rather than a primitive value from getLong, getInt or getDouble.
        MaintenanceRecord entity = new MaintenanceRecord(//
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // missionId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // equipmentId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // statusTypeId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // note
                cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // maintenanceTime
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // uniqueId
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userName
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // maintenanceTypeId
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // postStatus
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // uniqueTag
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // readStatus
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // missionSequence
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // recordSequence
                cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // scanTime
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // missionCycle
                cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // longitude
                cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17) // latitude
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, MaintenanceRecord entity, int offset) {
        // Refills an existing entity in place and overwrites all 18 persisted fields, yet
        // locationId, handler, equipment and the cached lists keep their old values, so a lazily
        // loaded list may belong to the previous uniqueTag.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMissionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEquipmentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatusTypeId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setNote(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMaintenanceTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUniqueId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUserName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMaintenanceTypeId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setPostStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // Reads the key column into the entity, so refilling from a different row also changes
        // this object's key.
        entity.setUniqueTag(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReadStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setMissionSequence(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRecordSequence(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setScanTime(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setMissionCycle(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setLongitude(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setLatitude(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(MaintenanceRecord entity, long rowId) {
        // Returns the entity's own uniqueTag as the key; rowId is not used and nothing writes it
        // into id, because the key is the text column, not the row id.
        return entity.getUniqueTag();
    }

    /** @inheritdoc */
    @Override
    public String getKey(MaintenanceRecord entity) {
        // A null entity yields a null key instead of a NullPointerException.
        return entity != null ? entity.getUniqueTag() : null;
    }

    @Override
    public boolean hasKey(MaintenanceRecord entity) {
        // TODO
        return false;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update and refresh entities by their uniqueTag key.
        return true;
    }

}
