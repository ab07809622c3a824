/*
 * Maps TrafficDetail objects to the TRAFFIC_DETAIL table for greenDAO's AbstractDao, which calls
 * these hooks on insert, update, load and delete. Properties ordinals, createTable's column order,
 * 1-based bind positions and cursor offsets all follow the order id, url, type, up, down,
 * httpStatus, time. Only id, url and type are nullable. The four primitive fields map to NOT NULL
 * columns, are always bound and are read without null checks.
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
 * DAO for table "TRAFFIC_DETAIL".
*/
public class TrafficDetailDao extends AbstractDao<TrafficDetail, Long> {

    public static final String TABLENAME = "TRAFFIC_DETAIL";

    /**
     * Properties of entity TrafficDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        /**
         * A primitive long type matching a NOT NULL column, so values read through this property
         * are never null.
         */
        public final static Property Up = new Property(3, long.class, "up", false, "UP");
        public final static Property Down = new Property(4, long.class, "down", false, "DOWN");
        public final static Property HttpStatus = new Property(5, int.class, "httpStatus", false, "HTTP_STATUS");
        public final static Property Time = new Property(6, long.class, "time", false, "TIME");
    }


    public TrafficDetailDao(DaoConfig config) {
        super(config);
    }
    
    public TrafficDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UP, DOWN, HTTP_STATUS and TIME are NOT NULL because their entity fields are primitives
        // and always get a value. URL and TYPE may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TRAFFIC_DETAIL\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"TYPE\" TEXT," + // 2: type
                "\"UP\" INTEGER NOT NULL ," + // 3: up
                "\"DOWN\" INTEGER NOT NULL ," + // 4: down
                "\"HTTP_STATUS\" INTEGER NOT NULL ," + // 5: httpStatus
                "\"TIME\" INTEGER NOT NULL);"); // 6: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRAFFIC_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrafficDetail entity) {
        // Clears bindings left by the previous entity on this reused statement, so a null url or
        // type is stored as NULL instead of an earlier row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        // Primitive fields need no null check and are always bound, so a field that was never set
        // is stored as 0 rather than NULL.
        stmt.bindLong(4, entity.getUp());
        stmt.bindLong(5, entity.getDown());
        // The int status is widened to long for binding; readEntity reads it with getInt, so 404
        // is stored as 404 and comes back as 404.
        stmt.bindLong(6, entity.getHttpStatus());
        stmt.bindLong(7, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TrafficDetail entity) {
        // Same bindings as the DatabaseStatement overload, used when the database is Android's
        // standard SQLite; keep both bodies identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        stmt.bindLong(4, entity.getUp());
        stmt.bindLong(5, entity.getDown());
        stmt.bindLong(6, entity.getHttpStatus());
        stmt.bindLong(7, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null. offset is the start of this entity's columns within the
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TrafficDetail readEntity(Cursor cursor, int offset) {
        // Only id, url and type are checked with isNull; the last four columns are NOT NULL and
        // are read directly.
        TrafficDetail entity = new TrafficDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.getLong(offset + 3), // up
            cursor.getLong(offset + 4), // down
            cursor.getInt(offset + 5), // httpStatus
            cursor.getLong(offset + 6) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TrafficDetail entity, int offset) {
        // Refills an existing object with the same offsets and rules as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUp(cursor.getLong(offset + 3));
        entity.setDown(cursor.getLong(offset + 4));
        entity.setHttpStatus(cursor.getInt(offset + 5));
        entity.setTime(cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TrafficDetail entity, long rowId) {
        // Copies the rowid SQLite assigned on insert into id, which is an alias of the rowid, so
        // later updates and deletes target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TrafficDetail entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TrafficDetail entity) {
        // entity must be non-null here. A null id marks an object that has not been stored yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO's update calls on this table.
        return true;
    }
    
}
