/*
 * Reads departments and saves organizations and department permissions through a repository
 * fetched once at construction, and clears department data through the shared data repository.
 */
package com.calvetor.manager;

import com.calvetor.dao.Department;
import com.calvetor.dao.DepartmentPermissions;
import com.calvetor.dao.Organization;
import com.calvetor.repository.DepartmentRepository;
import com.calvetor.repository.RepositoryProvider;

import java.util.List;

public class DepartmentManager {

    private static DepartmentManager instance;

    private DepartmentRepository dao;

    private DepartmentManager() {
        dao = RepositoryProvider.getDepartmentRepository();
    }

    public static DepartmentManager getInstance() {
        if (instance == null) {
            instance = new DepartmentManager();
        }
        return instance;
    }

    public List<Department> getDepartments() {
        return dao.listDepartments();
    }

    public Department getDepartment(long departmentId) {
        return dao.findDepartment(departmentId);
    }

    public void saveOrganization(Organization organization) {
        // A null organization is ignored.
        if (organization != null) {
            dao.saveOrganization(organization);
        }
    }

    public void clearDepartments() {
        // Goes through the data repository rather than the department repository held in dao.
        RepositoryProvider.getDataRepository().clearDepartments();
    }

    /**
     * 保存部门权限
     */
    public void saveDepartmentPermissions(List<DepartmentPermissions> permissions) {
        dao.replacePermissions(permissions);
    }
}
