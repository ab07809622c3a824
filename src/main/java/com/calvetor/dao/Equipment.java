/*
 * Holds one piece of equipment: its scalar attributes, type, site relation, QR code, editable
 * field list, property values, meter property and pictures. Apart from accessors, it keeps the
 * field and property lists free of equal duplicates using equals-based contains, indexOf and
 * remove. It also loads the site relation, the building, apartment, floor and location names, and
 * the pictures from the EquipmentManager, BuildingLocationManager and PictureManager singletons,
 * keyed by equipmentId. Identity rests on equipmentId alone, and lists are created lazily, so most
 * list methods treat null like empty.
 */
package com.calvetor.dao;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.bean.Record;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.PictureManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设备
 */
public class Equipment extends Record implements Serializable {

    /**
     * The only field used by equals and hashCode. It is also the lookup key passed to
     * EquipmentManager and PictureManager.
     */
    private String equipmentId;
    // 设备名称
    private String equipmentName;
    // 自有编码
    private String ownCode;
    // 厂家编码
    private String factoryCode;
    // 购置日期
    private java.util.Date buyDate;
    // 生产日期
    private java.util.Date produceDate;
    // 安装日期
    private java.util.Date installDate;
    // 耐用年限
    private Integer durableYears;
    // 设备型号
    private String model;
    // 设备类型ID
    private Long equipmentTypeId;
    // 制造商ID
    private Long manufacturerId;
    // 制造商名称
    private String factoryName;
    // 状态
    private Integer status;
    // 创建时间
    private java.util.Date createTime;
    // 唯一标识
    private String uniqueTag;
    // 设备属性类型
    private Integer propertyType;

    // 设备类型
    private EquipmentType equipmentType;

    // 设备位置关系
    private EquipmentSiteRelation equipmentLocationRel;

    // 设备对应的二维码
    private Qrcode qrcode;

    /**
     * Stays null until setFields or addField supplies a list. getField and removeField do nothing
     * while it is null or empty.
     */
    private List<EquipmentField> fields;

    private List<EquipmentPropertyValue> properties; // 设备体征属性
    private MeterProperty meterProperty; // 仪表类属性

    /**
     * Used by getPictureList only when non-empty. Otherwise pictures are fetched from
     * PictureManager on each call.
     */
    private List<Picture> pictures;

    private String locationText;
    private String note;

    // 建筑id
    private String buildingId;
    // 楼id
    private long apartmentId;
    // 楼层id
    private long floorId;
    // 位置id
    private long locationId;

    private EquipmentSubSystemType equipmentSubSystemType;

