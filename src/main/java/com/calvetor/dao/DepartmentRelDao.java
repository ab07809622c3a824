/*
 * Maps DepartmentRel objects to the DEPARTMENT_REL table through greenDAO's AbstractDao. The table
 * has two nullable INTEGER columns and no primary key or constraints, so duplicate pairs are
 * allowed. Writes go through bindValues and reads through readEntity, both in the column order
 * declared in Properties. With Void as the key type, every key hook returns null or false, and
 * rows can only be reached by queries on the columns.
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
 * DAO for table "DEPARTMENT_REL".
*/
public class DepartmentRelDao extends AbstractDao<DepartmentRel, Void> {

    public static final String TABLENAME = "DEPARTMENT_REL";

    /**
     * Properties of entity DepartmentRel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The false flag means UNIQUE_ID is not used as the greenDAO key, despite its name. The
         * CREATE TABLE below gives it no UNIQUE or PRIMARY KEY constraint.
         */
        public final static Property UniqueId = new Property(0, Long.class, "uniqueId", false, "UNIQUE_ID");
        public final static Property DepartmentId = new Property(1, Long.class, "departmentId", false, "DEPARTMENT_ID");
    };


    public DepartmentRelDao(DaoConfig config) {
        super(config);
    }
    
    public DepartmentRelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ifNotExists decides whether IF NOT EXISTS is inserted after CREATE TABLE. Without it,
        // creating the table a second time fails.
        db.execSQL("CREATE TABLE " + constraint + "\"DEPARTMENT_REL\" (" + //
                "\"UNIQUE_ID\" INTEGER," + // 0: uniqueId
                "\"DEPARTMENT_ID\" INTEGER);"); // 1: departmentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEPARTMENT_REL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DepartmentRel entity) {
        // Clearing first makes a null uniqueId or departmentId go in as NULL instead of a value
        // left bound from an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindLong(1, uniqueId);
        }
 
        Long departmentId = entity.getDepartmentId();
        if (departmentId != null) {
            stmt.bindLong(2, departmentId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DepartmentRel entity) {
        // Mirror of the DatabaseStatement overload for the Android SQLiteStatement type. Both must
        // bind the same slots.
        stmt.clearBindings();
 
        Long uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindLong(1, uniqueId);
        }
 
        Long departmentId = entity.getDepartmentId();
        if (departmentId != null) {
            stmt.bindLong(2, departmentId);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DepartmentRel readEntity(Cursor cursor, int offset) {
        // Reads columns offset and offset + 1. isNull is checked first because getLong would give
        // 0 for NULL, and that would be indistinguishable from a real id of 0.
        DepartmentRel entity = new DepartmentRel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uniqueId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // departmentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DepartmentRel entity, int offset) {
        entity.setUniqueId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDepartmentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(DepartmentRel entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public boolean hasKey(DepartmentRel entity) {
        // Always false, because this table has no key to check.
        return false;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(DepartmentRel entity) {
        return null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
