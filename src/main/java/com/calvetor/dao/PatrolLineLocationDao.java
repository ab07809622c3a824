/*
 * Maps PatrolLineLocation objects to the PATROL_LINE_LOCATION table for greenDAO's AbstractDao,
 * using the columns id, patrol line id, location id, sort and note in that order everywhere. Every
 * column allows NULL, so each field is bound only when it is non-null and is read through a
 * cursor.isNull check. The entity's in-memory fields such as locationText and record have no
 * column and are untouched by binding and by both readEntity methods.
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
 * DAO for table "PATROL_LINE_LOCATION".
*/
public class PatrolLineLocationDao extends AbstractDao<PatrolLineLocation, Long> {

    public static final String TABLENAME = "PATROL_LINE_LOCATION";

    /**
     * Properties of entity PatrolLineLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * Holds a patrol line's key value, but the schema declares no foreign key, so SQLite does
         * not check that the line exists.
         */
        public final static Property PatrolLineId = new Property(1, Long.class, "patrolLineId", false, "PATROL_LINE_ID");
        public final static Property LocationId = new Property(2, Long.class, "locationId", false, "LOCATION_ID");
        /**
         * Order of the location within its line; the DAO only stores it, and queries must order by
         * this property themselves.
         */
        public final static Property Sort = new Property(3, Integer.class, "sort", false, "SORT");
        public final static Property Note = new Property(4, String.class, "note", false, "NOTE");
    }


    public PatrolLineLocationDao(DaoConfig config) {
        super(config);
    }
    
    public PatrolLineLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No UNIQUE constraint covers PATROL_LINE_ID together with LOCATION_ID, so the same
        // location can appear on a line more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"PATROL_LINE_LOCATION\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PATROL_LINE_ID\" INTEGER," + // 1: patrolLineId
                "\"LOCATION_ID\" INTEGER," + // 2: locationId
                "\"SORT\" INTEGER," + // 3: sort
                "\"NOTE\" TEXT);"); // 4: note
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PATROL_LINE_LOCATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PatrolLineLocation entity) {
        // Without clearing, a null field would keep the value bound for the previous entity on a
        // reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id is NULL, and SQLite then assigns the row id for the INTEGER PRIMARY
            // KEY.
            stmt.bindLong(1, id);
        }
 
        Long patrolLineId = entity.getPatrolLineId();
        if (patrolLineId != null) {
            stmt.bindLong(2, patrolLineId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(3, locationId);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(4, sort);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(5, note);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PatrolLineLocation entity) {
        // Same bindings as the DatabaseStatement overload, for the platform statement type; keep
        // both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long patrolLineId = entity.getPatrolLineId();
        if (patrolLineId != null) {
            stmt.bindLong(2, patrolLineId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(3, locationId);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(4, sort);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(5, note);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the start of this table's columns; with offset 0 on a plain query, that
        // is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PatrolLineLocation readEntity(Cursor cursor, int offset) {
        // Passes the five column values to the constructor in table order, and the in-memory
        // fields stay null on the new object.
        PatrolLineLocation entity = new PatrolLineLocation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // patrolLineId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // locationId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sort
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // note
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PatrolLineLocation entity, int offset) {
        // Sets only the five stored fields, so any text, status and record values already attached
        // to the object survive a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatrolLineId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLocationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSort(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setNote(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PatrolLineLocation entity, long rowId) {
        // Copies the inserted row id into the entity, so it has a key for later updates.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PatrolLineLocation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PatrolLineLocation entity) {
        // Requires a non-null entity; getKey is the variant that accepts null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao refresh existing objects through the three-argument
        // readEntity.
        return true;
    }
    
}
