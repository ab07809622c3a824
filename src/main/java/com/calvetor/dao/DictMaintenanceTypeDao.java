/*
 * Maps DictMaintenanceType objects to DICT_MAINTENANCE_TYPE, the one table in this set with a real
 * key. The id column is INTEGER PRIMARY KEY NOT NULL, which in SQLite is an alias of the rowid.
 * After an insert, updateKeyAfterInsert writes that rowid back into the entity. getKey and readKey
 * return the id as a Long, so greenDAO can load, update and delete rows by key.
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
 * DAO for table "DICT_MAINTENANCE_TYPE".
*/
public class DictMaintenanceTypeDao extends AbstractDao<DictMaintenanceType, Long> {

    public static final String TABLENAME = "DICT_MAINTENANCE_TYPE";

    /**
     * Properties of entity DictMaintenanceType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key. Because the type is primitive long, the id is read
         * and bound with no null checks.
         */
        public final static Property MaintenanceTypeId = new Property(0, long.class, "maintenanceTypeId", true, "MAINTENANCE_TYPE_ID");
        public final static Property MaintenanceTypeName = new Property(1, String.class, "maintenanceTypeName", false, "MAINTENANCE_TYPE_NAME");
    };


    public DictMaintenanceTypeDao(DaoConfig config) {
        super(config);
    }
    
    public DictMaintenanceTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id column is NOT NULL and a rowid alias, so the id bound on insert becomes the row's
        // rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"DICT_MAINTENANCE_TYPE\" (" + //
                "\"MAINTENANCE_TYPE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: maintenanceTypeId
                "\"MAINTENANCE_TYPE_NAME\" TEXT);"); // 1: maintenanceTypeName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DICT_MAINTENANCE_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DictMaintenanceType entity) {
        stmt.clearBindings();
 
        // Bound unconditionally because the field is a primitive. An entity whose id was never set
        // is inserted with id 0.
        stmt.bindLong(1, entity.getMaintenanceTypeId());
 
        String maintenanceTypeName = entity.getMaintenanceTypeName();
        if (maintenanceTypeName != null) {
            stmt.bindString(2, maintenanceTypeName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DictMaintenanceType entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getMaintenanceTypeId());
 
        String maintenanceTypeName = entity.getMaintenanceTypeName();
        if (maintenanceTypeName != null) {
            stmt.bindString(2, maintenanceTypeName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed here, since the column is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DictMaintenanceType readEntity(Cursor cursor, int offset) {
        DictMaintenanceType entity = new DictMaintenanceType( //
            cursor.getLong(offset + 0), // maintenanceTypeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // maintenanceTypeName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DictMaintenanceType entity, int offset) {
        entity.setMaintenanceTypeId(cursor.getLong(offset + 0));
        entity.setMaintenanceTypeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DictMaintenanceType entity, long rowId) {
        // Copies the rowid into the entity and also returns it as the key. Because the id column
        // aliases the rowid, this equals the id that was bound.
        entity.setMaintenanceTypeId(rowId);
        return rowId;
    }
    
    @Override
    public boolean hasKey(DictMaintenanceType entity) {
        // Always throws, so callers must not rely on hasKey for this entity type.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DictMaintenanceType entity) {
        // Returns null for a null entity. Otherwise it boxes the primitive id, so a never-set id
        // comes back as 0, not null.
        if(entity != null) {
            return entity.getMaintenanceTypeId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
