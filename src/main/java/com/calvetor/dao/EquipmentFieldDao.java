/*
 * Maps EquipmentField objects to rows of the EQUIPMENT_FIELD SQLite table for greenDAO, with
 * fieldId as the primary key. createTable and dropTable manage the schema and its two indexes;
 * bindValues copies an entity into an insert or update statement, and the two readEntity methods
 * rebuild one from a cursor row. Three places share the column order and must agree: the
 * Properties ordinals, the CREATE TABLE column list, and the 1-based bind indexes, each of which
 * is the ordinal plus one. After an insert, the generated row id is written back into the entity.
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
 * DAO for table "EQUIPMENT_FIELD".
*/
public class EquipmentFieldDao extends AbstractDao<EquipmentField, Long> {

    /**
     * The same name appears unquoted in the CREATE INDEX statements below.
     */
    public static final String TABLENAME = "EQUIPMENT_FIELD";

    /**
     * Properties of entity EquipmentField.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries its column ordinal, Java type, field name, primary-key flag and
         * column name. The ordinal is the offset readEntity adds to the cursor start, so it must
         * match the CREATE TABLE order.
         */
        public final static Property FieldId = new Property(0, long.class, "fieldId", true, "FIELD_ID");
        public final static Property EquipmentTypeId = new Property(1, Long.class, "equipmentTypeId", false, "EQUIPMENT_TYPE_ID");
        public final static Property FieldTypeId = new Property(2, Long.class, "fieldTypeId", false, "FIELD_TYPE_ID");
        public final static Property FieldName = new Property(3, String.class, "fieldName", false, "FIELD_NAME");
        public final static Property FieldCode = new Property(4, String.class, "fieldCode", false, "FIELD_CODE");
        public final static Property FieldValue = new Property(5, String.class, "fieldValue", false, "FIELD_VALUE");
        public final static Property FieldValueColumn = new Property(6, String.class, "fieldValueColumn", false, "FIELD_VALUE_COLUMN");
        public final static Property Required = new Property(7, Integer.class, "required", false, "REQUIRED");
        public final static Property MaxFieldValue = new Property(8, String.class, "maxFieldValue", false, "MAX_FIELD_VALUE");
        public final static Property MinFieldValue = new Property(9, String.class, "minFieldValue", false, "MIN_FIELD_VALUE");
        /**
         * Declared as Date but kept in an INTEGER column holding epoch milliseconds; the
         * conversion happens in bindValues and readEntity.
         */
        public final static Property UpdateTime = new Property(10, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Status = new Property(11, Integer.class, "status", false, "STATUS");
        public final static Property MaintenanceTypeId = new Property(12, Integer.class, "maintenanceTypeId", false, "MAINTENANCE_TYPE_ID");
    }


    public EquipmentFieldDao(DaoConfig config) {
        super(config);
    }
    
