/*
 * Persists OrganizationDepartmentRel links in a two-column table that has no primary key, so the
 * key type is Void and the key callbacks yield null or false. Rows are written by bindValues and
 * read back by readEntity, with organizationNo at column 0 and departmentId at column 1. The table
 * declares no uniqueness, so inserting the same pair twice stores two rows.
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
 * DAO for table "ORGANIZATION_DEPARTMENT_REL".
 */
public class OrganizationDepartmentRelDao extends AbstractDao<OrganizationDepartmentRel, Void> {

    public static final String TABLENAME = "ORGANIZATION_DEPARTMENT_REL";

    /**
     * Properties of entity OrganizationDepartmentRel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Neither property is flagged as the primary key, matching the DDL below.
         */
        public final static Property OrganizationNo = new Property(0, Long.class, "organizationNo", false, "ORGANIZATION_NO");
        public final static Property DepartmentId = new Property(1, Long.class, "departmentId", false, "DEPARTMENT_ID");
    }


    public OrganizationDepartmentRelDao(DaoConfig config) {
        super(config);
    }

    public OrganizationDepartmentRelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Both columns are nullable INTEGERs; null fields are left unbound and stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ORGANIZATION_DEPARTMENT_REL\" (" + //
                "\"ORGANIZATION_NO\" INTEGER," + // 0: organizationNo
                "\"DEPARTMENT_ID\" INTEGER);"); // 1: departmentId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORGANIZATION_DEPARTMENT_REL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrganizationDepartmentRel entity) {
        // Cleared before binding so that an unset field does not inherit the previous row's value
        // on a reused statement.
        stmt.clearBindings();

        Long organizationNo = entity.getOrganizationNo();
        if (organizationNo != null) {
            stmt.bindLong(1, organizationNo);
        }

        Long departmentId = entity.getDepartmentId();
        if (departmentId != null) {
            stmt.bindLong(2, departmentId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrganizationDepartmentRel entity) {
        // Mirror of the DatabaseStatement overload; keep the two in step.
        stmt.clearBindings();

        Long organizationNo = entity.getOrganizationNo();
        if (organizationNo != null) {
            stmt.bindLong(1, organizationNo);
        }

        Long departmentId = entity.getDepartmentId();
        if (departmentId != null) {
            stmt.bindLong(2, departmentId);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so this is always null.
        return null;
    }

    /** @inheritdoc */
    @Override
    public OrganizationDepartmentRel readEntity(Cursor cursor, int offset) {
        // Columns are read at offset and offset + 1, for example offset 4 reads organizationNo
        // from column 4 and departmentId from column 5.
        OrganizationDepartmentRel entity = new OrganizationDepartmentRel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // organizationNo
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // departmentId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrganizationDepartmentRel entity, int offset) {
        // Overwrites both fields of the given object in place.
        entity.setOrganizationNo(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDepartmentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(OrganizationDepartmentRel entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(OrganizationDepartmentRel entity) {
        // No key to report; a caller that needs a particular row must query by both columns
        // through Properties.
        return null;
    }

    @Override
    public boolean hasKey(OrganizationDepartmentRel entity) {
        // TODO
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
