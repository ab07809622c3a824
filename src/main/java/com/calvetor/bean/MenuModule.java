/*
 * The string constants list the known module keys, each spelled exactly like its constant name. An
 * instance holds one entry, with its key in module and its display name in name.
 */
package com.calvetor.bean;

/**
 * 公司开通的功能模块，登录时以JSON数组保存（module为模块标识，name为模块名称）
 */
public class MenuModule {

    /** 盯设备 */
    public static final String keepWatch = "keepWatch";
    /** 设备巡检 */
    public static final String inspectionEquipment = "inspectionEquipment";
    /** 位置巡检 */
    public static final String inspectionLocation = "inspectionLocation";
    /** 检测 */
    public static final String detection = "detection";
    /** 保养 */
    public static final String upkeep = "upkeep";
    /** 抄表 */
    public static final String meter = "meter";
    /** 物料 */
    public static final String material = "material";
    /** 台账 */
    public static final String ledger = "ledger";
    /** 维修 */
    public static final String trouble = "trouble";
    /** 巡查 */
    public static final String check = "check";
    /** 考勤打卡 */
    public static final String attendance = "attendance";

    /**
     * Public field with no accessor, so it is read and written directly; nothing checks that it
     * matches one of the constants above.
     */
    public String module;

    public String name;
}
