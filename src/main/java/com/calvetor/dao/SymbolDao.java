/*
 * Maps Symbol objects to rows of SYMBOL through greenDAO's AbstractDao. Because the key is a
 * primitive long supplied by the caller, bindValues always binds SYMBOL_ID and SQLite stores that
 * value instead of choosing one. Symbol text and meaning may be null and are then left as NULL.
 * The column order is shared by Properties, createTable, the bind indexes and the cursor offsets.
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
 * DAO for table "SYMBOL".
*/
public class SymbolDao extends AbstractDao<Symbol, Long> {

    public static final String TABLENAME = "SYMBOL";

    /**
     * Properties of entity Symbol.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Unlike the id properties of the other DAOs, the key type here is primitive long.
         */
        public final static Property SymbolId = new Property(0, long.class, "symbolId", true, "SYMBOL_ID");
        public final static Property Symbol = new Property(1, String.class, "symbol", false, "SYMBOL");
        public final static Property SymbolMeaning = new Property(2, String.class, "symbolMeaning", false, "SYMBOL_MEANING");
    }


    public SymbolDao(DaoConfig config) {
        super(config);
    }
    
    public SymbolDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL on the key matches the primitive field; SYMBOL and SYMBOL_MEANING may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SYMBOL\" (" + //
                "\"SYMBOL_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: symbolId
                "\"SYMBOL\" TEXT," + // 1: symbol
                "\"SYMBOL_MEANING\" TEXT);"); // 2: symbolMeaning
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYMBOL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Symbol entity) {
        stmt.clearBindings();
        // Bound unconditionally, so the caller's symbolId becomes the row key; with nothing set,
        // the row is stored under key 0.
        stmt.bindLong(1, entity.getSymbolId());
 
        String symbol = entity.getSymbol();
        if (symbol != null) {
            stmt.bindString(2, symbol);
        }
 
        String symbolMeaning = entity.getSymbolMeaning();
        if (symbolMeaning != null) {
            stmt.bindString(3, symbolMeaning);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Symbol entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android statement; the two
        // must stay identical.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSymbolId());
 
        String symbol = entity.getSymbol();
        if (symbol != null) {
            stmt.bindString(2, symbol);
        }
 
        String symbolMeaning = entity.getSymbolMeaning();
        if (symbolMeaning != null) {
            stmt.bindString(3, symbolMeaning);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No NULL check is needed because SYMBOL_ID is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Symbol readEntity(Cursor cursor, int offset) {
        Symbol entity = new Symbol( //
            cursor.getLong(offset + 0), // symbolId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // symbol
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // symbolMeaning
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Symbol entity, int offset) {
        entity.setSymbolId(cursor.getLong(offset + 0));
        entity.setSymbol(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSymbolMeaning(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Symbol entity, long rowId) {
        // The row id equals the bound SYMBOL_ID, so this writes back the value the entity already
        // had.
        entity.setSymbolId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Symbol entity) {
        if(entity != null) {
            // The primitive key is boxed, so for a non-null entity this never returns null.
            return entity.getSymbolId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Symbol entity) {
        // Always throws: a primitive key gives no way to tell a saved Symbol from an unsaved one.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
