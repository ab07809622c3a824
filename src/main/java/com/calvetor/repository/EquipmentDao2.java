/*
 * Local greenDAO storage for equipment types, system and subsystem types, equipment fields, field
 * types, field options and equipment properties. Every method fetches the DaoSession from the
 * application each time and degrades when it is null: writes do nothing, single lookups return
 * null and list queries return a new empty list. Saves use insert-or-replace by primary key, so
 * repeated syncs overwrite rows in place. The filter queries combine the subsystem, a name search
 * and a location condition; getSubSystemTypes reuses getEquipmentTypesByFilter once per subsystem.
 */
package com.calvetor.repository;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.EquipmentField;
import com.calvetor.dao.EquipmentFieldDao;
import com.calvetor.dao.EquipmentFieldOptions;
import com.calvetor.dao.EquipmentFieldOptionsDao;
import com.calvetor.dao.EquipmentFieldType;
import com.calvetor.dao.EquipmentProperty;
import com.calvetor.dao.EquipmentPropertyDao;
import com.calvetor.dao.EquipmentSubSystemType;
import com.calvetor.dao.EquipmentSubSystemTypeDao;
import com.calvetor.dao.EquipmentSystemType;
import com.calvetor.dao.EquipmentSystemTypeDao;
import com.calvetor.dao.EquipmentType;
import com.calvetor.dao.EquipmentTypeDao;
import com.calvetor.util.StringUtils;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备类型、系统类型、子系统类型、设备字段、字段类型、字段选项和设备属性的本地存储
 */
public class EquipmentDao2 {

    public EquipmentDao2() {
    }

    /**
     * Read fresh on every call instead of cached, so a session replaced on the application is
     * picked up.
     */
    private DaoSession session() {
        return EwinApplication.getInstance().getDaoSession();
    }

    // ------------------------------------------------------------------------------------
    // 设备类型
    // ------------------------------------------------------------------------------------

