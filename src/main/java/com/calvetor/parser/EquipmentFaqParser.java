/*
 * Loads the equipment FAQ file into the local database in one transaction and returns what was
 * read. The file is closed before any write. A separate call, refreshCheckedState, clears the
 * per-organization selection table.
 */
package com.calvetor.parser;

import android.util.JsonReader;

import com.calvetor.EwinApplication;
import com.calvetor.dao.EquipmentFaq;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备常见故障数据解析：文件内容为EquipmentFaq数组，JSON字段名与属性名一致
 */
public class EquipmentFaqParser {

    /**
     * 解析并保存常见故障数据文件，已有的常见故障被替换
     *
     * @param jsonFilePath 文件路径
     * @return 解析到的常见故障
     */
    public List<EquipmentFaq> parse(String jsonFilePath) throws IOException {
        List<EquipmentFaq> faqs;
        // The file is decoded as UTF-8.
        JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(jsonFilePath), "UTF-8"));
        try {
            faqs = CommonJsonParser.readList(reader, EquipmentFaq.class);
        } finally {
            reader.close();
        }
        // A file holding JSON null returns an empty list and touches no rows.
        if (faqs == null) {
            return new ArrayList<EquipmentFaq>();
        }
        // An empty array skips the database call entirely.
        if (faqs.size() > 0) {
            // insertOrReplaceInTx writes all rows in one transaction, replacing rows with the same
            // key; rows whose keys are absent from the file stay in place.
            EwinApplication.getInstance().getDaoSession().getEquipmentFaqDao().insertOrReplaceInTx(faqs);
        }
        return faqs;
    }

    /**
     * 刷新公司勾选的常见故障：清除本地的勾选状态，由下一次同步返回的checkFaqIds重新保存
     */
    public void refreshCheckedState() {
        // Removes every row of the organization–FAQ table, with no filter, so no FAQ counts as
        // checked until that table is written again.
        EwinApplication.getInstance().getDaoSession().getOrganizationEquipmentFaqDao().deleteAll();
    }
}
