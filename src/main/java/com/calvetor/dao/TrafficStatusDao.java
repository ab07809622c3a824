/*
 * Maps TrafficStatus objects to the TRAFFIC_STATUS table for greenDAO's AbstractDao. Properties
 * ordinals, createTable's column order, 1-based bind positions and cursor offsets all follow id,
 * time, wifiUp, wifiDown, mobileUp, mobileDown, so each change must touch all of them. id and time
 * are nullable. The four counters are NOT NULL, always bound and read without null checks.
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
 * DAO for table "TRAFFIC_STATUS".
*/
public class TrafficStatusDao extends AbstractDao<TrafficStatus, Long> {

    public static final String TABLENAME = "TRAFFIC_STATUS";

    /**
     * Properties of entity TrafficStatus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * TIME is a TEXT column, so comparisons and ordering on this property are string
         * comparisons, not date arithmetic.
         */
        public final static Property Time = new Property(1, String.class, "time", false, "TIME");
        public final static Property WifiUp = new Property(2, long.class, "wifiUp", false, "WIFI_UP");
        public final static Property WifiDown = new Property(3, long.class, "wifiDown", false, "WIFI_DOWN");
        public final static Property MobileUp = new Property(4, long.class, "mobileUp", false, "MOBILE_UP");
        public final static Property MobileDown = new Property(5, long.class, "mobileDown", false, "MOBILE_DOWN");
    }


    public TrafficStatusDao(DaoConfig config) {
        super(config);
    }
    
    public TrafficStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TIME has no UNIQUE constraint, so this schema allows several rows for the same day
        // string.
        db.execSQL("CREATE TABLE " + constraint + "\"TRAFFIC_STATUS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" TEXT," + // 1: time
                "\"WIFI_UP\" INTEGER NOT NULL ," + // 2: wifiUp
                "\"WIFI_DOWN\" INTEGER NOT NULL ," + // 3: wifiDown
                "\"MOBILE_UP\" INTEGER NOT NULL ," + // 4: mobileUp
                "\"MOBILE_DOWN\" INTEGER NOT NULL);"); // 5: mobileDown
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRAFFIC_STATUS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrafficStatus entity) {
        // Clears bindings from the previous entity on this reused statement; otherwise a null time
        // would keep an earlier row's text.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
        // Counters are primitives and always bound, so an unset counter is stored as 0.
        stmt.bindLong(3, entity.getWifiUp());
        stmt.bindLong(4, entity.getWifiDown());
        stmt.bindLong(5, entity.getMobileUp());
        stmt.bindLong(6, entity.getMobileDown());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TrafficStatus entity) {
        // Mirrors the DatabaseStatement overload for Android's standard SQLiteStatement; both must
        // bind the same positions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
        stmt.bindLong(3, entity.getWifiUp());
        stmt.bindLong(4, entity.getWifiDown());
        stmt.bindLong(5, entity.getMobileUp());
        stmt.bindLong(6, entity.getMobileDown());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column. offset is where this entity's columns begin in the
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TrafficStatus readEntity(Cursor cursor, int offset) {
        // Only id and time are checked with isNull; the four counter columns are NOT NULL and are
        // read directly with getLong.
        TrafficStatus entity = new TrafficStatus( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
            cursor.getLong(offset + 2), // wifiUp
            cursor.getLong(offset + 3), // wifiDown
            cursor.getLong(offset + 4), // mobileUp
            cursor.getLong(offset + 5) // mobileDown
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TrafficStatus entity, int offset) {
        // Refreshes an existing object in place, in the same column order as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWifiUp(cursor.getLong(offset + 2));
        entity.setWifiDown(cursor.getLong(offset + 3));
        entity.setMobileUp(cursor.getLong(offset + 4));
        entity.setMobileDown(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TrafficStatus entity, long rowId) {
        // Stores the rowid from the insert as id, since ID is INTEGER PRIMARY KEY and so equals
        // the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TrafficStatus entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TrafficStatus entity) {
        // Dereferences entity, so it must be non-null. A null id means the object is not yet
        // stored.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows of this table.
        return true;
    }
    
}