    /**
     * Exposed only through its getter and setter. Nothing else in this class reads or fills it.
     */
    private HashMap<Long, Long> ruleOptionMap;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLocationText() {
        return locationText;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

    /**
     * The apartment, floor and location ids are primitives that default to 0. They are stored
     * apart from equipmentLocationRel and are not read by getEquipmentLocation.
     */
    public long getApartmentId() {
        return apartmentId;
    }

    public void setApartmentId(long apartmentId) {
        this.apartmentId = apartmentId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public long getFloorId() {
        return floorId;
    }

    public void setFloorId(long floorId) {
        this.floorId = floorId;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    /**
     * Keeps every field object in the list and only nulls out its value.
     */
    public void removeAllFieldValues() {
        if (fields != null && fields.size() > 0) {
            for (EquipmentField field : fields) {
                field.setFieldValue(null);
            }
        }
    }

    /**
     * 获取设备指定字段
     *
     * @Title getField
     */
    public EquipmentField getField(long fieldId) {
        EquipmentField value = null;
        if (fields != null && fields.size() > 0) {
            // The probe holds only fieldId, so the match depends on how EquipmentField defines
            // equals. The result is null when the list is null, empty or has no equal entry.
            EquipmentField equipmentField = new EquipmentField(fieldId);
            if (fields.contains(equipmentField)) {
                value = fields.get(fields.indexOf(equipmentField));
            }
        }
        return value;
    }

    /**
     * 移除设备字段值
     *
     * @Title removeField
     */
    public void removeField(EquipmentField field) {
        // Nothing happens while the list is null or empty, so even a required field is not added
        // to an empty list here.
        if (fields != null && fields.size() > 0) {
            // getRequired must be non-null. A value of 1 keeps the field: a missing one is
            // appended, and an equal one already present is swapped for the given instance at the
            // same index. Any other value removes the first equal entry.
            if (field.getRequired().intValue() == 1) {
                if (!fields.contains(field)) {
                    fields.add(field);
                } else {
                    int index = fields.indexOf(field);
                    fields.remove(field);
                    fields.add(index, field);
                }
            } else {
                fields.remove(field);
            }
        }
    }

    /**
     * 添加设备字段
     *
     * @Title addField
     */
    public void addField(EquipmentField field) {
        if (fields == null) {
            fields = new ArrayList<EquipmentField>();
        }
        // Creates the list on first use. A duplicate is replaced in place, so with [A, B, C],
        // adding B2 equal to B gives [A, B2, C].
        if (!fields.contains(field)) {
            fields.add(field);
        } else {
            int index = fields.indexOf(field);
            fields.remove(field);
            fields.add(index, field);
        }
    }

    public HashMap<Long, Long> getRuleOptionMap() {
        return ruleOptionMap;
    }

    public void setRuleOptionMap(HashMap<Long, Long> ruleOptionMap) {
        this.ruleOptionMap = ruleOptionMap;
    }

    /**
     * 添加设备体征属性
     *
     * @param value
     */
    public void addPropertyValue(EquipmentPropertyValue value) {
        if (properties == null) {
            properties = new ArrayList<EquipmentPropertyValue>();
        }
        // Unlike addField, a duplicate is removed and re-added at the end, so with [P, Q, R],
        // adding Q2 equal to Q gives [P, R, Q2].
        if (!properties.contains(value)) {
            properties.add(value);
        } else {
            properties.remove(value);
            properties.add(value);
        }
    }

    /**
     * 删除设备体征属性
     *
     * @param value
     */
    public void removePropertyValue(EquipmentPropertyValue value) {
        // Does nothing when the list is null or empty. Otherwise only the first equal entry is
        // removed.
        if (properties != null && properties.size() > 0) {
            properties.remove(value);
        }
    }

    public EquipmentSubSystemType getEquipmentSubSystemType() {
        return equipmentSubSystemType;
    }

    public void setEquipmentSubSystemType(EquipmentSubSystemType equipmentSubSystemType) {
        this.equipmentSubSystemType = equipmentSubSystemType;
    }

    public MeterProperty getMeterProperty() {
        return meterProperty;
    }

    public void setMeterProperty(MeterProperty meterProperty) {
        this.meterProperty = meterProperty;
    }

    public List<EquipmentPropertyValue> getProperties() {
        return properties;
    }

    public void setProperties(List<EquipmentPropertyValue> properties) {
        this.properties = properties;
    }

    /**
     * @return qrcode
     */
    public Qrcode getQrcode() {
        return qrcode;
    }

    /**
     * @param qrcode 要设置的qrcode
     */
    public void setQrcode(Qrcode qrcode) {
        this.qrcode = qrcode;
    }

    /**
     * @return fields
     */
    public List<EquipmentField> getFields() {
        return fields;
    }

    /**
     * @param fields 要设置的fields
     */
    public void setFields(List<EquipmentField> fields) {
        this.fields = fields;
    }

    public String getModelKey() {
        String buildingId = EquipmentManager.getInstance().getBuildingId(getEquipmentId());
        // The building id comes from EquipmentManager by equipmentId, not from the buildingId
        // field. With building "12" and type 7 the key is key_model_12_7. A null building id
        // becomes the text null through string concatenation. equipmentTypeId must be non-null
        // because intValue is called on it.
        return "key_model_" + buildingId + "_" + getEquipmentTypeId().intValue();
    }

    public String getManufacturerKey() {
        String buildingId = EquipmentManager.getInstance().getBuildingId(getEquipmentId());
        // Same format as getModelKey with the key_manufacturer_ prefix, so with building "12" and
        // type 7 it gives key_manufacturer_12_7.
        return "key_manufacturer_" + buildingId + "_" + getEquipmentTypeId().intValue();
    }

    /**
     * @return equipmentType
     */
    public EquipmentType getEquipmentType() {
        return equipmentType;
    }

    /**
     * @param equipmentType 要设置的equipmentType
     */
    public void setEquipmentType(EquipmentType equipmentType) {
        this.equipmentType = equipmentType;
        // Keeps equipmentTypeId in step with the type. A null type leaves the old id unchanged.
        if (equipmentType != null) {
            setEquipmentTypeId(equipmentType.getEquipmentTypeId());
        }
    }

    /**
     * @return equipmentLocationRel
     */
    public EquipmentSiteRelation getEquipmentLocationRel() {
        return equipmentLocationRel;
    }

    public void setEquipmentLocationRel(EquipmentSiteRelation equipmentLocationRel) {
        this.equipmentLocationRel = equipmentLocationRel;
    }

    /**
     * 获取设备位置关系
     */
    public EquipmentSiteRelation getEquipmentSiteLocation() {
        // Loads the relation once and caches it. A loaded relation is never refreshed, while a
        // null result is looked up again on the next call.
        if (equipmentLocationRel == null) {
            equipmentLocationRel = EquipmentManager.getInstance().getSiteRelation(getEquipmentId());
        }
        return equipmentLocationRel;
    }

    /**
     * 设备位置
     *
     * @return
     */
    public String getEquipmentLocation() {
        String equipmentLocation;
        // Always queries EquipmentManager afresh. It ignores the cached equipmentLocationRel and
        // the buildingId, apartmentId, floorId and locationId fields.
        EquipmentSiteRelation relation = EquipmentManager.getInstance().getSiteRelation(getEquipmentId());
        if (relation != null) {
            // 树形结构的位置
            Building building = BuildingLocationManager.getInstance().getBuildingById(relation.getBuildingId());
            Apartment apartment = BuildingLocationManager.getInstance().getApartment(relation.getApartmentId());
            Floor floor = BuildingLocationManager.getInstance().getFloor(relation.getFloorId());
            Location location = BuildingLocationManager.getInstance().getLocation(relation.getLocationId());
            // Names are appended with no separator, in building, apartment, floor, location order,
            // and missing parts are skipped. A building "North" and a floor "2F" give "North2F".
            StringBuilder sb = new StringBuilder();
            if (building != null) {
                sb.append(building.getBuildingName());
            }
            if (apartment != null) {
                sb.append(apartment.getApartmentName());
            }
            if (floor != null) {
                sb.append(floor.getFloorName());
            }
            if (location != null) {
                sb.append(location.getLocationName());
            }
            // If none of the four parts resolved, the result is the same unknown_location string
            // used when there is no relation at all.
            if (sb.length() == 0) {
                sb.append(EwinApplication.getInstance().getString(R.string.unknown_location));
            }
            equipmentLocation = sb.toString();

        } else {
            // 未知位置
            equipmentLocation = EwinApplication.getInstance().getString(R.string.unknown_location);
        }

        return equipmentLocation;
    }


    /**
     * 获取设备对应的图片
     *
     * @return 图片列表
     * @Title getPictures
     */
    public List<Picture> getPictureList() {
        List<Picture> pictures;

        if (this.pictures != null && this.pictures.size() != 0) {
            pictures = this.pictures;
        } else {
            // The fetched list is not stored in this.pictures, so each call with no local pictures
            // queries PictureManager again.
            pictures = PictureManager.getInstance().getPicturesPage(equipmentId, 11, 10);
        }
        return pictures;
    }

    /**
     * @return pictures
     */
    public List<Picture> getPictures() {
        return pictures;
    }

    /**
     * @param pictures 要设置的pictures
     */
    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    @Override
    public boolean equals(Object o) {
        boolean flag = false;
        // Two objects are equal only when they have the same class and equal equipmentId values.
        // Subclasses never equal an Equipment.
        if (getClass() != o.getClass()) {
            return flag;
        } else {
            Equipment temp = (Equipment) o;
            if (this.equipmentId.equals(temp.getEquipmentId())) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, and equal ids give equal hashes, which keeps this consistent with
        // equals.
        return equipmentId == null ? 0 : equipmentId.hashCode();
    }

    public Equipment() {
    }

    public Equipment(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    /**
     * Sets the 16 scalar attributes. The relations, lists, note, location text and location ids
     * keep their defaults of null or 0.
     */
    public Equipment(String equipmentId, String equipmentName, String ownCode, String factoryCode, java.util.Date buyDate, java.util.Date produceDate,
                     java.util.Date installDate, Integer durableYears, String model, Long equipmentTypeId, Long manufacturerId, String factoryName,
                     Integer status, java.util.Date createTime, String uniqueTag, Integer propertyType) {
        this.equipmentId = equipmentId;
        this.equipmentName = equipmentName;
        this.ownCode = ownCode;
        this.factoryCode = factoryCode;
        this.buyDate = buyDate;
        this.produceDate = produceDate;
        this.installDate = installDate;
        this.durableYears = durableYears;
        this.model = model;
        this.equipmentTypeId = equipmentTypeId;
        this.manufacturerId = manufacturerId;
        this.factoryName = factoryName;
        this.status = status;
        this.createTime = createTime;
        this.uniqueTag = uniqueTag;
        this.propertyType = propertyType;
    }

    public String getEquipmentId() {
        return this.equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public String getEquipmentName() {
        return this.equipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }

    public String getOwnCode() {
        return this.ownCode;
    }

    public void setOwnCode(String ownCode) {
        this.ownCode = ownCode;
    }

    public String getFactoryCode() {
        return this.factoryCode;
    }

    public void setFactoryCode(String factoryCode) {
        this.factoryCode = factoryCode;
    }

    public java.util.Date getBuyDate() {
        return this.buyDate;
    }

    public void setBuyDate(java.util.Date buyDate) {
        this.buyDate = buyDate;
    }

    public java.util.Date getProduceDate() {
        return this.produceDate;
    }

    public void setProduceDate(java.util.Date produceDate) {
        this.produceDate = produceDate;
    }

    public java.util.Date getInstallDate() {
        return this.installDate;
    }

    public void setInstallDate(java.util.Date installDate) {
        this.installDate = installDate;
    }

    public Integer getDurableYears() {
        return this.durableYears;
    }

    public void setDurableYears(Integer durableYears) {
        this.durableYears = durableYears;
    }

    public String getModel() {
        return this.model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Long getEquipmentTypeId() {
        return this.equipmentTypeId;
    }

    /**
     * Changes only the id. Any equipmentType already set is left as it is, so the two can
     * disagree.
     */
    public void setEquipmentTypeId(Long equipmentTypeId) {
        this.equipmentTypeId = equipmentTypeId;
    }

    public Long getManufacturerId() {
        return this.manufacturerId;
    }

    public void setManufacturerId(Long manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getFactoryName() {
        return this.factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public java.util.Date getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

    public String getUniqueTag() {
        return this.uniqueTag;
    }

    public void setUniqueTag(String uniqueTag) {
        this.uniqueTag = uniqueTag;
    }

    public Integer getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(Integer propertyType) {
        this.propertyType = propertyType;
    }


}
