/*
 * Maps MeterInfo objects to and from the METER_INFO table through greenDAO's AbstractDao, keyed by
 * meterInfoId. Properties fixes each column's position. createTable and dropTable manage the
 * schema, the bindValues pair writes an entity into a prepared statement in that order, and
 * readKey and the readEntity pair read a cursor row back from a given offset. All of these share
 * one column order, so adding or moving a field means changing every one of them together.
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
 * DAO for table "METER_INFO".
*/
public class MeterInfoDao extends AbstractDao<MeterInfo, Long> {

    public static final String TABLENAME = "METER_INFO";

    /**
     * Properties of entity MeterInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 9 are the column positions readEntity uses (offset plus ordinal) and, plus
         * one, the parameter indexes bindValues uses. The true flag marks this property as the
         * primary key.
         */
        public final static Property MeterInfoId = new Property(0, long.class, "meterInfoId", true, "METER_INFO_ID");
        public final static Property BuildingId = new Property(1, String.class, "buildingId", false, "BUILDING_ID");
        /**
         * Declared as long.class, so the column is created NOT NULL and is bound and read without
         * a null check.
         */
        public final static Property ApartmentId = new Property(2, long.class, "apartmentId", false, "APARTMENT_ID");
        public final static Property RowNum = new Property(3, Integer.class, "rowNum", false, "ROW_NUM");
        public final static Property Place = new Property(4, String.class, "place", false, "PLACE");
        public final static Property CompanyName = new Property(5, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property OwnCode = new Property(6, String.class, "ownCode", false, "OWN_CODE");
        public final static Property Rate = new Property(7, Float.class, "rate", false, "RATE");
        public final static Property MeterType = new Property(8, String.class, "meterType", false, "METER_TYPE");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
    }


    public MeterInfoDao(DaoConfig config) {
        super(config);
    }
    
    public MeterInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // METER_INFO_ID is an INTEGER PRIMARY KEY, which in SQLite aliases the row id. That is why
        // updateKeyAfterInsert can treat the returned row id as the key.
        db.execSQL("CREATE TABLE " + constraint + "\"METER_INFO\" (" + //
                "\"METER_INFO_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: meterInfoId
                "\"BUILDING_ID\" TEXT," + // 1: buildingId
                "\"APARTMENT_ID\" INTEGER NOT NULL ," + // 2: apartmentId
                "\"ROW_NUM\" INTEGER," + // 3: rowNum
                "\"PLACE\" TEXT," + // 4: place
                "\"COMPANY_NAME\" TEXT," + // 5: companyName
                "\"OWN_CODE\" TEXT," + // 6: ownCode
                "\"RATE\" REAL," + // 7: rate
                "\"METER_TYPE\" TEXT," + // 8: meterType
                "\"STATUS\" INTEGER);"); // 9: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"METER_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Statement parameters are 1-based while Properties ordinals are 0-based, so each field is
     * bound at its ordinal plus one; for example, rate (ordinal 7) is bound at index 8.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MeterInfo entity) {
        // The statement is reused across entities. Clearing first makes every parameter NULL, so a
        // null field skipped below is stored as NULL rather than as the previous entity's value.
        stmt.clearBindings();
        // The primitive key is always bound, so every insert uses whatever meterInfoId holds. A
        // value left at 0 is stored as key 0 instead of letting SQLite pick one.
        stmt.bindLong(1, entity.getMeterInfoId());
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(2, buildingId);
        }
        stmt.bindLong(3, entity.getApartmentId());
 
        Integer rowNum = entity.getRowNum();
        if (rowNum != null) {
            stmt.bindLong(4, rowNum);
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(5, place);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(6, companyName);
        }
 
        String ownCode = entity.getOwnCode();
        if (ownCode != null) {
            stmt.bindString(7, ownCode);
        }
 
        Float rate = entity.getRate();
        if (rate != null) {
            // The Float is widened to double for binding, and readEntity narrows it back with
            // getFloat, so a stored 1.5 returns as 1.5f.
            stmt.bindDouble(8, rate);
        }
 
        String meterType = entity.getMeterType();
        if (meterType != null) {
            stmt.bindString(9, meterType);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for when a raw Android SQLiteStatement is
     * used; the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MeterInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMeterInfoId());
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(2, buildingId);
        }
        stmt.bindLong(3, entity.getApartmentId());
 
        Integer rowNum = entity.getRowNum();
        if (rowNum != null) {
            stmt.bindLong(4, rowNum);
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(5, place);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(6, companyName);
        }
 
        String ownCode = entity.getOwnCode();
        if (ownCode != null) {
            stmt.bindString(7, ownCode);
        }
 
        Float rate = entity.getRate();
        if (rate != null) {
            stmt.bindDouble(8, rate);
        }
 
        String meterType = entity.getMeterType();
        if (meterType != null) {
            stmt.bindString(9, meterType);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor, and the key is always the
        // first of them. The column is NOT NULL, so no isNull check is made.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MeterInfo readEntity(Cursor cursor, int offset) {
        // Columns are read by position from offset; for example, with offset 4, meterInfoId comes
        // from column 4 and status from column 13. Each nullable column is tested with isNull
        // first, because getInt and getFloat return primitives and cannot yield null for the boxed
        // fields.
        MeterInfo entity = new MeterInfo( //
            cursor.getLong(offset + 0), // meterInfoId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // buildingId
            cursor.getLong(offset + 2), // apartmentId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // rowNum
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // place
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // companyName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ownCode
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // rate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // meterType
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // status
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place using the same column mapping, and leaves building
     * and apartment as they were.
     */
    @Override
    public void readEntity(Cursor cursor, MeterInfo entity, int offset) {
        entity.setMeterInfoId(cursor.getLong(offset + 0));
        entity.setBuildingId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setApartmentId(cursor.getLong(offset + 2));
        entity.setRowNum(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPlace(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCompanyName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOwnCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRate(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setMeterType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    /**
     * Because the key column aliases the row id, the rowId of the insert is the stored key, and it
     * is written back into the entity.
     */
    @Override
    protected final Long updateKeyAfterInsert(MeterInfo entity, long rowId) {
        entity.setMeterInfoId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MeterInfo entity) {
        if(entity != null) {
            return entity.getMeterInfoId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MeterInfo entity) {
        // With a primitive key there is no null to test for presence, so any caller of hasKey gets
        // this exception.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
