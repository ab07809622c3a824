/*
 * Sorts a department list in place so that departments of the current organization come first and
 * the others follow in ascending organization number. The comparator only looks at organization
 * numbers, so departments within one organization keep their relative order, because
 * Collections.sort is stable.
 */
package com.calvetor.util;

import com.calvetor.EwinApplication;
import com.calvetor.dao.Department;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 部门排序器
 */
public class DepartmentSorter {

    /**
     * 对部门集合进行排序
     * 
     * @param departmentList 部门集合
     */
    public static void sortDepartments(List<Department> departmentList) {

        // 按部门的机构编号organizationNo,本组织的部门排在前面
        Collections.sort(departmentList, new Comparator<Object>() {

            @Override
            public int compare(Object object1, Object object2) {
                // The raw Comparator<Object> casts each element to Department.
                return compareByOrganization((Department)object1, (Department)object2);
            }

            /**
             * 按组织机构排序
             * 
             * @param department1
             * @param department2
             * @return
             */
            public int compareByOrganization(Department department1, Department department2) {
                // Departments of the same organization compare as 0; the current organization
                // comes first, other organizations are ordered by their number.
                int result = -1;
                // With current organization 5, the numbers 7, 5, 3 sort to 5, 3, 7. The result
                // stays -1 when only department1 is in the current organization, and any exception
                // during comparison yields 0, treating the pair as equal.
                try {
                    if (department1.getOrganizationNo() == department2.getOrganizationNo()) {
                        result = 0;
                    } else {
                        // 本组织的部门排在前面
                        if (department1.getOrganizationNo() != EwinApplication.getCurrentOrganizationNo()) {
                            if (department2.getOrganizationNo() == EwinApplication.getCurrentOrganizationNo()) {
                                result = 1;
                            } else {
                                result = department1.getOrganizationNo() < department2.getOrganizationNo() ? -1 : 1;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = 0;
                }
                return result;
            }
        });
    }
}
