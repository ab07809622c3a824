/*
 * Maps Equipment objects to rows of the EQUIPMENT table through greenDAO. The schema methods
 * create and drop the table, the two bindValues overloads copy an entity's fields into a prepared
 * statement, and the read methods rebuild entities or keys from a cursor. All of them depend on
 * one shared column order: property ordinal n is statement parameter n+1 and cursor column
 * offset+n, so a column that is added or moved must change everywhere at once. The text
 * EQUIPMENT_ID key is supplied by the caller, not by SQLite. Dates are stored as millisecond
 * INTEGER values.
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
 * DAO for table "EQUIPMENT".
 */
public class EquipmentDao extends AbstractDao<Equipment, String> {

    /**
     * Table name as the DDL spells it; createTable and dropTable write "EQUIPMENT" out literally
     * rather than reading this constant, so a rename has to touch both places.
     */
    public static final String TABLENAME = "EQUIPMENT";

    /**
     * Properties of entity Equipment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's position in createTable, and the bind and read code
         * use it directly: for example, ownCode at ordinal 2 binds as parameter 3 and is read at
         * cursor offset + 2. Only EquipmentId is flagged as the primary key.
         */
        public final static Property EquipmentId = new Property(0, String.class, "equipmentId", true, "EQUIPMENT_ID");
        public final static Property EquipmentName = new Property(1, String.class, "equipmentName", false, "EQUIPMENT_NAME");
        public final static Property OwnCode = new Property(2, String.class, "ownCode", false, "OWN_CODE");
        public final static Property FactoryCode = new Property(3, String.class, "factoryCode", false, "FACTORY_CODE");
        /**
         * Date properties live in INTEGER columns that hold Date.getTime() milliseconds, so raw
         * SQL against these columns sees numbers rather than formatted dates.
         */
        public final static Property BuyDate = new Property(4, java.util.Date.class, "buyDate", false, "BUY_DATE");
        public final static Property ProduceDate = new Property(5, java.util.Date.class, "produceDate", false, "PRODUCE_DATE");
        public final static Property InstallDate = new Property(6, java.util.Date.class, "installDate", false, "INSTALL_DATE");
        public final static Property DurableYears = new Property(7, Integer.class, "durableYears", false, "DURABLE_YEARS");
        public final static Property Model = new Property(8, String.class, "model", false, "MODEL");
        /**
         * Type and manufacturer references are plain nullable Long columns; createTable declares
         * no foreign-key constraint for them.
         */
        public final static Property EquipmentTypeId = new Property(9, Long.class, "equipmentTypeId", false, "EQUIPMENT_TYPE_ID");
        public final static Property ManufacturerId = new Property(10, Long.class, "manufacturerId", false, "MANUFACTURER_ID");
        public final static Property FactoryName = new Property(11, String.class, "factoryName", false, "FACTORY_NAME");
        public final static Property Status = new Property(12, Integer.class, "status", false, "STATUS");
        public final static Property CreateTime = new Property(13, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UniqueTag = new Property(14, String.class, "uniqueTag", false, "UNIQUE_TAG");
        public final static Property PropertyType = new Property(15, Integer.class, "propertyType", false, "PROPERTY_TYPE");
    }


    /**
     * The single-argument form builds the DAO without a session; the second form passes the
     * DaoSession on to the base class.
     */
    public EquipmentDao(DaoConfig config) {
        super(config);
    }
    
