/*
 * Reads and writes users, departments, organizations, trouble contacts and the relation tables
 * through the greenDAO session held by the application object. These relation tables link users to
 * departments and buildings, and departments to organizations. Each method fetches the session
 * afresh and skips its work when the session is null, returning an empty list, null or zero
 * instead. Simple reads and writes go through the generated DAOs. Cross-table lookups run raw SQL
 * joins and build entities from cursor columns by position, so their indices are tied to the
 * column order of the SELECT or of the table. The repository keeps no state of its own.
 */
package com.calvetor.repository;

import android.database.Cursor;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.Department;
import com.calvetor.dao.DepartmentRel;
import com.calvetor.dao.DepartmentRelDao;
import com.calvetor.dao.Organization;
import com.calvetor.dao.OrganizationDepartmentRel;
import com.calvetor.dao.OrganizationDepartmentRelDao;
import com.calvetor.dao.TroubleContact;
import com.calvetor.dao.TroubleContactDao;
import com.calvetor.dao.User;
import com.calvetor.dao.UserBuildingRel;
import com.calvetor.dao.UserBuildingRelDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Description: 数据仓库类，用于操作复杂数据对象crud操作
 */
public class DataRepository {
    // ------------------------------------------------------------------------------------
    // load user
    // ------------------------------------------------------------------------------------

