/*
 * Maps WorkTask objects to the WORK_TASK SQLite table through greenDAO's AbstractDao, with a Long
 * primary key. The same column order appears in four places: the Properties ordinals 0 to 9, the
 * column list in createTable, the bind positions 1 to 10 in bindValues, and the cursor offsets in
 * readEntity. These must change together. Writes go through bindValues and reads go through
 * readEntity or readKey. After an insert, updateKeyAfterInsert gives the entity its new row id.
 * Null fields stay unbound and are stored as SQL NULL, and NULL columns come back as null objects.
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
 * DAO for table "WORK_TASK".
*/
public class WorkTaskDao extends AbstractDao<WorkTask, Long> {

    /**
     * The same table name appears quoted inside createTable and dropTable.
     */
    public static final String TABLENAME = "WORK_TASK";

    /**
     * Properties of entity WorkTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the column ordinal, the Java type, the field name, whether it is the
         * primary key, and the column name. Id is the only primary-key entry, and each ordinal
         * equals the cursor offset that readEntity adds to its base offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Creator = new Property(3, Long.class, "creator", false, "CREATOR");
        public final static Property CreateTime = new Property(4, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property CompletionTime = new Property(5, Long.class, "completionTime", false, "COMPLETION_TIME");
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        public final static Property ExecutorIds = new Property(7, String.class, "executorIds", false, "EXECUTOR_IDS");
        public final static Property ReadStatus = new Property(8, Integer.class, "readStatus", false, "READ_STATUS");
        public final static Property WorkSequence = new Property(9, String.class, "workSequence", false, "WORK_SEQUENCE");
    }


    /**
     * Both constructors only pass their arguments to AbstractDao; the second one also supplies the
     * DaoSession.
     */
    public WorkTaskDao(DaoConfig config) {
        super(config);
    }
    
    public WorkTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "WORK_TASK"
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is declared INTEGER PRIMARY KEY, so in SQLite it aliases the row id. Inserting with
        // ID unbound lets SQLite choose the value, which updateKeyAfterInsert then copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"WORK_TASK\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"CONTENT\" TEXT," + // 2: content
                "\"CREATOR\" INTEGER," + // 3: creator
                "\"CREATE_TIME\" INTEGER," + // 4: createTime
                "\"COMPLETION_TIME\" INTEGER," + // 5: completionTime
                "\"STATUS\" INTEGER," + // 6: status
                "\"EXECUTOR_IDS\" TEXT," + // 7: executorIds
                "\"READ_STATUS\" INTEGER," + // 8: readStatus
                "\"WORK_SEQUENCE\" TEXT);"); // 9: workSequence
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS "WORK_TASK", which succeeds when the table is
        // absent; with false, a missing table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORK_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkTask entity) {
        // If this statement object is reused, any column left unbound below would otherwise keep
        // the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are one-based, so column ordinal 0 (id) binds at 1 and ordinal 9
            // (workSequence) binds at 10.
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        Long creator = entity.getCreator();
        if (creator != null) {
            stmt.bindLong(4, creator);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }
 
        Long completionTime = entity.getCompletionTime();
        if (completionTime != null) {
            stmt.bindLong(6, completionTime);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // Integer fields are widened and bound with bindLong, since SQLite INTEGER has no
            // separate int type.
            stmt.bindLong(7, status);
        }
 
        String executorIds = entity.getExecutorIds();
        if (executorIds != null) {
            stmt.bindString(8, executorIds);
        }
 
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(9, readStatus);
        }
 
        String workSequence = entity.getWorkSequence();
        if (workSequence != null) {
            stmt.bindString(10, workSequence);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkTask entity) {
        // Binds the same way as the DatabaseStatement overload, but against Android's
        // SQLiteStatement. The two overloads must stay identical in order and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        Long creator = entity.getCreator();
        if (creator != null) {
            stmt.bindLong(4, creator);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }
 
        Long completionTime = entity.getCompletionTime();
        if (completionTime != null) {
            stmt.bindLong(6, completionTime);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
 
        String executorIds = entity.getExecutorIds();
        if (executorIds != null) {
            stmt.bindString(8, executorIds);
        }
 
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(9, readStatus);
        }
 
        String workSequence = entity.getWorkSequence();
        if (workSequence != null) {
            stmt.bindString(10, workSequence);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, hence offset + 0; a NULL ID gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WorkTask readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, e.g. 0 for a plain query.
        // Column i is read at offset + i, and a NULL yields null rather than 0.
        WorkTask entity = new WorkTask( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // creator
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // completionTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // executorIds
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // readStatus
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // workSequence
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WorkTask entity, int offset) {
        // Overwrites every persisted field of an existing instance in the same column order; the
        // four in-memory fields keep their values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreator(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCompletionTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setExecutorIds(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReadStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setWorkSequence(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WorkTask entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity, e.g. rowId 17 sets id to 17 and
        // returns 17 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WorkTask entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkTask entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that rows of this table may be updated in place.
        return true;
    }
    
}
