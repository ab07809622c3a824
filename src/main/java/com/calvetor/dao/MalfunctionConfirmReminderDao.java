/*
 * Persists MalfunctionConfirmReminder objects in MALFUNCTION_CONFIRM_REMINDER through greenDAO's
 * AbstractDao, with ID as a Long primary key. bindValues writes the five fields into a prepared
 * statement, and readEntity and readKey read them back from a cursor. The key hooks let the
 * library track entities by id. A new entity may be inserted with a null id: the column is left
 * NULL, SQLite picks the id, and updateKeyAfterInsert copies it back onto the object. The
 * Properties ordinals, the CREATE TABLE column list, the bind indexes and the cursor offsets share
 * one column order.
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
 * DAO for table "MALFUNCTION_CONFIRM_REMINDER".
*/
public class MalfunctionConfirmReminderDao extends AbstractDao<MalfunctionConfirmReminder, Long> {

    public static final String TABLENAME = "MALFUNCTION_CONFIRM_REMINDER";

    /**
     * Properties of entity MalfunctionConfirmReminder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks ID as the primary key property; it is the only property flagged this
         * way.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property TroubleId = new Property(1, Long.class, "troubleId", false, "TROUBLE_ID");
        public final static Property OperationType = new Property(2, Integer.class, "operationType", false, "OPERATION_TYPE");
        public final static Property ObserverId = new Property(3, Long.class, "observerId", false, "OBSERVER_ID");
        public final static Property MissionSequence = new Property(4, String.class, "missionSequence", false, "MISSION_SEQUENCE");
    }


    public MalfunctionConfirmReminderDao(DaoConfig config) {
        super(config);
    }
    
    public MalfunctionConfirmReminderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MALFUNCTION_CONFIRM_REMINDER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TROUBLE_ID\" INTEGER," + // 1: troubleId
                "\"OPERATION_TYPE\" INTEGER," + // 2: operationType
                "\"OBSERVER_ID\" INTEGER," + // 3: observerId
                "\"MISSION_SEQUENCE\" TEXT);"); // 4: missionSequence
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MALFUNCTION_CONFIRM_REMINDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MalfunctionConfirmReminder entity) {
        // Cleared first so a field skipped as null ends up NULL rather than repeating a value from
        // an earlier bind; for ID, that NULL is what lets SQLite generate the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long troubleId = entity.getTroubleId();
        if (troubleId != null) {
            stmt.bindLong(2, troubleId);
        }
 
        Integer operationType = entity.getOperationType();
        if (operationType != null) {
            stmt.bindLong(3, operationType);
        }
 
        Long observerId = entity.getObserverId();
        if (observerId != null) {
            stmt.bindLong(4, observerId);
        }
 
        String missionSequence = entity.getMissionSequence();
        if (missionSequence != null) {
            stmt.bindString(5, missionSequence);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MalfunctionConfirmReminder entity) {
        // Identical to the DatabaseStatement overload; the two must bind the same columns at the
        // same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long troubleId = entity.getTroubleId();
        if (troubleId != null) {
            stmt.bindLong(2, troubleId);
        }
 
        Integer operationType = entity.getOperationType();
        if (operationType != null) {
            stmt.bindLong(3, operationType);
        }
 
        Long observerId = entity.getObserverId();
        if (observerId != null) {
            stmt.bindLong(4, observerId);
        }
 
        String missionSequence = entity.getMissionSequence();
        if (missionSequence != null) {
            stmt.bindString(5, missionSequence);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is this entity's first column, so it is read at offset itself; a NULL ID gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MalfunctionConfirmReminder readEntity(Cursor cursor, int offset) {
        // Each value comes from column offset plus its ordinal: with offset 2, missionSequence is
        // read from column 6. isNull guards every column because all of them are nullable.
        MalfunctionConfirmReminder entity = new MalfunctionConfirmReminder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // troubleId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // operationType
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // observerId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // missionSequence
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MalfunctionConfirmReminder entity, int offset) {
        // Refills an existing object, including its id, with the same mapping as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTroubleId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOperationType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setObserverId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMissionSequence(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MalfunctionConfirmReminder entity, long rowId) {
        // Example: an entity inserted with a null id gets row id 42; this sets its id to 42 and
        // returns 42 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MalfunctionConfirmReminder entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    @Override
    public boolean hasKey(MalfunctionConfirmReminder entity) {
        // An entity counts as keyed once its id is non-null, whether the id was set by hand or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
