/*
 * Stores OrganizationEquipmentFaq ids in a one-column table whose column is the primary key.
 * bindValues writes the id, readEntity and readKey read it back from the cursor at the given
 * offset, and updateKeyAfterInsert copies the row id assigned by SQLite into the entity.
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
 * DAO for table "ORGANIZATION_EQUIPMENT_FAQ".
 */
public class OrganizationEquipmentFaqDao extends AbstractDao<OrganizationEquipmentFaq, Long> {

    public static final String TABLENAME = "ORGANIZATION_EQUIPMENT_FAQ";

    /**
     * Properties of entity OrganizationEquipmentFaq.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the sole column as the key.
         */
        public final static Property EquipmentFaqId = new Property(0, Long.class, "equipmentFaqId", true, "EQUIPMENT_FAQ_ID");
    }


    public OrganizationEquipmentFaqDao(DaoConfig config) {
        super(config);
    }

    public OrganizationEquipmentFaqDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY aliases the SQLite rowid, so inserting with a null id stores a newly
        // assigned number instead of NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ORGANIZATION_EQUIPMENT_FAQ\" (" + //
                "\"EQUIPMENT_FAQ_ID\" INTEGER PRIMARY KEY );"); // 0: equipmentFaqId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORGANIZATION_EQUIPMENT_FAQ\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrganizationEquipmentFaq entity) {
        // Clearing lets a null id stay unbound, which the INTEGER PRIMARY KEY column turns into a
        // new id.
        stmt.clearBindings();

        Long equipmentFaqId = entity.getEquipmentFaqId();
        if (equipmentFaqId != null) {
            stmt.bindLong(1, equipmentFaqId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrganizationEquipmentFaq entity) {
        // Same as the DatabaseStatement overload; both must change together.
        stmt.clearBindings();

        Long equipmentFaqId = entity.getEquipmentFaqId();
        if (equipmentFaqId != null) {
            stmt.bindLong(1, equipmentFaqId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Key and entity read the same column, since the id is the whole row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public OrganizationEquipmentFaq readEntity(Cursor cursor, int offset) {
        OrganizationEquipmentFaq entity = new OrganizationEquipmentFaq( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // equipmentFaqId
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, OrganizationEquipmentFaq entity, int offset) {
        entity.setEquipmentFaqId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(OrganizationEquipmentFaq entity, long rowId) {
        // Writes the assigned id back, for example after an insert with a null id that received
        // rowid 8 the entity holds 8.
        entity.setEquipmentFaqId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(OrganizationEquipmentFaq entity) {
        // Yields null for a null entity or for one whose id is still unset.
        if (entity != null) {
            return entity.getEquipmentFaqId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrganizationEquipmentFaq entity) {
        // True only once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getEquipmentFaqId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
