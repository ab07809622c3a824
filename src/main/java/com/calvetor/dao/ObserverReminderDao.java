/*
 * Maps ObserverReminder objects to the OBSERVER_REMINDER table for greenDAO's AbstractDao. The
 * schema, Properties, bindValues and the readers all use the same five columns in the order id,
 * operation type, relation type, observer id, creator id. Only ID may be NULL; the other four are
 * NOT NULL and map to primitive fields, so they are always bound and are read without null checks.
 * The entity's User fields have no column and pass through none of these methods.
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
 * DAO for table "OBSERVER_REMINDER".
*/
public class ObserverReminderDao extends AbstractDao<ObserverReminder, Long> {

    public static final String TABLENAME = "OBSERVER_REMINDER";

    /**
     * Properties of entity ObserverReminder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal doubles as the cursor column offset that readKey and readEntity add to their
         * offset argument.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property OperationType = new Property(1, int.class, "operationType", false, "OPERATION_TYPE");
        public final static Property RelationType = new Property(2, int.class, "relationType", false, "RELATION_TYPE");
        public final static Property ObserverId = new Property(3, long.class, "observerId", false, "OBSERVER_ID");
        public final static Property CreatorId = new Property(4, long.class, "creatorId", false, "CREATOR_ID");
    }


    public ObserverReminderDao(DaoConfig config) {
        super(config);
    }
    
    public ObserverReminderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes ID SQLite's row id, so an insert with an unbound ID gets the
        // next free row id.
        db.execSQL("CREATE TABLE " + constraint + "\"OBSERVER_REMINDER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"OPERATION_TYPE\" INTEGER NOT NULL ," + // 1: operationType
                "\"RELATION_TYPE\" INTEGER NOT NULL ," + // 2: relationType
                "\"OBSERVER_ID\" INTEGER NOT NULL ," + // 3: observerId
                "\"CREATOR_ID\" INTEGER NOT NULL);"); // 4: creatorId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OBSERVER_REMINDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ObserverReminder entity) {
        // Cleared first so that no value from the previously bound reminder lingers in parameter 1
        // when this one has a null id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter n + 1 carries property n, because bind indices start at 1 while ordinals start
        // at 0.
        stmt.bindLong(2, entity.getOperationType());
        stmt.bindLong(3, entity.getRelationType());
        stmt.bindLong(4, entity.getObserverId());
        stmt.bindLong(5, entity.getCreatorId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ObserverReminder entity) {
        // Mirrors the DatabaseStatement overload for the platform statement type; any column
        // change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOperationType());
        stmt.bindLong(3, entity.getRelationType());
        stmt.bindLong(4, entity.getObserverId());
        stmt.bindLong(5, entity.getCreatorId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Example: when a join places this table's columns from cursor column 6, offset is 6 and
        // the key comes from column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ObserverReminder readEntity(Cursor cursor, int offset) {
        // Builds a new object, and its observer and creator User fields stay null.
        ObserverReminder entity = new ObserverReminder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // operationType
            cursor.getInt(offset + 2), // relationType
            cursor.getLong(offset + 3), // observerId
            cursor.getLong(offset + 4) // creatorId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ObserverReminder entity, int offset) {
        // Refreshes an existing object by setting the five stored fields; observer and creator are
        // left as they were.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOperationType(cursor.getInt(offset + 1));
        entity.setRelationType(cursor.getInt(offset + 2));
        entity.setObserverId(cursor.getLong(offset + 3));
        entity.setCreatorId(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ObserverReminder entity, long rowId) {
        // Gives the caller's object the row id that the insert produced.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ObserverReminder entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ObserverReminder entity) {
        // Needs a non-null entity; getKey is the variant that accepts null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
