/*
 * Parses a JSON array of maintenance type dictionary entries with fastjson, then saves them
 * through the DAO session's insertOrReplaceInTx, which inserts or replaces every row in one
 * transaction.
 */
package com.calvetor.parser;

import com.alibaba.fastjson.JSON;
import com.calvetor.EwinApplication;
import com.calvetor.dao.DictMaintenanceType;

import java.util.List;

public class DictMaintenanceTypeSync extends BaseDictSync<DictMaintenanceType> {
    @Override
    public List<DictMaintenanceType> parseList(String json) {
        return JSON.parseArray(json, DictMaintenanceType.class) ;
    }

    @Override
    public void saveList(List<DictMaintenanceType> list) {
        EwinApplication.getInstance().getDaoSession().getDictMaintenanceTypeDao().insertOrReplaceInTx(list);
    }
}
