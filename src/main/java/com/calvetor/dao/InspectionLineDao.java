/*
 * Persists InspectionLine objects in the INSPECTION_LINE table through greenDAO's AbstractDao,
 * keyed by the Long inspectionLineId. createTable and dropTable manage the schema, the bindValues
 * overloads copy the ten scalar fields into a statement's parameters, and readKey and the
 * readEntity pair rebuild them from a cursor. Dates are stored as epoch milliseconds in INTEGER
 * columns. The list fields and creator object of InspectionLine are not mapped here, so they
 * remain null on entities built by readEntity and are not saved.
 */
package com.calvetor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INSPECTION_LINE".
*/
public class InspectionLineDao extends AbstractDao<InspectionLine, Long> {

    public static final String TABLENAME = "INSPECTION_LINE";

    /**
     * Properties of entity InspectionLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only InspectionLineId has the primary-key flag set; each ordinal must match the column
         * order in createTable, the bind index minus one, and the cursor offset used in
         * readEntity.
         */
        public final static Property InspectionLineId = new Property(0, Long.class, "inspectionLineId", true, "INSPECTION_LINE_ID");
        public final static Property InspectionLineName = new Property(1, String.class, "inspectionLineName", false, "INSPECTION_LINE_NAME");
        public final static Property IntervalMinute = new Property(2, Integer.class, "intervalMinute", false, "INTERVAL_MINUTE");
        public final static Property CreatorId = new Property(3, Long.class, "creatorId", false, "CREATOR_ID");
        public final static Property CreateTime = new Property(4, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property Note = new Property(6, String.class, "note", false, "NOTE");
        public final static Property LineType = new Property(7, Integer.class, "lineType", false, "LINE_TYPE");
        public final static Property Weeks = new Property(8, String.class, "weeks", false, "WEEKS");
        public final static Property UpdateTime = new Property(9, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
    }


    public InspectionLineDao(DaoConfig config) {
        super(config);
    }
    
    public InspectionLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INSPECTION_LINE_ID is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so
        // an insert with a null id lets the database assign one.
        db.execSQL("CREATE TABLE " + constraint + "\"INSPECTION_LINE\" (" + //
                "\"INSPECTION_LINE_ID\" INTEGER PRIMARY KEY ," + // 0: inspectionLineId
                "\"INSPECTION_LINE_NAME\" TEXT," + // 1: inspectionLineName
                "\"INTERVAL_MINUTE\" INTEGER," + // 2: intervalMinute
                "\"CREATOR_ID\" INTEGER," + // 3: creatorId
                "\"CREATE_TIME\" INTEGER," + // 4: createTime
                "\"STATUS\" INTEGER," + // 5: status
                "\"NOTE\" TEXT," + // 6: note
                "\"LINE_TYPE\" INTEGER," + // 7: lineType
                "\"WEEKS\" TEXT," + // 8: weeks
                "\"UPDATE_TIME\" INTEGER);"); // 9: updateTime
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_INSPECTION_LINE_CREATOR_ID ON INSPECTION_LINE" +
                " (\"CREATOR_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail, so pass
        // true when the table may be absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INSPECTION_LINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InspectionLine entity) {
        // Clearing bindings first means a null field leaves its parameter as SQL NULL instead of a
        // value left over from an earlier entity on a reused statement.
        stmt.clearBindings();
 
        Long inspectionLineId = entity.getInspectionLineId();
        if (inspectionLineId != null) {
            stmt.bindLong(1, inspectionLineId);
        }
 
        String inspectionLineName = entity.getInspectionLineName();
        if (inspectionLineName != null) {
            stmt.bindString(2, inspectionLineName);
        }
 
        Integer intervalMinute = entity.getIntervalMinute();
        if (intervalMinute != null) {
            // The Integer is widened to long for bindLong, and the SQLite INTEGER column stores it
            // unchanged.
            stmt.bindLong(3, intervalMinute);
        }
 
        Long creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindLong(4, creatorId);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Dates are written as Date.getTime(), epoch milliseconds: a createTime whose
            // getTime() is 1500 is stored as 1500 and read back as new Date(1500).
            stmt.bindLong(5, createTime.getTime());
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }
 
        Integer lineType = entity.getLineType();
        if (lineType != null) {
            stmt.bindLong(8, lineType);
        }
 
        String weeks = entity.getWeeks();
        if (weeks != null) {
            // weeks is stored verbatim as the comma-separated code string that
            // InspectionLine.setWeekList builds, for example "1,3,5".
            stmt.bindString(9, weeks);
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(10, updateTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InspectionLine entity) {
        // Same mapping as the DatabaseStatement overload; the two must stay in step when a column
        // is added, since which one runs depends on the statement type greenDAO passes in.
        stmt.clearBindings();
 
        Long inspectionLineId = entity.getInspectionLineId();
        if (inspectionLineId != null) {
            stmt.bindLong(1, inspectionLineId);
        }
 
        String inspectionLineName = entity.getInspectionLineName();
        if (inspectionLineName != null) {
            stmt.bindString(2, inspectionLineName);
        }
 
        Integer intervalMinute = entity.getIntervalMinute();
        if (intervalMinute != null) {
            stmt.bindLong(3, intervalMinute);
        }
 
        Long creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindLong(4, creatorId);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime.getTime());
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }
 
        Integer lineType = entity.getLineType();
        if (lineType != null) {
            stmt.bindLong(8, lineType);
        }
 
        String weeks = entity.getWeeks();
        if (weeks != null) {
            stmt.bindString(9, weeks);
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(10, updateTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first of this entity's columns, so it is read at offset + 0, and a
        // NULL column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InspectionLine readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so its columns can start later
        // in a wider row; with offset 3, the name is read from column 4 and updateTime from column
        // 12, and NULL columns become null fields.
        InspectionLine entity = new InspectionLine( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // inspectionLineId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // inspectionLineName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // intervalMinute
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // creatorId
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // note
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // lineType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // weeks
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InspectionLine entity, int offset) {
        // Every mapped field is overwritten, and a field is set to null when its column is NULL,
        // so stale values on a reused entity do not survive.
        entity.setInspectionLineId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInspectionLineName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIntervalMinute(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCreatorId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLineType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setWeeks(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdateTime(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(InspectionLine entity, long rowId) {
        // After an insert the new SQLite rowid is written back into the entity, so an entity
        // inserted with a null id carries the assigned one; because the id column is the rowid,
        // the two are equal.
        entity.setInspectionLineId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InspectionLine entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getInspectionLineId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InspectionLine entity) {
        // entity must be non-null here, unlike in getKey; a null id means the line has not been
        // given a key yet.
        return entity.getInspectionLineId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
