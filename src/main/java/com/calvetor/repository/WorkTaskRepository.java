/*
 * Saves, counts, pages, loads and deletes work task rows, mixing greenDAO calls with raw SQL on
 * the work_task and reply tables of the session's database. Every method first fetches the
 * DaoSession from EwinApplication and, when it is null, returns 0, null or an empty list, or skips
 * the write. The raw queries build WorkTask objects through fromCursor by column position, close
 * their cursor in finally, and return whatever was read if an exception occurs. Paging runs by
 * descending id: loadRecentTasks gives the first ten rows, and loadTasksBefore gives the next ten
 * below a given id.
 */
package com.calvetor.repository;

import android.database.Cursor;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.WorkTask;
import com.calvetor.dao.WorkTaskDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 工作任务 仓储类
 */
public class WorkTaskRepository {

    public void save(WorkTask workTask) {
        if (null == workTask) {
            return;
        }
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null == daoSession) {
            return;
        }
        WorkTaskDao workTaskDao = daoSession.getWorkTaskDao();
        // The stored row's read status is copied onto the incoming task before the write. Saving a
        // fresh copy of a task therefore keeps the read status already recorded locally, instead
        // of taking whatever the new object carries.
        WorkTask existWorkTask = workTaskDao.load(workTask.getId());
        if (null != existWorkTask) {
            workTask.setReadStatus(existWorkTask.getReadStatus());
        }
        workTaskDao.insertOrReplace(workTask);
    }

    public int countUnreadTasks() {
        int result = 0;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null == daoSession) {
            return result;
        }
        Cursor cursor = null;
        try {
            // Counts work_task rows with read_status 1. count(*) yields one row, so the loop reads
            // it once, and any failure leaves 0.
            String sql = "select count(*) from work_task where read_status = ?";
            cursor = daoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(1)});
            while (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    public int countUnreadReplies() {
        int result = 0;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null == daoSession) {
            return result;
        }
        Cursor cursor = null;
        try {
            // Counts reply rows whose read_status is 1 and relation_type is 2.
            String sql = "select count(*) from reply where read_status = ? and relation_type = ?";
            cursor = daoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(1), String.valueOf(2)});
            while (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    public int countUnread() {
        // Runs the two counts as separate queries and adds them, so a failure in one contributes 0
        // while the other still counts.
        return countUnreadTasks() + countUnreadReplies();
    }

    public List<WorkTask> loadRecentTasks() {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<WorkTask> workTasks = new ArrayList<>();
        if (null == daoSession) {
            return workTasks;
        }

        Cursor cursor = null;
        try {
            // 加载最新的十条任务
            String sql = "select * from work_task order by id desc limit 0,10";
            cursor = daoSession.getDatabase().rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                workTasks.add(fromCursor(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return workTasks;
    }

    public List<WorkTask> loadTasksBefore(Long taskId) {
        List<WorkTask> workTasks = new ArrayList<>();

        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null == daoSession) {
            return workTasks;
        }

        Cursor cursor = null;
        try {
            // Pass the smallest id of the previous page: after a page of 25 down to 16, taskId 16
            // returns 15 down to 6. An empty list means no older rows remain.
            String sql = "select * from work_task where id < ? order by id desc limit 0,10";
            cursor = daoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(taskId)});
            while (cursor.moveToNext()) {
                workTasks.add(fromCursor(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return workTasks;
    }

    public WorkTask loadTask(Long taskId) {
        WorkTask workTask = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null == daoSession) {
            return workTask;
        }

        Cursor cursor = null;
        try {
            String sql = "select * from work_task where id = ?";
            cursor = daoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(taskId)});
            // If several rows matched, the last one read would win. Each object built here is a
            // new instance, not the DAO's cached entity.
            while (cursor.moveToNext()) {
                workTask = fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return workTask;
    }

    /**
     * The delete runs only when a row exists. unique() throws if more than one row has this id. The
     * entity for this id is then detached from the DAO's identity scope.
     */
    public void deleteTask(long id) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (null == daoSession) {
            return;
        }
        QueryBuilder<WorkTask> query = daoSession.getWorkTaskDao().queryBuilder();
        query.where(WorkTaskDao.Properties.Id.eq(id));
        WorkTask workTask = query.unique();
        if (null != workTask) {
            query.buildDelete().executeDeleteWithoutDetachingEntities();
            // The bulk delete leaves cached entities in place, so detaching stops a later load()
            // from handing back the deleted task from the identity scope.
            daoSession.getWorkTaskDao().detach(workTask);
        }
    }

    /**
     * Columns are read by position, so this relies on select * returning work_task's columns in
     * the same order as the WorkTask constructor's ten parameters.
     */
    private WorkTask fromCursor(Cursor cursor) {
        return new WorkTask(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3),
                cursor.getLong(4), cursor.getLong(5), cursor.getInt(6), cursor.getString(7), cursor.getInt(8), cursor.getString(9));
    }
}
