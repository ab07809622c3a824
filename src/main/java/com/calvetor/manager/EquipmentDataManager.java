/*
 * Wraps the local EquipmentDao2 store of equipment types, system and subsystem types, fields,
 * field types, options and properties, and passes most reads and writes straight through to it.
 * Save methods skip null or empty input, and saving or deleting a type also cascades to its nested
 * system and subsystem types. Only getEquipmentType touches the network: on a local miss it sends
 * an HTTP request whose callback saves the fetched type, so the data reaches the store only after
 * the request completes. Several queries return a fresh empty list, and some return null, for a
 * zero id or an empty filter instead of asking the store.
 */
package com.calvetor.manager;

import com.alibaba.fastjson.JSON;
import com.calvetor.dao.EquipmentField;
import com.calvetor.dao.EquipmentFieldOptions;
import com.calvetor.dao.EquipmentFieldType;
import com.calvetor.dao.EquipmentProperty;
import com.calvetor.dao.EquipmentSubSystemType;
import com.calvetor.dao.EquipmentSystemType;
import com.calvetor.dao.EquipmentType;
import com.calvetor.net.HttpClient;
import com.calvetor.net.ApiResponse;
import com.calvetor.repository.EquipmentDao2;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * 在获取基础设备数据时，不直接调用网络请求
 * 若本地数据库中找不到相应数据时，才去网络请求
 */
public class EquipmentDataManager {

    /**
     * Lazily created shared instance; creating it also fetches the DAO from RepositoryProvider.
     */
    private static EquipmentDataManager instance;

    /**
     * Store that every read and write in this class goes through, fixed at construction.
     */
    private EquipmentDao2 dao;

    private EquipmentDataManager() {
        dao = RepositoryProvider.getEquipmentDao2();
    }

    public static EquipmentDataManager getInstance() {
        if (instance == null) {
            instance = new EquipmentDataManager();
        }
        return instance;
    }

    /**
     * A null or empty list is ignored, so the DAO is never called with nothing to save; the other
     * list save methods below follow the same rule.
     */
    public void saveEquipmentTypes(List<EquipmentType> types) {
        if (types != null && types.size() > 0) {
            dao.saveEquipmentTypes(types);
        }
    }

    public void saveSubSystemTypes(List<EquipmentSubSystemType> subSystemTypes) {
        if (subSystemTypes != null && subSystemTypes.size() > 0) {
            dao.saveSubSystemTypes(subSystemTypes);
        }
    }

    public void saveSubSystemType(EquipmentSubSystemType subSystemType) {
        if (subSystemType != null) {
            dao.saveSubSystemType(subSystemType);
        }
    }

    public void saveSystemTypes(List<EquipmentSystemType> systemTypes) {
        if (systemTypes != null && systemTypes.size() > 0) {
            dao.saveSystemTypes(systemTypes);
        }
    }

    public void saveSystemType(EquipmentSystemType systemType) {
        if (systemType != null) {
            dao.saveSystemType(systemType);
        }
    }

    /**
     * A null or zero id returns null at once. Otherwise the method returns whatever the store
     * holds for that id.
     */
    public EquipmentType getEquipmentType(Long equipmentTypeId) {
        if (equipmentTypeId == null || equipmentTypeId == 0) {
            return null;
        }

        EquipmentType equipmentType = dao.getEquipmentType(equipmentTypeId);
        // On a local miss the method sends a request for the type but does not wait for its data:
        // the callback saves any fetched type, so a later call can find it in the store.
        if (equipmentType == null) {
            //if no data in database,then request from server
            final String className = EquipmentManager.class.getSimpleName();
            final Logger logger = Logger.getLogger(className);
            // Builds the relative path with the id as a decimal, e.g. id 42 gives
            // "api/equipment/type/42".
            final String url = String.format(Locale.CHINA, "api/equipment/type/%1$d", equipmentTypeId);
            // A random six-character suffix makes the tag unique per request, so the run log and
            // the matching success or failure log can be paired.
            final String tag = "query equipmentType,RandomTag:" + StringUtils.randomString(6);

            logger.debug(LogMessageBuilder.buildRunLog(className, url, tag));
            HttpClient.request(url, null, new HttpClient.ResponseCallback() {

                @Override
                public void onSuccess(int statusCode, ApiResponse response, String result) {
                    logger.debug(LogMessageBuilder.buildResponseSuccessLogNoParams(className, url, response, result, tag));

                    // An empty body is skipped; a parsed type with id 0 is also dropped, so only a
                    // type with a real id reaches saveEquipmentType.
                    if (!StringUtils.isEmpty(result)) {
                        EquipmentType equipmentType = JSON.parseObject(result, EquipmentType.class);
                        if (equipmentType != null && equipmentType.getEquipmentTypeId() != 0) {
                            saveEquipmentType(equipmentType);
                        }

                    }
                }

                @Override
                public void onFailure(int statusCode, ApiResponse response, Exception exception, String result) {
                    logger.debug(LogMessageBuilder.buildResponseFailedLog(className, url, response, result, statusCode, tag));
                }
            });
        }
        // This is the value read from the store before any request, so on the fetch path it is
        // still null.
        return equipmentType;
    }

