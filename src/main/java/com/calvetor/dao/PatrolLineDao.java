/*
 * Maps PatrolLine objects to the PATROL_LINE table for greenDAO's AbstractDao, with patrolLineId
 * as the Long primary key. All nine columns accept NULL and every entity field is a boxed or
 * reference type, so each bind is guarded by a null check and each read by cursor.isNull. The two
 * Date fields are stored as their getTime() millisecond counts in INTEGER columns and are rebuilt
 * with new Date on read. Column order 0 to 8 is shared by createTable, Properties, bindValues and
 * both readEntity methods.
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
 * DAO for table "PATROL_LINE".
*/
public class PatrolLineDao extends AbstractDao<PatrolLine, Long> {

    public static final String TABLENAME = "PATROL_LINE";

    /**
     * Properties of entity PatrolLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key property here is patrolLineId rather than id, and it maps to the PATROL_LINE_ID
         * column.
         */
        public final static Property PatrolLineId = new Property(0, Long.class, "patrolLineId", true, "PATROL_LINE_ID");
        public final static Property PatrolLineName = new Property(1, String.class, "patrolLineName", false, "PATROL_LINE_NAME");
        public final static Property IntervalMinute = new Property(2, Integer.class, "intervalMinute", false, "INTERVAL_MINUTE");
        public final static Property CreatorId = new Property(3, Long.class, "creatorId", false, "CREATOR_ID");
        /**
         * Declared as Date although the column is INTEGER; bindValues and readEntity do the
         * conversion.
         */
        public final static Property CreateTime = new Property(4, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(5, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        public final static Property Weeks = new Property(7, String.class, "weeks", false, "WEEKS");
        public final static Property Note = new Property(8, String.class, "note", false, "NOTE");
    }


    public PatrolLineDao(DaoConfig config) {
        super(config);
    }
    
    public PatrolLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PATROL_LINE\" (" + //
                "\"PATROL_LINE_ID\" INTEGER PRIMARY KEY ," + // 0: patrolLineId
                "\"PATROL_LINE_NAME\" TEXT," + // 1: patrolLineName
                "\"INTERVAL_MINUTE\" INTEGER," + // 2: intervalMinute
                "\"CREATOR_ID\" INTEGER," + // 3: creatorId
                "\"CREATE_TIME\" INTEGER," + // 4: createTime
                "\"UPDATE_TIME\" INTEGER," + // 5: updateTime
                "\"STATUS\" INTEGER," + // 6: status
                "\"WEEKS\" TEXT," + // 7: weeks
                "\"NOTE\" TEXT);"); // 8: note
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of being
        // ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PATROL_LINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PatrolLine entity) {
        // Clearing matters because any of the nine fields may be null; an unbound parameter is
        // written as NULL, not as the previous line's value.
        stmt.clearBindings();
 
        Long patrolLineId = entity.getPatrolLineId();
        if (patrolLineId != null) {
            // Left unbound when null, so SQLite assigns a new row id on insert, and
            // updateKeyAfterInsert then copies it back.
            stmt.bindLong(1, patrolLineId);
        }
 
        String patrolLineName = entity.getPatrolLineName();
        if (patrolLineName != null) {
            stmt.bindString(2, patrolLineName);
        }
 
        Integer intervalMinute = entity.getIntervalMinute();
        if (intervalMinute != null) {
            // Integer values are widened and bound with bindLong, since SQLite has a single
            // integer storage class.
            stmt.bindLong(3, intervalMinute);
        }
 
        Long creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindLong(4, creatorId);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Stored as milliseconds since the epoch; for example, a Date whose getTime() is 1500
            // is bound as 1500.
            stmt.bindLong(5, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(6, updateTime.getTime());
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
 
        String weeks = entity.getWeeks();
        if (weeks != null) {
            // WEEKS is stored as free text exactly as held, and no format is checked here.
            stmt.bindString(8, weeks);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(9, note);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PatrolLine entity) {
        // Same bindings as the DatabaseStatement overload, for the platform statement type; both
        // must change together.
        stmt.clearBindings();
 
        Long patrolLineId = entity.getPatrolLineId();
        if (patrolLineId != null) {
            stmt.bindLong(1, patrolLineId);
        }
 
        String patrolLineName = entity.getPatrolLineName();
        if (patrolLineName != null) {
            stmt.bindString(2, patrolLineName);
        }
 
        Integer intervalMinute = entity.getIntervalMinute();
        if (intervalMinute != null) {
            stmt.bindLong(3, intervalMinute);
        }
 
        Long creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindLong(4, creatorId);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(6, updateTime.getTime());
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
 
        String weeks = entity.getWeeks();
        if (weeks != null) {
            stmt.bindString(8, weeks);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(9, note);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns, at position offset in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PatrolLine readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so that SQL NULL comes back as null rather
        // than as a number.
        PatrolLine entity = new PatrolLine( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // patrolLineId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // patrolLineName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // intervalMinute
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // creatorId
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // createTime
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // updateTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // weeks
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // note
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PatrolLine entity, int offset) {
        // Updates every field of an existing object from the row, setting a field to null where
        // its column is NULL.
        entity.setPatrolLineId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatrolLineName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIntervalMinute(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCreatorId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // A stored 1500 becomes new Date(1500), the same instant that was bound.
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setWeeks(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNote(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PatrolLine entity, long rowId) {
        // The row id from the insert becomes the object's patrolLineId, so later updates and
        // deletes find the same row.
        entity.setPatrolLineId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PatrolLine entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getPatrolLineId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PatrolLine entity) {
        // Throws on a null entity, because getPatrolLineId is called directly.
        return entity.getPatrolLineId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
