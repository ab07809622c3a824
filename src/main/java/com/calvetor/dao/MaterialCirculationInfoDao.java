/*
 * Maps MaterialCirculationInfo objects to the MATERIAL_CIRCULATION_INFO SQLite table through the
 * hooks greenDAO's AbstractDao calls. bindValues writes the seven fields into statement parameters
 * 1 to 7. readKey and readEntity read the same seven columns from a cursor, starting at a
 * caller-given offset. After an insert, updateKeyAfterInsert puts the new row id into infoId.
 * Properties, createTable, bindValues and readEntity share one column order, and all four must
 * change together.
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
 * DAO for table "MATERIAL_CIRCULATION_INFO".
*/
public class MaterialCirculationInfoDao extends AbstractDao<MaterialCirculationInfo, Long> {

    public static final String TABLENAME = "MATERIAL_CIRCULATION_INFO";

    /**
     * Properties of entity MaterialCirculationInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal used by readEntity's offset arithmetic
         * and is one less than the bind index; only InfoId is marked as the primary key.
         */
        public final static Property InfoId = new Property(0, long.class, "infoId", true, "INFO_ID");
        public final static Property MaterialRelationId = new Property(1, long.class, "materialRelationId", false, "MATERIAL_RELATION_ID");
        public final static Property AuthorId = new Property(2, Long.class, "authorId", false, "AUTHOR_ID");
        public final static Property RecipientId = new Property(3, Long.class, "recipientId", false, "RECIPIENT_ID");
        public final static Property CreateTime = new Property(4, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property Note = new Property(5, String.class, "note", false, "NOTE");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
    }


    public MaterialCirculationInfoDao(DaoConfig config) {
        super(config);
    }
    
    public MaterialCirculationInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement adds IF NOT EXISTS, so running it on a database that
        // already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIAL_CIRCULATION_INFO\" (" + //
                "\"INFO_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: infoId
                "\"MATERIAL_RELATION_ID\" INTEGER NOT NULL ," + // 1: materialRelationId
                "\"AUTHOR_ID\" INTEGER," + // 2: authorId
                "\"RECIPIENT_ID\" INTEGER," + // 3: recipientId
                "\"CREATE_TIME\" INTEGER," + // 4: createTime
                "\"NOTE\" TEXT," + // 5: note
                "\"TYPE\" INTEGER);"); // 6: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATERIAL_CIRCULATION_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialCirculationInfo entity) {
        // Null fields are skipped rather than bound, so clearing first resets every parameter to
        // NULL. Without it, a value from a previously bound entity could be written in place of a
        // null field.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getInfoId());
        stmt.bindLong(2, entity.getMaterialRelationId());
 
        Long authorId = entity.getAuthorId();
        if (authorId != null) {
            stmt.bindLong(3, authorId);
        }
 
        Long recipientId = entity.getRecipientId();
        if (recipientId != null) {
            stmt.bindLong(4, recipientId);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // createTime is stored as epoch milliseconds; a Date 5000 ms after the epoch binds
            // 5000, and readEntity wraps it back into a Date.
            stmt.bindLong(5, createTime.getTime());
        }
 
        String note = entity.getNote();
        if (note != null) {
            // note is the only TEXT column here, so it uses bindString, while the other nullable
            // fields are numbers bound with bindLong.
            stmt.bindString(6, note);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialCirculationInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getInfoId());
        stmt.bindLong(2, entity.getMaterialRelationId());
 
        Long authorId = entity.getAuthorId();
        if (authorId != null) {
            stmt.bindLong(3, authorId);
        }
 
        Long recipientId = entity.getRecipientId();
        if (recipientId != null) {
            stmt.bindLong(4, recipientId);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime.getTime());
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(6, note);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is INFO_ID, and offset is where this entity's columns begin in the cursor.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MaterialCirculationInfo readEntity(Cursor cursor, int offset) {
        // INFO_ID and MATERIAL_RELATION_ID are NOT NULL and read directly. Each other column is
        // checked with isNull first, so a row whose TYPE is NULL yields type null rather than a
        // number.
        MaterialCirculationInfo entity = new MaterialCirculationInfo( //
            cursor.getLong(offset + 0), // infoId
            cursor.getLong(offset + 1), // materialRelationId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // authorId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // recipientId
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // note
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MaterialCirculationInfo entity, int offset) {
        // Refills an existing instance, using the same column positions as the constructor path.
        entity.setInfoId(cursor.getLong(offset + 0));
        entity.setMaterialRelationId(cursor.getLong(offset + 1));
        entity.setAuthorId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRecipientId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setNote(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MaterialCirculationInfo entity, long rowId) {
        // INFO_ID is an INTEGER PRIMARY KEY, which SQLite treats as the rowid, so the row id from
        // the insert is the stored infoId.
        entity.setInfoId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MaterialCirculationInfo entity) {
        // infoId is a primitive long, so this returns null only for a null entity; an entity
        // without an assigned id reports 0.
        if(entity != null) {
            return entity.getInfoId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MaterialCirculationInfo entity) {
        // Always throws, so this DAO never answers whether an entity has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
