/*
 * Maps a numeric module type to its module name string, with 11, 12 and 13 all mapping to
 * "material".
 */
package com.calvetor.util;

/**
 * 模块名称工具
 */
public class ModuleNameUtil {

    /**
     * 根据模块类型获得模块名称
     *
     * @param moduleType 模块类型
     * @return 模块名称
     */
    public static String getModuleName(int moduleType) {

        // Any type not listed, such as 0 or 7, yields the empty string.
        String moduleName = "";
        switch (moduleType) {
            case 1:
                moduleName = "inspection";
                break;
            case 2:
                moduleName = "detection";
                break;
            case 3:
                moduleName = "upkeep";
                break;
            case 4:
                moduleName = "repair";
                break;
            case 5:
                moduleName = "report_malfunction";
                break;
            case 6:
                moduleName = "keep_watch";
                break;
            case 11:
            case 12:
            case 13:
                moduleName = "material";
                break;
            case 18:
                moduleName = "check_record";
                break;
        }
        return moduleName;
    }
}
