/*
 * Maintains the link between organizations and equipment FAQs in the local greenDAO database. It
 * can delete links by FAQ id, replace the whole link table, and read the FAQs of one equipment
 * type that have a link. Each method gets the DaoSession from the application singleton and skips
 * its work when the session is null. The raw SQL paths print caught errors and return without
 * throwing.
 */
package com.calvetor.repository;

import android.database.Cursor;
import android.database.SQLException;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.EquipmentFaq;
import com.calvetor.dao.OrganizationEquipmentFaq;
import com.calvetor.dao.OrganizationEquipmentFaqDao;
import com.calvetor.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

/**
 * 机型常见问题区域，数据持久类。
 */
public class EquipmentFaqRepository {

    /**
     * 删除 Organization 与机型常见问题对应的表里，部分 Equipment_Faq_id
     */
    public void deleteByEquipmentFaqIds(List<Long> ids) {
        // Ids are written straight into the SQL text, each followed by a comma. For example, [3,
        // 7] builds "in(3,7,".
        StringBuilder sbsql = new StringBuilder("delete from Organization_Equipment_Faq where Equipment_Faq_id in(");
        for (Long id : ids) {
            sbsql.append(id.longValue()).append(",");
        }
        // This drops the trailing comma, so [3, 7] ends as "in(3,7)" once the closing bracket is
        // added.
        sbsql.setLength(sbsql.length() - 1);
        sbsql.append(")");
        try {
            DaoSession session = EwinApplication.getInstance().getDaoSession();
            if (session != null) {
                Database database = session.getDatabase();
                if (database != null) {
                    database.execSQL(sbsql.toString());
                }
            }
        } catch (IllegalStateException | SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除原有的机型常见问题与公司的对应关系并插入新的
     */
    public void replaceOrganizationEquipmentFaqs(final List<OrganizationEquipmentFaq> faqs) {
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        if (session != null) {
            OrganizationEquipmentFaqDao equipmentFaqDao = session.getOrganizationEquipmentFaqDao();
            // The delete must run before the insert, or the new rows would be wiped too. It
            // removes every link row, not just rows for the given FAQs.
            equipmentFaqDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            // Both the delete and this insert need the session null check above.
            equipmentFaqDao.insertOrReplaceInTx(faqs);
        }
    }

    /**
     * 根据机型ID查询此机型对应的常见问题列表（必须是拥有的）
     */
    public List<EquipmentFaq> getEquipmentFaqsByType(long equipmentTypeId) {
        List<EquipmentFaq> faqs = new ArrayList<>();
        Cursor cursor = null;
        try {
            DaoSession session = EwinApplication.getInstance().getDaoSession();
            if (session != null) {
                Database database = session.getDatabase();
                if (database != null) {
                    String sql = "select e.* from organization_equipment_faq o "
                            + "left join equipment_faq e on e.equipment_faq_id = o.equipment_faq_id "
                            + "where e.equipment_type_id = ?";
                    // The query selects e.*, so the columns come back in equipment_faq's own
                    // order, which readEquipmentFaq reads by position.
                    cursor = database.rawQuery(sql, new String[]{String.valueOf(equipmentTypeId)});

                    while (cursor.moveToNext()) {
                        // Skips rows whose first column, the FAQ id, is null or 0. Android's
                        // getLong returns 0 for a null value.
                        if (cursor.getLong(0) != 0) {
                            faqs.add(readEquipmentFaq(cursor));
                        }
                    }
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            // Closing here releases the cursor even after an exception. When the session or
            // database is missing, the empty list is returned.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return faqs;
    }

    private static EquipmentFaq readEquipmentFaq(Cursor cursor) {
        // Column 0 is the id. A value of 0 in column 5 or 6 becomes a null date; any other value
        // is converted with DateUtil.toDate.
        EquipmentFaq faq = new EquipmentFaq(cursor.getLong(0), cursor.getLong(1), cursor.getString(2),
                cursor.getString(3), cursor.getString(4), cursor.getLong(5) == 0 ? null : DateUtil.toDate(cursor.getLong(5)),
                cursor.getLong(6) == 0 ? null : DateUtil.toDate(cursor.getLong(6)), cursor.getInt(7));
        return faq;
    }
}
