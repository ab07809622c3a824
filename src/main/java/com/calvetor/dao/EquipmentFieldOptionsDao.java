/*
 * Maps EquipmentFieldOptions to the EQUIPMENT_FIELD_OPTIONS table for greenDAO, keyed by
 * fieldOptionId. The three Properties ordinals, the CREATE TABLE column order and the bind indexes
 * (ordinal plus one) must agree. bindValues writes an entity into a statement, and the readEntity
 * methods rebuild one from a cursor starting at an offset. The insert row id is written back into
 * fieldOptionId.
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
 * DAO for table "EQUIPMENT_FIELD_OPTIONS".
*/
public class EquipmentFieldOptionsDao extends AbstractDao<EquipmentFieldOptions, Long> {

    public static final String TABLENAME = "EQUIPMENT_FIELD_OPTIONS";

    /**
     * Properties of entity EquipmentFieldOptions.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property FieldOptionId = new Property(0, long.class, "fieldOptionId", true, "FIELD_OPTION_ID");
        public final static Property FieldOptionText = new Property(1, String.class, "fieldOptionText", false, "FIELD_OPTION_TEXT");
        public final static Property FieldId = new Property(2, long.class, "fieldId", false, "FIELD_ID");
    }


    public EquipmentFieldOptionsDao(DaoConfig config) {
        super(config);
    }
    
    public EquipmentFieldOptionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only FIELD_OPTION_TEXT may be NULL. FIELD_ID is NOT NULL, matching the primitive long in
        // the entity, and no index is created on it.
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT_FIELD_OPTIONS\" (" + //
                "\"FIELD_OPTION_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: fieldOptionId
                "\"FIELD_OPTION_TEXT\" TEXT," + // 1: fieldOptionText
                "\"FIELD_ID\" INTEGER NOT NULL );"); // 2: fieldId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT_FIELD_OPTIONS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EquipmentFieldOptions entity) {
        // clearBindings resets all three parameters to NULL, so a null option text is written as
        // NULL rather than as the previous row's text.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getFieldOptionId());
 
        String fieldOptionText = entity.getFieldOptionText();
        if (fieldOptionText != null) {
            stmt.bindString(2, fieldOptionText);
        }
        // fieldId is always bound, so an option whose fieldId was never set is stored with 0 and
        // is not rejected by the NOT NULL constraint.
        stmt.bindLong(3, entity.getFieldId());
    }

    /**
     * Same binding for the platform SQLiteStatement; keep both versions in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EquipmentFieldOptions entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getFieldOptionId());
 
        String fieldOptionText = entity.getFieldOptionText();
        if (fieldOptionText != null) {
            stmt.bindString(2, fieldOptionText);
        }
        stmt.bindLong(3, entity.getFieldId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EquipmentFieldOptions readEntity(Cursor cursor, int offset) {
        // Only the text column is null-checked; both id columns are NOT NULL in the schema and are
        // read straight into longs.
        EquipmentFieldOptions entity = new EquipmentFieldOptions( //
            cursor.getLong(offset + 0), // fieldOptionId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fieldOptionText
            cursor.getLong(offset + 2) // fieldId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EquipmentFieldOptions entity, int offset) {
        entity.setFieldOptionId(cursor.getLong(offset + 0));
        entity.setFieldOptionText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFieldId(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EquipmentFieldOptions entity, long rowId) {
        // The insert row id equals FIELD_OPTION_ID for this INTEGER PRIMARY KEY table and is
        // stored back into the entity.
        entity.setFieldOptionId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EquipmentFieldOptions entity) {
        if(entity != null) {
            return entity.getFieldOptionId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EquipmentFieldOptions entity) {
        // Every call throws, whatever the entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
