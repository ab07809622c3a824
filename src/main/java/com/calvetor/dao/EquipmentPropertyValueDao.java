/*
 * Maps EquipmentPropertyValue objects to the EQUIPMENT_PROPERTY_VALUE table through greenDAO's
 * AbstractDao, which drives the bind, read and key hooks here during inserts, loads and updates.
 * The key is a nullable Long over an AUTOINCREMENT column, so a new entity can be inserted without
 * an id and receive one from SQLite afterwards. The Properties ordinals, the CREATE TABLE list,
 * the 1-based bind indexes and the cursor offsets all share one column order.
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
 * DAO for table "EQUIPMENT_PROPERTY_VALUE".
*/
public class EquipmentPropertyValueDao extends AbstractDao<EquipmentPropertyValue, Long> {

    public static final String TABLENAME = "EQUIPMENT_PROPERTY_VALUE";

    /**
     * Properties of entity EquipmentPropertyValue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key is a boxed Long: null means the row has not been stored yet, which is what
         * hasKey tests.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property EquipmentId = new Property(1, String.class, "equipmentId", false, "EQUIPMENT_ID");
        public final static Property PropertyId = new Property(2, Long.class, "propertyId", false, "PROPERTY_ID");
        public final static Property PropertyName = new Property(3, String.class, "propertyName", false, "PROPERTY_NAME");
        public final static Property PropertyValue = new Property(4, String.class, "propertyValue", false, "PROPERTY_VALUE");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
    }

    public EquipmentPropertyValueDao(DaoConfig config) {
        super(config);
    }
    
    public EquipmentPropertyValueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any this table has used, so ids of
        // deleted rows are not reused. Only EQUIPMENT_ID is indexed, to speed up lookups on that
        // column.
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT_PROPERTY_VALUE\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EQUIPMENT_ID\" TEXT," + // 1: equipmentId
                "\"PROPERTY_ID\" INTEGER," + // 2: propertyId
                "\"PROPERTY_NAME\" TEXT," + // 3: propertyName
                "\"PROPERTY_VALUE\" TEXT," + // 4: propertyValue
                "\"STATUS\" INTEGER);"); // 5: status
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_EQUIPMENT_PROPERTY_VALUE_EQUIPMENT_ID" +
                " ON EQUIPMENT_PROPERTY_VALUE" +
                " (\"EQUIPMENT_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT_PROPERTY_VALUE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EquipmentPropertyValue entity) {
        // Clearing first leaves every skipped parameter as NULL instead of a value bound for an
        // earlier entity on the same statement.
        stmt.clearBindings();
 
        // A null id is left unbound, so ID is inserted as NULL and SQLite assigns the next id; an
        // id that is already set is inserted as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(2, equipmentId);
        }
 
        Long propertyId = entity.getPropertyId();
        if (propertyId != null) {
            stmt.bindLong(3, propertyId);
        }
 
        String propertyName = entity.getPropertyName();
        if (propertyName != null) {
            stmt.bindString(4, propertyName);
        }
 
        String propertyValue = entity.getPropertyValue();
        if (propertyValue != null) {
            stmt.bindString(5, propertyValue);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, for a raw Android statement; both
     * must stay in the same column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EquipmentPropertyValue entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(2, equipmentId);
        }
 
        Long propertyId = entity.getPropertyId();
        if (propertyId != null) {
            stmt.bindLong(3, propertyId);
        }
 
        String propertyName = entity.getPropertyName();
        if (propertyName != null) {
            stmt.bindString(4, propertyName);
        }
 
        String propertyValue = entity.getPropertyValue();
        if (propertyValue != null) {
            stmt.bindString(5, propertyValue);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Unlike PROPERTY_ID in the property table, this key column may be NULL, so it is checked
        // before getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EquipmentPropertyValue readEntity(Cursor cursor, int offset) {
        EquipmentPropertyValue entity = new EquipmentPropertyValue(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // equipmentId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // propertyId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // propertyName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // propertyValue
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EquipmentPropertyValue entity, int offset) {
        // Refills an existing instance in place; a NULL column resets the matching field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEquipmentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPropertyId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPropertyName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPropertyValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EquipmentPropertyValue entity, long rowId) {
        // ID is an INTEGER PRIMARY KEY and so aliases the rowid. Inserting with a null id when the
        // largest id ever used is 41 returns rowId 42, which becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EquipmentPropertyValue entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EquipmentPropertyValue entity) {
        // A null id means no key yet. Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
