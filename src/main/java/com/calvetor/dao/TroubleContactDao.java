/*
 * Maps TroubleContact objects to the TROUBLE_CONTACT table for greenDAO's AbstractDao. The key
 * column is troubleId rather than a separate id. Callers must therefore set it themselves to tie a
 * contact to a trouble; if they leave it null, SQLite generates one on insert. Properties
 * ordinals, column order, 1-based bind positions and cursor offsets follow troubleId, contactName,
 * contactNo. All three columns are nullable.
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
 * DAO for table "TROUBLE_CONTACT".
*/
public class TroubleContactDao extends AbstractDao<TroubleContact, Long> {

    public static final String TABLENAME = "TROUBLE_CONTACT";

    /**
     * Properties of entity TroubleContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes troubleId the key that greenDAO uses for load,
         * update and delete.
         */
        public final static Property TroubleId = new Property(0, Long.class, "troubleId", true, "TROUBLE_ID");
        public final static Property ContactName = new Property(1, String.class, "contactName", false, "CONTACT_NAME");
        public final static Property ContactNo = new Property(2, String.class, "contactNo", false, "CONTACT_NO");
    }


    public TroubleContactDao(DaoConfig config) {
        super(config);
    }
    
    public TroubleContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TROUBLE_ID as INTEGER PRIMARY KEY is the rowid. A plain insert with an existing
        // troubleId fails on the constraint, while greenDAO's insertOrReplace overwrites the
        // earlier contact.
        db.execSQL("CREATE TABLE " + constraint + "\"TROUBLE_CONTACT\" (" + //
                "\"TROUBLE_ID\" INTEGER PRIMARY KEY ," + // 0: troubleId
                "\"CONTACT_NAME\" TEXT," + // 1: contactName
                "\"CONTACT_NO\" TEXT);"); // 2: contactNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TROUBLE_CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TroubleContact entity) {
        // Clears bindings from the previous entity on this reused statement, so null name or
        // number fields become NULL.
        stmt.clearBindings();
 
        Long troubleId = entity.getTroubleId();
        if (troubleId != null) {
            // A null troubleId is left unbound, so SQLite assigns a rowid. updateKeyAfterInsert
            // then stores that generated number as the troubleId.
            stmt.bindLong(1, troubleId);
        }
 
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(2, contactName);
        }
 
        String contactNo = entity.getContactNo();
        if (contactNo != null) {
            stmt.bindString(3, contactNo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TroubleContact entity) {
        // Same bindings as the DatabaseStatement overload, used with Android's standard
        // SQLiteStatement; keep both identical.
        stmt.clearBindings();
 
        Long troubleId = entity.getTroubleId();
        if (troubleId != null) {
            stmt.bindLong(1, troubleId);
        }
 
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(2, contactName);
        }
 
        String contactNo = entity.getContactNo();
        if (contactNo != null) {
            stmt.bindString(3, contactNo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the troubleId column; NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TroubleContact readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull, so NULL name or number values come back as null.
        TroubleContact entity = new TroubleContact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // troubleId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contactName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // contactNo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TroubleContact entity, int offset) {
        // Refills an existing object in place with the same offsets as the constructing
        // readEntity.
        entity.setTroubleId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContactName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TroubleContact entity, long rowId) {
        // Writes the rowid from the insert into troubleId, which only changes the value when
        // troubleId was null before the insert.
        entity.setTroubleId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TroubleContact entity) {
        if(entity != null) {
            // A null entity yields a null key.
            return entity.getTroubleId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TroubleContact entity) {
        // entity must be non-null. A null troubleId means no key has been chosen or assigned yet.
        return entity.getTroubleId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO's update calls, which locate the row by troubleId.
        return true;
    }
    
}
