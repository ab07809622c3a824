/*
 * Maps MalfunctionReport objects to rows of the MALFUNCTION_REPORT SQLite table through greenDAO's
 * AbstractDao, keyed by the Long troubleId. The static createTable and dropTable build or remove
 * the table and its four indexes. On writes the base class has one of the bindValues overloads
 * fill a prepared statement, then calls updateKeyAfterInsert to copy the new row id back into the
 * entity. On reads it calls readKey and readEntity for each cursor row. The Properties ordinals,
 * the CREATE TABLE column order, the bind indexes and the cursor offsets must all agree, so a
 * column change touches every one of them.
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
 * DAO for table "MALFUNCTION_REPORT".
*/
public class MalfunctionReportDao extends AbstractDao<MalfunctionReport, Long> {

    /**
     * The SQL strings below spell the same table name out literally, so a rename must change them
     * as well as this constant.
     */
    public static final String TABLENAME = "MALFUNCTION_REPORT";

    /**
     * Properties of entity MalfunctionReport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the zero-based column ordinal, the Java type, the entity field name,
         * whether it is the primary key, and the column name. Ordinal n is read from cursor column
         * offset + n and bound to statement parameter n + 1. TroubleId is the only property
         * flagged as primary key.
         */
        public final static Property TroubleId = new Property(0, Long.class, "troubleId", true, "TROUBLE_ID");
        public final static Property TroubleSequence = new Property(1, String.class, "troubleSequence", false, "TROUBLE_SEQUENCE");
        public final static Property QrcodeId = new Property(2, String.class, "qrcodeId", false, "QRCODE_ID");
        public final static Property EquipmentTypeId = new Property(3, Long.class, "equipmentTypeId", false, "EQUIPMENT_TYPE_ID");
        public final static Property BuildingId = new Property(4, String.class, "buildingId", false, "BUILDING_ID");
        public final static Property ApartmentId = new Property(5, Long.class, "apartmentId", false, "APARTMENT_ID");
        public final static Property FloorId = new Property(6, Long.class, "floorId", false, "FLOOR_ID");
        public final static Property LocationId = new Property(7, Long.class, "locationId", false, "LOCATION_ID");
        public final static Property ReporterId = new Property(8, Long.class, "reporterId", false, "REPORTER_ID");
        /**
         * Date properties live in INTEGER columns holding epoch milliseconds, converted with
         * getTime on write and new Date on read.
         */
        public final static Property ReportTime = new Property(9, java.util.Date.class, "reportTime", false, "REPORT_TIME");
        public final static Property UpdateTime = new Property(10, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Note = new Property(11, String.class, "note", false, "NOTE");
        public final static Property CancelNote = new Property(12, String.class, "cancelNote", false, "CANCEL_NOTE");
        public final static Property EquipmentId = new Property(13, String.class, "equipmentId", false, "EQUIPMENT_ID");
        public final static Property UniqueTag = new Property(14, String.class, "uniqueTag", false, "UNIQUE_TAG");
        /**
         * Integer properties are written with bindLong, which widens the value, and read back with
         * getInt.
         */
        public final static Property TroubleStatus = new Property(15, Integer.class, "troubleStatus", false, "TROUBLE_STATUS");
        public final static Property Status = new Property(16, Integer.class, "status", false, "STATUS");
        public final static Property Channel = new Property(17, Integer.class, "channel", false, "CHANNEL");
        public final static Property PostStatus = new Property(18, Integer.class, "postStatus", false, "POST_STATUS");
        public final static Property SystemTypeId = new Property(19, Long.class, "systemTypeId", false, "SYSTEM_TYPE_ID");
    }


