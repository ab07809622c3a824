/*
 * Maps UserBuildingRel objects to the USER_BUILDING_REL SQLite table for greenDAO. The static
 * methods create or drop the table. The bindValues pair copies fields into statement parameters 1
 * to 3, and the readEntity pair rebuilds fields from cursor columns starting at a given offset.
 * Properties, the CREATE statement, the bind indexes and the cursor offsets share one column
 * order, so changing one without the others misaligns every read and write. After an insert,
 * updateKeyAfterInsert puts the new row id into the entity.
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
 * DAO for table "USER_BUILDING_REL".
*/
public class UserBuildingRelDao extends AbstractDao<UserBuildingRel, Long> {

    public static final String TABLENAME = "USER_BUILDING_REL";

    /**
     * Properties of entity UserBuildingRel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the cursor offset that readEntity adds to its offset argument, and true
         * marks this as the primary key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property UniqueId = new Property(1, long.class, "uniqueId", false, "UNIQUE_ID");
        public final static Property BuildingId = new Property(2, String.class, "buildingId", false, "BUILDING_ID");
    }


    public UserBuildingRelDao(DaoConfig config) {
        super(config);
    }
    
    public UserBuildingRelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BUILDING_REL\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UNIQUE_ID\" INTEGER NOT NULL ," + // 1: uniqueId
                "\"BUILDING_ID\" TEXT);"); // 2: buildingId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BUILDING_REL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBuildingRel entity) {
        // Clearing first keeps a reused statement from carrying a previous entity's values into a
        // parameter skipped below; skipped parameters bind as NULL, so a null id lets SQLite
        // assign the row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // uniqueId is a primitive and the column is NOT NULL, so it is always bound; an entity
        // whose uniqueId was never set is stored with 0.
        stmt.bindLong(2, entity.getUniqueId());
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(3, buildingId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBuildingRel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUniqueId());
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(3, buildingId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL ID column yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserBuildingRel readEntity(Cursor cursor, int offset) {
        UserBuildingRel entity = new UserBuildingRel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uniqueId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // buildingId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserBuildingRel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUniqueId(cursor.getLong(offset + 1));
        entity.setBuildingId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserBuildingRel entity, long rowId) {
        // Writes the SQLite row id back into the entity, so hasKey returns true and getKey returns
        // this id afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserBuildingRel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBuildingRel entity) {
        // A null id means the entity has not been inserted; the argument itself must be non-null
        // because it is dereferenced.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
