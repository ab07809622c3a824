/*
 * Persists MalfunctionConfirmRelations objects in MALFUNCTION_CONFIRM_RELATIONS through greenDAO's
 * AbstractDao. bindValues writes the five fields into a prepared statement and readEntity reads
 * them back from a cursor, both in the order set by the Properties ordinals and the CREATE TABLE
 * columns. Every column is nullable and every field boxed, so each value is bound only when
 * present and each read checks isNull first. The table has no primary key and no column for
 * confirmUser, so the key type is Void and that field is not stored.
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
 * DAO for table "MALFUNCTION_CONFIRM_RELATIONS".
*/
public class MalfunctionConfirmRelationsDao extends AbstractDao<MalfunctionConfirmRelations, Void> {

    public static final String TABLENAME = "MALFUNCTION_CONFIRM_RELATIONS";

    /**
     * Properties of entity MalfunctionConfirmRelations.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 give each column's zero-based position in the table and in a cursor read
         * at offset 0; the bind index is the ordinal plus one.
         */
        public final static Property TroubleId = new Property(0, Long.class, "troubleId", false, "TROUBLE_ID");
        public final static Property ConfirmorId = new Property(1, Long.class, "confirmorId", false, "CONFIRMOR_ID");
        public final static Property Note = new Property(2, String.class, "note", false, "NOTE");
        public final static Property ConfirmStatus = new Property(3, Integer.class, "confirmStatus", false, "CONFIRM_STATUS");
        public final static Property PostStatus = new Property(4, Integer.class, "postStatus", false, "POST_STATUS");
    }

    public MalfunctionConfirmRelationsDao(DaoConfig config) {
        super(config);
    }
    
    public MalfunctionConfirmRelationsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No NOT NULL or PRIMARY KEY constraints, so rows with every column NULL and exact
        // duplicate rows are both accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"MALFUNCTION_CONFIRM_RELATIONS\" (" + //
                "\"TROUBLE_ID\" INTEGER," + // 0: troubleId
                "\"CONFIRMOR_ID\" INTEGER," + // 1: confirmorId
                "\"NOTE\" TEXT," + // 2: note
                "\"CONFIRM_STATUS\" INTEGER," + // 3: confirmStatus
                "\"POST_STATUS\" INTEGER);"); // 4: postStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MALFUNCTION_CONFIRM_RELATIONS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MalfunctionConfirmRelations entity) {
        // Cleared because binds for null fields are skipped; without this a reused statement would
        // keep the last entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        Long troubleId = entity.getTroubleId();
        if (troubleId != null) {
            stmt.bindLong(1, troubleId);
        }
 
        Long confirmorId = entity.getConfirmorId();
        if (confirmorId != null) {
            stmt.bindLong(2, confirmorId);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(3, note);
        }
 
        Integer confirmStatus = entity.getConfirmStatus();
        if (confirmStatus != null) {
            // confirmStatus is an Integer, unboxed and widened to long because integers are bound
            // through bindLong.
            stmt.bindLong(4, confirmStatus);
        }
 
        Integer postStatus = entity.getPostStatus();
        if (postStatus != null) {
            stmt.bindLong(5, postStatus);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MalfunctionConfirmRelations entity) {
        // Mirrors the DatabaseStatement overload exactly; keep both in step when a column changes.
        stmt.clearBindings();
 
        Long troubleId = entity.getTroubleId();
        if (troubleId != null) {
            stmt.bindLong(1, troubleId);
        }
 
        Long confirmorId = entity.getConfirmorId();
        if (confirmorId != null) {
            stmt.bindLong(2, confirmorId);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(3, note);
        }
 
        Integer confirmStatus = entity.getConfirmStatus();
        if (confirmStatus != null) {
            stmt.bindLong(4, confirmStatus);
        }
 
        Integer postStatus = entity.getPostStatus();
        if (postStatus != null) {
            stmt.bindLong(5, postStatus);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null because the table has no key column to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public MalfunctionConfirmRelations readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset+4: with offset 5, troubleId comes from column 5 and
        // postStatus from column 9. isNull is checked first so a NULL column yields null instead
        // of whatever getLong or getInt would return for it.
        MalfunctionConfirmRelations entity = new MalfunctionConfirmRelations( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // troubleId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // confirmorId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // note
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // confirmStatus
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // postStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MalfunctionConfirmRelations entity, int offset) {
        // Same mapping as the constructor path above, applied to an existing object; confirmUser
        // is left as it was.
        entity.setTroubleId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConfirmorId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNote(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConfirmStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPostStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(MalfunctionConfirmRelations entity, long rowId) {
        // No key field exists, so the row id assigned on insert is not stored on the entity.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(MalfunctionConfirmRelations entity) {
        // Returns null for every entity, so the library has no key to identify a stored row by.
        return null;
    }
    
    @Override
    public boolean hasKey(MalfunctionConfirmRelations entity) {
        // TODO
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
