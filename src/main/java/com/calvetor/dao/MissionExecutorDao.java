/*
 * Maps MissionExecutor link objects to the MISSION_EXECUTOR table for greenDAO. Properties gives
 * each field its ordinal, bindValues binds ordinal i at parameter i + 1, and readEntity reads it
 * at cursor column offset + i, so these must change together. Apart from the key, every column is
 * NOT NULL and is backed by a primitive. Only the id can ever be null, and it is filled from the
 * row id after an insert.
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
 * DAO for table "MISSION_EXECUTOR".
*/
public class MissionExecutorDao extends AbstractDao<MissionExecutor, Long> {

    public static final String TABLENAME = "MISSION_EXECUTOR";

    /**
     * Properties of entity MissionExecutor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; the other three ordinals follow the constructor's
         * parameter order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property MissionId = new Property(1, long.class, "missionId", false, "MISSION_ID");
        public final static Property MissionType = new Property(2, int.class, "missionType", false, "MISSION_TYPE");
        public final static Property UniqueId = new Property(3, long.class, "uniqueId", false, "UNIQUE_ID");
    }


    public MissionExecutorDao(DaoConfig config) {
        super(config);
    }
    
    public MissionExecutorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MISSION_ID, MISSION_TYPE and UNIQUE_ID are NOT NULL, matching their primitive fields; an
        // id left NULL on insert becomes the SQLite rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"MISSION_EXECUTOR\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MISSION_ID\" INTEGER NOT NULL ," + // 1: missionId
                "\"MISSION_TYPE\" INTEGER NOT NULL ," + // 2: missionType
                "\"UNIQUE_ID\" INTEGER NOT NULL);"); // 3: uniqueId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MISSION_EXECUTOR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MissionExecutor entity) {
        // The clear keeps an id bound for a previous entity from carrying over when this entity's
        // id is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // All three values are primitives, so they are bound unconditionally, and unset ones are
        // stored as 0; only the id may stay NULL.
        stmt.bindLong(2, entity.getMissionId());
        stmt.bindLong(3, entity.getMissionType());
        stmt.bindLong(4, entity.getUniqueId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MissionExecutor entity) {
        // Performs the same bindings as the DatabaseStatement overload, for the platform
        // SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMissionId());
        stmt.bindLong(3, entity.getMissionType());
        stmt.bindLong(4, entity.getUniqueId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MissionExecutor readEntity(Cursor cursor, int offset) {
        // Only the id is checked with isNull. The other columns are NOT NULL and are read straight
        // into primitives.
        MissionExecutor entity = new MissionExecutor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // missionId
            cursor.getInt(offset + 2), // missionType
            cursor.getLong(offset + 3) // uniqueId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MissionExecutor entity, int offset) {
        // Overwrites all four fields of an existing instance using the same offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMissionId(cursor.getLong(offset + 1));
        entity.setMissionType(cursor.getInt(offset + 2));
        entity.setUniqueId(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MissionExecutor entity, long rowId) {
        // Stores the generated row id, so the link can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MissionExecutor entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MissionExecutor entity) {
        // Needs a non-null entity; true once an id is present.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
