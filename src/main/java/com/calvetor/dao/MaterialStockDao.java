/*
 * Maps MaterialStock objects to the MATERIAL_STOCK table for greenDAO's AbstractDao. createTable
 * and dropTable handle the schema, and the two bindValues overloads write the ten persisted fields
 * into insert or update statements. readKey and the readEntity methods rebuild objects from cursor
 * rows by position. Every one of these uses the Properties ordinals as the single column order,
 * with the primary key STOCK_ID first. The attached Apartment, Floor, Location and MaterialInfo
 * objects are never written or read here. After an insert the SQLite row id is copied back into
 * stockId.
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
 * DAO for table "MATERIAL_STOCK".
*/
public class MaterialStockDao extends AbstractDao<MaterialStock, Long> {

    /**
     * The same table name appears again as a literal in createTable and dropTable, and they must
     * stay identical.
     */
    public static final String TABLENAME = "MATERIAL_STOCK";

    /**
     * Properties of entity MaterialStock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key is ordinal 0, so it is bind index 1 and cursor position offset + 0.
         */
        public final static Property StockId = new Property(0, long.class, "stockId", true, "STOCK_ID");
        public final static Property MaterialInfoId = new Property(1, Long.class, "materialInfoId", false, "MATERIAL_INFO_ID");
        public final static Property BuildingId = new Property(2, String.class, "buildingId", false, "BUILDING_ID");
        public final static Property ApartmentId = new Property(3, Long.class, "apartmentId", false, "APARTMENT_ID");
        public final static Property FloorId = new Property(4, Long.class, "floorId", false, "FLOOR_ID");
        /**
         * Like the apartment and floor ids, locationId is nullable and stored as NULL when absent.
         * MaterialStock.getMaterialStockLocation later treats that null as 0.
         */
        public final static Property LocationId = new Property(5, Long.class, "locationId", false, "LOCATION_ID");
        public final static Property Quantity = new Property(6, Integer.class, "quantity", false, "QUANTITY");
        public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
        /**
         * Both timestamps are stored as INTEGER epoch milliseconds, not as text.
         */
        public final static Property CreateTime = new Property(8, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(9, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
    }


    public MaterialStockDao(DaoConfig config) {
        super(config);
    }
    
    public MaterialStockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, a second create on the same database fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must follow the Properties ordinals; the bind indices and readEntity
        // offsets are derived from it.
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIAL_STOCK\" (" + //
                "\"STOCK_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: stockId
                "\"MATERIAL_INFO_ID\" INTEGER," + // 1: materialInfoId
                "\"BUILDING_ID\" TEXT," + // 2: buildingId
                "\"APARTMENT_ID\" INTEGER," + // 3: apartmentId
                "\"FLOOR_ID\" INTEGER," + // 4: floorId
                "\"LOCATION_ID\" INTEGER," + // 5: locationId
                "\"QUANTITY\" INTEGER," + // 6: quantity
                "\"STATUS\" INTEGER," + // 7: status
                "\"CREATE_TIME\" INTEGER," + // 8: createTime
                "\"UPDATE_TIME\" INTEGER);"); // 9: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATERIAL_STOCK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialStock entity) {
        // Clearing is needed because the statement is reused. Null fields below are skipped, so
        // they end up as NULL rather than keeping an earlier entity's value.
        stmt.clearBindings();
        // stockId is bound without a null check, so an entity whose id was never set is stored
        // with its current id value instead of one SQLite would choose.
        stmt.bindLong(1, entity.getStockId());
 
        Long materialInfoId = entity.getMaterialInfoId();
        if (materialInfoId != null) {
            stmt.bindLong(2, materialInfoId);
        }
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(3, buildingId);
        }
 
        Long apartmentId = entity.getApartmentId();
        if (apartmentId != null) {
            stmt.bindLong(4, apartmentId);
        }
 
        Long floorId = entity.getFloorId();
        if (floorId != null) {
            stmt.bindLong(5, floorId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            // A null locationId leaves parameter 6 unbound, so the row stores NULL and readEntity
            // brings it back as null.
            stmt.bindLong(6, locationId);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(7, quantity);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Converted to epoch milliseconds; for example, new Date(1000) is stored as 1000 and
            // read back as an equal Date.
            stmt.bindLong(9, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(10, updateTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialStock entity) {
        // Same bindings for the Android SQLiteStatement type. Any change to indices or null checks
        // must be made in both overloads.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getStockId());
 
        Long materialInfoId = entity.getMaterialInfoId();
        if (materialInfoId != null) {
            stmt.bindLong(2, materialInfoId);
        }
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(3, buildingId);
        }
 
        Long apartmentId = entity.getApartmentId();
        if (apartmentId != null) {
            stmt.bindLong(4, apartmentId);
        }
 
        Long floorId = entity.getFloorId();
        if (floorId != null) {
            stmt.bindLong(5, floorId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(6, locationId);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(7, quantity);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(10, updateTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // STOCK_ID is the first column, so the key comes from offset + 0; for offset 10 that is
        // cursor column 10.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MaterialStock readEntity(Cursor cursor, int offset) {
        // Values are passed in the ten-argument constructor's parameter order. Nullable columns
        // are checked with isNull because getLong and getInt return primitives, and the attached
        // objects remain null.
        MaterialStock entity = new MaterialStock( //
            cursor.getLong(offset + 0), // stockId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // materialInfoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // buildingId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // apartmentId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // floorId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // locationId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // quantity
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // createTime
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MaterialStock entity, int offset) {
        // Overwrites all ten persisted fields in place. The attached Apartment, Floor, Location
        // and MaterialInfo objects keep whatever they held before.
        entity.setStockId(cursor.getLong(offset + 0));
        entity.setMaterialInfoId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBuildingId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApartmentId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setFloorId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLocationId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setQuantity(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdateTime(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MaterialStock entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the row id equals STOCK_ID, so copying it keeps the
        // object's id equal to the stored key.
        entity.setStockId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MaterialStock entity) {
        // A null entity yields null rather than throwing.
        if(entity != null) {
            return entity.getStockId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MaterialStock entity) {
        // Always throws, because the key is declared as primitive long and has no absent state to
        // test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
