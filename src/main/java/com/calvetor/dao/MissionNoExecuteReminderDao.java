/*
 * Maps MissionNoExecuteReminder objects to the six-column MISSION_NO_EXECUTE_REMINDER SQLite table
 * for greenDAO's AbstractDao. createTable and dropTable manage the schema, the two bindValues
 * overloads copy an entity's fields into statement parameters, and readKey and the two readEntity
 * methods turn cursor rows back into entities. Properties, the CREATE TABLE column list, the bind
 * indexes and the cursor offsets all follow the same column order, so a change to one must be made
 * in all four.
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
 * DAO for table "MISSION_NO_EXECUTE_REMINDER".
*/
public class MissionNoExecuteReminderDao extends AbstractDao<MissionNoExecuteReminder, Long> {

    public static final String TABLENAME = "MISSION_NO_EXECUTE_REMINDER";

    /**
     * Properties of entity MissionNoExecuteReminder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 5 equal the cursor offsets used when reading, and each bind index is the
         * ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property MissionType = new Property(1, int.class, "missionType", false, "MISSION_TYPE");
        public final static Property MissionSequence = new Property(2, String.class, "missionSequence", false, "MISSION_SEQUENCE");
        public final static Property PatrolLineName = new Property(3, String.class, "patrolLineName", false, "PATROL_LINE_NAME");
        public final static Property MissionStartTime = new Property(4, java.util.Date.class, "missionStartTime", false, "MISSION_START_TIME");
        public final static Property MissionEndTime = new Property(5, java.util.Date.class, "missionEndTime", false, "MISSION_END_TIME");
    }


    public MissionNoExecuteReminderDao(DaoConfig config) {
        super(config);
    }
    
    public MissionNoExecuteReminderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MISSION_NO_EXECUTE_REMINDER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MISSION_TYPE\" INTEGER NOT NULL ," + // 1: missionType
                "\"MISSION_SEQUENCE\" TEXT," + // 2: missionSequence
                "\"PATROL_LINE_NAME\" TEXT," + // 3: patrolLineName
                "\"MISSION_START_TIME\" INTEGER," + // 4: missionStartTime
                "\"MISSION_END_TIME\" INTEGER);"); // 5: missionEndTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MISSION_NO_EXECUTE_REMINDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MissionNoExecuteReminder entity) {
        // Null fields below are skipped rather than bound, so clearing first makes them NULL in
        // SQLite instead of keeping any value bound earlier to the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and because ID is an INTEGER PRIMARY KEY, SQLite
        // assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check because missionType is a primitive int and its column is NOT
        // NULL.
        stmt.bindLong(2, entity.getMissionType());
 
        String missionSequence = entity.getMissionSequence();
        if (missionSequence != null) {
            stmt.bindString(3, missionSequence);
        }
 
        String patrolLineName = entity.getPatrolLineName();
        if (patrolLineName != null) {
            stmt.bindString(4, patrolLineName);
        }
 
        java.util.Date missionStartTime = entity.getMissionStartTime();
        if (missionStartTime != null) {
            // Dates are stored as epoch milliseconds: a Date whose getTime is 1500 goes into
            // MISSION_START_TIME as the integer 1500, and readEntity rebuilds it with new
            // Date(1500).
            stmt.bindLong(5, missionStartTime.getTime());
        }
 
        java.util.Date missionEndTime = entity.getMissionEndTime();
        if (missionEndTime != null) {
            stmt.bindLong(6, missionEndTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MissionNoExecuteReminder entity) {
        // Same binding as the DatabaseStatement overload but on Android's SQLiteStatement; both
        // must use identical indexes.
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
 
        String patrolLineName = entity.getPatrolLineName();
        if (patrolLineName != null) {
            stmt.bindString(4, patrolLineName);
        }
 
        java.util.Date missionStartTime = entity.getMissionStartTime();
        if (missionStartTime != null) {
            stmt.bindLong(5, missionStartTime.getTime());
        }
 
        java.util.Date missionEndTime = entity.getMissionEndTime();
        if (missionEndTime != null) {
            stmt.bindLong(6, missionEndTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the cursor row, so with offset 0
        // the key is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MissionNoExecuteReminder readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so with offset 3 the id comes from column 3 and
        // missionType from column 4. Each nullable column is checked with isNull so SQL NULL
        // becomes Java null. missionType is read directly because its column is NOT NULL.
        MissionNoExecuteReminder entity = new MissionNoExecuteReminder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // missionType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // missionSequence
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // patrolLineName
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // missionStartTime
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // missionEndTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MissionNoExecuteReminder entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMissionType(cursor.getInt(offset + 1));
        entity.setMissionSequence(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPatrolLineName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMissionStartTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setMissionEndTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MissionNoExecuteReminder entity, long rowId) {
        // rowId is the rowid SQLite reported for the insert, which for an INTEGER PRIMARY KEY is
        // the ID itself; writing it back gives a keyless entity its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MissionNoExecuteReminder entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MissionNoExecuteReminder entity) {
        // Unlike getKey this dereferences entity, so the entity must not be null; an entity whose
        // id is still null counts as having no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
