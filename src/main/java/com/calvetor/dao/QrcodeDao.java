/*
 * Maps Qrcode to the QRCODE table through greenDAO's AbstractDao, with the qrcodeId string as the
 * key. bindValues writes fields into slots 1 to 5, and readEntity reads columns offset+0 to
 * offset+4, both in Properties order. The key comes from the entity rather than from SQLite, so
 * after an insert updateKeyAfterInsert just returns it.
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
 * DAO for table "QRCODE".
*/
public class QrcodeDao extends AbstractDao<Qrcode, String> {

    public static final String TABLENAME = "QRCODE";

    /**
     * Properties of entity Qrcode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The code string itself is the primary key, so callers must set it before inserting.
         */
        public final static Property QrcodeId = new Property(0, String.class, "qrcodeId", true, "QRCODE_ID");
        public final static Property UserType = new Property(1, Integer.class, "userType", false, "USER_TYPE");
        public final static Property Longitude = new Property(2, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(3, Double.class, "latitude", false, "LATITUDE");
        public final static Property LocationText = new Property(4, String.class, "locationText", false, "LOCATION_TEXT");
    }


    public QrcodeDao(DaoConfig config) {
        super(config);
    }
    
    public QrcodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEXT PRIMARY KEY NOT NULL makes QRCODE_ID required and unique. A null qrcodeId leaves
        // slot 1 NULL and SQLite rejects the row. A plain insert of an existing id fails on the
        // uniqueness constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"QRCODE\" (" + //
                "\"QRCODE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: qrcodeId
                "\"USER_TYPE\" INTEGER," + // 1: userType
                "\"LONGITUDE\" REAL," + // 2: longitude
                "\"LATITUDE\" REAL," + // 3: latitude
                "\"LOCATION_TEXT\" TEXT);"); // 4: locationText
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QRCODE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Qrcode entity) {
        // Clearing first stops a reused statement from keeping a previous entry's value in a slot
        // skipped below for a null field.
        stmt.clearBindings();
 
        String qrcodeId = entity.getQrcodeId();
        if (qrcodeId != null) {
            stmt.bindString(1, qrcodeId);
        }
 
        Integer userType = entity.getUserType();
        if (userType != null) {
            stmt.bindLong(2, userType);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            // Coordinates go into REAL columns as doubles and come back through getDouble.
            stmt.bindDouble(3, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(4, latitude);
        }
 
        String locationText = entity.getLocationText();
        if (locationText != null) {
            stmt.bindString(5, locationText);
        }
    }

    /**
     * Same mapping for Android's SQLiteStatement. Keep it identical to the other overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Qrcode entity) {
        stmt.clearBindings();
 
        String qrcodeId = entity.getQrcodeId();
        if (qrcodeId != null) {
            stmt.bindString(1, qrcodeId);
        }
 
        Integer userType = entity.getUserType();
        if (userType != null) {
            stmt.bindLong(2, userType);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(4, latitude);
        }
 
        String locationText = entity.getLocationText();
        if (locationText != null) {
            stmt.bindString(5, locationText);
        }
    }

    /**
     * Reads only the QRCODE_ID column at offset.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Qrcode readEntity(Cursor cursor, int offset) {
        Qrcode entity = new Qrcode( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // qrcodeId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // userType
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // longitude
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // latitude
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // locationText
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Qrcode entity, int offset) {
        entity.setQrcodeId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLongitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLatitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLocationText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /**
     * The row id SQLite reports is ignored. The key is the caller-supplied qrcodeId, returned
     * unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(Qrcode entity, long rowId) {
        return entity.getQrcodeId();
    }
    
    @Override
    public String getKey(Qrcode entity) {
        if(entity != null) {
            return entity.getQrcodeId();
        } else {
            return null;
        }
    }

    /**
     * True whenever qrcodeId is set, even before the row exists in the table.
     */
    @Override
    public boolean hasKey(Qrcode entity) {
        return entity.getQrcodeId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
