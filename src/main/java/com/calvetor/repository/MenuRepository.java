/*
 * Reads and rewrites the locally stored menu table through the EwinMenuDao taken from the
 * application's session. Queries return empty lists when no session exists. replaceMenus clears
 * the table before writing, while saveMenus only merges into it.
 */
package com.calvetor.repository;

import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.EwinMenu;
import com.calvetor.dao.EwinMenuDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MenuRepository {

    /**
     * Tag used for the Android Log calls in the write methods.
     */
    private String logTag = "InitMenu";


    public List<EwinMenu> listTopMenus() {

        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<EwinMenu> menuList;
        if (daoSession != null) {
            QueryBuilder<EwinMenu> queryBuilder = daoSession.getEwinMenuDao().queryBuilder();
            // Only rows with parent menu id 0 are returned, in ascending sort number.
            queryBuilder.where(EwinMenuDao.Properties.ParentMenuId.eq(0));
            queryBuilder.orderAsc(EwinMenuDao.Properties.SortNo);
            menuList = queryBuilder.list();
        } else {
            menuList = new ArrayList<>();
        }
        return menuList;
    }

    public List<EwinMenu> listMenusByEnName(String enName) {

        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<EwinMenu> menuList;
        if (daoSession != null) {
            QueryBuilder<EwinMenu> queryBuilder = daoSession.getEwinMenuDao().queryBuilder();
            // Both conditions must hold, so rows with parent menu id 0 are excluded even when
            // their English name matches.
            queryBuilder.where(EwinMenuDao.Properties.EnName.eq(enName),
                    EwinMenuDao.Properties.ParentMenuId.notEq(0));
            queryBuilder.orderAsc(EwinMenuDao.Properties.SortNo);
            menuList = queryBuilder.list();
        } else {
            menuList = new ArrayList<>();
        }
        return menuList;
    }

    /**
     * 更新menu表
     */
    public void replaceMenus(List<EwinMenu> ewinMenuList) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            Log.d(logTag, "updatePermission menus size " + ewinMenuList.size());
            EwinMenuDao menuDao = daoSession.getEwinMenuDao();
            // Clearing first means any menu not in the new list is removed; within the list, two
            // entries with the same key leave only the later one.
            menuDao.deleteAll();
            Log.d(logTag, "updatePermission delete all and insert " + ewinMenuList.size());
            menuDao.insertOrReplaceInTx(ewinMenuList);
        }
    }

    /**
     * 直接插入或替换menu数据
     */
    public void saveMenus(List<EwinMenu> ewinMenuList) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            Log.d(logTag, "insertOrReplaceMenus menus size " + ewinMenuList.size());
            EwinMenuDao menuDao = daoSession.getEwinMenuDao();
            // Stored menus absent from the list stay, and entries with a known key replace the
            // stored row.
            menuDao.insertOrReplaceInTx(ewinMenuList);
        }
    }

}
