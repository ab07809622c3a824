/*
 * Maps MaterialApply entities to the SQLite table MATERIAL_APPLY through greenDAO. The Properties
 * ordinals, the CREATE TABLE column order, the 1-based bind indexes and the cursor offsets all
 * follow one sixteen-column order, so adding or moving a column means changing all four together.
 * Writes go through bindValues, which binds each non-null field and leaves null fields unbound so
 * they store as NULL. Reads go through readEntity, which turns NULL columns back into null fields.
 * applyId is the primary key: it is always written, read without a null check, and replaced by the
 * SQLite row id after an insert.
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
 * DAO for table "MATERIAL_APPLY".
*/
public class MaterialApplyDao extends AbstractDao<MaterialApply, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MATERIAL_APPLY";

    /**
     * Properties of entity MaterialApply.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, used as the cursor offset, and the boolean
         * marks the primary key. Only ApplyId passes true, and its primitive long type means the
         * key value is never null.
         */
        public final static Property MaterialRelationId = new Property(0, Long.class, "materialRelationId", false, "MATERIAL_RELATION_ID");
        public final static Property ApplyId = new Property(1, long.class, "applyId", true, "APPLY_ID");
        public final static Property BuildingId = new Property(2, String.class, "buildingId", false, "BUILDING_ID");
        public final static Property ApplySequence = new Property(3, String.class, "applySequence", false, "APPLY_SEQUENCE");
        public final static Property LinkSequence = new Property(4, String.class, "linkSequence", false, "LINK_SEQUENCE");
        public final static Property CreatorId = new Property(5, Long.class, "creatorId", false, "CREATOR_ID");
        public final static Property ReceiverIds = new Property(6, String.class, "receiverIds", false, "RECEIVER_IDS");
        public final static Property Note = new Property(7, String.class, "note", false, "NOTE");
        public final static Property RejectUserId = new Property(8, Long.class, "rejectUserId", false, "REJECT_USER_ID");
        public final static Property RejectNote = new Property(9, String.class, "rejectNote", false, "REJECT_NOTE");
        /**
         * Date properties are stored in INTEGER columns as epoch milliseconds; see bindValues and
         * readEntity for the conversion in each direction.
         */
        public final static Property CreateTime = new Property(10, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(11, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ApplyTime = new Property(12, java.util.Date.class, "applyTime", false, "APPLY_TIME");
        public final static Property ApplyStatus = new Property(13, Integer.class, "applyStatus", false, "APPLY_STATUS");
        public final static Property Status = new Property(14, Integer.class, "status", false, "STATUS");
        public final static Property ReadStatus = new Property(15, Integer.class, "readStatus", false, "READ_STATUS");
    }


    /**
     * Builds the DAO from its table configuration alone; the second constructor also passes the
     * DaoSession to AbstractDao.
     */
    public MaterialApplyDao(DaoConfig config) {
        super(config);
    }
    
    public MaterialApplyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, running this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring APPLY_ID as INTEGER PRIMARY KEY makes it an alias for the SQLite row id, which
        // is why updateKeyAfterInsert can copy rowId into applyId.
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIAL_APPLY\" (" + //
                "\"MATERIAL_RELATION_ID\" INTEGER," + // 0: materialRelationId
                "\"APPLY_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 1: applyId
                "\"BUILDING_ID\" TEXT," + // 2: buildingId
                "\"APPLY_SEQUENCE\" TEXT," + // 3: applySequence
                "\"LINK_SEQUENCE\" TEXT," + // 4: linkSequence
                "\"CREATOR_ID\" INTEGER," + // 5: creatorId
                "\"RECEIVER_IDS\" TEXT," + // 6: receiverIds
                "\"NOTE\" TEXT," + // 7: note
                "\"REJECT_USER_ID\" INTEGER," + // 8: rejectUserId
                "\"REJECT_NOTE\" TEXT," + // 9: rejectNote
                "\"CREATE_TIME\" INTEGER," + // 10: createTime
                "\"UPDATE_TIME\" INTEGER," + // 11: updateTime
                "\"APPLY_TIME\" INTEGER," + // 12: applyTime
                "\"APPLY_STATUS\" INTEGER," + // 13: applyStatus
                "\"STATUS\" INTEGER," + // 14: status
                "\"READ_STATUS\" INTEGER);"); // 15: readStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATERIAL_APPLY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialApply entity) {
        // The statement is reused across entities, so bindings are cleared first. Otherwise a
        // parameter skipped for a null field would keep the previous entity's value instead of
        // binding as NULL.
        stmt.clearBindings();
 
        Long materialRelationId = entity.getMaterialRelationId();
        if (materialRelationId != null) {
            stmt.bindLong(1, materialRelationId);
        }
        // applyId is bound unconditionally as parameter 2, which is its ordinal 1 plus one,
        // because statement parameters are 1-based while Properties ordinals start at 0.
        stmt.bindLong(2, entity.getApplyId());
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(3, buildingId);
        }
 
        String applySequence = entity.getApplySequence();
        if (applySequence != null) {
            stmt.bindString(4, applySequence);
        }
 
        String linkSequence = entity.getLinkSequence();
        if (linkSequence != null) {
            stmt.bindString(5, linkSequence);
        }
 
        Long creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindLong(6, creatorId);
        }
 
        String receiverIds = entity.getReceiverIds();
        if (receiverIds != null) {
            stmt.bindString(7, receiverIds);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(8, note);
        }
 
        Long rejectUserId = entity.getRejectUserId();
        if (rejectUserId != null) {
            stmt.bindLong(9, rejectUserId);
        }
 
        String rejectNote = entity.getRejectNote();
        if (rejectNote != null) {
            stmt.bindString(10, rejectNote);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Dates are stored as epoch milliseconds; for example, a Date one second after the
            // epoch is stored as 1000 and read back as the same Date.
            stmt.bindLong(11, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(12, updateTime.getTime());
        }
 
        java.util.Date applyTime = entity.getApplyTime();
        if (applyTime != null) {
            stmt.bindLong(13, applyTime.getTime());
        }
 
        Integer applyStatus = entity.getApplyStatus();
        if (applyStatus != null) {
            // Integer fields are widened to long for binding and read back with getInt, so values
            // stay within int range in both directions.
            stmt.bindLong(14, applyStatus);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(15, status);
        }
 
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(16, readStatus);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialApply entity) {
        // Makes the same bindings as the DatabaseStatement variant, for the Android
        // SQLiteStatement type; the two methods must be changed together or the two paths will
        // write different rows.
        stmt.clearBindings();
 
        Long materialRelationId = entity.getMaterialRelationId();
        if (materialRelationId != null) {
            stmt.bindLong(1, materialRelationId);
        }
        stmt.bindLong(2, entity.getApplyId());
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(3, buildingId);
        }
 
        String applySequence = entity.getApplySequence();
        if (applySequence != null) {
            stmt.bindString(4, applySequence);
        }
 
        String linkSequence = entity.getLinkSequence();
        if (linkSequence != null) {
            stmt.bindString(5, linkSequence);
        }
 
        Long creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindLong(6, creatorId);
        }
 
        String receiverIds = entity.getReceiverIds();
        if (receiverIds != null) {
            stmt.bindString(7, receiverIds);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(8, note);
        }
 
        Long rejectUserId = entity.getRejectUserId();
        if (rejectUserId != null) {
            stmt.bindLong(9, rejectUserId);
        }
 
        String rejectNote = entity.getRejectNote();
        if (rejectNote != null) {
            stmt.bindString(10, rejectNote);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(11, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(12, updateTime.getTime());
        }
 
        java.util.Date applyTime = entity.getApplyTime();
        if (applyTime != null) {
            stmt.bindLong(13, applyTime.getTime());
        }
 
        Integer applyStatus = entity.getApplyStatus();
        if (applyStatus != null) {
            stmt.bindLong(14, applyStatus);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(15, status);
        }
 
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(16, readStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column 1, not 0, because materialRelationId comes first. The offset lets
        // this row start after other columns, as in a joined result.
        return cursor.getLong(offset + 1);
    }    

    @Override
    public MaterialApply readEntity(Cursor cursor, int offset) {
        // Arguments follow the MaterialApply constructor order, which must match the column order.
        // Each nullable column is checked with isNull first, because getLong and getInt return
        // primitives and cannot report NULL.
        MaterialApply entity = new MaterialApply( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // materialRelationId
            cursor.getLong(offset + 1), // applyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // buildingId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // applySequence
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // linkSequence
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // creatorId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // receiverIds
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // note
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // rejectUserId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // rejectNote
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // createTime
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // updateTime
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // applyTime
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // applyStatus
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // status
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // readStatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MaterialApply entity, int offset) {
        // Overwrites every field of an existing entity, setting nullable ones to null where the
        // column is NULL, so no stale values survive a refresh.
        entity.setMaterialRelationId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // No null check is needed because APPLY_ID is declared NOT NULL.
        entity.setApplyId(cursor.getLong(offset + 1));
        entity.setBuildingId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApplySequence(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLinkSequence(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatorId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setReceiverIds(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNote(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRejectUserId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setRejectNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setUpdateTime(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setApplyTime(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setApplyStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setStatus(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setReadStatus(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MaterialApply entity, long rowId) {
        // Copies the new row id into the entity so getKey returns the assigned id right after an
        // insert; since APPLY_ID aliases the row id, the two values are the same.
        entity.setApplyId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MaterialApply entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getApplyId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MaterialApply entity) {
        // applyId is a primitive long, so every entity has a key value; this check is therefore
        // not supported and always throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true marks MaterialApply as mutable, which lets greenDAO update stored rows
        // and refresh entities in place through readEntity.
        return true;
    }
    
}
