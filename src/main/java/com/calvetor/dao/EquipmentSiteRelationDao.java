/*
 * Maps EquipmentSiteRelation objects to the EQUIPMENT_SITE_RELATION table through greenDAO's
 * AbstractDao. The table has no primary key column and the key type is Void, so every key hook
 * returns null or false, and rows are written and read purely by column position. bindValues and
 * the readEntity methods follow the same column order as the Properties ordinals and the CREATE
 * TABLE list, and every field is nullable. createTable also builds three indexes, so the table can
 * be searched by EQUIPMENT_ID, QRCODE_ID or LOCATION_ID.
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
 * DAO for table "EQUIPMENT_SITE_RELATION".
*/
public class EquipmentSiteRelationDao extends AbstractDao<EquipmentSiteRelation, Void> {

    public static final String TABLENAME = "EQUIPMENT_SITE_RELATION";

    /**
     * Properties of entity EquipmentSiteRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Every property here has the primary-key flag false, so no field of this entity
         * identifies a row.
         */
        public final static Property EquipmentId = new Property(0, String.class, "equipmentId", false, "EQUIPMENT_ID");
        public final static Property QrcodeId = new Property(1, String.class, "qrcodeId", false, "QRCODE_ID");
        public final static Property LocationId = new Property(2, Long.class, "locationId", false, "LOCATION_ID");
        public final static Property FloorId = new Property(3, Long.class, "floorId", false, "FLOOR_ID");
        public final static Property ApartmentId = new Property(4, Long.class, "apartmentId", false, "APARTMENT_ID");
        public final static Property BuildingId = new Property(5, String.class, "buildingId", false, "BUILDING_ID");
    }

    public EquipmentSiteRelationDao(DaoConfig config) {
        super(config);
    }
    
    public EquipmentSiteRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With no PRIMARY KEY declared, SQLite keeps only its hidden rowid, and nothing stops two
        // identical rows from being stored.
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT_SITE_RELATION\" (" +
                "\"EQUIPMENT_ID\" TEXT," + // 0: equipmentId
                "\"QRCODE_ID\" TEXT," + // 1: qrcodeId
                "\"LOCATION_ID\" INTEGER," + // 2: locationId
                "\"FLOOR_ID\" INTEGER," + // 3: floorId
                "\"APARTMENT_ID\" INTEGER," + // 4: apartmentId
                "\"BUILDING_ID\" TEXT);"); // 5: buildingId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_EQUIPMENT_SITE_RELATION_EQUIPMENT_ID" +
                " ON EQUIPMENT_SITE_RELATION" +
                " (\"EQUIPMENT_ID\");");
        // Each index gets the same IF NOT EXISTS prefix as the table, so a repeated call with
        // ifNotExists true skips all three.
        db.execSQL("CREATE INDEX " + constraint + "IDX_EQUIPMENT_SITE_RELATION_QRCODE_ID" +
                " ON EQUIPMENT_SITE_RELATION" +
                " (\"QRCODE_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_EQUIPMENT_SITE_RELATION_LOCATION_ID" +
                " ON EQUIPMENT_SITE_RELATION" +
                " (\"LOCATION_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops all three indexes together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT_SITE_RELATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EquipmentSiteRelation entity) {
        // Clearing first makes any skipped null field bind as NULL rather than reuse a value bound
        // for an earlier entity.
        stmt.clearBindings();
 
        // Bind indexes are the ordinal plus one: equipmentId, ordinal 0, goes to parameter 1, and
        // buildingId, ordinal 5, goes to parameter 6.
        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(1, equipmentId);
        }
 
        String qrcodeId = entity.getQrcodeId();
        if (qrcodeId != null) {
            stmt.bindString(2, qrcodeId);
        }
 
        // locationId, floorId and apartmentId are INTEGER columns bound with bindLong, while
        // buildingId is TEXT like the first two fields.
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(3, locationId);
        }
 
        Long floorId = entity.getFloorId();
        if (floorId != null) {
            stmt.bindLong(4, floorId);
        }
 
        Long apartmentId = entity.getApartmentId();
        if (apartmentId != null) {
            stmt.bindLong(5, apartmentId);
        }
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(6, buildingId);
        }
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, for a raw Android statement; both
     * must keep the same column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EquipmentSiteRelation entity) {
        stmt.clearBindings();
 
        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(1, equipmentId);
        }
 
        String qrcodeId = entity.getQrcodeId();
        if (qrcodeId != null) {
            stmt.bindString(2, qrcodeId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(3, locationId);
        }
 
        Long floorId = entity.getFloorId();
        if (floorId != null) {
            stmt.bindLong(4, floorId);
        }
 
        Long apartmentId = entity.getApartmentId();
        if (apartmentId != null) {
            stmt.bindLong(5, apartmentId);
        }
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(6, buildingId);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read from the cursor and the key is always null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public EquipmentSiteRelation readEntity(Cursor cursor, int offset) {
        // All six columns are nullable and each is checked with isNull, so a row whose columns are
        // all NULL yields an entity with every field null.
        EquipmentSiteRelation entity = new EquipmentSiteRelation(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // equipmentId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // qrcodeId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // locationId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // floorId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // apartmentId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // buildingId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EquipmentSiteRelation entity, int offset) {
        // Refills an existing instance in place; a NULL column resets the matching field to null.
        entity.setEquipmentId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setQrcodeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFloorId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setApartmentId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setBuildingId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(EquipmentSiteRelation entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(EquipmentSiteRelation entity) {
        // Always null, so no row can be identified by a key taken from this entity.
        return null;
    }

    @Override
    public boolean hasKey(EquipmentSiteRelation entity) {
        // Always false, even right after an insert, because the rowid is never written back to the
        // entity.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
