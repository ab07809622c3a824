/*
 * Maps EquipmentProperty objects to rows of the EQUIPMENT_PROPERTY table through greenDAO's
 * AbstractDao, which calls the hooks here when it inserts, loads or updates. createTable and
 * dropTable manage the schema. bindValues writes an entity's fields into a prepared statement in
 * column order, and readKey and the two readEntity methods read them back from a cursor row. Four
 * things share one column order and must change together: the Properties ordinals, the CREATE
 * TABLE list, the 1-based bind indexes and the cursor offsets. The key is the primitive long
 * propertyId, stored in PROPERTY_ID.
 */
package com.calvetor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "EQUIPMENT_PROPERTY".
*/
public class EquipmentPropertyDao extends AbstractDao<EquipmentProperty, Long> {

    public static final String TABLENAME = "EQUIPMENT_PROPERTY";

    /**
     * Properties of entity EquipmentProperty.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key. The ordinal is the cursor column
         * relative to the offset given to readKey and readEntity, and is one less than the bind
         * index for the same column.
         */
        public final static Property PropertyId = new Property(0, long.class, "propertyId", true, "PROPERTY_ID");
        public final static Property EquipmentTypeId = new Property(1, Long.class, "equipmentTypeId", false, "EQUIPMENT_TYPE_ID");
        public final static Property PropertyName = new Property(2, String.class, "propertyName", false, "PROPERTY_NAME");
        public final static Property MaxFieldValue = new Property(3, String.class, "maxFieldValue", false, "MAX_FIELD_VALUE");
        public final static Property MinFieldValue = new Property(4, String.class, "minFieldValue", false, "MIN_FIELD_VALUE");
        public final static Property Required = new Property(5, Integer.class, "required", false, "REQUIRED");
        public final static Property FieldTypeId = new Property(6, Long.class, "fieldTypeId", false, "FIELD_TYPE_ID");
        /**
         * Dates live in an INTEGER column as epoch milliseconds; bindValues and readEntity do the
         * conversion.
         */
        public final static Property UpdateTime = new Property(7, Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Status = new Property(8, Integer.class, "status", false, "STATUS");
    }

    public EquipmentPropertyDao(DaoConfig config) {
        super(config);
    }
    
    public EquipmentPropertyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and its index. With ifNotExists true, a repeated
        // call changes nothing; with false, SQLite raises an error if either already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT_PROPERTY\" (" +
                "\"PROPERTY_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: propertyId
                "\"EQUIPMENT_TYPE_ID\" INTEGER," + // 1: equipmentTypeId
                "\"PROPERTY_NAME\" TEXT," + // 2: propertyName
                "\"MAX_FIELD_VALUE\" TEXT," + // 3: maxFieldValue
                "\"MIN_FIELD_VALUE\" TEXT," + // 4: minFieldValue
                "\"REQUIRED\" INTEGER," + // 5: required
                "\"FIELD_TYPE_ID\" INTEGER," + // 6: fieldTypeId
                "\"UPDATE_TIME\" INTEGER," + // 7: updateTime
                "\"STATUS\" INTEGER);"); // 8: status
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_EQUIPMENT_PROPERTY_EQUIPMENT_TYPE_ID" +
                " ON EQUIPMENT_PROPERTY" +
                " (\"EQUIPMENT_TYPE_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the EQUIPMENT_TYPE_ID index together with the table; with ifExists false,
        // dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT_PROPERTY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EquipmentProperty entity) {
        // Clearing first makes every parameter skipped below for a null field bind as SQL NULL,
        // instead of keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();
        // propertyId is a primitive long, so it is always bound; an entity whose key was never set
        // binds 0.
        stmt.bindLong(1, entity.getPropertyId());
 
        Long equipmentTypeId = entity.getEquipmentTypeId();
        if (equipmentTypeId != null) {
            stmt.bindLong(2, equipmentTypeId);
        }
 
        String propertyName = entity.getPropertyName();
        if (propertyName != null) {
            stmt.bindString(3, propertyName);
        }
 
        String maxFieldValue = entity.getMaxFieldValue();
        if (maxFieldValue != null) {
            stmt.bindString(4, maxFieldValue);
        }
 
        String minFieldValue = entity.getMinFieldValue();
        if (minFieldValue != null) {
            stmt.bindString(5, minFieldValue);
        }
 
        Integer required = entity.getRequired();
        if (required != null) {
            stmt.bindLong(6, required);
        }
 
        Long fieldTypeId = entity.getFieldTypeId();
        if (fieldTypeId != null) {
            stmt.bindLong(7, fieldTypeId);
        }
 
        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            // Stored as milliseconds since the epoch: a Date 1.5 seconds after the epoch is bound
            // as 1500, and readEntity turns 1500 back into an equal Date.
            stmt.bindLong(8, updateTime.getTime());
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, for a raw Android statement; both
     * must list the same columns in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EquipmentProperty entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPropertyId());
 
        Long equipmentTypeId = entity.getEquipmentTypeId();
        if (equipmentTypeId != null) {
            stmt.bindLong(2, equipmentTypeId);
        }
 
        String propertyName = entity.getPropertyName();
        if (propertyName != null) {
            stmt.bindString(3, propertyName);
        }
 
        String maxFieldValue = entity.getMaxFieldValue();
        if (maxFieldValue != null) {
            stmt.bindString(4, maxFieldValue);
        }
 
        String minFieldValue = entity.getMinFieldValue();
        if (minFieldValue != null) {
            stmt.bindString(5, minFieldValue);
        }
 
        Integer required = entity.getRequired();
        if (required != null) {
            stmt.bindLong(6, required);
        }
 
        Long fieldTypeId = entity.getFieldTypeId();
        if (fieldTypeId != null) {
            stmt.bindLong(7, fieldTypeId);
        }
 
        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(8, updateTime.getTime());
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads PROPERTY_ID without a null check, which matches its NOT NULL column. The offset
        // lets the entity's columns start partway through a wider row: with offset 3, the key is
        // read from column 3 and status from column 11.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EquipmentProperty readEntity(Cursor cursor, int offset) {
        // Builds a new entity with the nine columns in constructor order. Each nullable column is
        // checked with isNull first, because getLong or getInt on a NULL could give 0 instead of
        // null. updateTime is wrapped in a Date only when present.
        EquipmentProperty entity = new EquipmentProperty(
            cursor.getLong(offset + 0), // propertyId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // equipmentTypeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // propertyName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // maxFieldValue
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // minFieldValue
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // required
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // fieldTypeId
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // updateTime
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EquipmentProperty entity, int offset) {
        // Refills an existing instance in place with the same mapping as the constructor form, so
        // a field whose column is NULL is reset to null rather than keeping its old value.
        entity.setPropertyId(cursor.getLong(offset + 0));
        entity.setEquipmentTypeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPropertyName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMaxFieldValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMinFieldValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRequired(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setFieldTypeId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EquipmentProperty entity, long rowId) {
        // PROPERTY_ID is an INTEGER PRIMARY KEY, which SQLite treats as an alias for the rowid, so
        // the rowid from the insert is the stored key and is copied into the entity.
        entity.setPropertyId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EquipmentProperty entity) {
        if(entity != null) {
            return entity.getPropertyId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EquipmentProperty entity) {
        // Always throws, because the key is a primitive that holds a value even when never set, so
        // there is no null state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