    public EquipmentFieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the table and on both indexes. Calling with ifNotExists true on
        // an existing schema therefore creates nothing and raises no error, while with false a
        // second call fails on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FIELD_ID is INTEGER PRIMARY KEY, so SQLite uses it as the row id. Every other column
        // accepts NULL, matching the null checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT_FIELD\" (" + //
                "\"FIELD_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: fieldId
                "\"EQUIPMENT_TYPE_ID\" INTEGER," + // 1: equipmentTypeId
                "\"FIELD_TYPE_ID\" INTEGER," + // 2: fieldTypeId
                "\"FIELD_NAME\" TEXT," + // 3: fieldName
                "\"FIELD_CODE\" TEXT," + // 4: fieldCode
                "\"FIELD_VALUE\" TEXT," + // 5: fieldValue
                "\"FIELD_VALUE_COLUMN\" TEXT," + // 6: fieldValueColumn
                "\"REQUIRED\" INTEGER," + // 7: required
                "\"MAX_FIELD_VALUE\" TEXT," + // 8: maxFieldValue
                "\"MIN_FIELD_VALUE\" TEXT," + // 9: minFieldValue
                "\"UPDATE_TIME\" INTEGER," + // 10: updateTime
                "\"STATUS\" INTEGER," + // 11: status
                "\"MAINTENANCE_TYPE_ID\" INTEGER);"); // 12: maintenanceTypeId
        // 创建索引
        db.execSQL("CREATE INDEX " + constraint + "IDX_EQUIPMENT_FIELD_EQUIPMENT_TYPE_ID ON EQUIPMENT_FIELD (\"EQUIPMENT_TYPE_ID\");");
        // A second index, on FIELD_TYPE_ID, built like the EQUIPMENT_TYPE_ID index above it.
        db.execSQL("CREATE INDEX " + constraint + "IDX_EQUIPMENT_FIELD_FIELD_TYPE_ID ON EQUIPMENT_FIELD (\"FIELD_TYPE_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping a table also removes its indexes, so no separate DROP INDEX is
        // issued.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT_FIELD\"";
        db.execSQL(sql);
    }

    /**
     * Statements are reused across entities, so clearBindings first resets every parameter to
     * NULL. A null field is then simply skipped and stays NULL instead of keeping the previous
     * entity's value. Bind index n is column ordinal n - 1; for example, maintenanceTypeId,
     * ordinal 12, binds at 13.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EquipmentField entity) {
        stmt.clearBindings();
        // fieldId is a primitive long, so it is always bound; an unsaved entity sends its current
        // value, 0 by default.
        stmt.bindLong(1, entity.getFieldId());
 
        Long equipmentTypeId = entity.getEquipmentTypeId();
        if (equipmentTypeId != null) {
            stmt.bindLong(2, equipmentTypeId);
        }
 
        Long fieldTypeId = entity.getFieldTypeId();
        if (fieldTypeId != null) {
            stmt.bindLong(3, fieldTypeId);
        }
 
        String fieldName = entity.getFieldName();
        if (fieldName != null) {
            stmt.bindString(4, fieldName);
        }
 
        String fieldCode = entity.getFieldCode();
        if (fieldCode != null) {
            stmt.bindString(5, fieldCode);
        }
 
        String fieldValue = entity.getFieldValue();
        if (fieldValue != null) {
            stmt.bindString(6, fieldValue);
        }
 
        String fieldValueColumn = entity.getFieldValueColumn();
        if (fieldValueColumn != null) {
            stmt.bindString(7, fieldValueColumn);
        }
 
        Integer required = entity.getRequired();
        if (required != null) {
            // Integer values are widened to long, the type bindLong takes for INTEGER columns.
            stmt.bindLong(8, required);
        }
 
        String maxFieldValue = entity.getMaxFieldValue();
        if (maxFieldValue != null) {
            stmt.bindString(9, maxFieldValue);
        }
 
        String minFieldValue = entity.getMinFieldValue();
        if (minFieldValue != null) {
            stmt.bindString(10, minFieldValue);
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            // The Date goes in as milliseconds from getTime(); readEntity reverses this with new
            // Date(long).
            stmt.bindLong(11, updateTime.getTime());
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(12, status);
        }
 
        Integer maintenanceTypeId = entity.getMaintenanceTypeId();
        if (maintenanceTypeId != null) {
            stmt.bindLong(13, maintenanceTypeId);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for the platform SQLiteStatement type; any
     * column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EquipmentField entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getFieldId());
 
        Long equipmentTypeId = entity.getEquipmentTypeId();
        if (equipmentTypeId != null) {
            stmt.bindLong(2, equipmentTypeId);
        }
 
        Long fieldTypeId = entity.getFieldTypeId();
        if (fieldTypeId != null) {
            stmt.bindLong(3, fieldTypeId);
        }
 
        String fieldName = entity.getFieldName();
        if (fieldName != null) {
            stmt.bindString(4, fieldName);
        }
 
        String fieldCode = entity.getFieldCode();
        if (fieldCode != null) {
            stmt.bindString(5, fieldCode);
        }
 
        String fieldValue = entity.getFieldValue();
        if (fieldValue != null) {
            stmt.bindString(6, fieldValue);
        }
 
        String fieldValueColumn = entity.getFieldValueColumn();
        if (fieldValueColumn != null) {
            stmt.bindString(7, fieldValueColumn);
        }
 
        Integer required = entity.getRequired();
        if (required != null) {
            stmt.bindLong(8, required);
        }
 
        String maxFieldValue = entity.getMaxFieldValue();
        if (maxFieldValue != null) {
            stmt.bindString(9, maxFieldValue);
        }
 
        String minFieldValue = entity.getMinFieldValue();
        if (minFieldValue != null) {
            stmt.bindString(10, minFieldValue);
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(11, updateTime.getTime());
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(12, status);
        }
 
        Integer maintenanceTypeId = entity.getMaintenanceTypeId();
        if (maintenanceTypeId != null) {
            stmt.bindLong(13, maintenanceTypeId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, found at the given offset.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EquipmentField readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the method also works
        // when other columns come first. Each nullable column is checked with isNull so that SQL
        // NULL comes back as Java null rather than as a number or string.
        EquipmentField entity = new EquipmentField( //
            cursor.getLong(offset + 0), // fieldId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // equipmentTypeId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // fieldTypeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fieldName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fieldCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fieldValue
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fieldValueColumn
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // required
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // maxFieldValue
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // minFieldValue
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // updateTime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // maintenanceTypeId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EquipmentField entity, int offset) {
        // Overwrites the thirteen persisted fields of an existing object in place; fieldType and
        // options are left as they were.
        entity.setFieldId(cursor.getLong(offset + 0));
        entity.setEquipmentTypeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFieldTypeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFieldName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFieldCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFieldValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFieldValueColumn(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRequired(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMaxFieldValue(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMinFieldValue(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setMaintenanceTypeId(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EquipmentField entity, long rowId) {
        // SQLite returns the new row id, which in an INTEGER PRIMARY KEY table is the FIELD_ID
        // value, so storing it keeps the entity's key in step with its row.
        entity.setFieldId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EquipmentField entity) {
        // A null entity gives null; otherwise the primitive id is boxed, so every entity yields a
        // non-null key, 0 if never set.
        if(entity != null) {
            return entity.getFieldId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EquipmentField entity) {
        // Every call throws, whatever the entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this type may be updated as well as inserted.
        return true;
    }
    
}
