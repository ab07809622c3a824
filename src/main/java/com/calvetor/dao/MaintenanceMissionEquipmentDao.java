/*
 * Maps MaintenanceMissionEquipment links to the MAINTENANCE_MISSION_EQUIPMENT table, which has
 * three nullable columns and no primary key. The bindValues overloads copy missionId, equipmentId
 * and status into parameters 1 to 3, and the readEntity methods read columns offset+0 to offset+2
 * back. With a key type of Void, readKey, getKey and updateKeyAfterInsert always return null and
 * hasKey always returns false, so a stored link carries no identity of its own and the row id
 * SQLite assigns on insert is not kept. Rows are found by column values, with an index on
 * MISSION_ID for lookups by mission.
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
 * DAO for table "MAINTENANCE_MISSION_EQUIPMENT".
*/
public class MaintenanceMissionEquipmentDao extends AbstractDao<MaintenanceMissionEquipment, Void> {

    public static final String TABLENAME = "MAINTENANCE_MISSION_EQUIPMENT";

    /**
     * Properties of entity MaintenanceMissionEquipment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * No Property is flagged as the primary key, which matches the Void key type of this DAO.
         */
        public final static Property MissionId = new Property(0, Long.class, "missionId", false, "MISSION_ID");
        public final static Property EquipmentId = new Property(1, String.class, "equipmentId", false, "EQUIPMENT_ID");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
    }


    public MaintenanceMissionEquipmentDao(DaoConfig config) {
        super(config);
    }
    
    public MaintenanceMissionEquipmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No PRIMARY KEY or UNIQUE constraint is declared, so the same mission and equipment pair
        // can be inserted more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"MAINTENANCE_MISSION_EQUIPMENT\" (" + //
                "\"MISSION_ID\" INTEGER," + // 0: missionId
                "\"EQUIPMENT_ID\" TEXT," + // 1: equipmentId
                "\"STATUS\" INTEGER);"); // 2: status
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAINTENANCE_MISSION_EQUIPMENT_MISSION_ID ON MAINTENANCE_MISSION_EQUIPMENT" +
                " (\"MISSION_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAINTENANCE_MISSION_EQUIPMENT\"";
        db.execSQL(sql);
    }

    /**
     * Clears bindings so a null field is written as SQL NULL rather than a stale value; the
     * SQLiteStatement overload below must mirror this mapping.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MaintenanceMissionEquipment entity) {
        stmt.clearBindings();
 
        Long missionId = entity.getMissionId();
        if (missionId != null) {
            stmt.bindLong(1, missionId);
        }
 
        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(2, equipmentId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MaintenanceMissionEquipment entity) {
        stmt.clearBindings();
 
        Long missionId = entity.getMissionId();
        if (missionId != null) {
            stmt.bindLong(1, missionId);
        }
 
        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(2, equipmentId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }
    }

    /**
     * There is no key column to read, so every row yields a null key.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public MaintenanceMissionEquipment readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of MISSION_ID; with offset 5, equipmentId comes from column 6
        // and status from column 7.
        MaintenanceMissionEquipment entity = new MaintenanceMissionEquipment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // missionId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // equipmentId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MaintenanceMissionEquipment entity, int offset) {
        // Overwrites the three persisted fields in place; the attached Equipment, site relation
        // and record fields are left as they were.
        entity.setMissionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEquipmentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(MaintenanceMissionEquipment entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(MaintenanceMissionEquipment entity) {
        // Always null, so a link cannot be looked up or identified by key.
        return null;
    }

    /**
     * Always false, since no entity of this type ever has a key.
     */
    @Override
    public boolean hasKey(MaintenanceMissionEquipment entity) {
        // TODO
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True, although with no key an update has no primary key to match rows by.
        return true;
    }
    
}
