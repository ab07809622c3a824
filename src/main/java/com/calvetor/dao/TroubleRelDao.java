/*
 * Maps TroubleRel objects to the TROUBLE_REL table for greenDAO's AbstractDao, following the
 * column order id, troubleId, detailUniqueTag. TROUBLE_ID is NOT NULL and always bound because its
 * field is a primitive. id and detailUniqueTag are nullable, left unbound when null, and read back
 * as null.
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
 * DAO for table "TROUBLE_REL".
*/
public class TroubleRelDao extends AbstractDao<TroubleRel, Long> {

    public static final String TABLENAME = "TROUBLE_REL";

    /**
     * Properties of entity TroubleRel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * A primitive long matching a NOT NULL column, so this property never holds null.
         */
        public final static Property TroubleId = new Property(1, long.class, "troubleId", false, "TROUBLE_ID");
        public final static Property DetailUniqueTag = new Property(2, String.class, "detailUniqueTag", false, "DETAIL_UNIQUE_TAG");
    }


    public TroubleRelDao(DaoConfig config) {
        super(config);
    }
    
    public TroubleRelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The schema has no UNIQUE or FOREIGN KEY clause, so nothing here rejects duplicate pairs
        // or a troubleId with no matching trouble row.
        db.execSQL("CREATE TABLE " + constraint + "\"TROUBLE_REL\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TROUBLE_ID\" INTEGER NOT NULL ," + // 1: troubleId
                "\"DETAIL_UNIQUE_TAG\" TEXT);"); // 2: detailUniqueTag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TROUBLE_REL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TroubleRel entity) {
        // Clears bindings from the previous entity on this reused statement, so a null tag is
        // stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound with no null check; an unset troubleId is stored as 0.
        stmt.bindLong(2, entity.getTroubleId());
 
        String detailUniqueTag = entity.getDetailUniqueTag();
        if (detailUniqueTag != null) {
            stmt.bindString(3, detailUniqueTag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TroubleRel entity) {
        // Mirrors the DatabaseStatement overload for Android's standard SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTroubleId());
 
        String detailUniqueTag = entity.getDetailUniqueTag();
        if (detailUniqueTag != null) {
            stmt.bindString(3, detailUniqueTag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL ID column, starting from this entity's offset in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TroubleRel readEntity(Cursor cursor, int offset) {
        // troubleId is read with getLong without isNull, since its column is NOT NULL.
        TroubleRel entity = new TroubleRel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // troubleId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // detailUniqueTag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TroubleRel entity, int offset) {
        // Refreshes an existing object in place in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTroubleId(cursor.getLong(offset + 1));
        entity.setDetailUniqueTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TroubleRel entity, long rowId) {
        // Stores the insert's rowid as id, which is an alias of the rowid for INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TroubleRel entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TroubleRel entity) {
        // entity must be non-null. A null id means the link has not been stored yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update existing link rows.
        return true;
    }
    
}
