/*
 * Maps PatrolLoop to the PATROL_LOOP table through greenDAO's AbstractDao. createTable defines
 * eleven unconstrained columns. The two bindValues overloads copy entity fields into statement
 * slots, and the two readEntity overloads build or refill an entity from a cursor row. All four
 * must agree on one column order: the Properties ordinals 0 to 10, with bind slots one higher
 * because binding is 1-based. The key type is Void and every key method yields null or false, so a
 * particular loop can only be located through column conditions built from Properties.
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
 * DAO for table "PATROL_LOOP".
*/
public class PatrolLoopDao extends AbstractDao<PatrolLoop, Void> {

    /**
     * The quoted table name is repeated literally in createTable and dropTable, so a rename has to
     * touch all three.
     */
    public static final String TABLENAME = "PATROL_LOOP";

    /**
     * Properties of entity PatrolLoop.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal: the cursor column relative to offset, and the bind
         * slot minus one. The false flag means not a primary key, and no property in this class
         * has true.
         */
        public final static Property KeepWatchMissionId = new Property(0, Long.class, "keepWatchMissionId", false, "KEEP_WATCH_MISSION_ID");
        public final static Property PatrolLineId = new Property(1, Long.class, "patrolLineId", false, "PATROL_LINE_ID");
        /**
         * Date properties live in INTEGER columns as milliseconds, as bindValues and readEntity
         * show.
         */
        public final static Property StartTime = new Property(2, java.util.Date.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(3, java.util.Date.class, "endTime", false, "END_TIME");
        public final static Property UniqueTag = new Property(4, String.class, "uniqueTag", false, "UNIQUE_TAG");
        public final static Property ExecutorIds = new Property(5, String.class, "executorIds", false, "EXECUTOR_IDS");
        public final static Property MissionPointCount = new Property(6, Integer.class, "missionPointCount", false, "MISSION_POINT_COUNT");
        public final static Property FinishPointCount = new Property(7, Integer.class, "finishPointCount", false, "FINISH_POINT_COUNT");
        public final static Property RecordSequence = new Property(8, String.class, "recordSequence", false, "RECORD_SEQUENCE");
        public final static Property ResultCode = new Property(9, Integer.class, "resultCode", false, "RESULT_CODE");
        public final static Property Source = new Property(10, Integer.class, "source", false, "SOURCE");
    }


    public PatrolLoopDao(DaoConfig config) {
        super(config);
    }
    
