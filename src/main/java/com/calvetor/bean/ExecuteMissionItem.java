/*
 * One row of the mission execution list: either an equipment-type group header or an equipment
 * row. It carries the group's collapsed state plus the fields, results, pictures and note entered
 * for the equipment. Every field is public and set directly by the code that builds the list.
 */
package com.calvetor.bean;

import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentField;
import com.calvetor.dao.EquipmentType;
import com.calvetor.dao.Picture;

import java.util.List;

/**
 * 执行任务列表的一行：设备类型分组行（type 0）或设备行，及其填写的字段、图片和备注
 */
public class ExecuteMissionItem {

    /** 行类型：0 设备类型分组，1 设备 */
    public int type;

    /** 分组是否收起 */
    public boolean collapsed;

    /**
     * Set on both kinds of row.
     */
    public EquipmentType equipmentType;

    /**
     * Used by equipment rows.
     */
    public Equipment equipment;

    /** 设备类型的字段 */
    public List<EquipmentField> fields;

    /** 已填写的字段结果 */
    public List<EquipmentField> fieldsResult;

    /** 图片 */
    public List<Picture> pictures;

    /** 备注 */
    public String note;

    /** 是否已修改过 */
    public boolean check;

    /**
     * Only the row shape is set here. The lists and note start null and check starts false until
     * they are filled in.
     */
    public ExecuteMissionItem(int type, boolean collapsed, EquipmentType equipmentType, Equipment equipment) {
        this.type = type;
        this.collapsed = collapsed;
        this.equipmentType = equipmentType;
        this.equipment = equipment;
    }
}
