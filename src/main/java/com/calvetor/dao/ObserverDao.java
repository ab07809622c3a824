/*
 * Maps Observer objects to rows of the OBSERVER table for greenDAO's AbstractDao, which calls the
 * methods below. createTable and dropTable manage the schema, and bindValues copies an entity's
 * fields into an insert or update statement. readKey and both readEntity methods rebuild objects
 * from cursor rows, and updateKeyAfterInsert writes the generated row id back. Columns 0 to 3 keep
 * the same order in the schema, in Properties, in binding and in reading, so all four must change
 * together.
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
 * DAO for table "OBSERVER".
*/
public class ObserverDao extends AbstractDao<Observer, Long> {

    public static final String TABLENAME = "OBSERVER";

    /**
     * Properties of entity Observer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position that the cursor reads below add to offset, and
         * true marks ID as the primary key behind the DAO's Long key type.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property RelationId = new Property(1, String.class, "relationId", false, "RELATION_ID");
        public final static Property RelationType = new Property(2, int.class, "relationType", false, "RELATION_TYPE");
        public final static Property ObserverUserId = new Property(3, long.class, "observerUserId", false, "OBSERVER_USER_ID");
    }


    public ObserverDao(DaoConfig config) {
        super(config);
    }
    
    public ObserverDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OBSERVER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RELATION_ID\" TEXT," + // 1: relationId
                "\"RELATION_TYPE\" INTEGER NOT NULL ," + // 2: relationType
                "\"OBSERVER_USER_ID\" INTEGER NOT NULL);"); // 3: observerUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OBSERVER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Observer entity) {
        // Statements are reused across entities, so earlier bindings are cleared first; a null
        // field then stays unbound and is written as SQL NULL rather than as the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite's INTEGER PRIMARY KEY column picks a new
        // row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String relationId = entity.getRelationId();
        if (relationId != null) {
            stmt.bindString(2, relationId);
        }
        // SQLite bind indices start at 1, so property ordinal n goes to index n + 1; the int
        // relation type is widened to a long.
        stmt.bindLong(3, entity.getRelationType());
        stmt.bindLong(4, entity.getObserverUserId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Observer entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String relationId = entity.getRelationId();
        if (relationId != null) {
            stmt.bindString(2, relationId);
        }
        stmt.bindLong(3, entity.getRelationType());
        stmt.bindLong(4, entity.getObserverUserId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; for example, with offset
        // 4 the id is read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Observer readEntity(Cursor cursor, int offset) {
        // Only ID and RELATION_ID can be NULL in the schema, so the two NOT NULL integer columns
        // are read without an isNull check.
        Observer entity = new Observer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // relationId
            cursor.getInt(offset + 2), // relationType
            cursor.getLong(offset + 3) // observerUserId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Observer entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRelationId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRelationType(cursor.getInt(offset + 2));
        entity.setObserverUserId(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Observer entity, long rowId) {
        // Called after an insert with the row id SQLite assigned, so the caller's object carries
        // its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Observer entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Observer entity) {
        // Requires a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
