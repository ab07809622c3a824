/*
 * Carries one rule-library sync result: the rule zip file, the equipment-type and location links,
 * and the symbols. Static helpers store the last rule-file update time and download address
 * through PreferenceUtil. These helpers do not touch any instance, so the saved values are shared
 * by all instances. Both pairs use the application instance as context and the preference file
 * named by EwinApplication.getPreferenceName().
 */
package com.calvetor.bean;

import com.calvetor.EwinApplication;
import com.calvetor.dao.Symbol;
import com.calvetor.util.PreferenceUtil;

import java.util.List;

/**
 * 规则库同步信息：标准规则文件，设备类型关联，位置关联，标识
 */
public class RuleInfo {

    /**
     * Describes the zip file for this sync; see ZipResultInfo.
     */
    private ZipResultInfo zipResult;

    private List<EquipmentRuleInfo> mrEquipmentTypeRels;

    private List<LocationRuleInfo> mrLocationRels;

    private List<Symbol> symbols;

    /**
     * 标准规则数据文件的更新时间，没有记录时为0
     */
    public static long getRuleJsonFileUpdateTime() {
        return PreferenceUtil.getLong(EwinApplication.getInstance(),
                "rule_json_update_time", EwinApplication.getPreferenceName());
    }

    /**
     * Writes under rule_json_update_time, the same key the getter reads, so the two key strings
     * must stay identical.
     */
    public static void setRuleJsonFileUpdateTime(long time) {
        PreferenceUtil.putLong(EwinApplication.getInstance(),
                "rule_json_update_time", time, EwinApplication.getPreferenceName());
    }

    /**
     * 标准规则数据文件最后一次下载地址
     */
    public static String getLastJsonUrl() {
        return PreferenceUtil.getString(EwinApplication.getInstance(),
                "rule_json_url", EwinApplication.getPreferenceName());
    }

    /**
     * Writes under rule_json_url, the key getLastJsonUrl reads; a new call replaces the saved
     * address.
     */
    public static void setLastJsonUrl(String url) {
        PreferenceUtil.putString(EwinApplication.getInstance(),
                "rule_json_url", url, EwinApplication.getPreferenceName());
    }

    public ZipResultInfo getZipResult() {
        return zipResult;
    }

    public void setZipResult(ZipResultInfo zipResult) {
        this.zipResult = zipResult;
    }

    public List<EquipmentRuleInfo> getMrEquipmentTypeRels() {
        return mrEquipmentTypeRels;
    }

    public void setMrEquipmentTypeRels(List<EquipmentRuleInfo> mrEquipmentTypeRels) {
        this.mrEquipmentTypeRels = mrEquipmentTypeRels;
    }

    public List<LocationRuleInfo> getMrLocationRels() {
        return mrLocationRels;
    }

    public void setMrLocationRels(List<LocationRuleInfo> mrLocationRels) {
        this.mrLocationRels = mrLocationRels;
    }

    public List<Symbol> getSymbols() {
        return symbols;
    }

    public void setSymbols(List<Symbol> symbols) {
        this.symbols = symbols;
    }
}