    public User loadUser(long uniqueId){
        // Returns null both when the session is missing and when no user has this key, since the
        // DAO's load looks the row up by primary key.
        User user = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            user = daoSession.getUserDao().load(uniqueId);
        }
        return user;
    }

    // ------------------------------------------------------------------------------------
    // save user
    // ------------------------------------------------------------------------------------

    public void saveUser(User user) {
        // insertOrReplace overwrites any row with the same primary key, so saving a user whose id
        // already exists replaces all of its columns rather than merging them.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getUserDao().insertOrReplace(user);
        }
    }

    // ------------------------------------------------------------------------------------
    // save users
    // ------------------------------------------------------------------------------------

    public void saveUsers(List<User> users) {
        // All users are written in one transaction; a row with an existing primary key is replaced
        // wholesale.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getUserDao().insertOrReplaceInTx(users);
        }
    }

    // ------------------------------------------------------------------------------------
    // load all users
    // ------------------------------------------------------------------------------------

    public List<User> loadAllUsers() {
        // The empty list is only returned when the session is missing; otherwise it is replaced by
        // the list the DAO loads.
        List<User> users = new ArrayList<User>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            users = daoSession.getUserDao().loadAll();
        }
        return users;
    }

    // ------------------------------------------------------------------------------------
    // save departments
    // ------------------------------------------------------------------------------------

    public void saveDepartments(List<Department> departments) {
        // Departments are replaced by primary key inside a single transaction.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getDepartmentDao().insertOrReplaceInTx(departments);
        }
    }

    // ------------------------------------------------------------------------------------
    // save department rels
    // ------------------------------------------------------------------------------------

    public void saveDepartmentRels(List<DepartmentRel> departmentRels) {
        // Each relation is checked and written on its own, not in one transaction, so if one check
        // throws, the relations before it stay saved and the rest are skipped.
        for (DepartmentRel departmentRel : departmentRels) {
            saveDepartmentRel(departmentRel);
        }
    }

    /**
     * Inserts the relation only when no row with the same department id and unique id exists, so
     * repeated saves do not add duplicate pairs. greenDAO's unique() returns null for no match and
     * throws when more than one row matches, so a table that already holds a duplicate pair makes
     * this call throw instead of inserting.
     */
    private void saveDepartmentRel(DepartmentRel departmentRel) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            DepartmentRelDao departmentRelDao = daoSession.getDepartmentRelDao();
            QueryBuilder<DepartmentRel> qb = departmentRelDao.queryBuilder();
            qb.where(DepartmentRelDao.Properties.DepartmentId.eq(departmentRel.getDepartmentId()), DepartmentRelDao.Properties.UniqueId.eq(departmentRel.getUniqueId()));
            DepartmentRel oldDepartmentRel = qb.unique();
            if (oldDepartmentRel == null) {
                departmentRelDao.insertOrReplace(departmentRel);
            }
        }
    }

    // ------------------------------------------------------------------------------------
    // load all departments
    // ------------------------------------------------------------------------------------

    public List<Department> loadAllDepartments() {
        List<Department> departments = new ArrayList<Department>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            departments = daoSession.getDepartmentDao().loadAll();
        }
        return departments;
    }
    // ------------------------------------------------------------------------------------
    // load organization departments
    // ------------------------------------------------------------------------------------

    public List<Department> loadOrganizationDepartments(long organizationNo){
        // Returns the departments linked to the given organization number whose id is above zero.
        // Any query error is printed, and the departments read before it are still returned.
        List<Department> departments = new ArrayList<Department>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            Cursor cursor = null;
            try {
                Database db = daoSession.getDatabase();
                if (db != null) {
                    // The WHERE on r.ORGANIZATION_NO drops departments that have no link row, so
                    // the LEFT JOIN behaves like an inner join here.
                    cursor = db.rawQuery("select d.* from DEPARTMENT d LEFT JOIN ORGANIZATION_DEPARTMENT_REL r on r.DEPARTMENT_ID = d.DEPARTMENT_ID " +
                            "where r.ORGANIZATION_NO = ? and d.DEPARTMENT_ID > 0", new String[]{String.valueOf(organizationNo)});
                    while (cursor.moveToNext()) {
                        // Columns 0 and 1 of d.* go positionally into the Department constructor,
                        // so the DEPARTMENT table must keep its id then name as its first two
                        // columns.
                        Department department = new Department(cursor.getLong(0), cursor.getString(1));
                        departments.add(department);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return departments;
    }
    // ------------------------------------------------------------------------------------
    // load organization departments with number
    // ------------------------------------------------------------------------------------

    public List<Department> loadOrganizationDepartmentsWithNo(long organizationNo){
        // Runs the same join as loadOrganizationDepartments but without the id filter, so a
        // department with id 0 or below is included. For example, a department with id 0 linked to
        // organization 7 comes back here but not from the other method. Each result is also
        // stamped with the requested organization number.
        List<Department> departments = new ArrayList<Department>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            Cursor cursor = null;
            try {
                Database db = daoSession.getDatabase();
                if (db != null) {
                    cursor = db.rawQuery("select d.* from DEPARTMENT d LEFT JOIN ORGANIZATION_DEPARTMENT_REL r on r.DEPARTMENT_ID = d.DEPARTMENT_ID " +
                            "where r.ORGANIZATION_NO = ? ", new String[]{String.valueOf(organizationNo)});
                    while (cursor.moveToNext()) {
                        Department department = new Department(cursor.getLong(0), cursor.getString(1));
                        // The number comes from the argument rather than the cursor, because d.*
                        // holds no organization column.
                        department.setOrganizationNo(organizationNo);
                        departments.add(department);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return departments;
    }

    // ------------------------------------------------------------------------------------
    // load department with organization
    // ------------------------------------------------------------------------------------

    public Department loadDepartmentWithOrganization(long departmentId){
        // Returns null when the session or database is missing, when no department has this id, or
        // when the query fails.
        Department department = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            Cursor cursor = null;
            try {
                Database db = daoSession.getDatabase();
                if (db != null) {
                    // 返回的结果包含DEPARTMENT_ID、DEPARTMENT_NAME、ORGANIZATION_NO、ORGANIZATION_NAME
                    cursor = db.rawQuery("SELECT d.*,o.ORGANIZATION_NO,ORGANIZATION_NAME from DEPARTMENT d" +
                            " LEFT JOIN ORGANIZATION_DEPARTMENT_REL r on r.DEPARTMENT_ID = d.DEPARTMENT_ID" +
                            "  LEFT JOIN ORGANIZATION o ON o.ORGANIZATION_NO = r.ORGANIZATION_NO WHERE d.DEPARTMENT_ID = ?;", new String[]{String.valueOf(departmentId)});
                    // Only the first row is read, so a department linked to several organizations
                    // reports just one of them, in whatever order SQLite returns the join rows.
                    if (cursor.moveToNext()) {
                        // create department and set organization info
                        department = new Department(cursor.getLong(0), cursor.getString(1));
                        // Indices 2 and 3 assume d.* spans exactly two columns; adding a column to
                        // DEPARTMENT would move the organization fields to other positions.
                        department.setOrganizationNo(cursor.getLong(2));
                        department.setOrganizationName(cursor.getString(3));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Resetting to null discards a partly built department if reading the organization
                // fields threw.
                department = null;
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return department;
    }

    // ------------------------------------------------------------------------------------
    // load department
    // ------------------------------------------------------------------------------------

    public Department loadDepartment(Long deparmentId){
        Department department = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // Primary-key lookup through the DAO; null when no such department exists.
            department = daoSession.getDepartmentDao().load(deparmentId);
        }
        return department;
    }

    // ------------------------------------------------------------------------------------
    // count department rels
    // ------------------------------------------------------------------------------------

    public int countDepartmentRels(long departmentId){
        // Counts relation rows for the department through greenDAO's count query. The long result
        // is narrowed to int, which only matters above Integer.MAX_VALUE rows.
        int count = 0;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            DepartmentRelDao departmentRelDao = daoSession.getDepartmentRelDao();
            QueryBuilder<DepartmentRel> qb = departmentRelDao.queryBuilder();
            qb.where(DepartmentRelDao.Properties.DepartmentId.eq(departmentId));
            count = (int)qb.count();
        }
        return count;
    }
    // ------------------------------------------------------------------------------------
    // count building department users
    // ------------------------------------------------------------------------------------
    public int countUsersInBuildingDepartment(long departmentId, String buildingId){
        // Counts the department's relation rows whose user is also linked to the given building.
        // The join is on unique id, so a user with two USER_BUILDING_REL rows for the same
        // building is counted twice.
        int count = 0;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            Cursor cursor = null;
            try {
                // String.valueOf on a String argument turns a null buildingId into the text
                // "null", so the building test then compares against that text rather than SQL
                // NULL.
                cursor = daoSession.getDatabase().rawQuery("select count(*) from department_rel r " +
                        " LEFT JOIN USER_BUILDING_REL b on r.UNIQUE_ID = b.UNIQUE_ID " +
                        " where b.BUILDING_ID = ? and r.department_id = ?;", new String[]{String.valueOf(buildingId), String.valueOf(departmentId)});
                // count(*) yields a single row, so the loop runs once and keeps that value.
                while (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
                // Returning inside try still runs the finally block that closes the cursor. On an
                // exception the method falls through and returns the count read so far, which is 0
                // unless the row was already read.
                return count;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return count;
    }

    // ------------------------------------------------------------------------------------
    // load all organizations
    // ------------------------------------------------------------------------------------
    
    public List<Organization> loadAllOrganizations() {
        List<Organization> organizations = new ArrayList<Organization>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // An empty list is only returned when the session is missing.
            organizations = daoSession.getOrganizationDao().loadAll();
        }
        return organizations;
    }

    // ------------------------------------------------------------------------------------
    // load department rels
    // ------------------------------------------------------------------------------------

    public List<DepartmentRel> loadDepartmentRelsByUniqueId(long uniqueId) {
        List<DepartmentRel> departmentRels = new ArrayList<DepartmentRel>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // Gives an unordered list of every department relation of one user, one entry per
            // department.
            DepartmentRelDao departmentRelDao = daoSession.getDepartmentRelDao();
            QueryBuilder<DepartmentRel> qb = departmentRelDao.queryBuilder();
            qb.where(DepartmentRelDao.Properties.UniqueId.eq(uniqueId));
            departmentRels = qb.list();
        }
        return departmentRels;
    }

    public List<DepartmentRel> loadDepartmentRelsByDepartmentId(Long departmentId) {
        List<DepartmentRel> departmentRels = new ArrayList<DepartmentRel>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            DepartmentRelDao departmentRelDao = daoSession.getDepartmentRelDao();
            QueryBuilder<DepartmentRel> qb = departmentRelDao.queryBuilder();
            qb.where(DepartmentRelDao.Properties.DepartmentId.eq(departmentId));
            // Ascending unique-id order matches the order used by loadDepartmentRelsInBuilding.
            qb.orderAsc(DepartmentRelDao.Properties.UniqueId);
            departmentRels = qb.list();
        }
        return departmentRels;
    }

    // ------------------------------------------------------------------------------------
    // load department rels within building
    // ------------------------------------------------------------------------------------

    /**
     * 按楼宇加载指定部门的人员关系表
     */
    public List<DepartmentRel> loadDepartmentRelsInBuilding(Long departmentId, String buildingId) {
        // Keeps only relations whose user is linked to the given building, sorted by unique id. On
        // a query error the rows read before it are returned.
        List<DepartmentRel> departmentRels = new ArrayList<>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            Cursor cursor = null;
            try {
                cursor = daoSession.getDatabase().rawQuery("select r.* from department_rel r " +
                        " LEFT JOIN USER_BUILDING_REL b on r.UNIQUE_ID = b.UNIQUE_ID " +
                        " where b.BUILDING_ID = ? and r.department_id = ? order by r.UNIQUE_ID" +
                        ";", new String[]{String.valueOf(buildingId), String.valueOf(departmentId)});
                while (cursor.moveToNext()) {
                    DepartmentRel departmentRel = new DepartmentRel();
                    // Columns 0 and 1 of r.* are read as unique id and department id, so this
                    // relies on department_rel storing them in that order. Only these two fields
                    // are set on each relation.
                    departmentRel.setUniqueId(cursor.getLong(0));
                    departmentRel.setDepartmentId(cursor.getLong(1));
                    departmentRels.add(departmentRel);
                }
                return departmentRels;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return departmentRels;
    }

    // ------------------------------------------------------------------------------------
    // load users by department
    // ------------------------------------------------------------------------------------

    public List<User> loadUsersByDepartment(long departmentId) {
        // Builds users for one department straight from u.* by position, setting only id, name,
        // mobile and head icon.
        List<User> users = new ArrayList<>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            Cursor cursor = null;
            try {
                cursor = daoSession.getDatabase().rawQuery("select u.* from user u " +
                        " left JOIN department_rel r on u.unique_id= r.unique_id WHERE r.department_id=?" +
                        ";", new String[]{String.valueOf(departmentId)});
                while (cursor.moveToNext()) {
                    User user = new User();
                    // Indices 0, 1, 6 and 8 are positions in the USER table's column list. A
                    // schema change that adds or reorders USER columns moves these reads to other
                    // fields.
                    user.setUniqueId(cursor.getLong(0));
                    user.setUserName(cursor.getString(1));
                    user.setMobile(cursor.getString(6));
                    user.setHeadIcon(cursor.getString(8));
                    users.add(user);
                }
                return users;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return users;
    }
    // ------------------------------------------------------------------------------------
    // load user has department rels
    // ------------------------------------------------------------------------------------
    public List<User> loadUsersWithDepartmentRels(){
        // Collects one user per distinct unique id found in Department_Rel, loading each through
        // loadUser, so it runs one extra query per id.
        List<User> users = new ArrayList<>();
        if (null != EwinApplication.getInstance().getDaoSession()) {
            Cursor cursor = null;
            try {
                Database db = EwinApplication.getInstance().getDaoSession().getDatabase();
                // GROUP BY makes each id appear once even when the user belongs to several
                // departments.
                cursor = db.rawQuery("select Unique_Id from  Department_Rel GROUP BY Unique_Id", new String[]{});
                while (cursor.moveToNext()){
                    // loadUser returns null for an id with no USER row, and that null is added to
                    // the list as it is.
                    User user = loadUser(cursor.getLong(0));
                    users.add(user);
                }
                return users;
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return users;
    }

    // ------------------------------------------------------------------------------------
    // load users by building
    // ------------------------------------------------------------------------------------

    public List<User> loadUsersByBuilding(String buildingId) {
        List<User> users = new ArrayList<User>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            Cursor cursor = null;
            try {
                // Four columns are named explicitly, so unlike loadUsersByDepartment these indices
                // do not depend on the USER table's column order. A user linked to the building by
                // several rows appears once per row.
                cursor = daoSession.getDatabase().rawQuery("select u.UNIQUE_ID,u.USER_NAME,u.MOBILE,u.HEAD_ICON from USER u " +
                        " LEFT JOIN USER_BUILDING_REL b on u.UNIQUE_ID = b.UNIQUE_ID " +
                        " where b.BUILDING_ID = ?;", new String[]{String.valueOf(buildingId)});
                while (cursor.moveToNext()) {
                    User user = new User();
                    user.setUniqueId(cursor.getLong(0));
                    user.setUserName(cursor.getString(1));
                    user.setMobile(cursor.getString(2));
                    user.setHeadIcon(cursor.getString(3));
                    users.add(user);
                }
                return users;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return users;
    }

    /**
     * 由机构号载入该机构的所有人员
     */
    public List<User> loadUsersByOrganization(long organizationNo) {
        // Returns one User per department relation in the organization, ordered by organization
        // number, then department id. A user in two departments of that organization therefore
        // appears twice, each copy carrying one department. The organization link is joined
        // through r.DEPARTMENT_ID and the WHERE tests og, so only departments that have at least
        // one relation row and a link to an existing organization contribute rows.
        List<User> users = new ArrayList<>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            Cursor cursor = null;
            try {
                cursor = daoSession.getDatabase().rawQuery("select u.UNIQUE_ID,u.USER_NAME,u.MOBILE,u.HEAD_ICON,d.DEPARTMENT_NAME,d.DEPARTMENT_ID,o.ORGANIZATION_NO,og.ORGANIZATION_NAME " +
                                "from DEPARTMENT d " +
                                " LEFT JOIN DEPARTMENT_REL R " +
                                " on r.DEPARTMENT_ID = d.DEPARTMENT_ID " +
                                " LEFT JOIN USER u on u.UNIQUE_ID = r.UNIQUE_ID " +
                                " LEFT JOIN ORGANIZATION_DEPARTMENT_REL o on o.DEPARTMENT_ID = r.DEPARTMENT_ID " +
                                " LEFT JOIN ORGANIZATION og on og.ORGANIZATION_NO = o.ORGANIZATION_NO " +
                                " where og.ORGANIZATION_NO = ? order by o.ORGANIZATION_NO,d.DEPARTMENT_ID",
                        new String[]{String.valueOf(organizationNo)});
                while (cursor.moveToNext()) {
                    User user = userFromCursor(cursor);
                    users.add(user);
                }
                return users;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return users;
    }

    /**
     * 由楼宇号载入该楼宇的所有人员
     */
    public List<User> loadUsersByBuildingWithOrganization(String buildingId) {
        // Has the same row shape as loadUsersByOrganization but is filtered by building. Every
        // user linked to the building yields one row per department relation, so a user in several
        // departments appears once per department. Unlike the organization query, og is not in the
        // WHERE, so departments without an organization link still produce rows, with empty
        // organization columns. Rows are ordered by organization number, then department id.
        List<User> users = new ArrayList<>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            Cursor cursor = null;
            try {
                cursor = daoSession.getDatabase().rawQuery("select u.UNIQUE_ID,u.USER_NAME,u.MOBILE,u.HEAD_ICON,d.DEPARTMENT_NAME,d.DEPARTMENT_ID,o.ORGANIZATION_NO,og.ORGANIZATION_NAME " +
                                "from DEPARTMENT d " +
                                " LEFT JOIN DEPARTMENT_REL R " +
                                " on r.DEPARTMENT_ID = d.DEPARTMENT_ID " +
                                " LEFT JOIN USER u on u.UNIQUE_ID = r.UNIQUE_ID " +
                                " LEFT JOIN ORGANIZATION_DEPARTMENT_REL o on o.DEPARTMENT_ID = r.DEPARTMENT_ID " +
                                " LEFT JOIN USER_BUILDING_REL b on u.UNIQUE_ID = b.UNIQUE_ID " +
                                " LEFT JOIN ORGANIZATION og on og.ORGANIZATION_NO = o.ORGANIZATION_NO " +
                                " where b.BUILDING_ID = ? order by o.ORGANIZATION_NO,d.DEPARTMENT_ID",
                        new String[]{String.valueOf(buildingId)});
                while (cursor.moveToNext()) {
                    User user = userFromCursor(cursor);
                    users.add(user);
                }
                return users;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return users;
    }

    /**
     * Maps the eight-column row used by the two organization-aware queries. Columns 0 to 3 are
     * user id, name, mobile and head icon, 4 and 5 are department name and id, and 6 and 7 are
     * organization number and name. The SELECT lists in those queries must stay in step with these
     * indices.
     */
    private User userFromCursor(Cursor cursor) {
        User user = new User();
        user.setUniqueId(cursor.getLong(0));
        user.setUserName(cursor.getString(1));
        user.setMobile(cursor.getString(2));
        user.setHeadIcon(cursor.getString(3));
        // The constructor takes id before name, hence column 5 before column 4.
        Department department = new Department(cursor.getLong(5), cursor.getString(4));
        department.setOrganizationNo(cursor.getLong(6));
        department.setOrganizationName(cursor.getString(7));
        // Organization number and name are copied onto both the department and a new Organization
        // set on the user, so each user carries exactly one department and one organization from
        // its row.
        Organization organization = new Organization(cursor.getLong(6), cursor.getString(7));
        user.setOrganization(organization);
        List<Department> departments = new ArrayList<>();
        departments.add(department);
        user.setDepartments(departments);
        return user;
    }

    // ------------------------------------------------------------------------------------
    // save trouble contacts
    // ------------------------------------------------------------------------------------

    public void saveTroubleContacts(List<TroubleContact> troubleContacts) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // All contacts are written in one transaction, replacing any row that shares a primary
            // key.
            daoSession.getTroubleContactDao().insertOrReplaceInTx(troubleContacts);
        }
    }

    // ------------------------------------------------------------------------------------
    // save trouble contact
    // ------------------------------------------------------------------------------------

    public void saveTroubleContact(TroubleContact troubleContact) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // Replaces a stored contact that has the same primary key.
            daoSession.getTroubleContactDao().insertOrReplace(troubleContact);
        }
    }

    // ------------------------------------------------------------------------------------
    // load trouble contact
    // ------------------------------------------------------------------------------------

    public TroubleContact loadTroubleContact(Long troubleId){
        // Looks up by trouble id rather than primary key. greenDAO's unique() returns null for no
        // match and throws if more than one contact shares the trouble id.
        TroubleContact troubleContact = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            TroubleContactDao troubleContactDao = daoSession.getTroubleContactDao();
            QueryBuilder<TroubleContact> qb = troubleContactDao.queryBuilder();
            qb.where(TroubleContactDao.Properties.TroubleId.eq(troubleId));
            troubleContact = qb.unique();
        }
        return troubleContact;
    }

    // ------------------------------------------------------------------------------------
    // save user building rels
    // ------------------------------------------------------------------------------------

    public void saveUserBuildingRels(List<UserBuildingRel> userBuildingRels) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // Written in one transaction, replacing rows that share a primary key; rows with other
            // keys are kept, so dropping stale relations of a building needs
            // deleteUserBuildingRelsByBuilding first.
            daoSession.getUserBuildingRelDao().insertOrReplaceInTx(userBuildingRels);
        }
    }
    // ------------------------------------------------------------------------------------
    // delete user building rels
    // ------------------------------------------------------------------------------------

    public void deleteUserBuildingRelsByBuilding(String buildingId) {
        // Removes every relation of the building with one SQL DELETE, without detaching entities
        // the session may already hold.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            UserBuildingRelDao userBuildingRelDao = daoSession.getUserBuildingRelDao();
            QueryBuilder<UserBuildingRel> qb = userBuildingRelDao.queryBuilder();
            qb.where(UserBuildingRelDao.Properties.BuildingId.eq(buildingId));
            DeleteQuery<UserBuildingRel> dq = qb.buildDelete();
            dq.executeDeleteWithoutDetachingEntities();
        }
    }

    public void deleteOrganizationDepartmentRelsByOrganization(long organizationNo) {
        // Removes every department link of the organization in one DELETE; the departments
        // themselves stay.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            OrganizationDepartmentRelDao userDepartmentRelDao = daoSession.getOrganizationDepartmentRelDao();
            QueryBuilder<OrganizationDepartmentRel> qb = userDepartmentRelDao.queryBuilder();
            qb.where(OrganizationDepartmentRelDao.Properties.OrganizationNo.eq(organizationNo));
            DeleteQuery<OrganizationDepartmentRel> dq = qb.buildDelete();
            dq.executeDeleteWithoutDetachingEntities();
        }
    }

    // ------------------------------------------------------------------------------------
    // save organization department rels
    // ------------------------------------------------------------------------------------
    public void saveOrganizationDepartmentRels(List<OrganizationDepartmentRel> userDepartmentRels) {
        // Each pair is checked by department id and organization number and inserted only when
        // absent, so existing links are left as they are.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            OrganizationDepartmentRelDao userDepartmentRelDao = daoSession.getOrganizationDepartmentRelDao();
            for (OrganizationDepartmentRel OrganizationDepartmentRel : userDepartmentRels) {
                QueryBuilder<OrganizationDepartmentRel> qb = userDepartmentRelDao.queryBuilder();
                qb.where(OrganizationDepartmentRelDao.Properties.DepartmentId.eq(OrganizationDepartmentRel.getDepartmentId()),
                        OrganizationDepartmentRelDao.Properties.OrganizationNo.eq(OrganizationDepartmentRel.getOrganizationNo()));
                OrganizationDepartmentRel oldOrganizationDepartmentRel = null;
                // unique() throws when the pair occurs more than once; the catch then deletes
                // every row of that pair so that the insert below leaves exactly one. For example,
                // two stored rows for department 5 in organization 1 are both removed, and the
                // incoming link is inserted once.
                try {
                    oldOrganizationDepartmentRel = qb.unique();
                } catch (Exception e) {
                    e.printStackTrace();
                    DeleteQuery<OrganizationDepartmentRel> dq = qb.buildDelete();
                    dq.executeDeleteWithoutDetachingEntities();
                    oldOrganizationDepartmentRel = null;
                }
                if (oldOrganizationDepartmentRel == null) {
                    userDepartmentRelDao.insertOrReplace(OrganizationDepartmentRel);
                }
            }
        }
    }

    // ------------------------------------------------------------------------------------
    // save organizations
    // ------------------------------------------------------------------------------------
    public void saveOrganizations(List<Organization> organizations) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getOrganizationDao().insertOrReplaceInTx(organizations);
        }
    }

    // ------------------------------------------------------------------------------------
    // clear department table data
    // ------------------------------------------------------------------------------------
    public void clearDepartments() {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // Relations are deleted before departments in two separate statements, so a failure in
            // the second leaves relations empty while departments remain.
            daoSession.getDepartmentRelDao().deleteAll();
            daoSession.getDepartmentDao().deleteAll();
        }
    }
    // ------------------------------------------------------------------------------------
    // clear organization table data
    // ------------------------------------------------------------------------------------
    public void clearOrganizations() {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // Organizations and their department links are cleared in two separate deletes.
            daoSession.getOrganizationDao().deleteAll();
            daoSession.getOrganizationDepartmentRelDao().deleteAll();
        }
    }
    // ------------------------------------------------------------------------------------
    // clear user building relationship table data
    // ------------------------------------------------------------------------------------
    public void clearUserBuildingRels() {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // Removes every user-building relation for all buildings at once.
            daoSession.getUserBuildingRelDao().deleteAll();
        }
    }
}
