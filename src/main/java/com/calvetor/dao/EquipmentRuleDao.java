/*
 * Maps EquipmentRule objects to the EQUIPMENT_RULE SQLite table through greenDAO's AbstractDao,
 * keyed by the long equipmentRuleId. createTable and dropTable manage the schema, bindValues
 * writes an entity's five fields into statement positions 1 to 5, and readKey and readEntity read
 * them back from a cursor starting at a given offset. The Properties ordinals, the bind positions
 * and the cursor offsets all follow the column order in createTable, so adding or reordering a
 * column means changing all of them together.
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
 * DAO for table "EQUIPMENT_RULE".
*/
public class EquipmentRuleDao extends AbstractDao<EquipmentRule, Long> {

    /**
     * Table name shared with the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "EQUIPMENT_RULE";

    /**
     * Properties of entity EquipmentRule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark this as the primary key property; ordinals match cursor
         * offsets in readEntity.
         */
        public final static Property EquipmentRuleId = new Property(0, long.class, "equipmentRuleId", true, "EQUIPMENT_RULE_ID");
        public final static Property EquipmentTypeId = new Property(1, long.class, "equipmentTypeId", false, "EQUIPMENT_TYPE_ID");
        public final static Property MaintenanceTypeId = new Property(2, long.class, "maintenanceTypeId", false, "MAINTENANCE_TYPE_ID");
        /**
         * Declared as Integer rather than a primitive, matching the only nullable numeric column.
         */
        public final static Property MaintenanceCycleId = new Property(3, Integer.class, "maintenanceCycleId", false, "MAINTENANCE_CYCLE_ID");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
    }


    public EquipmentRuleDao(DaoConfig config) {
        super(config);
    }
    
    public EquipmentRuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a second call
        // on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only MAINTENANCE_CYCLE_ID and CONTENT lack NOT NULL, matching the two reference-typed
        // entity fields; the INTEGER PRIMARY KEY column is an alias of SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT_RULE\" (" + //
                "\"EQUIPMENT_RULE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: equipmentRuleId
                "\"EQUIPMENT_TYPE_ID\" INTEGER NOT NULL ," + // 1: equipmentTypeId
                "\"MAINTENANCE_TYPE_ID\" INTEGER NOT NULL ," + // 2: maintenanceTypeId
                "\"MAINTENANCE_CYCLE_ID\" INTEGER," + // 3: maintenanceCycleId
                "\"CONTENT\" TEXT);"); // 4: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT_RULE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EquipmentRule entity) {
        // Clearing first matters when a statement is reused: a null field is skipped below, so
        // without this it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getEquipmentRuleId());
        stmt.bindLong(2, entity.getEquipmentTypeId());
        stmt.bindLong(3, entity.getMaintenanceTypeId());
 
        Integer maintenanceCycleId = entity.getMaintenanceCycleId();
        // Null is not bound, so after clearBindings the column receives NULL.
        if (maintenanceCycleId != null) {
            stmt.bindLong(4, maintenanceCycleId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EquipmentRule entity) {
        // Same binding as the DatabaseStatement variant, for a raw Android SQLiteStatement; both
        // must stay in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getEquipmentRuleId());
        stmt.bindLong(2, entity.getEquipmentTypeId());
        stmt.bindLong(3, entity.getMaintenanceTypeId());
 
        Integer maintenanceCycleId = entity.getMaintenanceCycleId();
        if (maintenanceCycleId != null) {
            stmt.bindLong(4, maintenanceCycleId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block, so a query whose entity columns
        // start at offset 5 reads it from column 5.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EquipmentRule readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal; the two nullable columns are checked
        // with isNull first so a stored NULL comes back as null rather than as a number or string.
        EquipmentRule entity = new EquipmentRule( //
            cursor.getLong(offset + 0), // equipmentRuleId
            cursor.getLong(offset + 1), // equipmentTypeId
            cursor.getLong(offset + 2), // maintenanceTypeId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // maintenanceCycleId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EquipmentRule entity, int offset) {
        // Refreshes an existing instance in place with the same column layout as the
        // constructor-based readEntity.
        entity.setEquipmentRuleId(cursor.getLong(offset + 0));
        entity.setEquipmentTypeId(cursor.getLong(offset + 1));
        entity.setMaintenanceTypeId(cursor.getLong(offset + 2));
        entity.setMaintenanceCycleId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EquipmentRule entity, long rowId) {
        // Because the key column is INTEGER PRIMARY KEY, the SQLite row id returned by the insert
        // equals the key, so it is written back to the entity.
        entity.setEquipmentRuleId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EquipmentRule entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getEquipmentRuleId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EquipmentRule entity) {
        // Every call throws; the key is a primitive long that is never null, so this DAO gives no
        // answer to whether an entity has one.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows entities to be updated by key.
        return true;
    }
    
}
