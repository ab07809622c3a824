/*
 * Maps InspectionEquipment rows, each an inspection line id paired with a text equipment id, to
 * and from the INSPECTION_EQUIPMENT table through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema. The two bindValues overloads write an entity's fields into a
 * statement, and the readEntity pair rebuilds fields from a cursor. The table has no primary key,
 * so the key methods return null or false and rows cannot be addressed by key through this DAO.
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
 * DAO for table "INSPECTION_EQUIPMENT".
*/
public class InspectionEquipmentDao extends AbstractDao<InspectionEquipment, Void> {

    public static final String TABLENAME = "INSPECTION_EQUIPMENT";

    /**
     * Properties of entity InspectionEquipment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal in each Property must equal the column's position in createTable and the
         * cursor offset used in readEntity; column 0 here is INSPECTION_LINE_ID.
         */
        public final static Property InspectionLineId = new Property(0, Long.class, "inspectionLineId", false, "INSPECTION_LINE_ID");
        public final static Property EquipmentId = new Property(1, String.class, "equipmentId", false, "EQUIPMENT_ID");
    }


    public InspectionEquipmentDao(DaoConfig config) {
        super(config);
    }
    
    public InspectionEquipmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the CREATE TABLE and both CREATE INDEX statements, so with
        // ifNotExists true a repeated call leaves an existing schema in place instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INSPECTION_EQUIPMENT\" (" + //
                "\"INSPECTION_LINE_ID\" INTEGER," + // 0: inspectionLineId
                "\"EQUIPMENT_ID\" TEXT);"); // 1: equipmentId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_INSPECTION_EQUIPMENT_INSPECTION_LINE_ID ON INSPECTION_EQUIPMENT" +
                " (\"INSPECTION_LINE_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_INSPECTION_EQUIPMENT_EQUIPMENT_ID ON INSPECTION_EQUIPMENT" +
                " (\"EQUIPMENT_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INSPECTION_EQUIPMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InspectionEquipment entity) {
        // Clearing first matters because a statement can be reused: a field that is null on this
        // entity is skipped below, and without the clear its parameter would keep the previous
        // entity's value instead of binding SQL NULL.
        stmt.clearBindings();
 
        Long inspectionLineId = entity.getInspectionLineId();
        if (inspectionLineId != null) {
            // Parameter indexes are 1-based, so the column with ordinal 0 binds at index 1 and
            // equipmentId binds at 2.
            stmt.bindLong(1, inspectionLineId);
        }
 
        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(2, equipmentId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InspectionEquipment entity) {
        stmt.clearBindings();
 
        Long inspectionLineId = entity.getInspectionLineId();
        if (inspectionLineId != null) {
            stmt.bindLong(1, inspectionLineId);
        }
 
        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(2, equipmentId);
        }
    }

    /**
     * No primary key column exists, so there is nothing to read from the cursor and the result is
     * null for every row.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public InspectionEquipment readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so with offset 4
        // inspectionLineId is read from column 4 and equipmentId from column 5; the isNull checks
        // keep NULL columns as null fields.
        InspectionEquipment entity = new InspectionEquipment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // inspectionLineId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // equipmentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InspectionEquipment entity, int offset) {
        entity.setInspectionLineId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEquipmentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(InspectionEquipment entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(InspectionEquipment entity) {
        return null;
    }

    @Override
    public boolean hasKey(InspectionEquipment entity) {
        // Reports false for every entity because no column is declared as the key.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