    /**
     * Builds the DAO from its config alone, with no owning session.
     */
    public MalfunctionReportDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the owning DaoSession to the base class along with the config.
     */
    public MalfunctionReportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the same prefix goes before the table and each index name, so running
        // this against an existing schema does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TROUBLE_ID is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid. An
        // insert that leaves parameter 1 NULL therefore gets a fresh id, which
        // updateKeyAfterInsert then writes back to the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"MALFUNCTION_REPORT\" (" + //
                "\"TROUBLE_ID\" INTEGER PRIMARY KEY ," + // 0: troubleId
                "\"TROUBLE_SEQUENCE\" TEXT," + // 1: troubleSequence
                "\"QRCODE_ID\" TEXT," + // 2: qrcodeId
                "\"EQUIPMENT_TYPE_ID\" INTEGER," + // 3: equipmentTypeId
                "\"BUILDING_ID\" TEXT," + // 4: buildingId
                "\"APARTMENT_ID\" INTEGER," + // 5: apartmentId
                "\"FLOOR_ID\" INTEGER," + // 6: floorId
                "\"LOCATION_ID\" INTEGER," + // 7: locationId
                "\"REPORTER_ID\" INTEGER," + // 8: reporterId
                "\"REPORT_TIME\" INTEGER," + // 9: reportTime
                "\"UPDATE_TIME\" INTEGER," + // 10: updateTime
                "\"NOTE\" TEXT," + // 11: note
                "\"CANCEL_NOTE\" TEXT," + // 12: cancelNote
                "\"EQUIPMENT_ID\" TEXT," + // 13: equipmentId
                "\"UNIQUE_TAG\" TEXT," + // 14: uniqueTag
                "\"TROUBLE_STATUS\" INTEGER," + // 15: troubleStatus
                "\"STATUS\" INTEGER," + // 16: status
                "\"CHANNEL\" INTEGER," + // 17: channel
                "\"POST_STATUS\" INTEGER," + // 18: postStatus
                "\"SYSTEM_TYPE_ID\" INTEGER);"); // 19: systemTypeId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MALFUNCTION_REPORT_TROUBLE_ID ON MALFUNCTION_REPORT"
                + " (\"TROUBLE_ID\");");
        // Each index is created after the table because it refers to it; these cover lookups
        // filtering on QR code, reporter and equipment id.
        db.execSQL("CREATE INDEX " + constraint + "IDX_MALFUNCTION_REPORT_QRCODE_ID ON MALFUNCTION_REPORT"
                + " (\"QRCODE_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MALFUNCTION_REPORT_REPORTER_ID ON MALFUNCTION_REPORT"
                + " (\"REPORTER_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MALFUNCTION_REPORT_EQUIPMENT_ID ON MALFUNCTION_REPORT"
                + " (\"EQUIPMENT_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table is dropped explicitly, since SQLite removes its indexes with it. Without
        // ifExists, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MALFUNCTION_REPORT\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity for greenDAO's Database wrapper.
     * Parameters are 1-based, so property ordinal n goes to index n + 1: troubleId is 1 and
     * systemTypeId is 20. A null field is skipped rather than bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MalfunctionReport entity) {
        // The statement is reused across entities, so bindings are cleared first. A skipped null
        // field then reaches SQLite as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        // A null troubleId leaves parameter 1 as NULL, letting SQLite assign the key on insert.
        Long troubleId = entity.getTroubleId();
        if (troubleId != null) {
            stmt.bindLong(1, troubleId);
        }
 
        String troubleSequence = entity.getTroubleSequence();
        if (troubleSequence != null) {
            stmt.bindString(2, troubleSequence);
        }
 
        String qrcodeId = entity.getQrcodeId();
        if (qrcodeId != null) {
            stmt.bindString(3, qrcodeId);
        }
 
        Long equipmentTypeId = entity.getEquipmentTypeId();
        if (equipmentTypeId != null) {
            stmt.bindLong(4, equipmentTypeId);
        }
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(5, buildingId);
        }
 
        Long apartmentId = entity.getApartmentId();
        if (apartmentId != null) {
            stmt.bindLong(6, apartmentId);
        }
 
        Long floorId = entity.getFloorId();
        if (floorId != null) {
            stmt.bindLong(7, floorId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(8, locationId);
        }
 
        Long reporterId = entity.getReporterId();
        if (reporterId != null) {
            stmt.bindLong(9, reporterId);
        }
 
        // Dates are stored as milliseconds since the epoch; a reportTime one second after the
        // epoch is written as 1000.
        java.util.Date reportTime = entity.getReportTime();
        if (reportTime != null) {
            stmt.bindLong(10, reportTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(11, updateTime.getTime());
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(12, note);
        }
 
        String cancelNote = entity.getCancelNote();
        if (cancelNote != null) {
            stmt.bindString(13, cancelNote);
        }
 
        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(14, equipmentId);
        }
 
        String uniqueTag = entity.getUniqueTag();
        if (uniqueTag != null) {
            stmt.bindString(15, uniqueTag);
        }
 
        // Integer fields go through bindLong, which widens the value to long.
        Integer troubleStatus = entity.getTroubleStatus();
        if (troubleStatus != null) {
            stmt.bindLong(16, troubleStatus);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(17, status);
        }
 
        Integer channel = entity.getChannel();
        if (channel != null) {
            stmt.bindLong(18, channel);
        }
 
        Integer postStatus = entity.getPostStatus();
        if (postStatus != null) {
            stmt.bindLong(19, postStatus);
        }
 
        Long systemTypeId = entity.getSystemTypeId();
        if (systemTypeId != null) {
            stmt.bindLong(20, systemTypeId);
        }
    }

    /**
     * Does the same binding as the overload above, but for a raw Android SQLiteStatement. The base
     * class may use either overload, so a column change must be made in both bodies.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MalfunctionReport entity) {
        // Cleared for the same reason as in the other overload: skipped nulls must end up as NULL.
        stmt.clearBindings();
 
        Long troubleId = entity.getTroubleId();
        if (troubleId != null) {
            stmt.bindLong(1, troubleId);
        }
 
        String troubleSequence = entity.getTroubleSequence();
        if (troubleSequence != null) {
            stmt.bindString(2, troubleSequence);
        }
 
        String qrcodeId = entity.getQrcodeId();
        if (qrcodeId != null) {
            stmt.bindString(3, qrcodeId);
        }
 
        Long equipmentTypeId = entity.getEquipmentTypeId();
        if (equipmentTypeId != null) {
            stmt.bindLong(4, equipmentTypeId);
        }
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(5, buildingId);
        }
 
        Long apartmentId = entity.getApartmentId();
        if (apartmentId != null) {
            stmt.bindLong(6, apartmentId);
        }
 
        Long floorId = entity.getFloorId();
        if (floorId != null) {
            stmt.bindLong(7, floorId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(8, locationId);
        }
 
        Long reporterId = entity.getReporterId();
        if (reporterId != null) {
            stmt.bindLong(9, reporterId);
        }
 
        java.util.Date reportTime = entity.getReportTime();
        if (reportTime != null) {
            stmt.bindLong(10, reportTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(11, updateTime.getTime());
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(12, note);
        }
 
        String cancelNote = entity.getCancelNote();
        if (cancelNote != null) {
            stmt.bindString(13, cancelNote);
        }
 
        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(14, equipmentId);
        }
 
        String uniqueTag = entity.getUniqueTag();
        if (uniqueTag != null) {
            stmt.bindString(15, uniqueTag);
        }
 
        Integer troubleStatus = entity.getTroubleStatus();
        if (troubleStatus != null) {
            stmt.bindLong(16, troubleStatus);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(17, status);
        }
 
        Integer channel = entity.getChannel();
        if (channel != null) {
            stmt.bindLong(18, channel);
        }
 
        Integer postStatus = entity.getPostStatus();
        if (postStatus != null) {
            stmt.bindLong(19, postStatus);
        }
 
        Long systemTypeId = entity.getSystemTypeId();
        if (systemTypeId != null) {
            stmt.bindLong(20, systemTypeId);
        }
    }

    /**
     * Reads the primary key from the column at offset. It checks isNull first so that a NULL key
     * gives null instead of depending on what getLong returns for NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Called after an insert with the rowid SQLite assigned. Because TROUBLE_ID is the rowid, that
     * value becomes the entity's troubleId, and returning it lets the base class use it as the key
     * from then on.
     */
    @Override
    protected final Long updateKeyAfterInsert(MalfunctionReport entity, long rowId) {
        entity.setTroubleId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key here instead of an exception.
     */
    @Override
    public Long getKey(MalfunctionReport entity) {
        if(entity != null) {
            return entity.getTroubleId();
        } else {
            return null;
        }
    }

    /**
     * Reports whether troubleId has been set. Unlike getKey, it requires a non-null entity.
     */
    @Override
    public boolean hasKey(MalfunctionReport entity) {
        return entity.getTroubleId() != null;
    }

    /**
     * Returning true allows the base class to run update operations on these entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new entity from one cursor row, reading this table's columns from offset onward, so
     * it also works when they do not start at column 0. With offset 3, troubleId comes from column
     * 3 and systemTypeId from column 22. Every column is checked with isNull, so NULL becomes a
     * null field. The arguments follow constructor order, which must match the property ordinals.
     */
    @Override
    public MalfunctionReport readEntity(Cursor cursor, int offset) {
        MalfunctionReport entity = new MalfunctionReport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // troubleId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // troubleSequence
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // qrcodeId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // equipmentTypeId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // buildingId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // apartmentId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // floorId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // locationId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // reporterId
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // reportTime
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // updateTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // note
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // cancelNote
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // equipmentId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // uniqueTag
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // troubleStatus
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // status
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // channel
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // postStatus
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19) // systemTypeId
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, to reload it in place. It reads
     * the same columns with the same NULL checks as the version above, so a column change must be
     * made in both.
     */
    @Override
    public void readEntity(Cursor cursor, MalfunctionReport entity, int offset) {
        entity.setTroubleId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTroubleSequence(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQrcodeId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEquipmentTypeId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBuildingId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setApartmentId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setFloorId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setLocationId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setReporterId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        // The stored epoch milliseconds become a Date again; a NULL column gives a null Date, not
        // the epoch.
        entity.setReportTime(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setNote(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCancelNote(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEquipmentId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUniqueTag(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTroubleStatus(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setStatus(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setChannel(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setPostStatus(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setSystemTypeId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
     }
    
}
