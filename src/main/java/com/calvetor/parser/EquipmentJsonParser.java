/*
 * Parses equipment JSON into Equipment entities and stamps each one with the building id given to
 * the constructor. parse reads a file and saves the result through EquipmentManager.
 * parseEquipments and parseEquipment read strings and save nothing. Every path goes through
 * bindBuilding, so the building stamping is the same whichever entry point is used.
 */
package com.calvetor.parser;

import android.util.JsonReader;

import com.calvetor.dao.Equipment;
import com.calvetor.manager.EquipmentManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备数据解析：JSON字段名与Equipment属性名一致（含嵌套的equipmentLocationRel、qrcode、
 * properties、meterProperty、fields、pictures）
 */
public class EquipmentJsonParser {

    /** 设备所属楼盘，为null时不设置 */
    private String buildingId;

    /**
     * buildingId may be null, in which case parsed entities keep whatever building ids the JSON
     * carried.
     */
    public EquipmentJsonParser(String buildingId) {
        this.buildingId = buildingId;
    }

    /**
     * 解析并保存设备数据文件（设备数组）
     *
     * @param jsonFilePath 文件路径
     * @return 解析到的设备
     */
    public List<Equipment> parse(String jsonFilePath) throws IOException {
        List<Equipment> equipments;
        JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(jsonFilePath), "UTF-8"));
        try {
            equipments = readEquipments(reader);
        } finally {
            reader.close();
        }
        // The save is called even for an empty list, when the file held an empty array or null.
        EquipmentManager.getInstance().saveEquipments(equipments);
        return equipments;
    }

    /**
     * 解析设备数组
     */
    public List<Equipment> parseEquipments(String json) throws IOException {
        // Unlike parse, this returns the bound list without writing anything to the database.
        return readEquipments(new JsonReader(new StringReader(json)));
    }

    /**
     * 解析单个设备，解析失败返回null
     */
    public Equipment parseEquipment(String json) {
        try {
            // On a JSON null this gets null, and bindBuilding and the return pass that null
            // through.
            Equipment equipment = CommonJsonParser.readEquipment(new JsonReader(new StringReader(json)));
            bindBuilding(equipment);
            return equipment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private List<Equipment> readEquipments(JsonReader reader) throws IOException {
        List<Equipment> equipments = CommonJsonParser.readEquipments(reader);
        // A JSON null becomes an empty list, so callers can iterate without a null check.
        if (equipments == null) {
            return new ArrayList<Equipment>();
        }
        for (Equipment equipment : equipments) {
            bindBuilding(equipment);
        }
        return equipments;
    }

    /**
     * 设置设备及其位置关系的楼盘
     */
    private void bindBuilding(Equipment equipment) {
        if (equipment == null || buildingId == null) {
            return;
        }
        // The equipment's own building id is always overwritten, even when the JSON set one.
        equipment.setBuildingId(buildingId);
        // The location relation keeps a building id from the JSON and only gets one filled in when
        // it is missing.
        if (equipment.getEquipmentLocationRel() != null
                && equipment.getEquipmentLocationRel().getBuildingId() == null) {
            equipment.getEquipmentLocationRel().setBuildingId(buildingId);
        }
    }
}
