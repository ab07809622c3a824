/*
 * Maps MissionExpireReminder objects to the MISSION_EXPIRE_REMINDER table for greenDAO. Each field
 * has an ordinal i: bindValues writes it at parameter i + 1 and readEntity reads it at cursor
 * column offset + i, so these three must change together. The java.util.Date field is converted to
 * and from epoch milliseconds in an INTEGER column. missionType is NOT NULL and always written;
 * the id, the strings and the date may be NULL. Only fields declared in MissionExpireReminder are
 * stored.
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
 * DAO for table "MISSION_EXPIRE_REMINDER".
*/
public class MissionExpireReminderDao extends AbstractDao<MissionExpireReminder, Long> {

    public static final String TABLENAME = "MISSION_EXPIRE_REMINDER";

    /**
     * Properties of entity MissionExpireReminder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property MissionType = new Property(1, int.class, "missionType", false, "MISSION_TYPE");
        public final static Property MissionSequence = new Property(2, String.class, "missionSequence", false, "MISSION_SEQUENCE");
        public final static Property MissionTitle = new Property(3, String.class, "missionTitle", false, "MISSION_TITLE");
        /**
         * The Date property is backed by an INTEGER column holding milliseconds, not by a text
         * date.
         */
        public final static Property ExpDate = new Property(4, java.util.Date.class, "expDate", false, "EXP_DATE");
    }


    public MissionExpireReminderDao(DaoConfig config) {
        super(config);
    }
    
    public MissionExpireReminderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // EXP_DATE is INTEGER because the date is kept as a millisecond count; the rowid key is
        // generated when no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"MISSION_EXPIRE_REMINDER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MISSION_TYPE\" INTEGER NOT NULL ," + // 1: missionType
                "\"MISSION_SEQUENCE\" TEXT," + // 2: missionSequence
                "\"MISSION_TITLE\" TEXT," + // 3: missionTitle
                "\"EXP_DATE\" INTEGER);"); // 4: expDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MISSION_EXPIRE_REMINDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MissionExpireReminder entity) {
        // Needed so that a null sequence, title or date is written as NULL rather than as the
        // previous entity's bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // missionType is a primitive and is always bound; for example, 1 is stored as INTEGER 1.
        stmt.bindLong(2, entity.getMissionType());
 
        String missionSequence = entity.getMissionSequence();
        if (missionSequence != null) {
            stmt.bindString(3, missionSequence);
        }
 
        String missionTitle = entity.getMissionTitle();
        if (missionTitle != null) {
            stmt.bindString(4, missionTitle);
        }
 
        java.util.Date expDate = entity.getExpDate();
        if (expDate != null) {
            // getTime gives milliseconds since the epoch; for example, a Date 1500 ms after the
            // epoch is stored as 1500. Only the instant is kept.
            stmt.bindLong(5, expDate.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MissionExpireReminder entity) {
        // Performs the same bindings as the DatabaseStatement overload for the platform
        // SQLiteStatement; keep both identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMissionType());
 
        String missionSequence = entity.getMissionSequence();
        if (missionSequence != null) {
            stmt.bindString(3, missionSequence);
        }
 
        String missionTitle = entity.getMissionTitle();
        if (missionTitle != null) {
            stmt.bindString(4, missionTitle);
        }
 
        java.util.Date expDate = entity.getExpDate();
        if (expDate != null) {
            stmt.bindLong(5, expDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MissionExpireReminder readEntity(Cursor cursor, int offset) {
        // A non-NULL EXP_DATE is rebuilt with new Date(millis), so a stored 1500 loads as a Date
        // at that same instant. missionType is read without a null check because its column is NOT
        // NULL.
        MissionExpireReminder entity = new MissionExpireReminder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // missionType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // missionSequence
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // missionTitle
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // expDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MissionExpireReminder entity, int offset) {
        // Updates an existing instance in place with the same offsets and conversions as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMissionType(cursor.getInt(offset + 1));
        entity.setMissionSequence(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMissionTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExpDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MissionExpireReminder entity, long rowId) {
        // Writes the SQLite row id into the entity, so hasKey becomes true and later updates find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MissionExpireReminder entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MissionExpireReminder entity) {
        // Needs a non-null entity; true once an id is set.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the framework update stored rows of this table as well as insert
        // them.
        return true;
    }
    
}
