/*
 * Maps MeterProperty objects to and from the METER_PROPERTY table through greenDAO's AbstractDao,
 * keyed by the String equipmentId. Properties fixes the column order shared by createTable, both
 * bindValues overloads, readKey and both readEntity overloads. Because the key is text, SQLite's
 * row id is not the key, so the caller supplies equipmentId and updateKeyAfterInsert just returns
 * it.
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
 * DAO for table "METER_PROPERTY".
*/
public class MeterPropertyDao extends AbstractDao<MeterProperty, String> {

    public static final String TABLENAME = "METER_PROPERTY";

    /**
     * Properties of entity MeterProperty.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * String primary key at ordinal 0. Unlike the Long keys in the other DAOs, it is not tied
         * to the row id.
         */
        public final static Property EquipmentId = new Property(0, String.class, "equipmentId", true, "EQUIPMENT_ID");
        public final static Property CompanyName = new Property(1, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property Place = new Property(2, String.class, "place", false, "PLACE");
        public final static Property Rate = new Property(3, Float.class, "rate", false, "RATE");
        public final static Property RowNum = new Property(4, Integer.class, "rowNum", false, "ROW_NUM");
        /**
         * Declared as int.class, so the column is NOT NULL and is bound and read with no null
         * check.
         */
        public final static Property PriceType = new Property(5, int.class, "priceType", false, "PRICE_TYPE");
    }


    public MeterPropertyDao(DaoConfig config) {
        super(config);
    }
    
    public MeterPropertyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // EQUIPMENT_ID is TEXT PRIMARY KEY NOT NULL, so it does not alias the row id. Inserting a
        // second row with the same id, or a row with a null id, fails.
        db.execSQL("CREATE TABLE " + constraint + "\"METER_PROPERTY\" (" + //
                "\"EQUIPMENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: equipmentId
                "\"COMPANY_NAME\" TEXT," + // 1: companyName
                "\"PLACE\" TEXT," + // 2: place
                "\"RATE\" REAL," + // 3: rate
                "\"ROW_NUM\" INTEGER," + // 4: rowNum
                "\"PRICE_TYPE\" INTEGER NOT NULL);"); // 5: priceType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"METER_PROPERTY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeterProperty entity) {
        // Clearing first makes each skipped null parameter NULL instead of the previous entity's
        // value. A null equipmentId therefore reaches the NOT NULL key column as NULL.
        stmt.clearBindings();
 
        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(1, equipmentId);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(2, companyName);
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(3, place);
        }
 
        Float rate = entity.getRate();
        if (rate != null) {
            stmt.bindDouble(4, rate);
        }
 
        Integer rowNum = entity.getRowNum();
        if (rowNum != null) {
            stmt.bindLong(5, rowNum);
        }
        // priceType is bound at index 6 even when it was never set, in which case it is 0.
        stmt.bindLong(6, entity.getPriceType());
    }

    /**
     * Same bindings as the DatabaseStatement overload, used with raw Android statements; keep both
     * in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MeterProperty entity) {
        stmt.clearBindings();
 
        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(1, equipmentId);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(2, companyName);
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(3, place);
        }
 
        Float rate = entity.getRate();
        if (rate != null) {
            stmt.bindDouble(4, rate);
        }
 
        Integer rowNum = entity.getRowNum();
        if (rowNum != null) {
            stmt.bindLong(5, rowNum);
        }
        stmt.bindLong(6, entity.getPriceType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, but the check still maps a NULL in the cursor to a null key
        // rather than reading it with getString.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MeterProperty readEntity(Cursor cursor, int offset) {
        // Reads at offset plus ordinal; for example, offset 0 reads equipmentId from column 0 and
        // priceType from column 5. Only priceType skips the isNull check.
        MeterProperty entity = new MeterProperty( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // equipmentId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // companyName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // place
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // rate
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // rowNum
            cursor.getInt(offset + 5) // priceType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MeterProperty entity, int offset) {
        entity.setEquipmentId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCompanyName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlace(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRate(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setRowNum(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPriceType(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(MeterProperty entity, long rowId) {
        // The row id from the insert is ignored because it is not the key; the entity's own
        // equipmentId is returned unchanged.
        return entity.getEquipmentId();
    }
    
    @Override
    public String getKey(MeterProperty entity) {
        if(entity != null) {
            return entity.getEquipmentId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MeterProperty entity) {
        // True whenever equipmentId is set, which this table also requires before an insert. A
        // null entity throws here.
        return entity.getEquipmentId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
