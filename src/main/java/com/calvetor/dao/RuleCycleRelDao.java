/*
 * Maps RuleCycleRel objects to the three-column RULE_CYCLE_REL table through greenDAO's
 * AbstractDao. Columns ID, RULE_ID and CYCLE keep one order across createTable, Properties, both
 * bindValues methods and both readEntity methods. ID is nullable, so a link inserted without an id
 * gets the database's row id, which updateKeyAfterInsert copies back into the entity.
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
 * DAO for table "RULE_CYCLE_REL".
*/
public class RuleCycleRelDao extends AbstractDao<RuleCycleRel, Long> {

    public static final String TABLENAME = "RULE_CYCLE_REL";

    /**
     * Properties of entity RuleCycleRel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property RuleId = new Property(1, long.class, "ruleId", false, "RULE_ID");
        public final static Property Cycle = new Property(2, int.class, "cycle", false, "CYCLE");
    }


    public RuleCycleRelDao(DaoConfig config) {
        super(config);
    }
    
    public RuleCycleRelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // RULE_ID has no index, unique or foreign-key constraint here, so the same rule may appear
        // in many rows and nothing checks that the rule exists.
        db.execSQL("CREATE TABLE " + constraint + "\"RULE_CYCLE_REL\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RULE_ID\" INTEGER NOT NULL ," + // 1: ruleId
                "\"CYCLE\" INTEGER NOT NULL);"); // 2: cycle
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RULE_CYCLE_REL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RuleCycleRel entity) {
        // Clearing the reused statement first means a null id is left unbound and so goes in as
        // NULL, letting the database assign the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRuleId());
        stmt.bindLong(3, entity.getCycle());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RuleCycleRel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRuleId());
        stmt.bindLong(3, entity.getCycle());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL ID is returned as null rather than 0, which keeps new and stored links
        // distinguishable.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RuleCycleRel readEntity(Cursor cursor, int offset) {
        RuleCycleRel entity = new RuleCycleRel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // ruleId
            cursor.getInt(offset + 2) // cycle
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RuleCycleRel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRuleId(cursor.getLong(offset + 1));
        entity.setCycle(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RuleCycleRel entity, long rowId) {
        // Because ID is an INTEGER PRIMARY KEY, SQLite's row id is the key; a link inserted with a
        // null id that lands at row id 7 gets id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RuleCycleRel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RuleCycleRel entity) {
        // A link counts as stored exactly when its id is non-null, a distinction a primitive key
        // could not express.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
