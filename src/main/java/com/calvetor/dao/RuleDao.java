/*
 * Maps Rule objects to the RULE table through greenDAO's AbstractDao. Columns RULE_ID, TOPIC,
 * CONTENT, NOTE, MAINTENANCE_TYPE_ID, CREATE_TIME and UPDATE_TIME keep one order across
 * createTable, Properties, both bindValues methods and both readEntity methods. The two Date
 * fields are stored as INTEGER milliseconds from Date.getTime and rebuilt with new Date on
 * reading, with NULL standing for a null Date. The key is a primitive long that is always bound,
 * so it comes from the Rule itself.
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
 * DAO for table "RULE".
*/
public class RuleDao extends AbstractDao<Rule, Long> {

    public static final String TABLENAME = "RULE";

    /**
     * Properties of entity Rule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property RuleId = new Property(0, long.class, "ruleId", true, "RULE_ID");
        public final static Property Topic = new Property(1, String.class, "topic", false, "TOPIC");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Note = new Property(3, String.class, "note", false, "NOTE");
        public final static Property MaintenanceTypeId = new Property(4, int.class, "maintenanceTypeId", false, "MAINTENANCE_TYPE_ID");
        /**
         * Declared as java.util.Date while the column is INTEGER; the conversion happens in
         * bindValues and readEntity, not in the Property.
         */
        public final static Property CreateTime = new Property(5, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(6, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
    }


    public RuleDao(DaoConfig config) {
        super(config);
    }
    
    public RuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only RULE_ID and MAINTENANCE_TYPE_ID are NOT NULL; the text and time columns accept NULL
        // to match nullable fields.
        db.execSQL("CREATE TABLE " + constraint + "\"RULE\" (" + //
                "\"RULE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: ruleId
                "\"TOPIC\" TEXT," + // 1: topic
                "\"CONTENT\" TEXT," + // 2: content
                "\"NOTE\" TEXT," + // 3: note
                "\"MAINTENANCE_TYPE_ID\" INTEGER NOT NULL ," + // 4: maintenanceTypeId
                "\"CREATE_TIME\" INTEGER," + // 5: createTime
                "\"UPDATE_TIME\" INTEGER);"); // 6: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Rule entity) {
        stmt.clearBindings();
        // Always bound, because a primitive long cannot be absent: a Rule whose ruleId was never
        // set goes in with key 0.
        stmt.bindLong(1, entity.getRuleId());
 
        String topic = entity.getTopic();
        if (topic != null) {
            stmt.bindString(2, topic);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(4, note);
        }
        stmt.bindLong(5, entity.getMaintenanceTypeId());
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Stored as milliseconds since the epoch, so a Date one second after the epoch binds
            // as 1000; a null Date leaves slot 6 unbound, so the column is NULL.
            stmt.bindLong(6, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(7, updateTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Rule entity) {
        stmt.clearBindings();
        // Same slot order and Date handling as the DatabaseStatement overload; keep the two in
        // step.
        stmt.bindLong(1, entity.getRuleId());
 
        String topic = entity.getTopic();
        if (topic != null) {
            stmt.bindString(2, topic);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(4, note);
        }
        stmt.bindLong(5, entity.getMaintenanceTypeId());
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(7, updateTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // RULE_ID is NOT NULL, so the key is read without a null check.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Rule readEntity(Cursor cursor, int offset) {
        // NULL time columns become null Dates; any other value is taken as epoch milliseconds, so
        // 1000 becomes a Date one second after the epoch.
        Rule entity = new Rule( //
            cursor.getLong(offset + 0), // ruleId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // topic
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // note
            cursor.getInt(offset + 4), // maintenanceTypeId
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // createTime
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Rule entity, int offset) {
        // Overwrites every persisted field of an existing Rule, including the key; the in-memory
        // lists such as ruleOptions are left as they were.
        entity.setRuleId(cursor.getLong(offset + 0));
        entity.setTopic(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNote(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMaintenanceTypeId(cursor.getInt(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUpdateTime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Rule entity, long rowId) {
        // Writes the insert's row id back as ruleId; since RULE_ID is an INTEGER PRIMARY KEY, that
        // row id is the bound key itself.
        entity.setRuleId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Rule entity) {
        if(entity != null) {
            return entity.getRuleId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Rule entity) {
        // A primitive key cannot be absent, so asking whether a Rule already has one is refused
        // with UnsupportedOperationException instead of answered.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
