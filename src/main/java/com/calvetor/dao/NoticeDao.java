/*
 * Maps Notice objects to the twelve-column NOTICE SQLite table for greenDAO's AbstractDao: the
 * schema methods create or drop the table, the bindValues overloads write an entity's persisted
 * fields into statement parameters, and readKey and readEntity rebuild notices from cursor rows.
 * Unlike the reminder tables, every field is boxed and every column except the key is nullable.
 * Because of this, every bind is guarded by a null check and every read by isNull. Properties
 * ordinals, column order, bind indexes and cursor offsets must all stay in step.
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
 * DAO for table "NOTICE".
*/
public class NoticeDao extends AbstractDao<Notice, Long> {

    public static final String TABLENAME = "NOTICE";

    /**
     * Properties of entity Notice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 11 are the cursor offsets used when reading; each bind index is the
         * ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        /**
         * Creator and CreateTime are Long and Status and ReadStatus Integer, all kept in INTEGER
         * columns.
         */
        public final static Property Creator = new Property(3, Long.class, "creator", false, "CREATOR");
        public final static Property CreateTime = new Property(4, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property ReadStatus = new Property(6, Integer.class, "readStatus", false, "READ_STATUS");
        public final static Property LinkUrl = new Property(7, String.class, "linkUrl", false, "LINK_URL");
        public final static Property WorkSequence = new Property(8, String.class, "workSequence", false, "WORK_SEQUENCE");
        public final static Property Receivers = new Property(9, String.class, "receivers", false, "RECEIVERS");
        public final static Property Departments = new Property(10, String.class, "departments", false, "DEPARTMENTS");
        public final static Property Organizations = new Property(11, String.class, "organizations", false, "ORGANIZATIONS");
    }


    public NoticeDao(DaoConfig config) {
        super(config);
    }
    
    public NoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeating it
        // on a database that already has NOTICE does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID carries a constraint; every other column accepts NULL, matching the boxed fields
        // of Notice.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTICE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"CONTENT\" TEXT," + // 2: content
                "\"CREATOR\" INTEGER," + // 3: creator
                "\"CREATE_TIME\" INTEGER," + // 4: createTime
                "\"STATUS\" INTEGER," + // 5: status
                "\"READ_STATUS\" INTEGER," + // 6: readStatus
                "\"LINK_URL\" TEXT," + // 7: linkUrl
                "\"WORK_SEQUENCE\" TEXT," + // 8: workSequence
                "\"RECEIVERS\" TEXT," + // 9: receivers
                "\"DEPARTMENTS\" TEXT," + // 10: departments
                "\"ORGANIZATIONS\" TEXT);"); // 11: organizations
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Notice entity) {
        // Null fields below are skipped rather than bound. Clearing first makes them NULL instead
        // of leaving whatever was bound earlier to this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then assigns the next rowid for this
        // INTEGER PRIMARY KEY on insert.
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
            // createTime is already a Long and is stored as is; it is not converted the way the
            // reminder tables convert Date fields with getTime.
            stmt.bindLong(5, createTime);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // The Integer is unboxed and widened for bindLong, so a status of 2 is stored as the
            // integer 2 and read back with getInt.
            stmt.bindLong(6, status);
        }
 
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(7, readStatus);
        }
 
        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(8, linkUrl);
        }
 
        String workSequence = entity.getWorkSequence();
        if (workSequence != null) {
            stmt.bindString(9, workSequence);
        }
 
        String receivers = entity.getReceivers();
        if (receivers != null) {
            stmt.bindString(10, receivers);
        }
 
        String departments = entity.getDepartments();
        if (departments != null) {
            stmt.bindString(11, departments);
        }
 
        String organizations = entity.getOrganizations();
        if (organizations != null) {
            // Index 12 is the last parameter; ORGANIZATIONS is also the last column in createTable
            // and offset 11 in readEntity.
            stmt.bindString(12, organizations);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Notice entity) {
        // Mirrors the DatabaseStatement overload on Android's SQLiteStatement; both must bind the
        // same indexes.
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
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(7, readStatus);
        }
 
        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(8, linkUrl);
        }
 
        String workSequence = entity.getWorkSequence();
        if (workSequence != null) {
            stmt.bindString(9, workSequence);
        }
 
        String receivers = entity.getReceivers();
        if (receivers != null) {
            stmt.bindString(10, receivers);
        }
 
        String departments = entity.getDepartments();
        if (departments != null) {
            stmt.bindString(11, departments);
        }
 
        String organizations = entity.getOrganizations();
        if (organizations != null) {
            stmt.bindString(12, organizations);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 0 the key
        // is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Notice readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus ordinal, so with offset 4 the id comes from column 4
        // and the title from column 5. Every column is checked with isNull so SQL NULL becomes
        // Java null. Otherwise the long or int is boxed into the Long or Integer field.
        Notice entity = new Notice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // creator
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // readStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // linkUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // workSequence
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // receivers
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // departments
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // organizations
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Notice entity, int offset) {
        // Refills an existing instance with the same offset rules, overwriting every persisted
        // field, including setting to null those whose column is NULL; the in-memory fields are
        // left as they were.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreator(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setReadStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLinkUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWorkSequence(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReceivers(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDepartments(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOrganizations(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Notice entity, long rowId) {
        // For an INTEGER PRIMARY KEY the rowid SQLite reports for the insert is the ID. Writing it
        // back gives a keyless notice its key, and getMissionId then returns it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Notice entity) {
        if(entity != null) {
            // A null entity gives a null key instead of an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Notice entity) {
        // Dereferences entity, so it must not be null; a null id means the notice has no key yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that notices may be updated in place.
        return true;
    }
    
}
