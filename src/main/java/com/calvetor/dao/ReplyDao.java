/*
 * Maps Reply objects to the REPLY table through greenDAO's AbstractDao. The table's ten columns,
 * the Properties ordinals, the statement slots in both bindValues methods and the cursor offsets
 * in both readEntity methods all follow one order, REPLY_ID through STATUS, so any change must be
 * made in each place. REPLY_ID is a primitive long that is always bound, so the key comes from the
 * Reply rather than being left for the database to assign.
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
 * DAO for table "REPLY".
*/
public class ReplyDao extends AbstractDao<Reply, Long> {

    public static final String TABLENAME = "REPLY";

    /**
     * Properties of entity Reply.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make replyId the primary key; its type is long.class, so it
         * can never hold null.
         */
        public final static Property ReplyId = new Property(0, long.class, "replyId", true, "REPLY_ID");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property RelationId = new Property(2, String.class, "relationId", false, "RELATION_ID");
        public final static Property RelationType = new Property(3, int.class, "relationType", false, "RELATION_TYPE");
        public final static Property ReplierId = new Property(4, long.class, "replierId", false, "REPLIER_ID");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property AtUserId = new Property(6, long.class, "atUserId", false, "AT_USER_ID");
        public final static Property ReplyTime = new Property(7, long.class, "replyTime", false, "REPLY_TIME");
        public final static Property ReadStatus = new Property(8, int.class, "readStatus", false, "READ_STATUS");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
    }


    public ReplyDao(DaoConfig config) {
        super(config);
    }
    
    public ReplyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // REPLY_ID is INTEGER PRIMARY KEY NOT NULL, and every primitive field maps to a NOT NULL
        // column; only RELATION_ID and CONTENT may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"REPLY\" (" + //
                "\"REPLY_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: replyId
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"RELATION_ID\" TEXT," + // 2: relationId
                "\"RELATION_TYPE\" INTEGER NOT NULL ," + // 3: relationType
                "\"REPLIER_ID\" INTEGER NOT NULL ," + // 4: replierId
                "\"CONTENT\" TEXT," + // 5: content
                "\"AT_USER_ID\" INTEGER NOT NULL ," + // 6: atUserId
                "\"REPLY_TIME\" INTEGER NOT NULL ," + // 7: replyTime
                "\"READ_STATUS\" INTEGER NOT NULL ," + // 8: readStatus
                "\"STATUS\" INTEGER NOT NULL);"); // 9: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPLY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Reply entity) {
        // Clearing first matters because the statement may be reused; a null relationId or content
        // then reaches the table as NULL rather than a value bound for an earlier Reply.
        stmt.clearBindings();
        // The key is always bound, even when it is 0, since a primitive long cannot signal
        // absence; a Reply whose replyId was never set is therefore inserted with REPLY_ID 0.
        stmt.bindLong(1, entity.getReplyId());
        stmt.bindLong(2, entity.getType());
 
        String relationId = entity.getRelationId();
        if (relationId != null) {
            stmt.bindString(3, relationId);
        }
        stmt.bindLong(4, entity.getRelationType());
        stmt.bindLong(5, entity.getReplierId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        stmt.bindLong(7, entity.getAtUserId());
        stmt.bindLong(8, entity.getReplyTime());
        stmt.bindLong(9, entity.getReadStatus());
        stmt.bindLong(10, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Reply entity) {
        // Same ten slots in the same order as the DatabaseStatement overload; the two must be
        // edited together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getReplyId());
        stmt.bindLong(2, entity.getType());
 
        String relationId = entity.getRelationId();
        if (relationId != null) {
            stmt.bindString(3, relationId);
        }
        stmt.bindLong(4, entity.getRelationType());
        stmt.bindLong(5, entity.getReplierId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        stmt.bindLong(7, entity.getAtUserId());
        stmt.bindLong(8, entity.getReplyTime());
        stmt.bindLong(9, entity.getReadStatus());
        stmt.bindLong(10, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is made because REPLY_ID is NOT NULL, so every row yields a key.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Reply readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+9 in constructor parameter order; only relationId and
        // content are checked for NULL, the rest are read as numbers directly.
        Reply entity = new Reply( //
            cursor.getLong(offset + 0), // replyId
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // relationId
            cursor.getInt(offset + 3), // relationType
            cursor.getLong(offset + 4), // replierId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.getLong(offset + 6), // atUserId
            cursor.getLong(offset + 7), // replyTime
            cursor.getInt(offset + 8), // readStatus
            cursor.getInt(offset + 9) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Reply entity, int offset) {
        entity.setReplyId(cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setRelationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRelationType(cursor.getInt(offset + 3));
        entity.setReplierId(cursor.getLong(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAtUserId(cursor.getLong(offset + 6));
        entity.setReplyTime(cursor.getLong(offset + 7));
        entity.setReadStatus(cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Reply entity, long rowId) {
        // The returned row id is written back; with the key always bound, SQLite's row id for an
        // INTEGER PRIMARY KEY table equals the REPLY_ID that was inserted.
        entity.setReplyId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Reply entity) {
        if(entity != null) {
            // Autoboxed from the primitive, so for any non-null Reply the key is never null.
            return entity.getReplyId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Reply entity) {
        // Because the key is a primitive, there is no way to tell a stored Reply from a new one,
        // so this check is refused with UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
