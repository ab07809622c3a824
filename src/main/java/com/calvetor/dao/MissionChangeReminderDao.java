/*
 * Maps MissionChangeReminder objects to the MISSION_CHANGE_REMINDER table for greenDAO. A field
 * with ordinal i is bound at parameter i + 1 and read from cursor column offset + i. The two int
 * fields map to NOT NULL columns and are always written and read directly, while the id and the
 * two strings may be NULL. Only the five fields declared in MissionChangeReminder are stored;
 * nothing from Reminder is bound or read here.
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
 * DAO for table "MISSION_CHANGE_REMINDER".
*/
public class MissionChangeReminderDao extends AbstractDao<MissionChangeReminder, Long> {

    public static final String TABLENAME = "MISSION_CHANGE_REMINDER";

    /**
     * Properties of entity MissionChangeReminder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Primary key. This DAO does not enforce the link to another table's id that the entity's
         * comment describes, and an insert with a null id gets a new SQLite row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ChangeType = new Property(1, int.class, "changeType", false, "CHANGE_TYPE");
        public final static Property MissionType = new Property(2, int.class, "missionType", false, "MISSION_TYPE");
        public final static Property MissionSequence = new Property(3, String.class, "missionSequence", false, "MISSION_SEQUENCE");
        public final static Property MissionTitle = new Property(4, String.class, "missionTitle", false, "MISSION_TITLE");
    }


    public MissionChangeReminderDao(DaoConfig config) {
        super(config);
    }
    
    public MissionChangeReminderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating the table on a database that already has it does not
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MISSION_CHANGE_REMINDER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHANGE_TYPE\" INTEGER NOT NULL ," + // 1: changeType
                "\"MISSION_TYPE\" INTEGER NOT NULL ," + // 2: missionType
                "\"MISSION_SEQUENCE\" TEXT," + // 3: missionSequence
                "\"MISSION_TITLE\" TEXT);"); // 4: missionTitle
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MISSION_CHANGE_REMINDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MissionChangeReminder entity) {
        // Clears the previous entity's values from the reused statement, so that skipped null
        // fields become NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so SQLite generates the row id on insert.
            stmt.bindLong(1, id);
        }
        // The int is widened by bindLong; for example, a changeType of 2 is stored as INTEGER 2.
        stmt.bindLong(2, entity.getChangeType());
        stmt.bindLong(3, entity.getMissionType());
 
        String missionSequence = entity.getMissionSequence();
        if (missionSequence != null) {
            stmt.bindString(4, missionSequence);
        }
 
        String missionTitle = entity.getMissionTitle();
        if (missionTitle != null) {
            stmt.bindString(5, missionTitle);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MissionChangeReminder entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; keep both in
        // step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getChangeType());
        stmt.bindLong(3, entity.getMissionType());
 
        String missionSequence = entity.getMissionSequence();
        if (missionSequence != null) {
            stmt.bindString(4, missionSequence);
        }
 
        String missionTitle = entity.getMissionTitle();
        if (missionTitle != null) {
            stmt.bindString(5, missionTitle);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MissionChangeReminder readEntity(Cursor cursor, int offset) {
        // The two ints are read without isNull checks because their columns are NOT NULL. A NULL
        // sequence or title becomes a null string.
        MissionChangeReminder entity = new MissionChangeReminder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // changeType
            cursor.getInt(offset + 2), // missionType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // missionSequence
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // missionTitle
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MissionChangeReminder entity, int offset) {
        // Overwrites every stored field of the given instance, using the same offsets as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChangeType(cursor.getInt(offset + 1));
        entity.setMissionType(cursor.getInt(offset + 2));
        entity.setMissionSequence(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMissionTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MissionChangeReminder entity, long rowId) {
        // Writes the generated row id into the entity, so hasKey becomes true and later updates
        // target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MissionChangeReminder entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MissionChangeReminder entity) {
        // Needs a non-null entity; true once an id has been set.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
