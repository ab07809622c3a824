/*
 * Reads departments and maintains organization and department-permission rows through the greenDAO
 * session from EwinApplication. When that session is null, the work is skipped or an empty list or
 * null is returned. Permissions can be cleared for one department, cleared entirely, or swapped
 * wholesale through replacePermissions.
 */
package com.calvetor.repository;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.Department;
import com.calvetor.dao.DepartmentDao;
import com.calvetor.dao.DepartmentPermissions;
import com.calvetor.dao.DepartmentPermissionsDao;
import com.calvetor.dao.Organization;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @description 部门仓储类
 */

public class DepartmentRepository {

    /**
     * 获取所有部门
     *
     * @return 所有部门
     */
    public List<Department> listDepartments() {
        List<Department> departments;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            QueryBuilder<Department> queryBuilder = daoSession.getDepartmentDao().queryBuilder();
            // Every department except one whose DepartmentId is -1 is returned, in no set order.
            queryBuilder.where(DepartmentDao.Properties.DepartmentId.notEq("-1"));
            departments = queryBuilder.list();
        } else {
            departments = new ArrayList<>();
        }
        return departments;
    }

    public Department findDepartment(long departmentId) {
        Department department = null;

        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            QueryBuilder<Department> queryBuilder = daoSession.getDepartmentDao().queryBuilder();
            queryBuilder.where(DepartmentDao.Properties.DepartmentId.eq(departmentId));
            // unique() gives null when no department matches and throws if several do.
            department = queryBuilder.unique();
        }

        return department;
    }

    public void saveOrganization(Organization organization) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            // An organization whose key already exists overwrites that row.
            daoSession.getOrganizationDao().insertOrReplace(organization);
        }

    }

    public void deletePermissionsByDepartment(Long departmentId) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            QueryBuilder<DepartmentPermissions> queryBuilder = daoSession.getDepartmentPermissionsDao().queryBuilder();
            queryBuilder.where(DepartmentPermissionsDao.Properties.DepartmentId.eq(departmentId));
            // Deletes directly in SQL without loading the matching rows first.
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    public void deleteAllPermissions() {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            daoSession.getDepartmentPermissionsDao().deleteAll();
        }
    }

    public void replacePermissions(List<DepartmentPermissions> departmentPermissions) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            DepartmentPermissionsDao permissionsDao = daoSession.getDepartmentPermissionsDao();
            // The table is emptied before the insert, so afterwards it holds only the given list.
            // If the insert fails, the table stays empty, because deleteAll ran as a separate
            // step.
            permissionsDao.deleteAll();
            permissionsDao.insertInTx(departmentPermissions);
        }
    }
}