    public PatrolLoopDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing. With false, an existing table makes
        // execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has a constraint, so any column may be NULL and duplicate rows, including
        // repeated UNIQUE_TAG values, are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"PATROL_LOOP\" (" + //
                "\"KEEP_WATCH_MISSION_ID\" INTEGER," + // 0: keepWatchMissionId
                "\"PATROL_LINE_ID\" INTEGER," + // 1: patrolLineId
                "\"START_TIME\" INTEGER," + // 2: startTime
                "\"END_TIME\" INTEGER," + // 3: endTime
                "\"UNIQUE_TAG\" TEXT," + // 4: uniqueTag
                "\"EXECUTOR_IDS\" TEXT," + // 5: executorIds
                "\"MISSION_POINT_COUNT\" INTEGER," + // 6: missionPointCount
                "\"FINISH_POINT_COUNT\" INTEGER," + // 7: finishPointCount
                "\"RECORD_SEQUENCE\" TEXT," + // 8: recordSequence
                "\"RESULT_CODE\" INTEGER," + // 9: resultCode
                "\"SOURCE\" INTEGER);"); // 10: source
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes every stored loop. With ifExists false, a missing table makes execSQL
        // fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PATROL_LOOP\"";
        db.execSQL(sql);
    }

    /**
     * Null fields are skipped rather than bound, so they end up as NULL only because the bindings
     * were cleared first.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PatrolLoop entity) {
        // A compiled statement can be executed again with the next entity. Without clearing, a
        // slot skipped for a null field would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // Each slot number is the Properties ordinal plus one. For example, keepWatchMissionId
        // (ordinal 0) binds at 1 and source (ordinal 10) binds at 11.
        Long keepWatchMissionId = entity.getKeepWatchMissionId();
        if (keepWatchMissionId != null) {
            stmt.bindLong(1, keepWatchMissionId);
        }
 
        Long patrolLineId = entity.getPatrolLineId();
        if (patrolLineId != null) {
            stmt.bindLong(2, patrolLineId);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            // A Date is stored as its getTime() value. For example, a start 1500 ms after the
            // epoch becomes the integer 1500, and readEntity turns it back into new Date(1500).
            stmt.bindLong(3, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(4, endTime.getTime());
        }
 
        String uniqueTag = entity.getUniqueTag();
        if (uniqueTag != null) {
            stmt.bindString(5, uniqueTag);
        }
 
        String executorIds = entity.getExecutorIds();
        if (executorIds != null) {
            stmt.bindString(6, executorIds);
        }
 
        Integer missionPointCount = entity.getMissionPointCount();
        if (missionPointCount != null) {
            // Integer counts widen to long for binding and come back through getInt in readEntity.
            stmt.bindLong(7, missionPointCount);
        }
 
        Integer finishPointCount = entity.getFinishPointCount();
        if (finishPointCount != null) {
            stmt.bindLong(8, finishPointCount);
        }
 
        String recordSequence = entity.getRecordSequence();
        if (recordSequence != null) {
            stmt.bindString(9, recordSequence);
        }
 
        Integer resultCode = entity.getResultCode();
        if (resultCode != null) {
            stmt.bindLong(10, resultCode);
        }
 
        Integer source = entity.getSource();
        if (source != null) {
            stmt.bindLong(11, source);
        }
    }

    /**
     * Same mapping for Android's SQLiteStatement. Any change to one overload must be mirrored in
     * the other, or the two statement paths will write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PatrolLoop entity) {
        stmt.clearBindings();
 
        Long keepWatchMissionId = entity.getKeepWatchMissionId();
        if (keepWatchMissionId != null) {
            stmt.bindLong(1, keepWatchMissionId);
        }
 
        Long patrolLineId = entity.getPatrolLineId();
        if (patrolLineId != null) {
            stmt.bindLong(2, patrolLineId);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(3, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(4, endTime.getTime());
        }
 
        String uniqueTag = entity.getUniqueTag();
        if (uniqueTag != null) {
            stmt.bindString(5, uniqueTag);
        }
 
        String executorIds = entity.getExecutorIds();
        if (executorIds != null) {
            stmt.bindString(6, executorIds);
        }
 
        Integer missionPointCount = entity.getMissionPointCount();
        if (missionPointCount != null) {
            stmt.bindLong(7, missionPointCount);
        }
 
        Integer finishPointCount = entity.getFinishPointCount();
        if (finishPointCount != null) {
            stmt.bindLong(8, finishPointCount);
        }
 
        String recordSequence = entity.getRecordSequence();
        if (recordSequence != null) {
            stmt.bindString(9, recordSequence);
        }
 
        Integer resultCode = entity.getResultCode();
        if (resultCode != null) {
            stmt.bindLong(10, resultCode);
        }
 
        Integer source = entity.getSource();
        if (source != null) {
            stmt.bindLong(11, source);
        }
    }

    /**
     * The table has no key column, so nothing is read and null is returned.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * offset is the cursor index of this entity's first column. With offset 3, keepWatchMissionId
     * comes from column 3 and source from column 13. Each column is tested with isNull first, so a
     * NULL becomes null instead of whatever the typed getter yields for NULL.
     */
    @Override
    public PatrolLoop readEntity(Cursor cursor, int offset) {
        PatrolLoop entity = new PatrolLoop( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // keepWatchMissionId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // patrolLineId
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // startTime
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // endTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // uniqueTag
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // executorIds
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // missionPointCount
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // finishPointCount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // recordSequence
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // resultCode
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // source
        );
        return entity;
    }
     
    /**
     * Refills an existing instance using the same offsets as the constructing overload. That
     * instance's four reference fields are left as they were.
     */
    @Override
    public void readEntity(Cursor cursor, PatrolLoop entity, int offset) {
        entity.setKeepWatchMissionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatrolLineId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStartTime(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setEndTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setUniqueTag(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExecutorIds(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMissionPointCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setFinishPointCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setRecordSequence(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setResultCode(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSource(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /**
     * The generated row id is discarded and nothing is written back, so an inserted loop carries
     * no link to its row.
     */
    @Override
    protected final Void updateKeyAfterInsert(PatrolLoop entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(PatrolLoop entity) {
        return null;
    }

    /**
     * Reports every loop as keyless, including one that has just been inserted.
     */
    @Override
    public boolean hasKey(PatrolLoop entity) {
        // TODO
        return false;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