    public EquipmentSystemType getSystemTypeByName(String name) {
        if (!StringUtils.isEmpty(name)) {
            return dao.getSystemTypeByName(name);
        } else {
            return null;
        }
    }

    public List<EquipmentField> getEquipmentFields(long equipmentTypeId, int excludeStatus) {
        return dao.getEquipmentFields(equipmentTypeId, excludeStatus);
    }

    public EquipmentField getEquipmentField(long equipmentFieldId) {
        return dao.getEquipmentField(equipmentFieldId);
    }

    public List<EquipmentProperty> getEquipmentProperties(long equipmentId) {
        return dao.getEquipmentProperties(equipmentId);
    }

    public EquipmentFieldType getFieldType(long fieldTypeId) {
        return dao.getFieldType(fieldTypeId);
    }

    public List<EquipmentFieldOptions> getFieldOptionsList(long fieldId) {
        return dao.getFieldOptionsList(fieldId);
    }

    public EquipmentFieldOptions getFieldOptions(long fieldOptionsId) {
        return dao.getFieldOptions(fieldOptionsId);
    }

    public void saveEquipmentFields(List<EquipmentField> fields) {
        if (fields != null && fields.size() > 0) {
            dao.saveEquipmentFields(fields);
        }
    }

    public void saveEquipmentField(EquipmentField field) {
        if (field != null) {
            dao.saveEquipmentField(field);
        }
    }

    public void saveEquipmentProperties(List<EquipmentProperty> properties) {
        if (properties != null && properties.size() > 0) {
            dao.saveEquipmentProperties(properties);
        }
    }

    public void deleteFieldType(long typeId) {
        dao.deleteFieldType(typeId);
    }

    public void saveFieldTypes(List<EquipmentFieldType> fieldTypes) {
        if (fieldTypes != null && fieldTypes.size() > 0) {
            dao.saveFieldTypes(fieldTypes);
        }
    }

    public void saveFieldType(EquipmentFieldType fieldType) {
        if (fieldType != null) {
            dao.saveFieldType(fieldType);
        }
    }

    public void saveFieldOptions(List<EquipmentFieldOptions> options) {
        if (options != null && options.size() > 0) {
            dao.saveFieldOptions(options);
        }
    }

    public void saveEquipmentType(EquipmentType equipmentType) {
        if (equipmentType != null) {
            dao.saveEquipmentType(equipmentType);

            // The subsystem type is saved only when it is present and has a non-empty name; the
            // system type below follows the same rule.
            if (equipmentType.getEquipmentSubSystemType() != null && !StringUtils.isEmpty(equipmentType.getEquipmentSubSystemType().getSubSystemTypeName())) {
                saveSubSystemType(equipmentType.getEquipmentSubSystemType());
            }

            if (equipmentType.getEquipmentSystemType() != null && !StringUtils.isEmpty(equipmentType.getEquipmentSystemType().getSystemTypeName())) {
                saveSystemType(equipmentType.getEquipmentSystemType());
            }
        }
    }

