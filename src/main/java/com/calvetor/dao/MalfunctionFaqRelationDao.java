/*
 * Persists MalfunctionFaqRelation pairs in the two-column MALFUNCTION_FAQ_RELATION table through
 * greenDAO's AbstractDao. bindValues writes troubleId then faqId into a prepared statement, and
 * readEntity reads them back from a cursor in the same order. Neither column is a key, so the key
 * type is Void and each key hook returns null.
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
 * DAO for table "MALFUNCTION_FAQ_RELATION".
*/
public class MalfunctionFaqRelationDao extends AbstractDao<MalfunctionFaqRelation, Void> {

    public static final String TABLENAME = "MALFUNCTION_FAQ_RELATION";

    /**
     * Properties of entity MalfunctionFaqRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 are the column positions; the bind index is one higher, and the cursor
         * column is offset plus the ordinal.
         */
        public final static Property TroubleId = new Property(0, Long.class, "troubleId", false, "TROUBLE_ID");
        public final static Property FaqId = new Property(1, Long.class, "faqId", false, "FAQ_ID");
    }


    public MalfunctionFaqRelationDao(DaoConfig config) {
        super(config);
    }
    
    public MalfunctionFaqRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Neither column is constrained, so the same pair may be stored more than once and a row
        // may hold NULL in either column.
        db.execSQL("CREATE TABLE " + constraint + "\"MALFUNCTION_FAQ_RELATION\" (" + //
                "\"TROUBLE_ID\" INTEGER," + // 0: troubleId
                "\"FAQ_ID\" INTEGER);"); // 1: faqId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MALFUNCTION_FAQ_RELATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MalfunctionFaqRelation entity) {
        // Needed because null ids are skipped below; cleared slots bind as NULL instead of keeping
        // the previous entity's ids.
        stmt.clearBindings();
 
        Long troubleId = entity.getTroubleId();
        if (troubleId != null) {
            stmt.bindLong(1, troubleId);
        }
 
        Long faqId = entity.getFaqId();
        if (faqId != null) {
            stmt.bindLong(2, faqId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MalfunctionFaqRelation entity) {
        // Same two binds as the DatabaseStatement overload; change both together.
        stmt.clearBindings();
 
        Long troubleId = entity.getTroubleId();
        if (troubleId != null) {
            stmt.bindLong(1, troubleId);
        }
 
        Long faqId = entity.getFaqId();
        if (faqId != null) {
            stmt.bindLong(2, faqId);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public MalfunctionFaqRelation readEntity(Cursor cursor, int offset) {
        // With offset 4, troubleId is read from column 4 and faqId from column 5; a NULL column
        // becomes a null id.
        MalfunctionFaqRelation entity = new MalfunctionFaqRelation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // troubleId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // faqId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MalfunctionFaqRelation entity, int offset) {
        // Same mapping as the constructor path above, written into an existing object.
        entity.setTroubleId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFaqId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(MalfunctionFaqRelation entity, long rowId) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(MalfunctionFaqRelation entity) {
        // No key exists, so null is returned for every entity.
        return null;
    }
    
    @Override
    public boolean hasKey(MalfunctionFaqRelation entity) {
        // TODO
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
