/*
 * Maps RuleLocationRel objects to rows of RULE_LOCATION_REL through greenDAO's AbstractDao.
 * bindValues writes the id, ruleId and locationId to statement positions 1 to 3, and readEntity
 * reads them from cursor columns offset to offset + 2. The layout in Properties and createTable
 * must match both. Insert returns the row id to the entity through updateKeyAfterInsert.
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
 * DAO for table "RULE_LOCATION_REL".
*/
public class RuleLocationRelDao extends AbstractDao<RuleLocationRel, Long> {

    public static final String TABLENAME = "RULE_LOCATION_REL";

    /**
     * Properties of entity RuleLocationRel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property RuleId = new Property(1, long.class, "ruleId", false, "RULE_ID");
        public final static Property LocationId = new Property(2, long.class, "locationId", false, "LOCATION_ID");
    }


    public RuleLocationRelDao(DaoConfig config) {
        super(config);
    }
    
    public RuleLocationRelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With IF NOT EXISTS, running this against a database that already has the table does
        // nothing instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"RULE_LOCATION_REL\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RULE_ID\" INTEGER NOT NULL ," + // 1: ruleId
                "\"LOCATION_ID\" INTEGER NOT NULL);"); // 2: locationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RULE_LOCATION_REL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RuleLocationRel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so ID is NULL and SQLite chooses the key, which
        // updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRuleId());
        stmt.bindLong(3, entity.getLocationId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RuleLocationRel entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android statement; the two
        // must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRuleId());
        stmt.bindLong(3, entity.getLocationId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read, which lets the base class look up an entity by id without
        // building the whole object.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RuleLocationRel readEntity(Cursor cursor, int offset) {
        RuleLocationRel entity = new RuleLocationRel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // ruleId
            cursor.getLong(offset + 2) // locationId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RuleLocationRel entity, int offset) {
        // Overwrites an existing object in place with the same column layout the constructor form
        // uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRuleId(cursor.getLong(offset + 1));
        entity.setLocationId(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RuleLocationRel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RuleLocationRel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RuleLocationRel entity) {
        // Requires a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