    /**
     * Marks the type and its nested subsystem and system types with status -11 and writes them
     * back. Unlike saveEquipmentType, the nested types are updated whatever their names are.
     */
    public void deleteEquipmentType(EquipmentType equipmentType) {
        if (equipmentType != null) {
            equipmentType.setStatus(-11);
            dao.deleteEquipmentType(equipmentType);

            // The subsystem type is written through the DAO directly; the system type goes through
            // saveSystemType, which adds only a null check.
            if (equipmentType.getEquipmentSubSystemType() != null) {
                equipmentType.getEquipmentSubSystemType().setStatus(-11);
                dao.saveSubSystemType(equipmentType.getEquipmentSubSystemType());
            }

            if (equipmentType.getEquipmentSystemType() != null) {
                equipmentType.getEquipmentSystemType().setStatus(-11);
                saveSystemType(equipmentType.getEquipmentSystemType());
            }
        }
    }

    public EquipmentType getCurrentEquipmentType() {
        return dao.getCurrentEquipmentType();
    }

    public EquipmentField getCurrentEquipmentField() {
        return dao.getCurrentEquipmentField();
    }

    public EquipmentProperty getCurrentEquipmentProperty() {
        return dao.getCurrentEquipmentProperty();
    }

    public List<EquipmentType> getAllEquipmentTypes() {
        return dao.getAllEquipmentTypes();
    }

    /**
     * Joins the types found for the flags Water_Meter, Electric_Meter and Gas_Meter, in that
     * order, into one list.
     */
    public List<EquipmentType> getMeterEquipmentTypes() {
        List<EquipmentType> meterEquipmentTypes = new ArrayList<EquipmentType>();

        List<EquipmentType> equipmentTypes = findEquipmentTypes("Water_Meter");
        if (equipmentTypes.size() > 0) {
            meterEquipmentTypes.addAll(equipmentTypes);
        }

        equipmentTypes = findEquipmentTypes("Electric_Meter");
        if (equipmentTypes.size() > 0) {
            meterEquipmentTypes.addAll(equipmentTypes);
        }

        equipmentTypes = findEquipmentTypes("Gas_Meter");
        if (equipmentTypes.size() > 0) {
            meterEquipmentTypes.addAll(equipmentTypes);
        }

        return meterEquipmentTypes;
    }

    /**
     * An empty flag gives a new empty list without a DAO call.
     */
    private List<EquipmentType> findEquipmentTypes(String typeFlag) {
        if (!StringUtils.isEmpty(typeFlag)) {
            return dao.findEquipmentTypes(typeFlag);
        } else {
            return new ArrayList<EquipmentType>();
        }
    }

    public List<EquipmentSystemType> getAllSystemTypes() {
        return dao.getAllSystemTypes();
    }

    /**
     * A zero system type id gives an empty list. Otherwise each subsystem type gets its equipment
     * types attached, found by the pair of system and subsystem ids, which costs one extra query
     * for each subsystem type.
     */
    public List<EquipmentSubSystemType> getSubSystemTypesWithTypes(long systemTypeId) {
        if (systemTypeId != 0) {
            List<EquipmentSubSystemType> subSystemTypes = dao.getSubSystemTypesWithTypes(systemTypeId);
            for (EquipmentSubSystemType systemType : subSystemTypes) {
                systemType.setEquipmentTypes(getEquipmentTypesByIds(systemTypeId, systemType.getSubSystemTypeId()));
            }
            return subSystemTypes;
        }
        return new ArrayList<EquipmentSubSystemType>();
    }

    /**
     * Same pattern as getSubSystemTypesWithTypes, but both the subsystem query and each
     * per-subsystem type query take the same filter, building, floor and location values.
     */
    public List<EquipmentSubSystemType> getSubSystemTypes(long systemTypeId, String filter, long buildingId, long floorId, long locationId) {
        if (systemTypeId != 0) {
            List<EquipmentSubSystemType> subSystemTypes = dao.getSubSystemTypes(systemTypeId, filter, buildingId, floorId, locationId);
            for (EquipmentSubSystemType systemType : subSystemTypes) {
                systemType.setEquipmentTypes(getEquipmentTypes(systemType.getSubSystemTypeId(), filter, buildingId, floorId, locationId));
            }
            return subSystemTypes;
        }
        return new ArrayList<EquipmentSubSystemType>();
    }

