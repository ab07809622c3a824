/*
 * Maps MaterialInfo objects to the MATERIAL_INFO SQLite table through the hooks greenDAO's
 * AbstractDao calls. bindValues copies the eleven fields into statement parameters 1 to 11,
 * turning strings into TEXT and integers and dates into INTEGER. readKey and readEntity read the
 * same columns back from a cursor, starting at a caller-given offset. After an insert,
 * updateKeyAfterInsert writes the new row id into materialInfoId. Properties, createTable,
 * bindValues and both readEntity methods rely on one shared column order, so a new field has to be
 * added to each of them in the same position.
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
 * DAO for table "MATERIAL_INFO".
*/
public class MaterialInfoDao extends AbstractDao<MaterialInfo, Long> {

    public static final String TABLENAME = "MATERIAL_INFO";

    /**
     * Properties of entity MaterialInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal that readEntity adds to its offset,
         * one less than the bind index; only MaterialInfoId is the primary key.
         */
        public final static Property MaterialInfoId = new Property(0, long.class, "materialInfoId", true, "MATERIAL_INFO_ID");
        public final static Property BuildingId = new Property(1, String.class, "buildingId", false, "BUILDING_ID");
        public final static Property MaterialName = new Property(2, String.class, "materialName", false, "MATERIAL_NAME");
        public final static Property MaterialCode = new Property(3, String.class, "materialCode", false, "MATERIAL_CODE");
        public final static Property Model = new Property(4, String.class, "model", false, "MODEL");
        public final static Property Brand = new Property(5, String.class, "brand", false, "BRAND");
        public final static Property Unit = new Property(6, String.class, "unit", false, "UNIT");
        public final static Property TypeId = new Property(7, Integer.class, "typeId", false, "TYPE_ID");
        public final static Property Status = new Property(8, Integer.class, "status", false, "STATUS");
        public final static Property CreateTime = new Property(9, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(10, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
    }


    public MaterialInfoDao(DaoConfig config) {
        super(config);
    }
    
    public MaterialInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement adds IF NOT EXISTS, so creating over an existing
        // table is skipped instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIAL_INFO\" (" + //
                "\"MATERIAL_INFO_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: materialInfoId
                "\"BUILDING_ID\" TEXT," + // 1: buildingId
                "\"MATERIAL_NAME\" TEXT," + // 2: materialName
                "\"MATERIAL_CODE\" TEXT," + // 3: materialCode
                "\"MODEL\" TEXT," + // 4: model
                "\"BRAND\" TEXT," + // 5: brand
                "\"UNIT\" TEXT," + // 6: unit
                "\"TYPE_ID\" INTEGER," + // 7: typeId
                "\"STATUS\" INTEGER," + // 8: status
                "\"CREATE_TIME\" INTEGER," + // 9: createTime
                "\"UPDATE_TIME\" INTEGER);"); // 10: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATERIAL_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialInfo entity) {
        // Null fields are skipped rather than bound, so clearing first resets all eleven
        // parameters to NULL. Without it, a value bound for an earlier entity could be written
        // where this one has null.
        stmt.clearBindings();
        // Only the key is always bound; the other ten columns are nullable and are bound only when
        // set.
        stmt.bindLong(1, entity.getMaterialInfoId());
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            // The six string fields go into their TEXT columns with bindString, in parameters 2 to
            // 7.
            stmt.bindString(2, buildingId);
        }
 
        String materialName = entity.getMaterialName();
        if (materialName != null) {
            stmt.bindString(3, materialName);
        }
 
        String materialCode = entity.getMaterialCode();
        if (materialCode != null) {
            stmt.bindString(4, materialCode);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(5, model);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(6, brand);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(7, unit);
        }
 
        Integer typeId = entity.getTypeId();
        if (typeId != null) {
            // typeId and status are Integers widened to long so bindLong can write them into
            // INTEGER parameters 8 and 9.
            stmt.bindLong(8, typeId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Dates are stored as epoch milliseconds; a Date 2000 ms after the epoch binds 2000.
            stmt.bindLong(10, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            // updateTime uses the same millisecond conversion, in the last parameter, 11.
            stmt.bindLong(11, updateTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialInfo entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; keep the
        // two in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMaterialInfoId());
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(2, buildingId);
        }
 
        String materialName = entity.getMaterialName();
        if (materialName != null) {
            stmt.bindString(3, materialName);
        }
 
        String materialCode = entity.getMaterialCode();
        if (materialCode != null) {
            stmt.bindString(4, materialCode);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(5, model);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(6, brand);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(7, unit);
        }
 
        Integer typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindLong(8, typeId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(10, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(11, updateTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is MATERIAL_INFO_ID, and offset is where this entity's columns begin in the
        // cursor.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MaterialInfo readEntity(Cursor cursor, int offset) {
        // Only the key is read without a NULL check. Each other column goes through isNull first,
        // so a row with BRAND NULL and STATUS 2 yields brand null and status 2. Date columns are
        // rebuilt from their millisecond values.
        MaterialInfo entity = new MaterialInfo( //
            cursor.getLong(offset + 0), // materialInfoId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // buildingId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // materialName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // materialCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // model
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // brand
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // unit
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // typeId
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // status
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // createTime
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MaterialInfo entity, int offset) {
        // Refills an existing instance, using the same column positions as the constructor path.
        entity.setMaterialInfoId(cursor.getLong(offset + 0));
        entity.setBuildingId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMaterialName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMaterialCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBrand(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUnit(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTypeId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCreateTime(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MaterialInfo entity, long rowId) {
        // MATERIAL_INFO_ID is an INTEGER PRIMARY KEY, which SQLite treats as the rowid, so the
        // insert's row id is the stored materialInfoId.
        entity.setMaterialInfoId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MaterialInfo entity) {
        // materialInfoId is a primitive long, so this returns null only for a null entity; an
        // entity with no assigned id reports 0.
        if(entity != null) {
            return entity.getMaterialInfoId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MaterialInfo entity) {
        // Always throws, so no key-presence answer comes from this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
