/*
 * Maps MaintenanceRecordDetail objects to and from the MAINTENANCE_RECORD_DETAIL table through
 * greenDAO's AbstractDao, which calls the overrides below. Writes go through bindValues, which
 * copies the six fields into a prepared statement in column order. Reads go through readEntity,
 * which pulls the same six columns back from a cursor starting at a given offset. The Properties
 * ordinals, the CREATE TABLE column list, the bind indexes and the cursor offsets all share one
 * column order and must stay in step. The table has no key column, so the key type is Void and
 * each key hook returns null.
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
 * DAO for table "MAINTENANCE_RECORD_DETAIL".
 */
public class MaintenanceRecordDetailDao extends AbstractDao<MaintenanceRecordDetail, Void> {

    /**
     * The SQL in createTable and dropTable spells this name again in quotes, so a rename has to
     * change all three places.
     */
    public static final String TABLENAME = "MAINTENANCE_RECORD_DETAIL";

    /**
     * Properties of entity MaintenanceRecordDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's zero-based position, the number readEntity adds to its
         * offset, and one less than the bind index used in bindValues; the false flag marks that
         * no property is a primary key.
         */
        public final static Property MissionId = new Property(0, long.class, "missionId", false, "MISSION_ID");
        /**
         * Boxed Integer because MAINTENANCE_TYPE_ID is the one nullable integer column, while
         * missionId, equipmentRuleId and statusTypeId are primitives matching their NOT NULL
         * columns.
         */
        public final static Property MaintenanceTypeId = new Property(1, Integer.class, "maintenanceTypeId", false, "MAINTENANCE_TYPE_ID");
        public final static Property EquipmentRuleId = new Property(2, long.class, "equipmentRuleId", false, "EQUIPMENT_RULE_ID");
        public final static Property StatusTypeId = new Property(3, int.class, "statusTypeId", false, "STATUS_TYPE_ID");
        public final static Property RuleContent = new Property(4, String.class, "ruleContent", false, "RULE_CONTENT");
        public final static Property Note = new Property(5, String.class, "note", false, "NOTE");
    }


    public MaintenanceRecordDetailDao(DaoConfig config) {
        super(config);
    }
    
    public MaintenanceRecordDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MAINTENANCE_RECORD_DETAIL\" (" + //
                "\"MISSION_ID\" INTEGER NOT NULL ," + // 0: missionId
                "\"MAINTENANCE_TYPE_ID\" INTEGER," + // 1: maintenanceTypeId
                "\"EQUIPMENT_RULE_ID\" INTEGER NOT NULL ," + // 2: equipmentRuleId
                "\"STATUS_TYPE_ID\" INTEGER NOT NULL ," + // 3: statusTypeId
                "\"RULE_CONTENT\" TEXT," + // 4: ruleContent
                "\"NOTE\" TEXT);"); // 5: note
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAINTENANCE_RECORD_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaintenanceRecordDetail entity) {
        // The statement may be bound again for another entity, and null fields below are skipped
        // rather than bound, so clearing first leaves those slots NULL instead of holding the
        // previous entity's value.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getMissionId());
 
        Integer maintenanceTypeId = entity.getMaintenanceTypeId();
        if (maintenanceTypeId != null) {
            stmt.bindLong(2, maintenanceTypeId);
        }
        stmt.bindLong(3, entity.getEquipmentRuleId());
        stmt.bindLong(4, entity.getStatusTypeId());
 
        String ruleContent = entity.getRuleContent();
        if (ruleContent != null) {
            stmt.bindString(5, ruleContent);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(6, note);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MaintenanceRecordDetail entity) {
        // Same binding as the DatabaseStatement overload above, used when the library passes an
        // Android SQLiteStatement; both overloads must change together.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getMissionId());
 
        Integer maintenanceTypeId = entity.getMaintenanceTypeId();
        if (maintenanceTypeId != null) {
            stmt.bindLong(2, maintenanceTypeId);
        }
        stmt.bindLong(3, entity.getEquipmentRuleId());
        stmt.bindLong(4, entity.getStatusTypeId());
 
        String ruleContent = entity.getRuleContent();
        if (ruleContent != null) {
            stmt.bindString(5, ruleContent);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(6, note);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so this DAO reads no key.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public MaintenanceRecordDetail readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's data begins: with offset 3, missionId
        // comes from column 3 and note from column 8. Nullable columns are checked with isNull so
        // a NULL stays null, while the NOT NULL columns are read straight into primitives.
        MaintenanceRecordDetail entity = new MaintenanceRecordDetail( //
            cursor.getLong(offset + 0), // missionId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // maintenanceTypeId
            cursor.getLong(offset + 2), // equipmentRuleId
            cursor.getInt(offset + 3), // statusTypeId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ruleContent
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // note
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MaintenanceRecordDetail entity, int offset) {
        // Refills an existing object in place with the same mapping as the constructor path above,
        // so the two readEntity methods must list columns identically.
        entity.setMissionId(cursor.getLong(offset + 0));
        entity.setMaintenanceTypeId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setEquipmentRuleId(cursor.getLong(offset + 2));
        entity.setStatusTypeId(cursor.getInt(offset + 3));
        entity.setRuleContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNote(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(MaintenanceRecordDetail entity, long rowId) {
        // The entity has no key field, so the row id from an insert is not copied back.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(MaintenanceRecordDetail entity) {
        return null;
    }
    
    @Override
    public boolean hasKey(MaintenanceRecordDetail entity) {
        // TODO
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the library refresh an existing instance through the in-place
        // readEntity.
        return true;
    }
    
}
