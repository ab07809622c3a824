/*
 * Maps MaintenanceMaterialRelation objects to the three-column MAINTENANCE_MATERIAL_RELATION table
 * through greenDAO's AbstractDao. Properties fixes each field's column position, and createTable
 * declares the columns in that same order. Both bindValues overloads write each field to the
 * statement slot one above its position. Both readEntity forms read the fields back at the cursor
 * offset plus the position. After an insert, the SQLite row id becomes the entity's
 * materialRelationId, which getKey and hasKey then report.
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
 * DAO for table "MAINTENANCE_MATERIAL_RELATION".
*/
public class MaintenanceMaterialRelationDao extends AbstractDao<MaintenanceMaterialRelation, Long> {

    public static final String TABLENAME = "MAINTENANCE_MATERIAL_RELATION";

    /**
     * Properties of entity MaintenanceMaterialRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column position shared by bindValues (position plus
         * one) and readEntity (offset plus position), so reordering these means changing all three
         * together. Only this property is flagged true as the primary key.
         */
        public final static Property MaterialRelationId = new Property(0, Long.class, "materialRelationId", true, "MATERIAL_RELATION_ID");
        public final static Property RelationId = new Property(1, Long.class, "relationId", false, "RELATION_ID");
        public final static Property MaintenanceTypeId = new Property(2, Integer.class, "maintenanceTypeId", false, "MAINTENANCE_TYPE_ID");
    }


    public MaintenanceMaterialRelationDao(DaoConfig config) {
        super(config);
    }
    
    public MaintenanceMaterialRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring MATERIAL_RELATION_ID as INTEGER PRIMARY KEY makes it SQLite's rowid. An insert
        // with a null id therefore lets SQLite choose one, and updateKeyAfterInsert copies that
        // value back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"MAINTENANCE_MATERIAL_RELATION\" (" + //
                "\"MATERIAL_RELATION_ID\" INTEGER PRIMARY KEY ," + // 0: materialRelationId
                "\"RELATION_ID\" INTEGER," + // 1: relationId
                "\"MAINTENANCE_TYPE_ID\" INTEGER);"); // 2: maintenanceTypeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAINTENANCE_MATERIAL_RELATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaintenanceMaterialRelation entity) {
        // Statements are reused, so clearing comes first. A field that is null gets skipped below
        // and must end up as SQL NULL, not as the value bound for the previous entity.
        stmt.clearBindings();
 
        Long materialRelationId = entity.getMaterialRelationId();
        if (materialRelationId != null) {
            stmt.bindLong(1, materialRelationId);
        }
 
        Long relationId = entity.getRelationId();
        if (relationId != null) {
            stmt.bindLong(2, relationId);
        }
 
        Integer maintenanceTypeId = entity.getMaintenanceTypeId();
        if (maintenanceTypeId != null) {
            // The Integer type id is widened to long for binding; readEntity narrows it back with
            // getInt.
            stmt.bindLong(3, maintenanceTypeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MaintenanceMaterialRelation entity) {
        // Binds the same slots as the DatabaseStatement overload, but on the raw Android
        // statement; the two overloads must stay identical.
        stmt.clearBindings();
 
        Long materialRelationId = entity.getMaterialRelationId();
        if (materialRelationId != null) {
            stmt.bindLong(1, materialRelationId);
        }
 
        Long relationId = entity.getRelationId();
        if (relationId != null) {
            stmt.bindLong(2, relationId);
        }
 
        Integer maintenanceTypeId = entity.getMaintenanceTypeId();
        if (maintenanceTypeId != null) {
            stmt.bindLong(3, maintenanceTypeId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so offset points straight at
        // MATERIAL_RELATION_ID.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MaintenanceMaterialRelation readEntity(Cursor cursor, int offset) {
        MaintenanceMaterialRelation entity = new MaintenanceMaterialRelation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // materialRelationId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // relationId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // maintenanceTypeId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MaintenanceMaterialRelation entity, int offset) {
        // Overwrites every field of an existing instance in place; a NULL column sets its field
        // back to null rather than keeping the old value.
        entity.setMaterialRelationId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRelationId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMaintenanceTypeId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MaintenanceMaterialRelation entity, long rowId) {
        // rowId is the value SQLite assigned on insert. For example, an entity inserted with a
        // null id whose row comes back as 12 now carries materialRelationId 12.
        entity.setMaterialRelationId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MaintenanceMaterialRelation entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getMaterialRelationId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MaintenanceMaterialRelation entity) {
        // False for an entity whose id is still null. Unlike getKey, this dereferences the entity
        // directly, so the entity must be non-null.
        return entity.getMaterialRelationId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
