/*
 * Stores MalfunctionMission objects in the eleven-column MALFUNCTION_MISSION table through
 * greenDAO's AbstractDao. Properties fixes each field's column position, and createTable declares
 * the columns in that order. Both bindValues overloads write each field to the statement slot one
 * above its position, and both readEntity forms read it back at the cursor offset plus the
 * position. Dates travel as epoch milliseconds in INTEGER columns. Only these eleven fields are
 * written, so the report-derived values, people, records and other related objects come back null
 * or 0 after a load.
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
 * DAO for table "MALFUNCTION_MISSION".
*/
public class MalfunctionMissionDao extends AbstractDao<MalfunctionMission, Long> {

    public static final String TABLENAME = "MALFUNCTION_MISSION";

    /**
     * Properties of entity MalfunctionMission.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position shared with bindValues (position plus one) and
         * with readEntity (offset plus position). For example, Status at 10 binds to slot 11 and
         * reads from offset plus 10. TroubleId is the only property flagged true as the primary
         * key.
         */
        public final static Property TroubleId = new Property(0, Long.class, "troubleId", true, "TROUBLE_ID");
        public final static Property CreatorId = new Property(1, Long.class, "creatorId", false, "CREATOR_ID");
        public final static Property ExecutorId = new Property(2, Long.class, "executorId", false, "EXECUTOR_ID");
        public final static Property Demand = new Property(3, String.class, "demand", false, "DEMAND");
        /**
         * Date properties map to INTEGER columns because bindValues stores the millisecond value
         * from getTime().
         */
        public final static Property CutoffTime = new Property(4, java.util.Date.class, "cutoffTime", false, "CUTOFF_TIME");
        public final static Property TroubleStatus = new Property(5, Integer.class, "troubleStatus", false, "TROUBLE_STATUS");
        public final static Property RejectReason = new Property(6, String.class, "rejectReason", false, "REJECT_REASON");
        public final static Property MissionType = new Property(7, Integer.class, "missionType", false, "MISSION_TYPE");
        public final static Property CreateTime = new Property(8, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(9, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Status = new Property(10, Integer.class, "status", false, "STATUS");
    }


    public MalfunctionMissionDao(DaoConfig config) {
        super(config);
    }
    
    public MalfunctionMissionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring TROUBLE_ID as INTEGER PRIMARY KEY makes it SQLite's rowid. An insert with a
        // null troubleId therefore lets SQLite choose one, and updateKeyAfterInsert copies that
        // value back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"MALFUNCTION_MISSION\" (" + //
                "\"TROUBLE_ID\" INTEGER PRIMARY KEY ," + // 0: troubleId
                "\"CREATOR_ID\" INTEGER," + // 1: creatorId
                "\"EXECUTOR_ID\" INTEGER," + // 2: executorId
                "\"DEMAND\" TEXT," + // 3: demand
                "\"CUTOFF_TIME\" INTEGER," + // 4: cutoffTime
                "\"TROUBLE_STATUS\" INTEGER," + // 5: troubleStatus
                "\"REJECT_REASON\" TEXT," + // 6: rejectReason
                "\"MISSION_TYPE\" INTEGER," + // 7: missionType
                "\"CREATE_TIME\" INTEGER," + // 8: createTime
                "\"UPDATE_TIME\" INTEGER," + // 9: updateTime
                "\"STATUS\" INTEGER);"); // 10: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MALFUNCTION_MISSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MalfunctionMission entity) {
        // Statements are reused, so clearing comes first. A field skipped below because it is null
        // is then written as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long troubleId = entity.getTroubleId();
        if (troubleId != null) {
            stmt.bindLong(1, troubleId);
        }
 
        Long creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindLong(2, creatorId);
        }
 
        Long executorId = entity.getExecutorId();
        if (executorId != null) {
            stmt.bindLong(3, executorId);
        }
 
        String demand = entity.getDemand();
        if (demand != null) {
            // Strings are bound as TEXT; a null demand is skipped and so stored as NULL.
            stmt.bindString(4, demand);
        }
 
        java.util.Date cutoffTime = entity.getCutoffTime();
        if (cutoffTime != null) {
            // A Date becomes its millisecond count: a Date 1500 ms after the epoch is stored as
            // 1500, and readEntity rebuilds it with new Date(1500).
            stmt.bindLong(5, cutoffTime.getTime());
        }
 
        Integer troubleStatus = entity.getTroubleStatus();
        if (troubleStatus != null) {
            // Integer values are widened to long here and narrowed back with getInt on read.
            stmt.bindLong(6, troubleStatus);
        }
 
        String rejectReason = entity.getRejectReason();
        if (rejectReason != null) {
            stmt.bindString(7, rejectReason);
        }
 
        Integer missionType = entity.getMissionType();
        if (missionType != null) {
            stmt.bindLong(8, missionType);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(10, updateTime.getTime());
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(11, status);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MalfunctionMission entity) {
        // Uses the same slot assignment as the DatabaseStatement overload; any column change has
        // to be made in both overloads.
        stmt.clearBindings();
 
        Long troubleId = entity.getTroubleId();
        if (troubleId != null) {
            stmt.bindLong(1, troubleId);
        }
 
        Long creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindLong(2, creatorId);
        }
 
        Long executorId = entity.getExecutorId();
        if (executorId != null) {
            stmt.bindLong(3, executorId);
        }
 
        String demand = entity.getDemand();
        if (demand != null) {
            stmt.bindString(4, demand);
        }
 
        java.util.Date cutoffTime = entity.getCutoffTime();
        if (cutoffTime != null) {
            stmt.bindLong(5, cutoffTime.getTime());
        }
 
        Integer troubleStatus = entity.getTroubleStatus();
        if (troubleStatus != null) {
            stmt.bindLong(6, troubleStatus);
        }
 
        String rejectReason = entity.getRejectReason();
        if (rejectReason != null) {
            stmt.bindString(7, rejectReason);
        }
 
        Integer missionType = entity.getMissionType();
        if (missionType != null) {
            stmt.bindLong(8, missionType);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(10, updateTime.getTime());
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(11, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the row, and TROUBLE_ID is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MalfunctionMission readEntity(Cursor cursor, int offset) {
        // Builds a fresh instance through the eleven-argument constructor, whose parameter order
        // must match the column positions. Each NULL column becomes null, and each date column
        // becomes a new Date.
        MalfunctionMission entity = new MalfunctionMission( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // troubleId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // creatorId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // executorId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // demand
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // cutoffTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // troubleStatus
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // rejectReason
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // missionType
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // createTime
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // updateTime
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MalfunctionMission entity, int offset) {
        // Overwrites an existing instance in place, field by field, and NULL columns reset their
        // fields to null. Fields that are never stored, such as report or executors, are left
        // untouched.
        entity.setTroubleId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreatorId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setExecutorId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDemand(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCutoffTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setTroubleStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setRejectReason(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMissionType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdateTime(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MalfunctionMission entity, long rowId) {
        // rowId is the value SQLite assigned on insert, written into troubleId so that later
        // updates and getMissionId see it. For example, an insert returning row 12 sets troubleId
        // to 12.
        entity.setTroubleId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MalfunctionMission entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getTroubleId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MalfunctionMission entity) {
        // Reads the entity directly, so unlike getKey it needs a non-null entity; false means
        // troubleId has not been set yet.
        return entity.getTroubleId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao these entities may be modified in place.
        // updateKeyAfterInsert and the in-place readEntity both rely on that.
        return true;
    }
    
}
