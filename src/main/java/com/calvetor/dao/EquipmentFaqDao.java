/*
 * Maps EquipmentFaq objects to the EQUIPMENT_FAQ table through greenDAO, with the same
 * column-order contract as the equipment mapping: ordinal n is statement parameter n+1 and cursor
 * column offset+n. Here the key is a nullable Long on an INTEGER PRIMARY KEY column, so SQLite can
 * assign it. An entity inserted without an ID gets the new rowId written back through
 * updateKeyAfterInsert. Dates are again stored as millisecond INTEGER values.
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
 * DAO for table "EQUIPMENT_FAQ".
 */
public class EquipmentFaqDao extends AbstractDao<EquipmentFaq, Long> {

    /**
     * Literal table name; createTable and dropTable spell it out themselves rather than reading
     * this constant.
     */
    public static final String TABLENAME = "EQUIPMENT_FAQ";

    /**
     * Properties of entity EquipmentFaq.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. The positions here fix the column order in createTable and
         * the indexes used in bindValues and readEntity: for example, cause at ordinal 3 binds as
         * parameter 4 and is read at offset + 3.
         */
        public final static Property EquipmentFaqId = new Property(0, Long.class, "equipmentFaqId", true, "EQUIPMENT_FAQ_ID");
        public final static Property EquipmentTypeId = new Property(1, Long.class, "equipmentTypeId", false, "EQUIPMENT_TYPE_ID");
        public final static Property Phenomenon = new Property(2, String.class, "phenomenon", false, "PHENOMENON");
        public final static Property Cause = new Property(3, String.class, "cause", false, "CAUSE");
        public final static Property Solution = new Property(4, String.class, "solution", false, "SOLUTION");
        public final static Property CreateTime = new Property(5, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(6, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
    }


    public EquipmentFaqDao(DaoConfig config) {
        super(config);
    }
    
    public EquipmentFaqDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY without NOT NULL makes EQUIPMENT_FAQ_ID an alias of SQLite's rowid,
        // which is what lets an insert with a NULL key receive a generated value.
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT_FAQ\" (" + //
                "\"EQUIPMENT_FAQ_ID\" INTEGER PRIMARY KEY ," + // 0: equipmentFaqId
                "\"EQUIPMENT_TYPE_ID\" INTEGER," + // 1: equipmentTypeId
                "\"PHENOMENON\" TEXT," + // 2: phenomenon
                "\"CAUSE\" TEXT," + // 3: cause
                "\"SOLUTION\" TEXT," + // 4: solution
                "\"CREATE_TIME\" INTEGER," + // 5: createTime
                "\"UPDATE_TIME\" INTEGER," + // 6: updateTime
                "\"STATUS\" INTEGER);"); // 7: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT_FAQ\"";
        db.execSQL(sql);
    }

    /**
     * Binds every non-null field to parameter ordinal + 1. The two overloads serve greenDAO's
     * Database wrapper and Android's SQLiteStatement and must stay in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EquipmentFaq entity) {
        // Reset so that fields skipped as null bind as NULL instead of keeping values from the
        // statement's previous use.
        stmt.clearBindings();
 
        // A null ID is left unbound, so the key column receives NULL and SQLite picks the rowid;
        // an ID that is already set is written as given.
        Long equipmentFaqId = entity.getEquipmentFaqId();
        if (equipmentFaqId != null) {
            stmt.bindLong(1, equipmentFaqId);
        }
 
        Long equipmentTypeId = entity.getEquipmentTypeId();
        if (equipmentTypeId != null) {
            stmt.bindLong(2, equipmentTypeId);
        }
 
        String phenomenon = entity.getPhenomenon();
        if (phenomenon != null) {
            stmt.bindString(3, phenomenon);
        }
 
        String cause = entity.getCause();
        if (cause != null) {
            stmt.bindString(4, cause);
        }
 
        String solution = entity.getSolution();
        if (solution != null) {
            stmt.bindString(5, solution);
        }
 
        // Dates are stored as getTime() milliseconds and rebuilt with new Date(long) when read.
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(7, updateTime.getTime());
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }
    }

    /**
     * Mirror of the Database overload above; the parameter numbering must match it exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EquipmentFaq entity) {
        stmt.clearBindings();
 
        Long equipmentFaqId = entity.getEquipmentFaqId();
        if (equipmentFaqId != null) {
            stmt.bindLong(1, equipmentFaqId);
        }
 
        Long equipmentTypeId = entity.getEquipmentTypeId();
        if (equipmentTypeId != null) {
            stmt.bindLong(2, equipmentTypeId);
        }
 
        String phenomenon = entity.getPhenomenon();
        if (phenomenon != null) {
            stmt.bindString(3, phenomenon);
        }
 
        String cause = entity.getCause();
        if (cause != null) {
            stmt.bindString(4, cause);
        }
 
        String solution = entity.getSolution();
        if (solution != null) {
            stmt.bindString(5, solution);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(7, updateTime.getTime());
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Unlike the text key in the equipment mapping, this key is read through isNull, so a NULL
        // key column is returned as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EquipmentFaq readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset + 7; every column, the key
        // included, maps NULL to a null field.
        EquipmentFaq entity = new EquipmentFaq( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // equipmentFaqId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // equipmentTypeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phenomenon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cause
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // solution
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // createTime
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // updateTime
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EquipmentFaq entity, int offset) {
        // Overwrites all eight fields of an existing instance using the same mapping as the
        // constructor path.
        entity.setEquipmentFaqId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEquipmentTypeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPhenomenon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCause(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSolution(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUpdateTime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EquipmentFaq entity, long rowId) {
        // After insert, the rowId is the key itself because the key column aliases rowid. For
        // example, inserting an entity with a null ID into a table whose largest ID is 41 normally
        // yields rowId 42, which is set on the entity and returned.
        entity.setEquipmentFaqId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EquipmentFaq entity) {
        // Returns null both for a null entity and for an entity whose ID has not been assigned
        // yet.
        if(entity != null) {
            return entity.getEquipmentFaqId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EquipmentFaq entity) {
        // False for a new entity whose ID is still null, the state before updateKeyAfterInsert
        // runs; the argument must be non-null because it is dereferenced.
        return entity.getEquipmentFaqId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations on this entity type.
        return true;
    }
    
}
