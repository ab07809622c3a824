/*
 * Caches users, departments, organizations and their relations in the local data repository and
 * answers lookups against them, scoped where needed by the application's current organization
 * number. The bulk path is syncBuildingUsers. It clears departments, organizations and
 * user-building relations, flattens the building-grouped users into users plus user-building
 * relations, and hands the users to saveUsersWithRelations. That method derives and saves
 * departments, department relations, organization-department relations, organizations and finally
 * users. cacheUser and cacheUsersIfMissing are the incremental path and insert a user only when no
 * record with its unique id exists. Most getters return null or an empty list for a null id
 * instead of querying.
 */
package com.calvetor.manager;

import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.bean.BuildingUser;
import com.calvetor.dao.Department;
import com.calvetor.dao.DepartmentRel;
import com.calvetor.dao.Organization;
import com.calvetor.dao.OrganizationDepartmentRel;
import com.calvetor.dao.TroubleContact;
import com.calvetor.dao.User;
import com.calvetor.dao.UserBuildingRel;
import com.calvetor.repository.DataRepository;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserDepartmentManager {
    private static UserDepartmentManager instance;

    private DataRepository userDao;

    private UserDepartmentManager() {
        userDao = RepositoryProvider.getDataRepository();
    }

    public static UserDepartmentManager getInstance() {
        if (instance == null) {
            instance = new UserDepartmentManager();
        }

        return instance;
    }

    public User getUser(Long userId) {
        User user = null;
        // Both null and 0 count as no user, so an id of 0 never reaches the repository and yields
        // null.
        if (userId != null && userId != 0) {
            user = userDao.loadUser(userId);
        }
        return user;
    }

    public void saveUsers(List<User> users) {
        // Null and empty lists are dropped, so the repository gets at least one user. The other
        // list savers here keep the same guard, except saveUserBuildingRels and
        // saveOrganizationDepartmentRels, which pass their list straight through.
        if (users != null && users.size() > 0) {
            userDao.saveUsers(users);
        }
    }

    public void saveUser(User user) {
        if (user != null) {
            userDao.saveUser(user);
        }
    }

    /**
     * Unlike cacheUsersIfMissing, a null list throws NullPointerException from the loop; null
     * entries are skipped inside cacheUser.
     */
    public void cacheUsers(List<User> users) {
        for (User user : users) {
            cacheUser(user);
        }
    }

    /**
     * 用户不存在时才保存用户
     */
    public void cacheUser(User user) {
        if (user != null) {
            // uniqueId 为 0 的用户不缓存
            if (user.getUniqueId() == 0L) {
                Log.d("UniqueId", "UniqueId");
                return;
            }
            // 用户不存在时才新增数据
            if (getUser(user.getUniqueId()) == null) {
                saveUser(user);
            }
        }
    }

    /**
     * 仅当数据库不存在的时候才把各用户纳入缓存
     *
     * @param users 需要更新的用户
     */
    public void cacheUsersIfMissing(List<User> users) {
        if (users != null && users.size() > 0) {
            for (User user : users) {
                cacheUser(user);
            }
        }
    }

    public void saveDepartments(List<Department> departments) {
        if (departments != null && departments.size() > 0) {
            userDao.saveDepartments(departments);
        }
    }

    public void saveDepartmentRels(List<DepartmentRel> departmentRels) {
        if (departmentRels != null && departmentRels.size() > 0) {
            userDao.saveDepartmentRels(departmentRels);
        }
    }

    public Department getDepartment(Long departmentId) {
        Department department = null;
        // getDepartment asks for the department with its organization, and getDepartmentById for
        // the department alone. Both return null for a null id.
        if (departmentId != null) {
            department = userDao.loadDepartmentWithOrganization(departmentId);
        }
        return department;
    }

    public Department getDepartmentById(Long departmentId) {
        Department department = null;
        if (departmentId != null) {
            department = userDao.loadDepartment(departmentId);
        }

        return department;
    }

    public List<Department> getCurrentDepartments() {
        // Both current-organization queries read the organization number from EwinApplication at
        // call time, so results follow whichever organization is current when called.
        return userDao.loadOrganizationDepartments(EwinApplication.getCurrentOrganizationNo());
    }

    public List<Department> getCurrentOrgDepartments() {
        return userDao.loadOrganizationDepartmentsWithNo(EwinApplication.getCurrentOrganizationNo());
    }

    public List<Department> getAllDepartments() {
        // Starts from the current organization's departments and appends every other
        // organization's departments to that same list. The repository must therefore return a
        // mutable list, and the current organization's departments come first.
        List<Department> allDepartments = getCurrentOrgDepartments();

        List<Organization> organizations = userDao.loadAllOrganizations();
        List<Department> subDepartmens;

        for (Organization organization : organizations) {
            // Skipping the current organization keeps its departments from being added twice.
            if (organization.getOrganizationNo() != EwinApplication.getCurrentOrganizationNo()) {
                subDepartmens = userDao.loadOrganizationDepartmentsWithNo(organization.getOrganizationNo());
                if (subDepartmens.size() > 0) {
                    allDepartments.addAll(subDepartmens);
                }
            }
        }
        return allDepartments;
    }

    public List<User> getCurrentUsers() {
        return userDao.loadUsersByOrganization(EwinApplication.getCurrentOrganizationNo());
    }

    public List<User> getAllUsers() {
        return userDao.loadAllUsers();
    }

    public int getMemberCount(Long departmentId) {
        int memberCount = 0;
        // A null department id returns 0 without a query. countMembers below keeps the same rule
        // and passes the building id through unchecked, including null.
        if (departmentId != null) {
            memberCount = userDao.countDepartmentRels(departmentId);
        }

        return memberCount;
    }

    public int countMembers(Long departmentId, String buildingId) {
        int memberCount = 0;

        if (departmentId != null) {
            memberCount = userDao.countUsersInBuildingDepartment(departmentId, buildingId);
        }

        return memberCount;
    }

    public List<DepartmentRel> getDepartmentRels(Long userId) {
        List<DepartmentRel> rels = new ArrayList<>();

        if (userId != null) {
            rels = userDao.loadDepartmentRelsByDepartmentId(userId);
        }

        return rels;
    }

    public List<DepartmentRel> getDepartmentRelsByType(Long relUserId, String buildingId) {
        List<DepartmentRel> rels = new ArrayList<>();

        if (relUserId != null) {
            rels = userDao.loadDepartmentRelsInBuilding(relUserId, buildingId);
        }

        return rels;
    }

    public List<User> getUnassignedUsers() {
        return userDao.loadUsersWithDepartmentRels();
    }

    public void saveTroubleContact(TroubleContact contact) {
        if (contact != null) {
            userDao.saveTroubleContact(contact);
        }
    }

    public void saveTroubleContacts(List<TroubleContact> contacts) {
        if (contacts != null && contacts.size() > 0) {
            userDao.saveTroubleContacts(contacts);
        }
    }

    public TroubleContact getTroubleContact(Long consumerId) {
        TroubleContact troubleContact = null;
        if (consumerId != null) {
            troubleContact = userDao.loadTroubleContact(consumerId);
        }
        return troubleContact;
    }

    public List<User> getUsersByOrganization(long organizationId) {
        return userDao.loadUsersByDepartment(organizationId);
    }

    public void saveOrganizations(List<Organization> organizations) {
        if (organizations != null && organizations.size() > 0) {
            userDao.saveOrganizations(organizations);
        }
    }

    public List<User> searchUsers(String keyword) {
        List<User> users = new ArrayList<>();
        // A null or empty keyword returns an empty list without a query.
        if (!StringUtils.isEmpty(keyword)) {
            users = userDao.loadUsersByBuilding(keyword);
        }
        return users;
    }

    /**
     * 将某个组织下的用户按部门分组
     */
    public List<Department> getDepartmentsOfBuilding(long organizationId) {
        // Users are grouped by their first department only; see groupUsersByDepartment.
        List<User> users = userDao.loadUsersByOrganization(organizationId);
        return groupUsersByDepartment(users);
    }


    public List<Department> getDepartmentsByKeyword(String keyword) {
        List<User> users = userDao.loadUsersByBuildingWithOrganization(keyword);
        return groupUsersByDepartment(users);
    }

    /**
     * 将用户组自动分组为部门
     */
    private List<Department> groupUsersByDepartment(List<User> users) {
        // Keyed by department id. The first Department object seen for an id becomes the group,
        // and later users with that id are added to its members, not to their own Department copy.
        Map<Long, Department> departmentMap = new HashMap<>();
        for (User user : users) {
            // Users with no departments are left out of every group. Only the first listed
            // department counts, so a user in several departments lands in one group.
            if (user.getDepartments() != null && user.getDepartments().size() > 0) {
                Department department = user.getDepartments().get(0);
                if (departmentMap.get(department.getDepartmentId()) == null) {
                    // 部门首次出现，加入当前用户
                    if (department.getMembers() == null) {
                        List<User> members = new ArrayList<>();
                        members.add(user);
                        department.setMembers(members);
                    } else {
                        department.getMembers().add(user);
                    }
                    departmentMap.put(department.getDepartmentId(), department);
                } else {
                    // 部门已记录，追加成员
                    Department bd = departmentMap.get(department.getDepartmentId());
                    bd.getMembers().add(user);
                }
            }
        }

        // Result order follows HashMap iteration, not input order. For example, users A and C in
        // department 1 and B in department 2 give department 1 with [A, C] and department 2 with
        // [B], in either order.
        List<Department> departments = new ArrayList<>();
        Set<Map.Entry<Long, Department>> entrySet = departmentMap.entrySet();
        for (Map.Entry<Long, Department> e : entrySet) {
            departments.add(e.getValue());
        }

        return departments;
    }

    public List<DepartmentRel> getDepartmentRelsByUser(long uniqueId) {
        return userDao.loadDepartmentRelsByUniqueId(uniqueId);
    }

    public void syncBuildingUsers(List<BuildingUser> buildingUsers) {
        long begin = System.currentTimeMillis();
        // A null list throws NullPointerException here, before anything is cleared.
        Log.d("ParseBuildingUser", "begin process users,size:" + buildingUsers.size());

        // Departments, organizations and user-building relations are wiped before the rebuild, so
        // afterwards they hold only what these building users carry. Users themselves are not
        // cleared here.
        userDao.clearDepartments();
        userDao.clearOrganizations();
        userDao.clearUserBuildingRels();

        List<User> users = new ArrayList<>();
        List<UserBuildingRel> userBuildingRels = new ArrayList<>();

        //从buildingUsers 里遍历解析出用户集合和用户与楼栋的关系集合
        for (BuildingUser bu : buildingUsers) {
            if (bu.getUsers() != null && bu.getUsers().size() > 0) {
                // A user listed under two buildings is added to users twice and gets one relation
                // per building. For example, user 7 in buildings A and B yields two relations and
                // two entries in users.
                for (User user : bu.getUsers()) {
                    users.add(user);
                    userBuildingRels.add(new UserBuildingRel(bu.getBuildingId(), user.getUniqueId()));
                }
            }
        }
        Log.d("greenDAO", "insertOrReplaceUserBuildingRelInTx size:" + userBuildingRels.size());
        saveUserBuildingRels(userBuildingRels);
        // end1 is taken before saveUsersWithRelations, so the logged duration covers clearing,
        // flattening and saving building relations but not the user save.
        long end1 = System.currentTimeMillis();
        saveUsersWithRelations(users);
        Log.d("ParseBuildingUser", "end process users,size:" + buildingUsers.size() + ",consume:" + (end1 - begin));
    }

    /**
     * @param userBuildingRelList 用户与楼栋的关系集合
     */
    public void saveUserBuildingRels(List<UserBuildingRel> userBuildingRelList) {
        userDao.saveUserBuildingRels(userBuildingRelList);
    }


    /**
     * 保存用户集合及其部门、组织关系
     * @param userList 用户集合
     */
    public void saveUsersWithRelations(List<User> userList) {
        // prepare data tables to be inserted
        List<Department> departments = new ArrayList<>();
        List<DepartmentRel> userDepartmentRels = new ArrayList<>();

        List<Organization> organizations = new ArrayList<>();
        List<OrganizationDepartmentRel> departmentRels = new ArrayList<>();

        // get ready for data table to be inserted
        for (User user : userList) {
            List<Department> userDepartments = user.getDepartments();
            Organization userOrg = user.getOrganization();
            // Organizations are deduplicated through contains, which relies on Organization
            // equality, so users sharing an equal organization contribute it once.
            if (userOrg != null && !organizations.contains(userOrg)) {
                organizations.add(userOrg);
            }

            if (userDepartments != null && userDepartments.size() > 0) {
                for (Department d : userDepartments) {
                    // One department relation is added per user and department with no duplicate
                    // check, while departments are deduplicated by equality. For example, user 5
                    // in organization 10 with departments 3 and 4 adds relations (3, 5) and (4,
                    // 5), organization-department relations (10, 3) and (10, 4), and departments 3
                    // and 4 if not already listed.
                    DepartmentRel rel = new DepartmentRel();
                    rel.setDepartmentId(d.getDepartmentId());
                    rel.setUniqueId(user.getUniqueId());
                    userDepartmentRels.add(rel);
                    if (!departments.contains(d)) {
                        departments.add(d);
                    }

                    // organization department rel
                    if (userOrg != null) {
                        OrganizationDepartmentRel odRel = new OrganizationDepartmentRel(userOrg.getOrganizationNo(), d.getDepartmentId());
                        if (!departmentRels.contains(odRel)) {
                            departmentRels.add(new OrganizationDepartmentRel(userOrg.getOrganizationNo(), d.getDepartmentId()));
                        }
                    }
                }
            } else {
                DepartmentRel rel = new DepartmentRel();
                // A user with no departments still gets one relation, with department id -1, so
                // every user in the list has at least one department relation row.
                rel.setDepartmentId(-1L);
                rel.setUniqueId(user.getUniqueId());
                userDepartmentRels.add(rel);
            }
        }

        // insert user departments
        Log.d("greenDAO", "insertOrReplaceDepartmentInTx size:" + departments.size());
        // Departments, their relations, organization-department relations and organizations are
        // all saved before the users. Empty lists are skipped by the guarded helpers, but
        // saveOrganizationDepartmentRels always calls the repository.
        saveDepartments(departments);
        // insert user departments rel
        Log.d("greenDAO", "insertOrReplaceDepartmentRelInTx size:" + userDepartmentRels.size());
        saveDepartmentRels(userDepartmentRels);

        // insert organization department rel
        Log.d("greenDAO", "insertOrReplaceOrganizationDepartmentRelInTx size:" + departmentRels.size());
        saveOrganizationDepartmentRels(departmentRels);

        // insert organizations
        Log.d("greenDAO", "insertOrReplaceOrganizationInTx size:" + organizations.size());
        saveOrganizations(organizations);

        Log.d("greenDAO", "insertOrReplaceInTx size:" + userList.size());
        // save users last
        saveUsers(userList);
    }

    public void saveOrganizationDepartmentRels(List<OrganizationDepartmentRel> organizationDepartmentRels) {
        // Unlike most save helpers here, passes the list through with no null or empty check.
        userDao.saveOrganizationDepartmentRels(organizationDepartmentRels);
    }


}
