/*
 * Maps MaterialReceipient entities to and from the MATERIAL_RECEIPIENT SQLite table through
 * greenDAO's AbstractDao, keyed by the stockOutId long. The Properties ordinals, the column order
 * in createTable, the bind indexes in both bindValues overloads and the cursor offsets in readKey
 * and readEntity all follow one column order. A column that is added or moved must therefore
 * change in all of them together. Writes go from entity through bindValues into a statement, reads
 * go from a cursor through readEntity, and after an insert the base class calls
 * updateKeyAfterInsert to copy the row id back into the entity.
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
 * DAO for table "MATERIAL_RECEIPIENT".
*/
public class MaterialReceipientDao extends AbstractDao<MaterialReceipient, Long> {

    /**
     * Kept equal to the quoted table name written into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "MATERIAL_RECEIPIENT";

    /**
     * Properties of entity MaterialReceipient.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is the column's position, so ordinal n is read at cursor offset
         * + n and bound at statement index n + 1. MaterialRelationId comes first at ordinal 0 but
         * is an ordinary nullable column, not the key.
         */
        public final static Property MaterialRelationId = new Property(0, Long.class, "materialRelationId", false, "MATERIAL_RELATION_ID");
        /**
         * The only property flagged as primary key; declared as primitive long.class, so the
         * entity can never hold null here and the value is bound without a null check.
         */
        public final static Property StockOutId = new Property(1, long.class, "stockOutId", true, "STOCK_OUT_ID");
        public final static Property BuildingId = new Property(2, String.class, "buildingId", false, "BUILDING_ID");
        public final static Property StockOutSequence = new Property(3, String.class, "stockOutSequence", false, "STOCK_OUT_SEQUENCE");
        public final static Property ReceiverId = new Property(4, Long.class, "receiverId", false, "RECEIVER_ID");
        public final static Property CreatorId = new Property(5, Long.class, "creatorId", false, "CREATOR_ID");
        public final static Property LinkSequence = new Property(6, String.class, "linkSequence", false, "LINK_SEQUENCE");
        public final static Property Note = new Property(7, String.class, "note", false, "NOTE");
        /**
         * Date properties are stored as INTEGER milliseconds since the epoch, via Date.getTime()
         * on write and new Date(long) on read.
         */
        public final static Property CreateTime = new Property(8, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(9, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property StockOutTime = new Property(10, java.util.Date.class, "stockOutTime", false, "STOCK_OUT_TIME");
        /**
         * Integer properties are nullable and travel through bindLong on write and getInt on read.
         */
        public final static Property StockOutStatus = new Property(11, Integer.class, "stockOutStatus", false, "STOCK_OUT_STATUS");
        public final static Property Status = new Property(12, Integer.class, "status", false, "STATUS");
        public final static Property ReadStatus = new Property(13, Integer.class, "readStatus", false, "READ_STATUS");
    }


    /**
     * Builds the DAO without a session; the second constructor also links it to a DaoSession.
     */
    public MaterialReceipientDao(DaoConfig config) {
        super(config);
    }
    
    public MaterialReceipientDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the plain CREATE TABLE makes SQLite raise an error if the table
        // already exists; true turns a repeat call into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // STOCK_OUT_ID is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the
        // rowid, so updateKeyAfterInsert can store the insert row id as the key. The columns are
        // listed in ordinal order 0 to 13.
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIAL_RECEIPIENT\" (" + //
                "\"MATERIAL_RELATION_ID\" INTEGER," + // 0: materialRelationId
                "\"STOCK_OUT_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 1: stockOutId
                "\"BUILDING_ID\" TEXT," + // 2: buildingId
                "\"STOCK_OUT_SEQUENCE\" TEXT," + // 3: stockOutSequence
                "\"RECEIVER_ID\" INTEGER," + // 4: receiverId
                "\"CREATOR_ID\" INTEGER," + // 5: creatorId
                "\"LINK_SEQUENCE\" TEXT," + // 6: linkSequence
                "\"NOTE\" TEXT," + // 7: note
                "\"CREATE_TIME\" INTEGER," + // 8: createTime
                "\"UPDATE_TIME\" INTEGER," + // 9: updateTime
                "\"STOCK_OUT_TIME\" INTEGER," + // 10: stockOutTime
                "\"STOCK_OUT_STATUS\" INTEGER," + // 11: stockOutStatus
                "\"STATUS\" INTEGER," + // 12: status
                "\"READ_STATUS\" INTEGER);"); // 13: readStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist is an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATERIAL_RECEIPIENT\"";
        db.execSQL(sql);
    }

    /**
     * Binds all 14 columns in ordinal order with parameter index = ordinal + 1, e.g. receiverId at
     * ordinal 4 goes to index 5. Nullable fields that hold null are skipped rather than bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialReceipient entity) {
        // greenDAO reuses statements across entities, and SQLite keeps bindings until they are
        // cleared. Clearing first resets every parameter to NULL; without it, a null field would
        // keep the previous entity's bound value instead of being written as NULL.
        stmt.clearBindings();
 
        Long materialRelationId = entity.getMaterialRelationId();
        if (materialRelationId != null) {
            stmt.bindLong(1, materialRelationId);
        }
        // stockOutId is a primitive long and NOT NULL in the table, so it is always bound.
        stmt.bindLong(2, entity.getStockOutId());
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(3, buildingId);
        }
 
        String stockOutSequence = entity.getStockOutSequence();
        if (stockOutSequence != null) {
            stmt.bindString(4, stockOutSequence);
        }
 
        Long receiverId = entity.getReceiverId();
        if (receiverId != null) {
            stmt.bindLong(5, receiverId);
        }
 
        Long creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindLong(6, creatorId);
        }
 
        String linkSequence = entity.getLinkSequence();
        if (linkSequence != null) {
            stmt.bindString(7, linkSequence);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(8, note);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Stored as epoch milliseconds, e.g. a Date whose getTime() is 1000 is written as the
            // integer 1000.
            stmt.bindLong(9, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(10, updateTime.getTime());
        }
 
        java.util.Date stockOutTime = entity.getStockOutTime();
        if (stockOutTime != null) {
            stmt.bindLong(11, stockOutTime.getTime());
        }
 
        Integer stockOutStatus = entity.getStockOutStatus();
        if (stockOutStatus != null) {
            // Integer values widen to long for binding, and readEntity narrows them back with
            // getInt.
            stmt.bindLong(12, stockOutStatus);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(13, status);
        }
 
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(14, readStatus);
        }
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement. The two must stay identical, or rows written through one path would differ
     * from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialReceipient entity) {
        stmt.clearBindings();
 
        Long materialRelationId = entity.getMaterialRelationId();
        if (materialRelationId != null) {
            stmt.bindLong(1, materialRelationId);
        }
        stmt.bindLong(2, entity.getStockOutId());
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(3, buildingId);
        }
 
        String stockOutSequence = entity.getStockOutSequence();
        if (stockOutSequence != null) {
            stmt.bindString(4, stockOutSequence);
        }
 
        Long receiverId = entity.getReceiverId();
        if (receiverId != null) {
            stmt.bindLong(5, receiverId);
        }
 
        Long creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindLong(6, creatorId);
        }
 
        String linkSequence = entity.getLinkSequence();
        if (linkSequence != null) {
            stmt.bindString(7, linkSequence);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(8, note);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(10, updateTime.getTime());
        }
 
        java.util.Date stockOutTime = entity.getStockOutTime();
        if (stockOutTime != null) {
            stmt.bindLong(11, stockOutTime.getTime());
        }
 
        Integer stockOutStatus = entity.getStockOutStatus();
        if (stockOutStatus != null) {
            stmt.bindLong(12, stockOutStatus);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(13, status);
        }
 
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(14, readStatus);
        }
    }

    /**
     * The key is stored in the second column, so it is read at offset + 1, not offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 1);
    }    

    /**
     * Builds a new entity from the cursor row starting at offset, so this entity's 14 columns can
     * sit after other columns in a joined query. Each nullable column is tested with isNull first
     * because getLong and getInt return primitives and cannot yield null. stockOutId skips the
     * test because its column is NOT NULL.
     */
    @Override
    public MaterialReceipient readEntity(Cursor cursor, int offset) {
        MaterialReceipient entity = new MaterialReceipient( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // materialRelationId
            cursor.getLong(offset + 1), // stockOutId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // buildingId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stockOutSequence
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // receiverId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // creatorId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // linkSequence
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // note
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // createTime
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // updateTime
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // stockOutTime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // stockOutStatus
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // status
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // readStatus
        );
        return entity;
    }
     
    /**
     * Refills an existing instance in place, using the same column-to-field mapping as the
     * constructor-based readEntity; the two must change together.
     */
    @Override
    public void readEntity(Cursor cursor, MaterialReceipient entity, int offset) {
        entity.setMaterialRelationId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStockOutId(cursor.getLong(offset + 1));
        entity.setBuildingId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStockOutSequence(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReceiverId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatorId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setLinkSequence(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNote(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdateTime(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setStockOutTime(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setStockOutStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setReadStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }
    
    /**
     * Copies SQLite's insert row id into stockOutId and returns it as the key. The two are equal
     * because STOCK_OUT_ID is the rowid alias.
     */
    @Override
    protected final Long updateKeyAfterInsert(MaterialReceipient entity, long rowId) {
        entity.setStockOutId(rowId);
        return rowId;
    }
    
    /**
     * Boxes the primitive stockOutId; only a null entity yields null.
     */
    @Override
    public Long getKey(MaterialReceipient entity) {
        if(entity != null) {
            return entity.getStockOutId();
        } else {
            return null;
        }
    }

    /**
     * Throws UnsupportedOperationException for any argument, including null; the stockOutId key is
     * a primitive and so always holds a value.
     */
    @Override
    public boolean hasKey(MaterialReceipient entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
