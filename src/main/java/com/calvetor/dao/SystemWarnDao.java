/*
 * Maps SystemWarn objects to rows of the SYSTEM_WARN table through greenDAO's AbstractDao, which
 * calls these hooks whenever it inserts, updates, loads or deletes. The Properties ordinals, the
 * column order in createTable, the 1-based bind positions and the cursor offsets all follow one
 * sequence: id, equipmentId, fieldId, content, createTime. A column that is added or moved must
 * therefore change in every one of these places. Every column here is nullable, so a null field is
 * left unbound and stored as NULL, and a NULL column comes back as null. createTime is kept as
 * epoch milliseconds in an INTEGER column.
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
 * DAO for table "SYSTEM_WARN".
*/
public class SystemWarnDao extends AbstractDao<SystemWarn, Long> {

    public static final String TABLENAME = "SYSTEM_WARN";

    /**
     * Properties of entity SystemWarn.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make id the primary key. The ordinals of all five properties
         * match the column positions in createTable and the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property EquipmentId = new Property(1, String.class, "equipmentId", false, "EQUIPMENT_ID");
        public final static Property FieldId = new Property(2, Long.class, "fieldId", false, "FIELD_ID");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        /**
         * Declared as Date but stored as INTEGER milliseconds, so query conditions on this
         * property compare millisecond numbers.
         */
        public final static Property CreateTime = new Property(4, java.util.Date.class, "createTime", false, "CREATE_TIME");
    }


    public SystemWarnDao(DaoConfig config) {
        super(config);
    }
    
    public SystemWarnDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so
        // schema creation can run again without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_WARN\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EQUIPMENT_ID\" TEXT," + // 1: equipmentId
                "\"FIELD_ID\" INTEGER," + // 2: fieldId
                "\"CONTENT\" TEXT," + // 3: content
                "\"CREATE_TIME\" INTEGER);"); // 4: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_WARN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SystemWarn entity) {
        // greenDAO reuses statements across entities, so old bindings must be cleared first.
        // Without this, a null field here would keep the value bound for the previous entity
        // instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, one above the Properties ordinal. A null id is left
            // unbound, so on insert SQLite assigns a new rowid to the INTEGER PRIMARY KEY column.
            stmt.bindLong(1, id);
        }
 
        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(2, equipmentId);
        }
 
        Long fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindLong(3, fieldId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // The Date is reduced to getTime(). For example, a date 1500 ms after the epoch is
            // stored as 1500, and readEntity rebuilds it as new Date(1500).
            stmt.bindLong(5, createTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemWarn entity) {
        // Binds exactly what the DatabaseStatement overload binds; greenDAO calls this one when
        // the database is Android's standard SQLite, so the two bodies must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(2, equipmentId);
        }
 
        Long fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindLong(3, fieldId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is non-zero when they
        // follow other columns in a joined query. A NULL id yields null, not a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SystemWarn readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first, so NULL becomes null rather than whatever
        // getLong or getString returns for NULL; arguments are passed in column order.
        SystemWarn entity = new SystemWarn( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // equipmentId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // fieldId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SystemWarn entity, int offset) {
        // Refills an existing object in place, using the same offsets and null rules as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEquipmentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFieldId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SystemWarn entity, long rowId) {
        // rowId is what SQLite assigned on insert. Because ID is INTEGER PRIMARY KEY it equals the
        // rowid, so writing it back lets later update and delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SystemWarn entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SystemWarn entity) {
        // Unlike getKey, this dereferences entity, so it must not be null. A null id means the
        // object was neither inserted nor loaded.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update methods write changes back to existing rows.
        return true;
    }
    
}
