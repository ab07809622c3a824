/*
 * Maps DepartmentPermissions objects to rows of the DEPARTMENT_PERMISSIONS table, which has no
 * key, using greenDAO's AbstractDao. createTable and dropTable manage the schema. bindValues
 * copies an entity's two fields into a statement, and readEntity builds an entity back from a
 * cursor row. Properties, the CREATE TABLE text, the bind slots and the cursor offsets share one
 * column order, so all four must change together. The key type is Void, so every key method
 * returns null or false and rows cannot be found by key.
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
 * DAO for table "DEPARTMENT_PERMISSIONS".
*/
public class DepartmentPermissionsDao extends AbstractDao<DepartmentPermissions, Void> {

    public static final String TABLENAME = "DEPARTMENT_PERMISSIONS";

    /**
     * Properties of entity DepartmentPermissions.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor offset + 0 and bind slot 1. The false flag means this is not a
         * primary key, so the table has none.
         */
        public final static Property DepartmentId = new Property(0, Long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property SystemTypeIds = new Property(1, String.class, "systemTypeIds", false, "SYSTEM_TYPE_IDS");
    };


    public DepartmentPermissionsDao(DaoConfig config) {
        super(config);
    }
    
    public DepartmentPermissionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "DEPARTMENT_PERMISSIONS"
        // (...), which leaves an existing table in place instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEPARTMENT_PERMISSIONS\" (" + //
                "\"DEPARTMENT_ID\" INTEGER," + // 0: departmentId
                "\"SYSTEM_TYPE_IDS\" TEXT);"); // 1: systemTypeIds
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEPARTMENT_PERMISSIONS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DepartmentPermissions entity) {
        // The statement may be reused across entities. A null field is skipped below, so clearing
        // first makes its slot NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        Long departmentId = entity.getDepartmentId();
        if (departmentId != null) {
            stmt.bindLong(1, departmentId);
        }
 
        String systemTypeIds = entity.getSystemTypeIds();
        if (systemTypeIds != null) {
            stmt.bindString(2, systemTypeIds);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DepartmentPermissions entity) {
        // Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. Keep
        // the two overloads in step.
        stmt.clearBindings();
 
        Long departmentId = entity.getDepartmentId();
        if (departmentId != null) {
            stmt.bindLong(1, departmentId);
        }
 
        String systemTypeIds = entity.getSystemTypeIds();
        if (systemTypeIds != null) {
            stmt.bindString(2, systemTypeIds);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DepartmentPermissions readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. With offset 3, departmentId is
        // read from column 3 and systemTypeIds from column 4. SQL NULL becomes a Java null.
        DepartmentPermissions entity = new DepartmentPermissions( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // departmentId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // systemTypeIds
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DepartmentPermissions entity, int offset) {
        entity.setDepartmentId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSystemTypeIds(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(DepartmentPermissions entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public boolean hasKey(DepartmentPermissions entity) {
        return false;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(DepartmentPermissions entity) {
        return null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