    public EquipmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the same prefix is reused for the table and both indexes, so calling
        // createTable on an existing schema skips every statement instead of failing on the first.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals and the parameter indexes in
        // bindValues. Only EQUIPMENT_ID is NOT NULL; every other column takes NULL when its field
        // is missing.
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT\" (" + //
                "\"EQUIPMENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: equipmentId
                "\"EQUIPMENT_NAME\" TEXT," + // 1: equipmentName
                "\"OWN_CODE\" TEXT," + // 2: ownCode
                "\"FACTORY_CODE\" TEXT," + // 3: factoryCode
                "\"BUY_DATE\" INTEGER," + // 4: buyDate
                "\"PRODUCE_DATE\" INTEGER," + // 5: produceDate
                "\"INSTALL_DATE\" INTEGER," + // 6: installDate
                "\"DURABLE_YEARS\" INTEGER," + // 7: durableYears
                "\"MODEL\" TEXT," + // 8: model
                "\"EQUIPMENT_TYPE_ID\" INTEGER," + // 9: equipmentTypeId
                "\"MANUFACTURER_ID\" INTEGER," + // 10: manufacturerId
                "\"FACTORY_NAME\" TEXT," + // 11: factoryName
                "\"STATUS\" INTEGER," + // 12: status
                "\"CREATE_TIME\" INTEGER," + // 13: createTime
                "\"UNIQUE_TAG\" TEXT," + // 14: uniqueTag
                "\"PROPERTY_TYPE\" INTEGER);"); // 15: propertyType
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_EQUIPMENT_EQUIPMENT_ID ON EQUIPMENT" +
                " (\"EQUIPMENT_ID\");");
        // OWN_CODE is indexed so lookups by that code can use the index; SQLite removes both
        // indexes together with the table in dropTable.
        db.execSQL("CREATE INDEX " + constraint + "IDX_EQUIPMENT_OWN_CODE ON EQUIPMENT" +
                " (\"OWN_CODE\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes the statement fail, so
        // callers that may run before createTable should pass true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT\"";
        db.execSQL(sql);
    }

    /**
     * Fills a statement for insert or update by giving parameter n+1 the field with ordinal n. The
     * two bindValues overloads, one for greenDAO's Database wrapper and one for Android's
     * SQLiteStatement, must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Equipment entity) {
        // Clearing first matters because a prepared statement can be reused: a null field is
        // skipped rather than bound, and without the reset it would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
 
        // The key is bound without a null check, so the entity must already carry an ID; the
        // column is NOT NULL, and updateKeyAfterInsert does not assign one.
        stmt.bindString(1, entity.getEquipmentId());
 
        String equipmentName = entity.getEquipmentName();
        if (equipmentName != null) {
            stmt.bindString(2, equipmentName);
        }
 
        String ownCode = entity.getOwnCode();
        if (ownCode != null) {
            stmt.bindString(3, ownCode);
        }
 
        String factoryCode = entity.getFactoryCode();
        if (factoryCode != null) {
            stmt.bindString(4, factoryCode);
        }
 
        // Dates are bound as epoch milliseconds: a Date whose getTime() is 1500 binds 1500, and
        // readEntity turns it back into new Date(1500).
        java.util.Date buyDate = entity.getBuyDate();
        if (buyDate != null) {
            stmt.bindLong(5, buyDate.getTime());
        }
 
        java.util.Date produceDate = entity.getProduceDate();
        if (produceDate != null) {
            stmt.bindLong(6, produceDate.getTime());
        }
 
        java.util.Date installDate = entity.getInstallDate();
        if (installDate != null) {
            stmt.bindLong(7, installDate.getTime());
        }
 
        // Integer and Long fields both go through bindLong; the Integer ones are read back with
        // getInt.
        Integer durableYears = entity.getDurableYears();
        if (durableYears != null) {
            stmt.bindLong(8, durableYears);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(9, model);
        }
 
        Long equipmentTypeId = entity.getEquipmentTypeId();
        if (equipmentTypeId != null) {
            stmt.bindLong(10, equipmentTypeId);
        }
 
        Long manufacturerId = entity.getManufacturerId();
        if (manufacturerId != null) {
            stmt.bindLong(11, manufacturerId);
        }
 
        String factoryName = entity.getFactoryName();
        if (factoryName != null) {
            stmt.bindString(12, factoryName);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(13, status);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(14, createTime.getTime());
        }
 
        String uniqueTag = entity.getUniqueTag();
        if (uniqueTag != null) {
            stmt.bindString(15, uniqueTag);
        }
 
        Integer propertyType = entity.getPropertyType();
        if (propertyType != null) {
            stmt.bindLong(16, propertyType);
        }
    }

    /**
     * Same mapping as the Database overload above, for Android's own statement type; any change to
     * one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Equipment entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getEquipmentId());
 
        String equipmentName = entity.getEquipmentName();
        if (equipmentName != null) {
            stmt.bindString(2, equipmentName);
        }
 
        String ownCode = entity.getOwnCode();
        if (ownCode != null) {
            stmt.bindString(3, ownCode);
        }
 
        String factoryCode = entity.getFactoryCode();
        if (factoryCode != null) {
            stmt.bindString(4, factoryCode);
        }
 
        java.util.Date buyDate = entity.getBuyDate();
        if (buyDate != null) {
            stmt.bindLong(5, buyDate.getTime());
        }
 
        java.util.Date produceDate = entity.getProduceDate();
        if (produceDate != null) {
            stmt.bindLong(6, produceDate.getTime());
        }
 
        java.util.Date installDate = entity.getInstallDate();
        if (installDate != null) {
            stmt.bindLong(7, installDate.getTime());
        }
 
        Integer durableYears = entity.getDurableYears();
        if (durableYears != null) {
            stmt.bindLong(8, durableYears);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(9, model);
        }
 
        Long equipmentTypeId = entity.getEquipmentTypeId();
        if (equipmentTypeId != null) {
            stmt.bindLong(10, equipmentTypeId);
        }
 
        Long manufacturerId = entity.getManufacturerId();
        if (manufacturerId != null) {
            stmt.bindLong(11, manufacturerId);
        }
 
        String factoryName = entity.getFactoryName();
        if (factoryName != null) {
            stmt.bindString(12, factoryName);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(13, status);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(14, createTime.getTime());
        }
 
        String uniqueTag = entity.getUniqueTag();
        if (uniqueTag != null) {
            stmt.bindString(15, uniqueTag);
        }
 
        Integer propertyType = entity.getPropertyType();
        if (propertyType != null) {
            stmt.bindLong(16, propertyType);
        }
    }

    /**
     * The key sits at offset + 0 and is read without an isNull check, relying on the NOT NULL
     * constraint on EQUIPMENT_ID.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Equipment readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway along the row. Each nullable column
        // is tested with isNull first, so a NULL column becomes a null field instead of a number.
        Equipment entity = new Equipment( //
            cursor.getString(offset + 0), // equipmentId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // equipmentName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ownCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // factoryCode
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // buyDate
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // produceDate
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // installDate
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // durableYears
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // model
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // equipmentTypeId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // manufacturerId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // factoryName
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // status
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // createTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // uniqueTag
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // propertyType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Equipment entity, int offset) {
        // Refreshes an existing instance in place with the same column-to-field mapping as the
        // constructor path, overwriting every field including the key.
        entity.setEquipmentId(cursor.getString(offset + 0));
        entity.setEquipmentName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOwnCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFactoryCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBuyDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setProduceDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setInstallDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setDurableYears(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setModel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEquipmentTypeId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setManufacturerId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setFactoryName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setCreateTime(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setUniqueTag(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPropertyType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Equipment entity, long rowId) {
        // The key is a caller-supplied text value, so the SQLite rowId is ignored and the entity's
        // own ID is returned unchanged.
        return entity.getEquipmentId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Equipment entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getEquipmentId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Equipment entity) {
        // Dereferences the entity, so the argument must be non-null; an entity counts as keyed
        // once its ID is set.
        return entity.getEquipmentId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations for this entity type.
        return true;
    }
    
}