    /**
     * A zero subsystem id gives an empty list; otherwise the filter goes in as the third argument
     * of getEquipmentTypesByFilter, with null in the second.
     */
    public List<EquipmentType> getEquipmentTypes(long subSystemTypeId, String filter, long buildingId, long floorId, long locationId) {
        if (subSystemTypeId != 0) {
            return dao.getEquipmentTypesByFilter(subSystemTypeId, null, filter, buildingId, floorId, locationId);
        }
        return new ArrayList<EquipmentType>();
    }

    /**
     * A zero id returns null without a DAO call.
     */
    public EquipmentSubSystemType getSubSystemType(long subSystemTypeId) {
        if (subSystemTypeId != 0) {
            return dao.getSubSystemType(subSystemTypeId);
        }
        return null;
    }

    public List<EquipmentType> getEquipmentTypesByIds(long systemTypeId, long subSystemTypeId) {
        if (systemTypeId != 0 && subSystemTypeId != 0) {
            return dao.getEquipmentTypesByIds(systemTypeId, subSystemTypeId);
        }
        return new ArrayList<EquipmentType>();
    }

    /**
     * An empty filter gives an empty list. Otherwise the filter goes in as the second argument of
     * getEquipmentTypesByFilter, with every other argument null or zero, and only the ids of the
     * matches are kept. A null or empty result also gives an empty list.
     */
    public List<Long> getEquipmentTypeIds(String filter) {
        if (StringUtils.isEmpty(filter)) {
            return new ArrayList<Long>();
        }

        List<EquipmentType> equipmentTypes = dao.getEquipmentTypesByFilter(0, filter, null, 0, 0, 0);
        List<Long> equipmentTypeIds = new ArrayList<Long>();
        if (equipmentTypes != null && equipmentTypes.size() > 0) {
            for (EquipmentType equipmentType : equipmentTypes) {
                equipmentTypeIds.add(equipmentType.getEquipmentTypeId());
            }
        }
        return equipmentTypeIds;
    }

    /**
     * Same query as getEquipmentTypeIds, but it returns the full types rather than their ids.
     */
    public List<EquipmentType> searchEquipmentTypes(String filter) {
        if (StringUtils.isEmpty(filter)) {
            return new ArrayList<EquipmentType>();
        }

        return dao.getEquipmentTypesByFilter(0, filter, null, 0, 0, 0);
    }

    /**
     * Passes systemTypeId as the sixth argument of getEquipmentTypesByFilter, with all other
     * arguments zero or null. Unlike getEquipmentTypeIdsBySystemType, a zero id still reaches the
     * DAO.
     */
    public List<EquipmentType> getEquipmentTypesBySystemType(long systemTypeId) {
        return dao.getEquipmentTypesByFilter(0, null, null, 0, 0, systemTypeId);
    }

    /**
     * A zero id gives an empty list. Otherwise it runs the same query as
     * getEquipmentTypesBySystemType and keeps only the ids.
     */
    public List<Long> getEquipmentTypeIdsBySystemType(long systemTypeId) {
        if (systemTypeId == 0) {
            return new ArrayList<Long>();
        }

        List<EquipmentType> equipmentTypes = dao.getEquipmentTypesByFilter(0, null, null, 0, 0, systemTypeId);
        List<Long> equipmentTypeIds = new ArrayList<Long>();
        if (equipmentTypes != null && equipmentTypes.size() > 0) {
            for (EquipmentType equipmentType : equipmentTypes) {
                equipmentTypeIds.add(equipmentType.getEquipmentTypeId());
            }
        }
        return equipmentTypeIds;
    }

    /**
     * The subsystem id is fixed at zero, and the filter goes in as the third argument together
     * with the building, floor and location values.
     */
    public List<EquipmentType> getEquipmentTypesByFilter(String filter, long buildingId, long floorId, long locationId) {
        return dao.getEquipmentTypesByFilter(0, null, filter, buildingId, floorId, locationId);
    }

    public EquipmentSystemType getSystemType(long systemTypeId) {
        return dao.getSystemType(systemTypeId);
    }
}
