/*
 * Builds the top-level menu list and hides entries whose feature module is absent from a module
 * list kept in shared preferences. getMenus reads the menus from MenuRepository and the module map
 * from the "modules" key of the "user_info" preferences, which is stored as JSON. It then drops
 * each known menu whose module key has no value in that map. The two save methods write through
 * different repository calls: replaceMenus and saveMenus.
 */
package com.calvetor.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.calvetor.bean.MenuModule;
import com.calvetor.dao.EwinMenu;
import com.calvetor.repository.MenuRepository;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.util.PreferenceUtil;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Menu 管理
 *
 */
public class MenuManager {

    /**
     * Lazily created on the first getInstance call and shared afterwards.
     */
    private static MenuManager instance;

    /**
     * Taken from RepositoryProvider once, in the constructor.
     */
    private MenuRepository menuDao;

    private MenuManager() {
        menuDao = RepositoryProvider.getMenuRepository();
    }

    public static MenuManager getInstance() {
        if (instance == null) {
            instance = new MenuManager();
        }
        return instance;
    }

    /**
     * 获取主菜单
     *
     * @return
     */
    public List<EwinMenu> getMenus(Context context) {
        List<EwinMenu> menus = menuDao.listTopMenus();

        // Never null, because getModuleMap always returns a HashMap, which may be empty.
        Map<String, String> moduleMap = getModuleMap(context);
        // With no stored modules, the map is empty and every top menu is returned unfiltered.
        if (moduleMap != null && moduleMap.size() != 0) {
            // Removals go to this copy while the loop walks the original list, so iteration is not
            // disturbed.
            List<EwinMenu> list = new ArrayList<>(menus);
            Collections.copy(list, menus);
            // Menus whose English name is not one of the listed ones are always kept.
            for (EwinMenu menu : menus) {
                if (menu.getEnName().equals("keep_watch")) { // 盯设备
                    if (moduleMap.get(MenuModule.keepWatch) == null) {
                        list.remove(menu);
                    }
                } else if (menu.getEnName().equals("inspection")) {  // 巡检
                    // Inspection stays visible if either the equipment module or the location
                    // module is present.
                    if (moduleMap.get(MenuModule.inspectionEquipment) == null && moduleMap.get(MenuModule.inspectionLocation) == null) {
                        list.remove(menu);
                    }
                } else if (menu.getEnName().equals("detection")) {  // 检测
                    if (moduleMap.get(MenuModule.detection) == null) {
                        list.remove(menu);
                    }
                } else if (menu.getEnName().equals("upkeep")) {  // 保养
                    if (moduleMap.get(MenuModule.upkeep) == null) {
                        list.remove(menu);
                    }
                } else if (menu.getEnName().equals("meter")) {  // 抄表
                    if (moduleMap.get(MenuModule.meter) == null) {
                        list.remove(menu);
                    }
                } else if (menu.getEnName().equals("material")) {  // 物料
                    if (moduleMap.get(MenuModule.material) == null) {
                        list.remove(menu);
                    }
                } else if (menu.getEnName().equals("equipment_ledger")) {  // 台账
                    if (moduleMap.get(MenuModule.ledger) == null) {
                        list.remove(menu);
                    }
                } else if (menu.getEnName().equals("repair")) {  // 维修
                    if (moduleMap.get(MenuModule.trouble) == null) {
                        list.remove(menu);
                    }
                } else if (menu.getEnName().equals("check_record")) {  // 巡查
                    if (moduleMap.get(MenuModule.check) == null) {
                        list.remove(menu);
                    }
                } else if (menu.getEnName().equals("attendance")) {  // 考勤打卡
                    if (moduleMap.get(MenuModule.attendance) == null) {
                        list.remove(menu);
                    }
                }
            }

            // The filtered copy replaces the repository result only when a module map was found.
            menus = list;
        }
        return menus;
    }

    private Map<String, String> getModuleMap(Context context) {
        Map<String, String> moduleMap = new HashMap<>();
        // Reads the "modules" key from the "user_info" preferences. A missing or empty value
        // leaves the map empty.
        String jsonString = PreferenceUtil.getString(context, "modules", "user_info");
        if (!StringUtils.isEmpty(jsonString)) {
            List<MenuModule> modules = JSON.parseArray(jsonString, MenuModule.class);
            if (modules != null && modules.size() > 0) {
                for (MenuModule module : modules) {
                    // Maps module key to display name. A module with a null name counts as absent
                    // in getMenus, because get is compared with null there.
                    moduleMap.put(module.module, module.name);
                }
            }
        }
        return moduleMap;
    }

    /**
     * 获取菜单
     *
     * @param enName
     * @return
     */
    public List<EwinMenu> getMenusByType(String enName) {
        return menuDao.listMenusByEnName(enName);
    }

    /**
     * 存储多个菜单
     *
     * @param menus
     */
    public void saveMenus(List<EwinMenu> menus) {
        if (menus != null && menus.size() > 0) {
            // A null or empty list is ignored, and non-empty lists go to replaceMenus.
            menuDao.replaceMenus(menus);
        }
    }

    /**
     * 插入或替换多个菜单
     * @param menus
     */
    public void insertOrReplaceMenus(List<EwinMenu> menus) {
        if (menus != null && menus.size() > 0) {
            // Same guard, but this goes through the repository's saveMenus.
            menuDao.saveMenus(menus);
        }
    }
}
