/*
 * Maps InspectionLocation rows, which tie an inspection line id to a location id with a sort value
 * and a note, to and from the INSPECTION_LOCATION table using greenDAO's AbstractDao. The static
 * schema methods create the table with indexes on both id columns and drop it. bindValues writes
 * the four fields into a statement and readEntity reads them back from a cursor. Without a primary
 * key, the key methods return null or false, so rows are reached through queries on the Properties
 * columns rather than by key.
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
 * DAO for table "INSPECTION_LOCATION".
*/
public class InspectionLocationDao extends AbstractDao<InspectionLocation, Void> {

    public static final String TABLENAME = "INSPECTION_LOCATION";

    /**
     * Properties of entity InspectionLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property InspectionLineId = new Property(0, Long.class, "inspectionLineId", false, "INSPECTION_LINE_ID");
        /**
         * SORT is stored as a plain INTEGER, and this DAO neither indexes it nor orders by it; any
         * ordering of a line's locations must be requested in the query.
         */
        public final static Property Sort = new Property(1, Integer.class, "sort", false, "SORT");
        public final static Property LocationId = new Property(2, Long.class, "locationId", false, "LOCATION_ID");
        public final static Property Note = new Property(3, String.class, "note", false, "NOTE");
    }


    public InspectionLocationDao(DaoConfig config) {
        super(config);
    }
    
    public InspectionLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INSPECTION_LOCATION\" (" + //
                "\"INSPECTION_LINE_ID\" INTEGER," + // 0: inspectionLineId
                "\"SORT\" INTEGER," + // 1: sort
                "\"LOCATION_ID\" INTEGER," + // 2: locationId
                "\"NOTE\" TEXT);"); // 3: note
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_INSPECTION_LOCATION_INSPECTION_LINE_ID ON INSPECTION_LOCATION" +
                " (\"INSPECTION_LINE_ID\");");
        // Indexes on INSPECTION_LINE_ID and LOCATION_ID support lookups from either side of the
        // link; both use the same IF NOT EXISTS prefix as the table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_INSPECTION_LOCATION_LOCATION_ID ON INSPECTION_LOCATION" +
                " (\"LOCATION_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INSPECTION_LOCATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InspectionLocation entity) {
        // Clearing first makes every null field bind as SQL NULL rather than keeping a value from
        // the previous entity; bind indexes run from 1 to 4 in column order.
        stmt.clearBindings();
 
        Long inspectionLineId = entity.getInspectionLineId();
        if (inspectionLineId != null) {
            stmt.bindLong(1, inspectionLineId);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(2, sort);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(3, locationId);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(4, note);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InspectionLocation entity) {
        // This must mirror the DatabaseStatement overload above field for field, since either one
        // may be used depending on the statement type.
        stmt.clearBindings();
 
        Long inspectionLineId = entity.getInspectionLineId();
        if (inspectionLineId != null) {
            stmt.bindLong(1, inspectionLineId);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(2, sort);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(3, locationId);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(4, note);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so null is returned for every row.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public InspectionLocation readEntity(Cursor cursor, int offset) {
        // Columns are read from offset to offset + 3 in Properties order; with offset 0, a row
        // whose LOCATION_ID is NULL produces a locationId of null rather than 0.
        InspectionLocation entity = new InspectionLocation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // inspectionLineId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // sort
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // locationId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // note
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InspectionLocation entity, int offset) {
        entity.setInspectionLineId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSort(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLocationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setNote(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(InspectionLocation entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(InspectionLocation entity) {
        return null;
    }

    @Override
    public boolean hasKey(InspectionLocation entity) {
        // False for every entity, since no column is marked as the key.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