    public void saveEquipmentTypes(List<EquipmentType> types) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            // All rows are written in one transaction; a row with an existing key is replaced.
            daoSession.getEquipmentTypeDao().insertOrReplaceInTx(types);
        }
    }

    public void saveEquipmentType(EquipmentType equipmentType) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            daoSession.getEquipmentTypeDao().insertOrReplace(equipmentType);
        }
    }

    /**
     * 调用方已把状态置为删除(-11), 这里保存该状态
     */
    public void deleteEquipmentType(EquipmentType equipmentType) {
        // No row is removed: the entity is written back with the status the caller already set, so
        // the filter query's notEq(-11) hides it.
        DaoSession daoSession = session();
        if (daoSession != null) {
            daoSession.getEquipmentTypeDao().insertOrReplace(equipmentType);
        }
    }

    public EquipmentType getEquipmentType(Long equipmentTypeId) {
        DaoSession daoSession = session();
        // A null id returns null without touching the database, and a missing key also gives null
        // from load.
        if (daoSession != null && equipmentTypeId != null) {
            return daoSession.getEquipmentTypeDao().load(equipmentTypeId);
        }
        return null;
    }

    /**
     * 最近更新的设备类型
     */
    public EquipmentType getCurrentEquipmentType() {
        DaoSession daoSession = session();
        if (daoSession != null) {
            // Sorting by UpdateTime descending with limit 1 returns the row updated most recently;
            // on an empty table the list is empty and null is returned.
            List<EquipmentType> list = daoSession.getEquipmentTypeDao().queryBuilder()
                    .orderDesc(EquipmentTypeDao.Properties.UpdateTime).limit(1).list();
            if (list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }

    public List<EquipmentType> getAllEquipmentTypes() {
        DaoSession daoSession = session();
        if (daoSession != null) {
            return daoSession.getEquipmentTypeDao().loadAll();
        }
        return new ArrayList<EquipmentType>();
    }

    /**
     * 按类型标识(自有编码)查找, 如 Water_Meter
     */
    public List<EquipmentType> findEquipmentTypes(String typeFlag) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            // Returns every type whose OwnCode equals typeFlag exactly; a null typeFlag gives an
            // eq null condition.
            return daoSession.getEquipmentTypeDao().queryBuilder()
                    .where(EquipmentTypeDao.Properties.OwnCode.eq(typeFlag)).list();
        }
        return new ArrayList<EquipmentType>();
    }

    public List<EquipmentType> getEquipmentTypesByIds(long systemTypeId, long subSystemTypeId) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            // The two conditions passed to where are ANDed, so both ids must match.
            return daoSession.getEquipmentTypeDao().queryBuilder()
                    .where(EquipmentTypeDao.Properties.SystemTypeId.eq(systemTypeId),
                            EquipmentTypeDao.Properties.SubSystemTypeId.eq(subSystemTypeId)).list();
        }
        return new ArrayList<EquipmentType>();
    }

    /**
     * 按子系统、名称和所在位置过滤设备类型; 为0或为空的条件不参与过滤。
     * 建筑、楼层、位置条件要求该位置上有此类型的设备。
     */
    public List<EquipmentType> getEquipmentTypesByFilter(long subSystemTypeId, String searchText, String filter,
                                                         long buildingId, long floorId, long locationId) {
        DaoSession daoSession = session();
        if (daoSession == null) {
            return new ArrayList<EquipmentType>();
        }
        QueryBuilder<EquipmentType> qb = daoSession.getEquipmentTypeDao().queryBuilder();
        // Rows with status -11 are always excluded, whatever the other arguments.
        qb.where(EquipmentTypeDao.Properties.Status.notEq(-11));
        if (subSystemTypeId != 0) {
            qb.where(EquipmentTypeDao.Properties.SubSystemTypeId.eq(subSystemTypeId));
        }
        // Each non-empty text adds its own OR group, and separate groups are ANDed; for example
        // searchText "pump" and filter "fire" require (name or short name contains "pump") and
        // (name or short name contains "fire").
        for (String text : new String[]{searchText, filter}) {
            // Characters such as % or _ inside the text act as LIKE wildcards, since the text is
            // placed into the pattern as is.
            if (!StringUtils.isEmpty(text)) {
                qb.whereOr(EquipmentTypeDao.Properties.EquipmentTypeName.like("%" + text + "%"),
                        EquipmentTypeDao.Properties.ShortName.like("%" + text + "%"));
            }
        }
        String siteColumn = null;
        Object siteValue = null;
        // Only the narrowest non-zero site is used: a location id wins over a floor id, which wins
        // over a building id, and the others are ignored.
        if (locationId != 0) {
            siteColumn = "LOCATION_ID";
            siteValue = locationId;
        } else if (floorId != 0) {
            siteColumn = "FLOOR_ID";
            siteValue = floorId;
        } else if (buildingId != 0) {
            siteColumn = "BUILDING_ID";
            // The building id is bound as a string, while location and floor ids are bound as
            // numbers.
            siteValue = String.valueOf(buildingId);
        }
        if (siteColumn != null) {
            // Keeps only types that have at least one equipment linked to the chosen site. The
            // column name comes from the three fixed strings above, and the id is bound through
            // the ? parameter.
            qb.where(new WhereCondition.StringCondition("T.\"EQUIPMENT_TYPE_ID\" IN (SELECT e.EQUIPMENT_TYPE_ID FROM EQUIPMENT e"
                    + " JOIN EQUIPMENT_SITE_RELATION s ON s.EQUIPMENT_ID = e.EQUIPMENT_ID WHERE s." + siteColumn + " = ?)", siteValue));
        }
        return qb.list();
    }

    // ------------------------------------------------------------------------------------
    // 系统类型、子系统类型
    // ------------------------------------------------------------------------------------

    public void saveSystemTypes(List<EquipmentSystemType> systemTypes) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            daoSession.getEquipmentSystemTypeDao().insertOrReplaceInTx(systemTypes);
        }
    }

    public void saveSystemType(EquipmentSystemType systemType) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            daoSession.getEquipmentSystemTypeDao().insertOrReplace(systemType);
        }
    }

    public EquipmentSystemType getSystemType(long systemTypeId) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            // The long is boxed into the key, and an unknown id gives null.
            return daoSession.getEquipmentSystemTypeDao().load(systemTypeId);
        }
        return null;
    }

    public EquipmentSystemType getSystemTypeByName(String name) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            // With several types of the same name, the first row the database returns is used.
            List<EquipmentSystemType> list = daoSession.getEquipmentSystemTypeDao().queryBuilder()
                    .where(EquipmentSystemTypeDao.Properties.SystemTypeName.eq(name)).limit(1).list();
            if (list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }

    public List<EquipmentSystemType> getAllSystemTypes() {
        DaoSession daoSession = session();
        if (daoSession != null) {
            return daoSession.getEquipmentSystemTypeDao().loadAll();
        }
        return new ArrayList<EquipmentSystemType>();
    }

    public void saveSubSystemTypes(List<EquipmentSubSystemType> subSystemTypes) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            daoSession.getEquipmentSubSystemTypeDao().insertOrReplaceInTx(subSystemTypes);
        }
    }

    public void saveSubSystemType(EquipmentSubSystemType subSystemType) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            daoSession.getEquipmentSubSystemTypeDao().insertOrReplace(subSystemType);
        }
    }

    public EquipmentSubSystemType getSubSystemType(long subSystemTypeId) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            return daoSession.getEquipmentSubSystemTypeDao().load(subSystemTypeId);
        }
        return null;
    }

    /**
     * Returns every subsystem type of the system, without checking whether it has any equipment
     * types.
     */
    public List<EquipmentSubSystemType> getSubSystemTypesWithTypes(long systemTypeId) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            return daoSession.getEquipmentSubSystemTypeDao().queryBuilder()
                    .where(EquipmentSubSystemTypeDao.Properties.SystemTypeId.eq(systemTypeId)).list();
        }
        return new ArrayList<EquipmentSubSystemType>();
    }

    /**
     * 系统类型下, 含有符合过滤条件的设备类型的子系统类型
     */
    public List<EquipmentSubSystemType> getSubSystemTypes(long systemTypeId, String filter, long buildingId, long floorId, long locationId) {
        // Runs one filter query per subsystem, passing a null search text so only filter and the
        // site ids apply. A subsystem whose only types have status -11, or have no equipment at
        // the site, is left out.
        List<EquipmentSubSystemType> result = new ArrayList<EquipmentSubSystemType>();
        for (EquipmentSubSystemType subSystemType : getSubSystemTypesWithTypes(systemTypeId)) {
            if (getEquipmentTypesByFilter(subSystemType.getSubSystemTypeId(), null, filter, buildingId, floorId, locationId).size() > 0) {
                result.add(subSystemType);
            }
        }
        return result;
    }

    // ------------------------------------------------------------------------------------
    // 设备字段、字段类型、字段选项
    // ------------------------------------------------------------------------------------

    public void saveEquipmentFields(List<EquipmentField> fields) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            daoSession.getEquipmentFieldDao().insertOrReplaceInTx(fields);
        }
    }

    public void saveEquipmentField(EquipmentField field) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            daoSession.getEquipmentFieldDao().insertOrReplace(field);
        }
    }

    public EquipmentField getEquipmentField(Long equipmentFieldId) {
        DaoSession daoSession = session();
        if (daoSession != null && equipmentFieldId != null) {
            return daoSession.getEquipmentFieldDao().load(equipmentFieldId);
        }
        return null;
    }

    /**
     * 设备类型的字段, 不含状态为 excludeStatus 的字段
     */
    public List<EquipmentField> getEquipmentFields(long equipmentTypeId, int excludeStatus) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            // Both conditions are ANDed, so fields of the type whose status equals excludeStatus
            // are dropped.
            return daoSession.getEquipmentFieldDao().queryBuilder()
                    .where(EquipmentFieldDao.Properties.EquipmentTypeId.eq(equipmentTypeId),
                            EquipmentFieldDao.Properties.Status.notEq(excludeStatus)).list();
        }
        return new ArrayList<EquipmentField>();
    }

    public EquipmentField getCurrentEquipmentField() {
        DaoSession daoSession = session();
        if (daoSession != null) {
            // Returns the field with the latest UpdateTime, or null when the table is empty.
            List<EquipmentField> list = daoSession.getEquipmentFieldDao().queryBuilder()
                    .orderDesc(EquipmentFieldDao.Properties.UpdateTime).limit(1).list();
            if (list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }

    public void saveFieldTypes(List<EquipmentFieldType> fieldTypes) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            daoSession.getEquipmentFieldTypeDao().insertOrReplaceInTx(fieldTypes);
        }
    }

    public void saveFieldType(EquipmentFieldType fieldType) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            daoSession.getEquipmentFieldTypeDao().insertOrReplace(fieldType);
        }
    }

    public EquipmentFieldType getFieldType(long fieldTypeId) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            return daoSession.getEquipmentFieldTypeDao().load(fieldTypeId);
        }
        return null;
    }

    public void deleteFieldType(long typeId) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            // Unlike deleteEquipmentType, this removes the row itself; an unknown key changes
            // nothing.
            daoSession.getEquipmentFieldTypeDao().deleteByKey(typeId);
        }
    }

    public void saveFieldOptions(List<EquipmentFieldOptions> options) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            daoSession.getEquipmentFieldOptionsDao().insertOrReplaceInTx(options);
        }
    }

    public EquipmentFieldOptions getFieldOptions(long fieldOptionsId) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            return daoSession.getEquipmentFieldOptionsDao().load(fieldOptionsId);
        }
        return null;
    }

    public List<EquipmentFieldOptions> getFieldOptionsList(long fieldId) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            // Returns every option stored for the field, in the database's default order.
            return daoSession.getEquipmentFieldOptionsDao().queryBuilder()
                    .where(EquipmentFieldOptionsDao.Properties.FieldId.eq(fieldId)).list();
        }
        return new ArrayList<EquipmentFieldOptions>();
    }

    // ------------------------------------------------------------------------------------
    // 设备属性(按设备类型)
    // ------------------------------------------------------------------------------------

    public void saveEquipmentProperties(List<EquipmentProperty> properties) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            daoSession.getEquipmentPropertyDao().insertOrReplaceInTx(properties);
        }
    }

    public List<EquipmentProperty> getEquipmentProperties(long equipmentTypeId) {
        // Delegates to getProperties, so the two methods always return the same rows.
        return getProperties(equipmentTypeId);
    }

    public List<EquipmentProperty> getProperties(long equipmentTypeId) {
        DaoSession daoSession = session();
        if (daoSession != null) {
            return daoSession.getEquipmentPropertyDao().queryBuilder()
                    .where(EquipmentPropertyDao.Properties.EquipmentTypeId.eq(equipmentTypeId)).list();
        }
        return new ArrayList<EquipmentProperty>();
    }

    public EquipmentProperty getCurrentEquipmentProperty() {
        DaoSession daoSession = session();
        if (daoSession != null) {
            // Returns the property with the latest UpdateTime, or null when the table is empty.
            List<EquipmentProperty> list = daoSession.getEquipmentPropertyDao().queryBuilder()
                    .orderDesc(EquipmentPropertyDao.Properties.UpdateTime).limit(1).list();
            if (list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }
}
