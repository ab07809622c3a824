/*
 * Maps InspectionLoop to the SQLite table INSPECTION_LOOP through greenDAO, with the text column
 * UNIQUE_TAG as primary key. Each Properties index is used as the cursor offset in readKey and
 * readEntity and, plus one, as the bind position in bindValues. Adding or reordering a column
 * therefore means changing all of them and createTable together. Writes go through bindValues;
 * reads build entities through the full InspectionLoop constructor or refill an existing one
 * through setters. Null fields become SQL NULL and come back as null, and only the sixteen scalar
 * fields are stored.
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
 * DAO for table "INSPECTION_LOOP".
*/
public class InspectionLoopDao extends AbstractDao<InspectionLoop, String> {

    public static final String TABLENAME = "INSPECTION_LOOP";

    /**
     * Properties of entity InspectionLoop.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column index, the boolean marks the primary key, and
         * the last is the column name used in SQL.
         */
        public final static Property InspectionMissionId = new Property(0, Long.class, "inspectionMissionId", false, "INSPECTION_MISSION_ID");
        public final static Property InspectionLineId = new Property(1, Long.class, "inspectionLineId", false, "INSPECTION_LINE_ID");
        public final static Property StartTime = new Property(2, java.util.Date.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(3, java.util.Date.class, "endTime", false, "END_TIME");
        /**
         * The only key property; its index 4 is the offset readKey reads.
         */
        public final static Property UniqueTag = new Property(4, String.class, "uniqueTag", true, "UNIQUE_TAG");
        public final static Property ExecutorIds = new Property(5, String.class, "executorIds", false, "EXECUTOR_IDS");
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        public final static Property ResultCode = new Property(7, Integer.class, "resultCode", false, "RESULT_CODE");
        public final static Property HeadTime = new Property(8, java.util.Date.class, "headTime", false, "HEAD_TIME");
        public final static Property CutoffTime = new Property(9, java.util.Date.class, "cutoffTime", false, "CUTOFF_TIME");
        public final static Property Source = new Property(10, Integer.class, "source", false, "SOURCE");
        public final static Property RecordSequence = new Property(11, String.class, "recordSequence", false, "RECORD_SEQUENCE");
        public final static Property RecordType = new Property(12, Integer.class, "recordType", false, "RECORD_TYPE");
        public final static Property FieldStatus = new Property(13, Integer.class, "fieldStatus", false, "FIELD_STATUS");
        public final static Property MissionPointCount = new Property(14, Integer.class, "missionPointCount", false, "MISSION_POINT_COUNT");
        public final static Property FinishPointCount = new Property(15, Integer.class, "finishPointCount", false, "FINISH_POINT_COUNT");
    }

    public InspectionLoopDao(DaoConfig config) {
        super(config);
    }
    
