/*
 * Maps MeterMonthRecord objects to and from the METER_MONTH_RECORD table through greenDAO's
 * AbstractDao, keyed by a nullable Long. The Properties ordinals fix the column order shared by
 * createTable, both bindValues overloads, readKey and both readEntity overloads, so a field added
 * or moved must be changed in all of them. An entity with a null key is inserted without a bound
 * key, SQLite picks the row id, and updateKeyAfterInsert copies it back. hasKey then reports
 * whether that has happened.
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
 * DAO for table "METER_MONTH_RECORD".
*/
public class MeterMonthRecordDao extends AbstractDao<MeterMonthRecord, Long> {

    public static final String TABLENAME = "METER_MONTH_RECORD";

    /**
     * Properties of entity MeterMonthRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag. The Long type is what lets this key be absent
         * before the first insert.
         */
        public final static Property MeterRecordId = new Property(0, Long.class, "meterRecordId", true, "METER_RECORD_ID");
        public final static Property EquipmentId = new Property(1, String.class, "equipmentId", false, "EQUIPMENT_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Reading = new Property(3, Float.class, "reading", false, "READING");
        public final static Property Rate = new Property(4, Float.class, "rate", false, "RATE");
        public final static Property UsedAmount = new Property(5, Float.class, "usedAmount", false, "USED_AMOUNT");
        public final static Property Price = new Property(6, Float.class, "price", false, "PRICE");
        public final static Property Payment = new Property(7, Float.class, "payment", false, "PAYMENT");
        public final static Property ReadingMonth = new Property(8, String.class, "readingMonth", false, "READING_MONTH");
        public final static Property Note = new Property(9, String.class, "note", false, "NOTE");
        /**
         * The only primitive value property, so its column is NOT NULL and it is bound and read
         * without null checks.
         */
        public final static Property CreateTime = new Property(10, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Day = new Property(11, String.class, "day", false, "DAY");
    }


    public MeterMonthRecordDao(DaoConfig config) {
        super(config);
    }
    
    public MeterMonthRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating the table over
        // an existing one fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // METER_RECORD_ID is an INTEGER PRIMARY KEY without NOT NULL, so in SQLite it aliases the
        // row id, and a NULL inserted there is replaced by a new row id.
        db.execSQL("CREATE TABLE " + constraint + "\"METER_MONTH_RECORD\" (" + //
                "\"METER_RECORD_ID\" INTEGER PRIMARY KEY ," + // 0: meterRecordId
                "\"EQUIPMENT_ID\" TEXT," + // 1: equipmentId
                "\"TYPE\" TEXT," + // 2: type
                "\"READING\" REAL," + // 3: reading
                "\"RATE\" REAL," + // 4: rate
                "\"USED_AMOUNT\" REAL," + // 5: usedAmount
                "\"PRICE\" REAL," + // 6: price
                "\"PAYMENT\" REAL," + // 7: payment
                "\"READING_MONTH\" TEXT," + // 8: readingMonth
                "\"NOTE\" TEXT," + // 9: note
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 10: createTime
                "\"DAY\" TEXT);"); // 11: day
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, the call fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"METER_MONTH_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeterMonthRecord entity) {
        // Resetting every parameter to NULL first means each skipped null field, including a null
        // key, reaches the database as NULL instead of a value left over from the previous entity.
        stmt.clearBindings();
 
        // For a new record the key is null and stays unbound, so SQLite generates it; a key that
        // is already set is inserted as given.
        Long meterRecordId = entity.getMeterRecordId();
        if (meterRecordId != null) {
            stmt.bindLong(1, meterRecordId);
        }
 
        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(2, equipmentId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        // The five Float fields at ordinals 3 to 7 are widened to double and bound at indexes 4 to
        // 8; any that is null stays NULL.
        Float reading = entity.getReading();
        if (reading != null) {
            stmt.bindDouble(4, reading);
        }
 
        Float rate = entity.getRate();
        if (rate != null) {
            stmt.bindDouble(5, rate);
        }
 
        Float usedAmount = entity.getUsedAmount();
        if (usedAmount != null) {
            stmt.bindDouble(6, usedAmount);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(7, price);
        }
 
        Float payment = entity.getPayment();
        if (payment != null) {
            stmt.bindDouble(8, payment);
        }
 
        String readingMonth = entity.getReadingMonth();
        if (readingMonth != null) {
            stmt.bindString(9, readingMonth);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }
        // createTime is a primitive, so it is always bound; index 11 matches ordinal 10.
        stmt.bindLong(11, entity.getCreateTime());
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(12, day);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for raw Android SQLiteStatement objects; the two
     * must be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MeterMonthRecord entity) {
        stmt.clearBindings();
 
        Long meterRecordId = entity.getMeterRecordId();
        if (meterRecordId != null) {
            stmt.bindLong(1, meterRecordId);
        }
 
        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(2, equipmentId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        Float reading = entity.getReading();
        if (reading != null) {
            stmt.bindDouble(4, reading);
        }
 
        Float rate = entity.getRate();
        if (rate != null) {
            stmt.bindDouble(5, rate);
        }
 
        Float usedAmount = entity.getUsedAmount();
        if (usedAmount != null) {
            stmt.bindDouble(6, usedAmount);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(7, price);
        }
 
        Float payment = entity.getPayment();
        if (payment != null) {
            stmt.bindDouble(8, payment);
        }
 
        String readingMonth = entity.getReadingMonth();
        if (readingMonth != null) {
            stmt.bindString(9, readingMonth);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }
        stmt.bindLong(11, entity.getCreateTime());
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(12, day);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Unlike in MeterInfoDao, the key may be NULL in the cursor, so it is checked before
        // getLong. offset is where this table's columns start.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MeterMonthRecord readEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its ordinal; for example, with offset 12 the key is
        // column 12 and day is column 23. Boxed fields get null when their column is NULL, while
        // createTime is read directly.
        MeterMonthRecord entity = new MeterMonthRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // meterRecordId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // equipmentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // reading
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // rate
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // usedAmount
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // price
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // payment
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // readingMonth
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // note
            cursor.getLong(offset + 10), // createTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // day
        );
        return entity;
    }
     
    /**
     * Overwrites every mapped field of an existing instance from the cursor, leaving equipment and
     * pictures untouched.
     */
    @Override
    public void readEntity(Cursor cursor, MeterMonthRecord entity, int offset) {
        entity.setMeterRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEquipmentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReading(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setRate(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setUsedAmount(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setPrice(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setPayment(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setReadingMonth(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.getLong(offset + 10));
        entity.setDay(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MeterMonthRecord entity, long rowId) {
        // The row id returned by the insert equals the key, because the key column aliases the row
        // id. A record inserted as row 42, for example, gets meterRecordId 42.
        entity.setMeterRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MeterMonthRecord entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getMeterRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MeterMonthRecord entity) {
        // True only once the record has a key, either set by the caller or written back by
        // updateKeyAfterInsert. A null entity throws here.
        return entity.getMeterRecordId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
