/*
 * Maps WorkReport objects to the two-column WORK_REPORT table for greenDAO, with the date key as
 * primary key. The bind and read methods follow the same column order as Properties and the CREATE
 * statement: date key first, date text second. Only these two fields are stored, and the grouped
 * detail map on WorkReport is never written or read here.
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
 * DAO for table "WORK_REPORT".
*/
public class WorkReportDao extends AbstractDao<WorkReport, Long> {

    public static final String TABLENAME = "WORK_REPORT";

    /**
     * Properties of entity WorkReport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * This is the primary key property, and its INTEGER PRIMARY KEY column is the SQLite row
         * id, so whatever number the entity holds becomes the row id itself.
         */
        public final static Property AnalysisDateKey = new Property(0, Long.class, "analysisDateKey", true, "ANALYSIS_DATE_KEY");
        public final static Property AnalysisDate = new Property(1, String.class, "analysisDate", false, "ANALYSIS_DATE");
    }


    public WorkReportDao(DaoConfig config) {
        super(config);
    }
    
    public WorkReportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WORK_REPORT\" (" + //
                "\"ANALYSIS_DATE_KEY\" INTEGER PRIMARY KEY ," + // 0: analysisDateKey
                "\"ANALYSIS_DATE\" TEXT);"); // 1: analysisDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORK_REPORT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkReport entity) {
        // Clearing leaves any skipped parameter NULL; a null date key then makes SQLite assign the
        // next row id, which updateKeyAfterInsert copies back into the entity.
        stmt.clearBindings();
 
        Long analysisDateKey = entity.getAnalysisDateKey();
        if (analysisDateKey != null) {
            stmt.bindLong(1, analysisDateKey);
        }
 
        String analysisDate = entity.getAnalysisDate();
        if (analysisDate != null) {
            // A null date text is stored as NULL and read back as null.
            stmt.bindString(2, analysisDate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkReport entity) {
        // Same binding as the DatabaseStatement overload; keep the two in step when columns
        // change.
        stmt.clearBindings();
 
        Long analysisDateKey = entity.getAnalysisDateKey();
        if (analysisDateKey != null) {
            stmt.bindLong(1, analysisDateKey);
        }
 
        String analysisDate = entity.getAnalysisDate();
        if (analysisDate != null) {
            stmt.bindString(2, analysisDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when the key column holds NULL, otherwise the stored date key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WorkReport readEntity(Cursor cursor, int offset) {
        // Rebuilds only the two persisted fields; buildingDetails on the new object stays null
        // until setDetails is called.
        WorkReport entity = new WorkReport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // analysisDateKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // analysisDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WorkReport entity, int offset) {
        entity.setAnalysisDateKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnalysisDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WorkReport entity, long rowId) {
        // This only changes the entity when its key was null before insert; if a key was bound,
        // the row id equals it.
        entity.setAnalysisDateKey(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WorkReport entity) {
        if(entity != null) {
            return entity.getAnalysisDateKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkReport entity) {
        // False only when the date key is null, as for a report built with the no-argument
        // constructor; the argument must be non-null.
        return entity.getAnalysisDateKey() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
