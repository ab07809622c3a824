/*
 * Maps QrcodeRepeatReminder objects to rows of the QRCODE_REPEAT_REMINDER table through greenDAO's
 * AbstractDao. createTable sets the column order ID, QRCODE, EQUIPMENT_COUNT, LOCATION_ID, and
 * Properties, both bindValues methods and both readEntity methods use that same order, so a change
 * to one must be made in all. ID is nullable: an entity inserted without one gets the database row
 * id, which updateKeyAfterInsert writes back. Only the four fields declared on
 * QrcodeRepeatReminder are stored, not those inherited from Reminder.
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
 * DAO for table "QRCODE_REPEAT_REMINDER".
*/
public class QrcodeRepeatReminderDao extends AbstractDao<QrcodeRepeatReminder, Long> {

    public static final String TABLENAME = "QRCODE_REPEAT_REMINDER";

    /**
     * Properties of entity QrcodeRepeatReminder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, matching both the CREATE TABLE order and the
         * cursor offsets used in readKey and readEntity; the true flag marks ID as the primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Qrcode = new Property(1, String.class, "qrcode", false, "QRCODE");
        public final static Property EquipmentCount = new Property(2, int.class, "equipmentCount", false, "EQUIPMENT_COUNT");
        public final static Property LocationId = new Property(3, long.class, "locationId", false, "LOCATION_ID");
    }


    public QrcodeRepeatReminderDao(DaoConfig config) {
        super(config);
    }
    
    public QrcodeRepeatReminderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"QRCODE_REPEAT_REMINDER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QRCODE\" TEXT," + // 1: qrcode
                "\"EQUIPMENT_COUNT\" INTEGER NOT NULL ," + // 2: equipmentCount
                "\"LOCATION_ID\" INTEGER NOT NULL);"); // 3: locationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QRCODE_REPEAT_REMINDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QrcodeRepeatReminder entity) {
        // Bindings are cleared first because a compiled statement may be reused for several
        // entities; a slot skipped below, such as a null id or qrcode, then binds as SQL NULL
        // rather than a previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String qrcode = entity.getQrcode();
        if (qrcode != null) {
            stmt.bindString(2, qrcode);
        }
        stmt.bindLong(3, entity.getEquipmentCount());
        stmt.bindLong(4, entity.getLocationId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QrcodeRepeatReminder entity) {
        // Binds the same four slots in the same order as the DatabaseStatement overload, so the
        // two must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String qrcode = entity.getQrcode();
        if (qrcode != null) {
            stmt.bindString(2, qrcode);
        }
        stmt.bindLong(3, entity.getEquipmentCount());
        stmt.bindLong(4, entity.getLocationId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; a NULL ID comes back as
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public QrcodeRepeatReminder readEntity(Cursor cursor, int offset) {
        QrcodeRepeatReminder entity = new QrcodeRepeatReminder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // qrcode
            cursor.getInt(offset + 2), // equipmentCount
            cursor.getLong(offset + 3) // locationId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, QrcodeRepeatReminder entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQrcode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEquipmentCount(cursor.getInt(offset + 2));
        entity.setLocationId(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(QrcodeRepeatReminder entity, long rowId) {
        // ID is an INTEGER PRIMARY KEY, which SQLite treats as the rowid, so the row id returned
        // by the insert is this row's key; writing it back means an entity inserted with a null id
        // afterwards has hasKey true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(QrcodeRepeatReminder entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QrcodeRepeatReminder entity) {
        // Uses the subclass id, so a reminder counts as stored exactly when that id is non-null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
