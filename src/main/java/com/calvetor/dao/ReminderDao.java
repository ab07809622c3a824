/*
 * Maps Reminder objects to rows of the REMINDER table, which has eight columns, an integer ID key
 * and two NOT NULL columns, CREATE_TIME and TYPE. Creating and dropping the table are static, so
 * the upgrade code can call them without an instance. Writing binds each field to a statement
 * position one above its Properties ordinal. Reading takes each field from the cursor at offset
 * plus the same ordinal, and the key comes back from the row id after an insert.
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
 * DAO for table "REMINDER".
 */
public class ReminderDao extends AbstractDao<Reminder, Long> {

    /**
     * Table name, also hard-coded in the create and drop statements, so a rename must change all
     * of them.
     */
    public static final String TABLENAME = "REMINDER";

    /**
     * Properties of entity Reminder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: bindValues uses ordinal plus one as the bind
         * index, and readEntity uses offset plus ordinal as the cursor index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(3, Date.class, "createTime", false, "CREATE_TIME");
        public final static Property RelationId = new Property(4, String.class, "relationId", false, "RELATION_ID");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property LinkUrl = new Property(6, String.class, "linkUrl", false, "LINK_URL");
        public final static Property ReadStatus = new Property(7, Integer.class, "readStatus", false, "READ_STATUS");
    }

    public ReminderDao(DaoConfig config) {
        super(config);
    }

    public ReminderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, an existing REMINDER table is left alone instead of making the
        // statement fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"REMINDER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"CONTENT\" TEXT," + // 2: content
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"RELATION_ID\" TEXT," + // 4: relationId
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"LINK_URL\" TEXT," + // 6: linkUrl
                "\"READ_STATUS\" INTEGER);"); // 7: readStatus
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMINDER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Reminder entity) {
        // Clears bindings first because null fields are skipped rather than bound, so a reused
        // statement would otherwise keep the previous entity's values in those positions.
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
        // Calls getTime without a null check, so every Reminder written needs a create time,
        // matching the NOT NULL column.
        stmt.bindLong(4, entity.getCreateTime().getTime());

        String relationId = entity.getRelationId();
        if (relationId != null) {
            stmt.bindString(5, relationId);
        }
        // The type is a primitive int, so it is always bound.
        stmt.bindLong(6, entity.getType());

        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(7, linkUrl);
        }
 
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(8, readStatus);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Reminder entity) {
        // Twin of the method above for the Android statement type; both must bind the same fields
        // at the same positions.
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
        stmt.bindLong(4, entity.getCreateTime().getTime());
 
        String relationId = entity.getRelationId();
        if (relationId != null) {
            stmt.bindString(5, relationId);
        }
        stmt.bindLong(6, entity.getType());
 
        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(7, linkUrl);
        }
 
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(8, readStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset; a NULL id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Reminder readEntity(Cursor cursor, int offset) {
        // Uses offset plus ordinal so the entity can be read from a cursor whose Reminder columns
        // start after other columns, as in a joined query.
        Reminder entity = new Reminder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            new Date(cursor.getLong(offset + 3)), // createTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // relationId
            cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // linkUrl
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // readStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Reminder entity, int offset) {
        // Fills an existing object with the same mapping as the constructing readEntity,
        // overwriting every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(new Date(cursor.getLong(offset + 3)));
        entity.setRelationId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setLinkUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReadStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Reminder entity, long rowId) {
        // Stores the row id of the insert as the entity's id and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Reminder entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Reminder entity) {
        // An entity with no id counts as keyless, unlike getKey, so passing null here throws.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets entities of this type be updated, not only inserted.
        return true;
    }

}
