/*
 * Reads the rule-library sync data. The three static readers bind a list of one type from the
 * reader's current value, and parseRules reads a whole rules file. Nothing here writes to the
 * database; storing the results is left to callers.
 */
package com.calvetor.parser;

import android.util.JsonReader;

import com.calvetor.bean.EquipmentRuleInfo;
import com.calvetor.bean.LocationRuleInfo;
import com.calvetor.dao.Rule;
import com.calvetor.dao.Symbol;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 规则库同步数据解析：每个方法读取reader当前位置的一个数组
 */
public class RuleDataParser {

    /**
     * 规则与设备类型关联：[{"equipmentRel":{...},"symbols":[...]}]
     */
    public static List<EquipmentRuleInfo> readEquipmentTypeRels(JsonReader reader) throws IOException {
        // Through readList, a single object instead of an array still yields a one-element list,
        // and a JSON null yields null.
        return CommonJsonParser.readList(reader, EquipmentRuleInfo.class);
    }

    /**
     * 规则与位置关联：[{"ruleLocationRel":{...},"symbols":[...]}]
     */
    public static List<LocationRuleInfo> readLocationRels(JsonReader reader) throws IOException {
        return CommonJsonParser.readList(reader, LocationRuleInfo.class);
    }

    /**
     * 规则标识
     */
    public static List<Symbol> readSymbols(JsonReader reader) throws IOException {
        return CommonJsonParser.readList(reader, Symbol.class);
    }

    /**
     * 解析标准规则数据文件：Rule数组，规则下嵌套ruleOptions和ruleCycleRels
     *
     * @param jsonFilePath 文件路径
     */
    public static List<Rule> parseRules(String jsonFilePath) throws IOException {
        List<Rule> rules;
        // The file is decoded as UTF-8 and closed in finally even when parsing fails.
        JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(jsonFilePath), "UTF-8"));
        try {
            rules = CommonJsonParser.readList(reader, Rule.class);
        } finally {
            reader.close();
        }
        // Unlike the three readers above, this never returns null: a file holding JSON null gives
        // an empty list.
        return rules != null ? rules : new ArrayList<Rule>();
    }
}