    public InspectionLoopDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the same prefix goes before the table name and both index names, so
        // running this on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are INTEGER columns holding millisecond values. UNIQUE_TAG is TEXT PRIMARY KEY NOT
        // NULL, so inserting an entity whose uniqueTag is null fails the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"INSPECTION_LOOP\" (" +
                "\"INSPECTION_MISSION_ID\" INTEGER," + // 0: inspectionMissionId
                "\"INSPECTION_LINE_ID\" INTEGER," + // 1: inspectionLineId
                "\"START_TIME\" INTEGER," + // 2: startTime
                "\"END_TIME\" INTEGER," + // 3: endTime
                "\"UNIQUE_TAG\" TEXT PRIMARY KEY NOT NULL ," + // 4: uniqueTag
                "\"EXECUTOR_IDS\" TEXT," + // 5: executorIds
                "\"STATUS\" INTEGER," + // 6: status
                "\"RESULT_CODE\" INTEGER," + // 7: resultCode
                "\"HEAD_TIME\" INTEGER," + // 8: headTime
                "\"CUTOFF_TIME\" INTEGER," + // 9: cutoffTime
                "\"SOURCE\" INTEGER," + // 10: source
                "\"RECORD_SEQUENCE\" TEXT," + // 11: recordSequence
                "\"RECORD_TYPE\" INTEGER," + // 12: recordType
                "\"FIELD_STATUS\" INTEGER," + // 13: fieldStatus
                "\"MISSION_POINT_COUNT\" INTEGER," + // 14: missionPointCount
                "\"FINISH_POINT_COUNT\" INTEGER);"); // 15: finishPointCount
        // Indexes on the two foreign ids support queries that filter loops by mission or by line.
        db.execSQL("CREATE INDEX " + constraint + "IDX_INSPECTION_LOOP_INSPECTION_MISSION_ID ON INSPECTION_LOOP" +
                " (\"INSPECTION_MISSION_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_INSPECTION_LOOP_INSPECTION_LINE_ID ON INSPECTION_LOOP" +
                " (\"INSPECTION_LINE_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INSPECTION_LOOP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InspectionLoop entity) {
        // clearBindings resets every parameter to NULL first. greenDAO reuses the statement across
        // entities, so a field that is null now would otherwise keep the previous entity's value.
        stmt.clearBindings();
 
        // Bind positions are one-based and equal the Property index plus one, so
        // inspectionMissionId, index 0, goes to position 1.
        Long inspectionMissionId = entity.getInspectionMissionId();
        if (inspectionMissionId != null) {
            stmt.bindLong(1, inspectionMissionId);
        }
 
        Long inspectionLineId = entity.getInspectionLineId();
        if (inspectionLineId != null) {
            stmt.bindLong(2, inspectionLineId);
        }
 
        // Dates are bound as epoch milliseconds; readEntity turns them back with new Date(long).
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(3, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(4, endTime.getTime());
        }
 
        // uniqueTag binds at position 5 like any other column; if it is null the parameter stays
        // NULL and the primary-key constraint rejects the row.
        String uniqueTag = entity.getUniqueTag();
        if (uniqueTag != null) {
            stmt.bindString(5, uniqueTag);
        }
 
        String executorIds = entity.getExecutorIds();
        if (executorIds != null) {
            stmt.bindString(6, executorIds);
        }
 
        // Integer codes and counts are widened to long for bindLong and read back with getInt.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
 
        Integer resultCode = entity.getResultCode();
        if (resultCode != null) {
            stmt.bindLong(8, resultCode);
        }
 
        java.util.Date headTime = entity.getHeadTime();
        if (headTime != null) {
            stmt.bindLong(9, headTime.getTime());
        }
 
        java.util.Date cutoffTime = entity.getCutoffTime();
        if (cutoffTime != null) {
            stmt.bindLong(10, cutoffTime.getTime());
        }
 
        Integer source = entity.getSource();
        if (source != null) {
            stmt.bindLong(11, source);
        }
 
        String recordSequence = entity.getRecordSequence();
        if (recordSequence != null) {
            stmt.bindString(12, recordSequence);
        }
 
        Integer recordType = entity.getRecordType();
        if (recordType != null) {
            stmt.bindLong(13, recordType);
        }
 
        Integer fieldStatus = entity.getFieldStatus();
        if (fieldStatus != null) {
            stmt.bindLong(14, fieldStatus);
        }
 
        Integer missionPointCount = entity.getMissionPointCount();
        if (missionPointCount != null) {
            stmt.bindLong(15, missionPointCount);
        }
 
        Integer finishPointCount = entity.getFinishPointCount();
        if (finishPointCount != null) {
            stmt.bindLong(16, finishPointCount);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InspectionLoop entity) {
        // Same mapping as the DatabaseStatement overload above, for greenDAO paths that use the
        // raw Android SQLiteStatement; the two overloads must be changed together.
        stmt.clearBindings();
 
        Long inspectionMissionId = entity.getInspectionMissionId();
        if (inspectionMissionId != null) {
            stmt.bindLong(1, inspectionMissionId);
        }
 
        Long inspectionLineId = entity.getInspectionLineId();
        if (inspectionLineId != null) {
            stmt.bindLong(2, inspectionLineId);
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
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
 
        Integer resultCode = entity.getResultCode();
        if (resultCode != null) {
            stmt.bindLong(8, resultCode);
        }
 
        java.util.Date headTime = entity.getHeadTime();
        if (headTime != null) {
            stmt.bindLong(9, headTime.getTime());
        }
 
        java.util.Date cutoffTime = entity.getCutoffTime();
        if (cutoffTime != null) {
            stmt.bindLong(10, cutoffTime.getTime());
        }
 
        Integer source = entity.getSource();
        if (source != null) {
            stmt.bindLong(11, source);
        }
 
        String recordSequence = entity.getRecordSequence();
        if (recordSequence != null) {
            stmt.bindString(12, recordSequence);
        }
 
        Integer recordType = entity.getRecordType();
        if (recordType != null) {
            stmt.bindLong(13, recordType);
        }
 
        Integer fieldStatus = entity.getFieldStatus();
        if (fieldStatus != null) {
            stmt.bindLong(14, fieldStatus);
        }
 
        Integer missionPointCount = entity.getMissionPointCount();
        if (missionPointCount != null) {
            stmt.bindLong(15, missionPointCount);
        }
 
        Integer finishPointCount = entity.getFinishPointCount();
        if (finishPointCount != null) {
            stmt.bindLong(16, finishPointCount);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the primary key from column offset plus 4, matching UniqueTag's index. The offset
        // lets a caller read an entity that starts partway through a wider row.
        return cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }    

    /** @inheritdoc */
    @Override
    public InspectionLoop readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so SQL NULL comes back as a null field. The
        // arguments follow the constructor's parameter order, which is column order 0 to 15.
        InspectionLoop entity = new InspectionLoop(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // inspectionMissionId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // inspectionLineId
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // startTime
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // endTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // uniqueTag
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // executorIds
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // resultCode
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // headTime
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // cutoffTime
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // source
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // recordSequence
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // recordType
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // fieldStatus
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // missionPointCount
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // finishPointCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InspectionLoop entity, int offset) {
        // Refills an existing entity through setters in the same column order. It uses
        // setExecutorIds and setInspectionLineId, so an executors list or line object already on
        // the entity is kept and may no longer match the ids.
        entity.setInspectionMissionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInspectionLineId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStartTime(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setEndTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setUniqueTag(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExecutorIds(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setResultCode(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setHeadTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setCutoffTime(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setSource(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setRecordSequence(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRecordType(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setFieldStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setMissionPointCount(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setFinishPointCount(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(InspectionLoop entity, long rowId) {
        // The key is the entity's own text tag, so the SQLite rowId produced by the insert is not
        // used.
        return entity.getUniqueTag();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(InspectionLoop entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getUniqueTag();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InspectionLoop entity) {
        // Unlike getKey, this dereferences the entity, so a null entity throws
        // NullPointerException; it returns true once uniqueTag has been assigned.
        return entity.getUniqueTag() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations on this entity type.
        return true;
    }
    
}
