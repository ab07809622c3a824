/*
 * Stores and reads the links between a mission, identified by id plus type, and the users who
 * execute it, through the application's greenDAO session. Writes and deletes go through the
 * generated MissionExecutorDao. The two read methods instead join MISSION_EXECUTOR to USER in raw
 * SQL and copy a few user columns by position. Each data method first fetches the session from the
 * application singleton and does nothing, or returns an empty list or null, when it is null; no
 * state is kept between calls.
 */
package com.calvetor.repository;

import android.database.Cursor;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.MissionExecutor;
import com.calvetor.dao.MissionExecutorDao;
import com.calvetor.dao.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class MissionExecutorStore {

    public MissionExecutorStore() {
    }

    public void saveAll(List<MissionExecutor> missionExecutors) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // insertOrReplaceInTx writes the whole list in one transaction, and a row whose key
            // already exists is overwritten rather than duplicated.
            daoSession.getMissionExecutorDao().insertOrReplaceInTx(missionExecutors);
        }
    }

    public void deleteByMissionAndType(long missionId, int missionType) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<MissionExecutor> qb = daoSession.getMissionExecutorDao().queryBuilder();
            qb.where(MissionExecutorDao.Properties.MissionId.eq(missionId), MissionExecutorDao.Properties.MissionType.eq(missionType));
            // executeDeleteWithoutDetachingEntities runs the SQL DELETE directly, so
            // MissionExecutor objects already held in the session's identity scope are not removed
            // from it.
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    public void deleteByMissionTypeAndUser(long missionId, int missionType, long userUniqueId) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<MissionExecutor> qb = daoSession.getMissionExecutorDao().queryBuilder();
            // Adds UNIQUE_ID to the mission id and type filter, so only that one user's link to
            // the mission is removed.
            qb.where(MissionExecutorDao.Properties.MissionId.eq(missionId), MissionExecutorDao.Properties.MissionType.eq(missionType), MissionExecutorDao.Properties.UniqueId.eq(userUniqueId));
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    public List<User> loadUsersByMission(long missionId, int missionType) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<User> executors = new ArrayList<>();
        if (daoSession != null) {
            Cursor cursor = null;
            try {
                Database db = daoSession.getDatabase();
                if (db != null) {
                    // Mission id and type are bound as string arguments. The LEFT JOIN keeps a
                    // link row even when no USER row matches, and in that case the u.* columns
                    // come back null.
                    cursor = db.rawQuery("select u.* from MISSION_EXECUTOR m LEFT JOIN USER u on u.UNIQUE_ID = m.UNIQUE_ID WHERE m.MISSION_ID = ? and m.MISSION_TYPE = ?", new String[]{String.valueOf(missionId), String.valueOf(missionType)});
                    while (cursor.moveToNext()) {
                        User executor = new User();
                        // Columns are read by position in USER's column order: 0 is the unique id,
                        // 1 the name, 6 the mobile and 8 the head icon. A change to USER's column
                        // order shifts these reads.
                        executor.setUniqueId(cursor.getLong(0));
                        executor.setUserName(cursor.getString(1));
                        executor.setHeadIcon(cursor.getString(8));
                        executor.setMobile(cursor.getString(6));
                        executors.add(executor);
                    }
                }
            } catch (Exception ex) {
                // A failure while querying or reading is only logged, and the users collected
                // before it are still returned.
                ex.printStackTrace();
            } finally {
                // Runs whether reading finished or threw; the cursor stays null when the database
                // was null.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return executors;
    }

    public User loadUser(long missionId, int missionType, long uniqueId) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        // Stays null when there is no session, no database, no matching link, or an exception
        // before the first row.
        User user = null;
        if (daoSession != null) {
            Cursor cursor = null;
            try {
                Database db = daoSession.getDatabase();
                if (db != null) {
                    cursor = db.rawQuery("select u.* from MISSION_EXECUTOR m LEFT JOIN USER u on u.UNIQUE_ID = m.UNIQUE_ID WHERE m.MISSION_ID = ? and m.MISSION_TYPE = ? and m.UNIQUE_ID = ?", new String[]{String.valueOf(missionId), String.valueOf(missionType), String.valueOf(uniqueId)});
                    // Each matching row builds a fresh User, so if several links match, the last
                    // row read is returned.
                    while (cursor.moveToNext()) {
                        user = new User();
                        user.setUniqueId(cursor.getLong(0));
                        user.setUserName(cursor.getString(1));
                        user.setHeadIcon(cursor.getString(8));
                        user.setMobile(cursor.getString(6));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return user;
    }
}
