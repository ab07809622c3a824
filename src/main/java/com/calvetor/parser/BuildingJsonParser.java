/*
 * Reads a buildings file whose top-level value is either one building object or an array of
 * buildings, and binds the nested apartments, floors and locations through CommonJsonParser. It
 * then hands each building to BuildingLocationManager to be stored. The file is fully read and
 * closed before any database write starts, so a malformed file changes nothing locally.
 */
package com.calvetor.parser;

import android.util.JsonReader;
import android.util.JsonToken;

import com.calvetor.dao.Building;
import com.calvetor.manager.BuildingLocationManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘数据文件解析：文件内容为楼盘对象（或楼盘数组），
 * 楼盘下嵌套apartments，公寓下嵌套floors，楼层下嵌套locations；解析后保存到本地
 */
public class BuildingJsonParser {

    /**
     * 解析并保存楼盘数据文件
     *
     * @param jsonFilePath 文件路径
     * @return 解析到的楼盘
     */
    public List<Building> parse(String jsonFilePath) throws IOException {
        List<Building> buildings;
        // The file is decoded as UTF-8 whatever the platform default charset is.
        JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(jsonFilePath), "UTF-8"));
        try {
            // peek looks at the first token without consuming it, so the reader is still at the
            // value when one of the two readers is called; a file starting with '{' becomes a list
            // of one building.
            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                buildings = CommonJsonParser.parseBuildings(reader);
            } else {
                buildings = new ArrayList<Building>();
                Building building = CommonJsonParser.parseBuilding(reader);
                if (building != null) {
                    buildings.add(building);
                }
            }
        } finally {
            // Closing in finally also closes the underlying FileInputStream, including when
            // parsing throws.
            reader.close();
        }
        // parseBuildings returns null when the file holds a literal JSON null, so callers get an
        // empty list instead.
        if (buildings == null) {
            return new ArrayList<Building>();
        }
        for (Building building : buildings) {
            // 先替换楼盘下的公寓、楼层、位置（会先删除旧楼盘），再保存楼盘本身
            BuildingLocationManager.getInstance().saveBuildingTree(building);
            BuildingLocationManager.getInstance().saveBuilding(building);
        }
        return buildings;
    }
}
