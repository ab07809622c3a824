/*
 * Maps MaterialReceipientDetail entities to and from the MATERIAL_RECEIPIENT_DETAIL table through
 * greenDAO's AbstractDao, keyed by detailId. The property ordinals, the createTable column order,
 * the bind indexes (ordinal + 1) and the cursor offsets (offset + ordinal) follow one column order
 * and must change together. Writes pass through bindValues and reads through readEntity, and after
 * an insert updateKeyAfterInsert copies the row id into detailId. The parent stock-out is held as
 * a plain NOT NULL STOCK_OUT_ID integer with no foreign-key clause.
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
 * DAO for table "MATERIAL_RECEIPIENT_DETAIL".
*/
public class MaterialReceipientDetailDao extends AbstractDao<MaterialReceipientDetail, Long> {

    public static final String TABLENAME = "MATERIAL_RECEIPIENT_DETAIL";

    /**
     * Properties of entity MaterialReceipientDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * DetailId is the key and comes first at ordinal 0. Both it and StockOutId use primitive
         * long.class, so neither can be null in the entity.
         */
        public final static Property DetailId = new Property(0, long.class, "detailId", true, "DETAIL_ID");
        public final static Property StockOutId = new Property(1, long.class, "stockOutId", false, "STOCK_OUT_ID");
        public final static Property StockId = new Property(2, Long.class, "stockId", false, "STOCK_ID");
        public final static Property Quantity = new Property(3, Integer.class, "quantity", false, "QUANTITY");
        public final static Property Status = new Property(4, Integer.class, "status", false, "STATUS");
        public final static Property CreateTime = new Property(5, java.util.Date.class, "createTime", false, "CREATE_TIME");
    }


    public MaterialReceipientDetailDao(DaoConfig config) {
        super(config);
    }
    
    public MaterialReceipientDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeat call is a no-op; with false, SQLite fails if the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DETAIL_ID INTEGER PRIMARY KEY aliases SQLite's rowid, which lets updateKeyAfterInsert
        // use the insert row id as the key.
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIAL_RECEIPIENT_DETAIL\" (" + //
                "\"DETAIL_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: detailId
                "\"STOCK_OUT_ID\" INTEGER NOT NULL ," + // 1: stockOutId
                "\"STOCK_ID\" INTEGER," + // 2: stockId
                "\"QUANTITY\" INTEGER," + // 3: quantity
                "\"STATUS\" INTEGER," + // 4: status
                "\"CREATE_TIME\" INTEGER);"); // 5: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATERIAL_RECEIPIENT_DETAIL\"";
        db.execSQL(sql);
    }

    /**
     * Both primitive ids are always bound, so the detailId the entity holds is written as the key,
     * and that value is 0 if it was never set. The nullable columns after them are skipped when
     * null and stay NULL because clearBindings runs first.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialReceipientDetail entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDetailId());
        stmt.bindLong(2, entity.getStockOutId());
 
        Long stockId = entity.getStockId();
        if (stockId != null) {
            stmt.bindLong(3, stockId);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(4, quantity);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(5, status);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // createTime is stored as epoch milliseconds from getTime().
            stmt.bindLong(6, createTime.getTime());
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; keep the two
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialReceipientDetail entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDetailId());
        stmt.bindLong(2, entity.getStockOutId());
 
        Long stockId = entity.getStockId();
        if (stockId != null) {
            stmt.bindLong(3, stockId);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(4, quantity);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(5, status);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column in this table, so it is read at offset + 0.
        return cursor.getLong(offset + 0);
    }    

    /**
     * Reads six columns starting at offset. An isNull guard comes before each nullable column
     * because getLong and getInt return primitives. The two NOT NULL ids are read directly.
     */
    @Override
    public MaterialReceipientDetail readEntity(Cursor cursor, int offset) {
        MaterialReceipientDetail entity = new MaterialReceipientDetail( //
            cursor.getLong(offset + 0), // detailId
            cursor.getLong(offset + 1), // stockOutId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // stockId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // quantity
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // status
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // createTime
        );
        return entity;
    }
     
    /**
     * Refills an existing instance in place, using the same mapping as the constructor-based
     * readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, MaterialReceipientDetail entity, int offset) {
        entity.setDetailId(cursor.getLong(offset + 0));
        entity.setStockOutId(cursor.getLong(offset + 1));
        entity.setStockId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setQuantity(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    /**
     * Writes the insert row id into detailId and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(MaterialReceipientDetail entity, long rowId) {
        entity.setDetailId(rowId);
        return rowId;
    }
    
    /**
     * Boxes detailId; the result is null only for a null entity.
     */
    @Override
    public Long getKey(MaterialReceipientDetail entity) {
        if(entity != null) {
            return entity.getDetailId();
        } else {
            return null;
        }
    }

    /**
     * Throws UnsupportedOperationException for any argument; detailId is a primitive and so always
     * holds a value.
     */
    @Override
    public boolean hasKey(MaterialReceipientDetail entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
