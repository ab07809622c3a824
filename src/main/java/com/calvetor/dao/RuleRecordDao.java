/*
 * Maps RuleRecord objects to rows of RULE_RECORD through greenDAO's AbstractDao. bindValues writes
 * the six fields to statement positions 1 to 6 and leaves null ones unbound, and readEntity reads
 * them from cursor columns offset to offset + 5, turning NULL text back into null. Properties,
 * createTable, the bind indexes and the offsets share that one column order, so adding a field
 * means changing all of them. updateKeyAfterInsert copies the new row id into the entity.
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
 * DAO for table "RULE_RECORD".
*/
public class RuleRecordDao extends AbstractDao<RuleRecord, Long> {

    public static final String TABLENAME = "RULE_RECORD";

    /**
     * Properties of entity RuleRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n pairs with bind index n + 1 and cursor column offset + n; NOTE, for example,
         * is ordinal 5, bind 6 and offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property UniqueTag = new Property(1, String.class, "uniqueTag", false, "UNIQUE_TAG");
        public final static Property MaintenanceTypeId = new Property(2, int.class, "maintenanceTypeId", false, "MAINTENANCE_TYPE_ID");
        public final static Property RuleId = new Property(3, long.class, "ruleId", false, "RULE_ID");
        public final static Property SymbolId = new Property(4, long.class, "symbolId", false, "SYMBOL_ID");
        public final static Property Note = new Property(5, String.class, "note", false, "NOTE");
    }


    public RuleRecordDao(DaoConfig config) {
        super(config);
    }
    
    public RuleRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UNIQUE_TAG and NOTE have no NOT NULL, so they can hold null strings; the three id
        // columns are NOT NULL and are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"RULE_RECORD\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UNIQUE_TAG\" TEXT," + // 1: uniqueTag
                "\"MAINTENANCE_TYPE_ID\" INTEGER NOT NULL ," + // 2: maintenanceTypeId
                "\"RULE_ID\" INTEGER NOT NULL ," + // 3: ruleId
                "\"SYMBOL_ID\" INTEGER NOT NULL ," + // 4: symbolId
                "\"NOTE\" TEXT);"); // 5: note
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RULE_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RuleRecord entity) {
        // Needed because null uniqueTag, note or id are left unbound; without clearing, a reused
        // statement would keep the previous record's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uniqueTag = entity.getUniqueTag();
        if (uniqueTag != null) {
            stmt.bindString(2, uniqueTag);
        }
        // The int is widened to long for binding and read back with getInt, so values stay within
        // int range.
        stmt.bindLong(3, entity.getMaintenanceTypeId());
        stmt.bindLong(4, entity.getRuleId());
        stmt.bindLong(5, entity.getSymbolId());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(6, note);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RuleRecord entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android statement; the two
        // must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uniqueTag = entity.getUniqueTag();
        if (uniqueTag != null) {
            stmt.bindString(2, uniqueTag);
        }
        stmt.bindLong(3, entity.getMaintenanceTypeId());
        stmt.bindLong(4, entity.getRuleId());
        stmt.bindLong(5, entity.getSymbolId());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(6, note);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RuleRecord readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0 to 5 give id, uniqueTag, maintenanceTypeId, ruleId, symbolId
        // and note; NULL in columns 0, 1 or 5 becomes null.
        RuleRecord entity = new RuleRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uniqueTag
            cursor.getInt(offset + 2), // maintenanceTypeId
            cursor.getLong(offset + 3), // ruleId
            cursor.getLong(offset + 4), // symbolId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // note
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RuleRecord entity, int offset) {
        // Refreshes an existing record in place, column for column, in the same order as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUniqueTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMaintenanceTypeId(cursor.getInt(offset + 2));
        entity.setRuleId(cursor.getLong(offset + 3));
        entity.setSymbolId(cursor.getLong(offset + 4));
        entity.setNote(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RuleRecord entity, long rowId) {
        // rowId is the value SQLite put in the INTEGER PRIMARY KEY column, so a record inserted
        // with a null id gets its real key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RuleRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RuleRecord entity) {
        // Needs a non-null entity; false means the record has not been inserted.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
