/*
 * Maps MaintenanceMission objects to the MAINTENANCE_MISSION SQLite table for greenDAO, keyed by
 * the Long MISSION_ID. createTable and dropTable manage the schema. The two bindValues overloads
 * copy an entity's 21 fields into statement parameters 1 to 21, and the readEntity methods copy
 * cursor columns offset+0 to offset+20 back into an entity. The Properties ordinals, the CREATE
 * TABLE column list, the bind indexes and the cursor offsets describe one shared order, so adding
 * or moving a field means changing all four in step. Dates are stored as epoch milliseconds in
 * INTEGER columns, every field may be NULL, and after an insert updateKeyAfterInsert writes the
 * new row id back into the entity.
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
 * DAO for table "MAINTENANCE_MISSION".
*/
public class MaintenanceMissionDao extends AbstractDao<MaintenanceMission, Long> {

    /**
     * Table name matching the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MAINTENANCE_MISSION";

    /**
     * Properties of entity MaintenanceMission.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal of each Property is its column position, so bind index = ordinal + 1 and
         * cursor column = offset + ordinal; the true flag here marks missionId as the primary key.
         */
        public final static Property MissionId = new Property(0, Long.class, "missionId", true, "MISSION_ID");
        public final static Property MissionName = new Property(1, String.class, "missionName", false, "MISSION_NAME");
        public final static Property MaintenanceTypeId = new Property(2, Integer.class, "maintenanceTypeId", false, "MAINTENANCE_TYPE_ID");
        /**
         * Date properties are persisted as long millisecond values, not text, so queries against
         * them compare numbers.
         */
        public final static Property StartTime = new Property(3, java.util.Date.class, "startTime", false, "START_TIME");
        public final static Property CutoffTime = new Property(4, java.util.Date.class, "cutoffTime", false, "CUTOFF_TIME");
        public final static Property MissionStatus = new Property(5, Integer.class, "missionStatus", false, "MISSION_STATUS");
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        public final static Property CreateTime = new Property(7, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(8, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
        /**
         * Unlike the Integer ids, equipmentTypeId and creatorId are Long and are read back with
         * getLong, so values beyond the int range survive a round trip.
         */
        public final static Property EquipmentTypeId = new Property(9, Long.class, "equipmentTypeId", false, "EQUIPMENT_TYPE_ID");
        public final static Property EquipmentQuantity = new Property(10, Integer.class, "equipmentQuantity", false, "EQUIPMENT_QUANTITY");
        public final static Property CompletedQuantity = new Property(11, Integer.class, "completedQuantity", false, "COMPLETED_QUANTITY");
        /**
         * Executor ids are kept as one TEXT value rather than a separate table; an index on this
         * column is created in createTable.
         */
        public final static Property ExecutorIds = new Property(12, String.class, "executorIds", false, "EXECUTOR_IDS");
        public final static Property Note = new Property(13, String.class, "note", false, "NOTE");
        public final static Property CreatorId = new Property(14, Long.class, "creatorId", false, "CREATOR_ID");
        /**
         * buildingId is a String, unlike the numeric id columns, and is bound with bindString.
         */
        public final static Property BuildingId = new Property(15, String.class, "buildingId", false, "BUILDING_ID");
        public final static Property MissionSequence = new Property(16, String.class, "missionSequence", false, "MISSION_SEQUENCE");
        public final static Property ReadStatus = new Property(17, Integer.class, "readStatus", false, "READ_STATUS");
        public final static Property MissionCycle = new Property(18, Integer.class, "missionCycle", false, "MISSION_CYCLE");
        public final static Property MissionCycleDays = new Property(19, Integer.class, "missionCycleDays", false, "MISSION_CYCLE_DAYS");
        public final static Property Type = new Property(20, Integer.class, "type", false, "TYPE");
    }


    /**
     * Builds the DAO without a session, for use outside a DaoSession.
     */
    public MaintenanceMissionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO attached to a DaoSession, which AbstractDao keeps for session-level
     * operations.
     */
    public MaintenanceMissionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the table and all three indexes, so calling this with
        // ifNotExists true on an existing schema does not fail on any of the four statements.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring MISSION_ID as INTEGER PRIMARY KEY makes it an alias of the SQLite rowid, so a
        // row inserted with a NULL id receives the next rowid automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"MAINTENANCE_MISSION\" (" + //
                "\"MISSION_ID\" INTEGER PRIMARY KEY ," + // 0: missionId
                "\"MISSION_NAME\" TEXT," + // 1: missionName
                "\"MAINTENANCE_TYPE_ID\" INTEGER," + // 2: maintenanceTypeId
                "\"START_TIME\" INTEGER," + // 3: startTime
                "\"CUTOFF_TIME\" INTEGER," + // 4: cutoffTime
                "\"MISSION_STATUS\" INTEGER," + // 5: missionStatus
                "\"STATUS\" INTEGER," + // 6: status
                "\"CREATE_TIME\" INTEGER," + // 7: createTime
                "\"UPDATE_TIME\" INTEGER," + // 8: updateTime
                "\"EQUIPMENT_TYPE_ID\" INTEGER," + // 9: equipmentTypeId
                "\"EQUIPMENT_QUANTITY\" INTEGER," + // 10: equipmentQuantity
                "\"COMPLETED_QUANTITY\" INTEGER," + // 11: completedQuantity
                "\"EXECUTOR_IDS\" TEXT," + // 12: executorIds
                "\"NOTE\" TEXT," + // 13: note
                "\"CREATOR_ID\" INTEGER," + // 14: creatorId
                "\"BUILDING_ID\" TEXT," + // 15: buildingId
                "\"MISSION_SEQUENCE\" TEXT," + // 16: missionSequence
                "\"READ_STATUS\" INTEGER," + // 17: readStatus
                "\"MISSION_CYCLE\" INTEGER," + // 18: missionCycle
                "\"MISSION_CYCLE_DAYS\" INTEGER," + // 19: missionCycleDays
                "\"TYPE\" INTEGER);"); // 20: type
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAINTENANCE_MISSION_MISSION_ID ON MAINTENANCE_MISSION" +
                " (\"MISSION_ID\");");
        // Index on EXECUTOR_IDS; since the column holds whole strings, it helps equality or prefix
        // lookups on the full value.
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAINTENANCE_MISSION_EXECUTOR_IDS ON MAINTENANCE_MISSION" +
                " (\"EXECUTOR_IDS\");");
        // Index on CREATOR_ID for queries that filter missions by their creator.
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAINTENANCE_MISSION_CREATOR_ID ON MAINTENANCE_MISSION" +
                " (\"CREATOR_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table in SQLite also removes the three indexes created with it; with
        // ifExists false a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAINTENANCE_MISSION\"";
        db.execSQL(sql);
    }

    /**
     * Binds parameters in column order through greenDAO's Database abstraction; the
     * SQLiteStatement overload below repeats the same mapping and must be kept identical to it.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MaintenanceMission entity) {
        // Clearing first means each null field that is skipped below is bound as SQL NULL instead
        // of keeping a value left over from a previous entity on a reused statement.
        stmt.clearBindings();
 
        // A null missionId leaves parameter 1 unbound, so on insert SQLite assigns the rowid as
        // the key.
        Long missionId = entity.getMissionId();
        if (missionId != null) {
            stmt.bindLong(1, missionId);
        }
 
        String missionName = entity.getMissionName();
        if (missionName != null) {
            stmt.bindString(2, missionName);
        }
 
        // Integer values are widened to long for bindLong and come back through getInt, so any int
        // round-trips unchanged.
        Integer maintenanceTypeId = entity.getMaintenanceTypeId();
        if (maintenanceTypeId != null) {
            stmt.bindLong(3, maintenanceTypeId);
        }
 
        // Dates bind as getTime() milliseconds; a start time of 1000 ms after the epoch is stored
        // as 1000 and rebuilt by readEntity as new Date(1000).
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(4, startTime.getTime());
        }
 
        java.util.Date cutoffTime = entity.getCutoffTime();
        if (cutoffTime != null) {
            stmt.bindLong(5, cutoffTime.getTime());
        }
 
        Integer missionStatus = entity.getMissionStatus();
        if (missionStatus != null) {
            stmt.bindLong(6, missionStatus);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime.getTime());
        }
 
        Long equipmentTypeId = entity.getEquipmentTypeId();
        if (equipmentTypeId != null) {
            stmt.bindLong(10, equipmentTypeId);
        }
 
        Integer equipmentQuantity = entity.getEquipmentQuantity();
        if (equipmentQuantity != null) {
            stmt.bindLong(11, equipmentQuantity);
        }
 
        Integer completedQuantity = entity.getCompletedQuantity();
        if (completedQuantity != null) {
            stmt.bindLong(12, completedQuantity);
        }
 
        // Strings bind as TEXT unchanged; an empty string is stored as an empty value, distinct
        // from NULL.
        String executorIds = entity.getExecutorIds();
        if (executorIds != null) {
            stmt.bindString(13, executorIds);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(14, note);
        }
 
        Long creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindLong(15, creatorId);
        }
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(16, buildingId);
        }
 
        String missionSequence = entity.getMissionSequence();
        if (missionSequence != null) {
            stmt.bindString(17, missionSequence);
        }
 
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(18, readStatus);
        }
 
        Integer missionCycle = entity.getMissionCycle();
        if (missionCycle != null) {
            stmt.bindLong(19, missionCycle);
        }
 
        Integer missionCycleDays = entity.getMissionCycleDays();
        if (missionCycleDays != null) {
            stmt.bindLong(20, missionCycleDays);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Parameter 21 is the last one, matching the TYPE column at ordinal 20.
            stmt.bindLong(21, type);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for the plain Android SQLiteStatement; both
     * must change together when a column is added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MaintenanceMission entity) {
        // Resets leftover bindings so null fields end up as SQL NULL.
        stmt.clearBindings();
 
        Long missionId = entity.getMissionId();
        if (missionId != null) {
            stmt.bindLong(1, missionId);
        }
 
        String missionName = entity.getMissionName();
        if (missionName != null) {
            stmt.bindString(2, missionName);
        }
 
        Integer maintenanceTypeId = entity.getMaintenanceTypeId();
        if (maintenanceTypeId != null) {
            stmt.bindLong(3, maintenanceTypeId);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(4, startTime.getTime());
        }
 
        java.util.Date cutoffTime = entity.getCutoffTime();
        if (cutoffTime != null) {
            stmt.bindLong(5, cutoffTime.getTime());
        }
 
        Integer missionStatus = entity.getMissionStatus();
        if (missionStatus != null) {
            stmt.bindLong(6, missionStatus);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime.getTime());
        }
 
        Long equipmentTypeId = entity.getEquipmentTypeId();
        if (equipmentTypeId != null) {
            stmt.bindLong(10, equipmentTypeId);
        }
 
        Integer equipmentQuantity = entity.getEquipmentQuantity();
        if (equipmentQuantity != null) {
            stmt.bindLong(11, equipmentQuantity);
        }
 
        Integer completedQuantity = entity.getCompletedQuantity();
        if (completedQuantity != null) {
            stmt.bindLong(12, completedQuantity);
        }
 
        String executorIds = entity.getExecutorIds();
        if (executorIds != null) {
            stmt.bindString(13, executorIds);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(14, note);
        }
 
        Long creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindLong(15, creatorId);
        }
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(16, buildingId);
        }
 
        String missionSequence = entity.getMissionSequence();
        if (missionSequence != null) {
            stmt.bindString(17, missionSequence);
        }
 
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(18, readStatus);
        }
 
        Integer missionCycle = entity.getMissionCycle();
        if (missionCycle != null) {
            stmt.bindLong(19, missionCycle);
        }
 
        Integer missionCycleDays = entity.getMissionCycleDays();
        if (missionCycleDays != null) {
            stmt.bindLong(20, missionCycleDays);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(21, type);
        }
    }

    /**
     * Reads only the primary key from the cursor, found at the first column of this entity's
     * block.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL MISSION_ID yields a null key rather than 0, because getLong alone would turn NULL
        // into 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MaintenanceMission readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of MISSION_ID, so a cursor holding other columns first still
        // works: with offset 3, missionName is read from column 4 and type from column 23.
        MaintenanceMission entity = new MaintenanceMission( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // missionId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // missionName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // maintenanceTypeId
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // startTime
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // cutoffTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // missionStatus
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // createTime
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // updateTime
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // equipmentTypeId
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // equipmentQuantity
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // completedQuantity
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // executorIds
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // note
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // creatorId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // buildingId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // missionSequence
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // readStatus
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // missionCycle
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // missionCycleDays
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20) // type
        );
        // Returns a new entity each call; the constructor argument order must follow the column
        // order exactly, since the arguments are positional.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MaintenanceMission entity, int offset) {
        // Overwrites every field of an existing entity in place, so a column that is NULL clears
        // the corresponding field to null instead of keeping its old value.
        entity.setMissionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMissionName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMaintenanceTypeId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        // The same NULL-to-null rule as the constructing overload applies to each Date here.
        entity.setStartTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setCutoffTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setMissionStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setEquipmentTypeId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setEquipmentQuantity(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCompletedQuantity(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setExecutorIds(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNote(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCreatorId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setBuildingId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMissionSequence(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReadStatus(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setMissionCycle(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setMissionCycleDays(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setType(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MaintenanceMission entity, long rowId) {
        // Because MISSION_ID aliases the rowid, the rowid SQLite returns from the insert is the
        // mission id, and storing it makes hasKey true from then on.
        entity.setMissionId(rowId);
        // The returned value is the key AbstractDao associates with the entity after the insert.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MaintenanceMission entity) {
        // Returns null for a null entity, and also for an entity whose id is still unset.
        if(entity != null) {
            return entity.getMissionId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MaintenanceMission entity) {
        // An entity counts as having a key only once missionId is non-null, either set by the
        // caller or filled in by updateKeyAfterInsert.
        return entity.getMissionId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets existing rows be changed through update calls that locate them by missionId.
        return true;
    }
    
}
