/*
 * Reads and writes attendance records and AttendanceClazz rows through the application's greenDAO
 * session. Every method first fetches the DaoSession from EwinApplication. When that session is
 * null, the method writes nothing or returns null or an empty list, so callers get no exception
 * before the database exists. The day lookups and the paged list filter by
 * EwinApplication.getUniqueId() as read at call time, and the paged list also admits records
 * linked through the observer table. The AttendanceClazz methods form a separate group: list rows
 * whose status is not -1, load one by key, delete all, and insert-or-replace one or many.
 */
package com.calvetor.repository;

import android.database.Cursor;

import com.calvetor.EwinApplication;
import com.calvetor.dao.Attendance;
import com.calvetor.dao.AttendanceClazz;
import com.calvetor.dao.AttendanceClazzDao;
import com.calvetor.dao.AttendanceDao;
import com.calvetor.dao.DaoSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @description 考勤仓储类
 */

public class AttendanceRepository {

    /**
     * Insert-or-replace keys on the entity's primary key, so saving a record whose id already
     * exists overwrites that row instead of adding another.
     */
    public void save(Attendance attendance) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null == daoSession) {
            return;
        }
        daoSession.getAttendanceDao().insertOrReplace(attendance);
    }

    /**
     * Several records can exist for one day; the one with the latest ClientExecuteTime is
     * returned, or null if none. Only rows whose UniqueId equals EwinApplication.getUniqueId() are searched.
     */
    public Attendance findByDay(String attendanceDay) {
        Attendance attendance = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null == daoSession) {
            return attendance;
        }
        QueryBuilder<Attendance> query = daoSession.getAttendanceDao().queryBuilder();
        query.where(AttendanceDao.Properties.Day.eq(attendanceDay), AttendanceDao.Properties.UniqueId.eq(EwinApplication.getUniqueId()));
        // Descending order puts the latest ClientExecuteTime at index 0; the whole matching list
        // is still loaded, and only that first element is kept.
        query.orderDesc(AttendanceDao.Properties.ClientExecuteTime);
        List<Attendance> attendances = query.list();
        if (null != attendances && attendances.size() > 0)
            attendance = attendances.get(0);
        return attendance;
    }

    /**
     * Same as findByDay with an extra Type filter; when several records of that type exist for the
     * day, the descending ClientExecuteTime order makes the first element the latest one.
     */
    public Attendance findByDayAndType(String attendanceDay, int attendanceType) {
        Attendance attendance = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null == daoSession) {
            return attendance;
        }
        QueryBuilder<Attendance> query = daoSession.getAttendanceDao().queryBuilder();
        query.where(AttendanceDao.Properties.Day.eq(attendanceDay),
                AttendanceDao.Properties.UniqueId.eq(EwinApplication.getUniqueId()), AttendanceDao.Properties.Type.eq(attendanceType));
        query.orderDesc(AttendanceDao.Properties.ClientExecuteTime);
        List<Attendance> attendances = query.list();
        if (null != attendances && attendances.size() > 0)
            attendance = attendances.get(0);
        return attendance;
    }

    public Attendance findById(long attendanceId) {
        Attendance attendance = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null == daoSession) {
            return attendance;
        }
        QueryBuilder<Attendance> query = daoSession.getAttendanceDao().queryBuilder();
        query.where(AttendanceDao.Properties.Id.eq(attendanceId));
        // unique() returns null when no row has this id and throws if more than one row matches.
        attendance = query.unique();
        return attendance;
    }

    /**
     * Returns one page of records, newest create_time first, starting at row offset and holding at
     * most limit rows. A record is included if its UNIQUE_ID equals EwinApplication.getUniqueId(), or if an
     * observer row with relation_type 13 has that same value as observer_user_id.
     */
    public List<Attendance> listAttendances(int offset, int limit) {
        List<Attendance> attendances = new ArrayList<>();

        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null == daoSession) {
            return attendances;
        }
        Cursor cursor = null;
        try {
            // The left join can yield one row per matching observer row, so GROUP BY a.ID folds
            // them back to one row per record before paging. LIMIT ?,? is SQLite's offset,count
            // form, so offset 20 and limit 10 return the 21st to 30th record in create_time order.
            String sql = "select a.* from attendance a left join observer o on a.id = o.relation_id and o.relation_type =? " +
                    "where a.UNIQUE_ID=? or o.observer_user_id=? GROUP BY a.ID ORDER BY a.create_time DESC LIMIT ?,?";
            // Parameters bind in order: 13 for relation_type, the unique id twice for the two
            // sides of the OR, then offset and limit, all passed as strings.
            cursor = daoSession.getDatabase().rawQuery(sql,
                    new String[]{String.valueOf(13), EwinApplication.getUniqueId() + "", EwinApplication.getUniqueId() + "", offset + "", limit + ""});
            while (cursor.moveToNext()) {
                // Rows whose first column reads 0 are skipped; getLong also yields 0 for a NULL in
                // that column.
                if (cursor.getLong(0) != 0) {
                    attendances.add(fromCursor(cursor));
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, and the records read before it are still returned.
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return attendances;
    }

    /**
     * Maps columns by position into the Attendance constructor, so the column order that a.*
     * returns for the attendance table must match the constructor's parameter order. Columns 8 and
     * 9 are read as epoch milliseconds, and a NULL there becomes new Date(0).
     */
    private Attendance fromCursor(Cursor cursor) {
        return new Attendance(cursor.getLong(0), cursor.getLong(1),
                cursor.getString(2), cursor.getLong(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                cursor.getString(7), new Date(cursor.getLong(8)), new Date(cursor.getLong(9)), cursor.getString(10),
                cursor.getInt(11), cursor.getInt(12), cursor.getLong(13), cursor.getInt(14));
    }

    /**
     * 获取所有未删除的班次
     *
     * @return 所有班次
     */
    public List<AttendanceClazz> listClazzes() {
        List<AttendanceClazz> clazzes;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            QueryBuilder<AttendanceClazz> queryBuilder = daoSession.getAttendanceClazzDao().queryBuilder();
            queryBuilder.where(AttendanceClazzDao.Properties.Status.notEq(-1));
            // Ascending ClazzId gives callers a stable order across calls.
            queryBuilder.orderAsc(AttendanceClazzDao.Properties.ClazzId);
            clazzes = queryBuilder.list();
        } else {
            clazzes = new ArrayList<>();
        }
        return clazzes;
    }

    /**
     * 获取指定班次
     *
     * @param clazzId 班次主键
     * @return 班次
     */
    public AttendanceClazz loadClazz(long clazzId) {
        AttendanceClazz attendanceClazz = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            // load() looks up by primary key and returns null when no row has that key.
            attendanceClazz = daoSession.getAttendanceClazzDao().load(clazzId);
        }
        return attendanceClazz;
    }

    /**
     * 删除全部班次
     */
    public void deleteAllClazzes() {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            daoSession.getAttendanceClazzDao().deleteAll();
        }
    }

    /**
     * 保存班次列表
     *
     * @param clazzes 班次列表
     */
    public void saveClazzes(List<AttendanceClazz> clazzes) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            // All rows are written in one transaction, and an existing key is overwritten rather
            // than duplicated.
            daoSession.getAttendanceClazzDao().insertOrReplaceInTx(clazzes);
        }
    }

    /**
     * 保存班次
     *
     * @param clazz 班次
     */
    public void saveClazz(AttendanceClazz clazz) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null != daoSession) {
            daoSession.getAttendanceClazzDao().insertOrReplace(clazz);
        }
    }
}
