/*
 * Maps Organization objects to rows of the ORGANIZATION table for greenDAO's AbstractDao, which
 * drives the callbacks here: bindValues writes an entity's fields into an insert or update
 * statement, readEntity and readKey turn a cursor row back into an object, and
 * updateKeyAfterInsert and getKey tie the entity to its primary key. The key is organizationNo,
 * the second column, while organizationId is an ordinary nullable column. Column order is fixed by
 * the Properties ordinals and must stay identical across createTable, both bindValues overloads
 * and both readEntity methods.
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
 * DAO for table "ORGANIZATION".
 */
public class OrganizationDao extends AbstractDao<Organization, Long> {

    /**
     * This name is also written literally in the DDL strings below, so a rename must change both.
     */
    public static final String TABLENAME = "ORGANIZATION";

    /**
     * Properties of entity Organization.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 give each column's position in the table and in the cursor; the fourth
         * argument marks organizationNo as the primary key.
         */
        public final static Property OrganizationId = new Property(0, Long.class, "organizationId", false, "ORGANIZATION_ID");
        public final static Property OrganizationNo = new Property(1, Long.class, "organizationNo", true, "ORGANIZATION_NO");
        public final static Property OrganizationName = new Property(2, String.class, "organizationName", false, "ORGANIZATION_NAME");
        public final static Property SimpleName = new Property(3, String.class, "simpleName", false, "SIMPLE_NAME");
        public final static Property Address = new Property(4, String.class, "address", false, "ADDRESS");
        public final static Property LegalPerson = new Property(5, String.class, "legalPerson", false, "LEGAL_PERSON");
        public final static Property ContactNumber = new Property(6, String.class, "contactNumber", false, "CONTACT_NUMBER");
        public final static Property Intro = new Property(7, String.class, "intro", false, "INTRO");
    }


    public OrganizationDao(DaoConfig config) {
        super(config);
    }

    public OrganizationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring ORGANIZATION_NO as INTEGER PRIMARY KEY makes it the SQLite rowid, so inserting
        // an entity with a null number lets SQLite assign one. No column is declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ORGANIZATION\" (" + //
                "\"ORGANIZATION_ID\" INTEGER," + // 0: organizationId
                "\"ORGANIZATION_NO\" INTEGER PRIMARY KEY ," + // 1: organizationNo
                "\"ORGANIZATION_NAME\" TEXT," + // 2: organizationName
                "\"SIMPLE_NAME\" TEXT," + // 3: simpleName
                "\"ADDRESS\" TEXT," + // 4: address
                "\"LEGAL_PERSON\" TEXT," + // 5: legalPerson
                "\"CONTACT_NUMBER\" TEXT," + // 6: contactNumber
                "\"INTRO\" TEXT);"); // 7: intro
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORGANIZATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Organization entity) {
        // Clearing first matters because statements are reused: a null field is simply not bound,
        // so without the clear it would keep the previous entity's value instead of inserting
        // NULL.
        stmt.clearBindings();

        Long organizationId = entity.getOrganizationId();
        if (organizationId != null) {
            // Bind positions are the property ordinal plus one, since SQLite parameters start at
            // 1; for example an organizationNo of 12 goes to parameter 2.
            stmt.bindLong(1, organizationId);
        }

        Long organizationNo = entity.getOrganizationNo();
        if (organizationNo != null) {
            stmt.bindLong(2, organizationNo);
        }

        String organizationName = entity.getOrganizationName();
        if (organizationName != null) {
            stmt.bindString(3, organizationName);
        }

        String simpleName = entity.getSimpleName();
        if (simpleName != null) {
            stmt.bindString(4, simpleName);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }

        String legalPerson = entity.getLegalPerson();
        if (legalPerson != null) {
            stmt.bindString(6, legalPerson);
        }

        String contactNumber = entity.getContactNumber();
        if (contactNumber != null) {
            stmt.bindString(7, contactNumber);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(8, intro);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Organization entity) {
        // Same binding as the DatabaseStatement overload, for a plain Android SQLiteStatement; any
        // column change must be made in both.
        stmt.clearBindings();

        Long organizationId = entity.getOrganizationId();
        if (organizationId != null) {
            stmt.bindLong(1, organizationId);
        }

        Long organizationNo = entity.getOrganizationNo();
        if (organizationNo != null) {
            stmt.bindLong(2, organizationNo);
        }

        String organizationName = entity.getOrganizationName();
        if (organizationName != null) {
            stmt.bindString(3, organizationName);
        }

        String simpleName = entity.getSimpleName();
        if (simpleName != null) {
            stmt.bindString(4, simpleName);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }

        String legalPerson = entity.getLegalPerson();
        if (legalPerson != null) {
            stmt.bindString(6, legalPerson);
        }

        String contactNumber = entity.getContactNumber();
        if (contactNumber != null) {
            stmt.bindString(7, contactNumber);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(8, intro);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from offset + 1 because organizationNo is the second column; with offset
        // 3, column 4 holds it.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Organization readEntity(Cursor cursor, int offset) {
        // Values are passed positionally to the eight-argument constructor in column order, and
        // SQL NULL becomes a Java null rather than 0.
        Organization entity = new Organization( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // organizationId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // organizationNo
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // organizationName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // simpleName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // address
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // legalPerson
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contactNumber
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // intro
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Organization entity, int offset) {
        // Refills an existing object in place, overwriting every persisted field including the
        // key; organizationLogo is left as it was.
        entity.setOrganizationId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrganizationNo(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOrganizationName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSimpleName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLegalPerson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContactNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIntro(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Organization entity, long rowId) {
        // Copies the new rowid into organizationNo, which holds because that column aliases the
        // rowid; for example rowid 57 sets the number to 57.
        entity.setOrganizationNo(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Organization entity) {
        // Returns null for a null entity as well as for an entity whose number is still unset.
        if (entity != null) {
            return entity.getOrganizationNo();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Organization entity) {
        // An entity counts as keyed once organizationNo is set, whether by the caller or by
        // updateKeyAfterInsert.
        return entity.getOrganizationNo() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
