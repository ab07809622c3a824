package com.calvetor.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 设置项，以 JSON 对象的形式由 SettingsStore 保存和读出
 */
public class Settings {

    private final Context context;

    private Map<String, String> values = new LinkedHashMap<String, String>();

    public Settings(Context context) {
        this.context = context;
    }

    /**
     * 从保存的 JSON 串恢复；空串或 null 时保持为空
     */
    public void restore(String serialized) {
        values = new LinkedHashMap<String, String>();
        if (!StringUtils.isEmpty(serialized)) {
            Map<String, String> restored = JSON.parseObject(serialized, LinkedHashMap.class);
            if (restored != null) {
                values.putAll(restored);
            }
        }
    }

    public String serialize() {
        return JSON.toJSONString(values);
    }
}
