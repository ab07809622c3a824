/*
 * Maps NewVersionReminder objects to the five-column NEW_VERSION_REMINDER SQLite table for
 * greenDAO's AbstractDao. The schema methods create or drop the table. The bindValues overloads
 * write an entity into statement parameters, and readKey and readEntity rebuild entities from
 * cursor rows. Properties ordinals, CREATE TABLE columns, bind indexes and cursor offsets share
 * one order and must be changed together.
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
 * DAO for table "NEW_VERSION_REMINDER".
*/
public class NewVersionReminderDao extends AbstractDao<NewVersionReminder, Long> {

    public static final String TABLENAME = "NEW_VERSION_REMINDER";

    /**
     * Properties of entity NewVersionReminder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the cursor offsets used when reading; each bind index is the ordinal
         * plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property VersionCode = new Property(1, int.class, "versionCode", false, "VERSION_CODE");
        public final static Property VersionName = new Property(2, String.class, "versionName", false, "VERSION_NAME");
        public final static Property VersionDescription = new Property(3, String.class, "versionDescription", false, "VERSION_DESCRIPTION");
        public final static Property PublishDate = new Property(4, java.util.Date.class, "publishDate", false, "PUBLISH_DATE");
    }


    public NewVersionReminderDao(DaoConfig config) {
        super(config);
    }
    
    public NewVersionReminderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID and VERSION_CODE carry constraints; the other three columns accept NULL,
        // matching the nullable reference fields.
        db.execSQL("CREATE TABLE " + constraint + "\"NEW_VERSION_REMINDER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VERSION_CODE\" INTEGER NOT NULL ," + // 1: versionCode
                "\"VERSION_NAME\" TEXT," + // 2: versionName
                "\"VERSION_DESCRIPTION\" TEXT," + // 3: versionDescription
                "\"PUBLISH_DATE\" INTEGER);"); // 4: publishDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEW_VERSION_REMINDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewVersionReminder entity) {
        // Null fields below are skipped rather than bound, so clearing first leaves them NULL
        // instead of holding a value bound earlier to this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id, parameter 1 stays NULL and SQLite picks the next rowid for this INTEGER
        // PRIMARY KEY on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getVersionCode());
 
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(3, versionName);
        }
 
        String versionDescription = entity.getVersionDescription();
        if (versionDescription != null) {
            stmt.bindString(4, versionDescription);
        }
 
        java.util.Date publishDate = entity.getPublishDate();
        if (publishDate != null) {
            // Stored as epoch milliseconds; a publishDate with getTime 2000 is written as 2000 and
            // read back as new Date(2000).
            stmt.bindLong(5, publishDate.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewVersionReminder entity) {
        // Mirrors the DatabaseStatement overload on Android's SQLiteStatement; both must use the
        // same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getVersionCode());
 
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(3, versionName);
        }
 
        String versionDescription = entity.getVersionDescription();
        if (versionDescription != null) {
            stmt.bindString(4, versionDescription);
        }
 
        java.util.Date publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindLong(5, publishDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NewVersionReminder readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so with offset 2 the id is column 2 and
        // versionCode column 3. Nullable columns are checked with isNull so SQL NULL becomes Java
        // null. versionCode is read directly because its column is NOT NULL.
        NewVersionReminder entity = new NewVersionReminder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // versionCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // versionName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // versionDescription
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // publishDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NewVersionReminder entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersionCode(cursor.getInt(offset + 1));
        entity.setVersionName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersionDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPublishDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NewVersionReminder entity, long rowId) {
        // For an INTEGER PRIMARY KEY the insert's rowid is the ID, so this stores the key SQLite
        // assigned on the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NewVersionReminder entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewVersionReminder entity) {
        // Dereferences entity, so it must not be null; a null id means the entity has no key yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
