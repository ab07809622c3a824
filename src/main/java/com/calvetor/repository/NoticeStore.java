/*
 * Persists notices and reads them back newest first, ten at a time, for paged display. save goes
 * through NoticeDao and keeps the stored read status. The loaders use raw SQL on the notice table
 * and turn each row into a Notice with toNotice by column position. loadRecentNotices returns the
 * ten highest ids. loadNoticesBefore returns the ten highest ids below a given one, so passing it
 * the last id of a page yields the next page.
 */
package com.calvetor.repository;

import android.database.Cursor;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.Notice;
import com.calvetor.dao.NoticeDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class NoticeStore {

    public NoticeStore() {
    }

    public void save(Notice notice) {
        if (notice != null) {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
            if (daoSession != null) {
                NoticeDao dao = daoSession.getNoticeDao();
                // keep the read status of an already stored notice
                Notice oldNotice = dao.load(notice.getId());
                if (oldNotice != null) {
                    notice.setReadStatus(oldNotice.getReadStatus());
                }
                // Replacing by key overwrites every other column of the stored notice with the
                // incoming values; only the read status is carried over.
                dao.insertOrReplace(notice);
            }
        }
    }

    public List<Notice> loadRecentNotices() {
        // Stays null when there is no session, or when getDatabase or rawQuery throws before the
        // list is created. loadNoticesBefore returns an empty list in those cases instead.
        List<Notice> notices = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            Cursor cursor = null;
            try {
                Database db = daoSession.getDatabase();
                // "limit 0,10" means offset 0 and count 10, which gives the ten rows with the
                // highest id.
                cursor = db.rawQuery("select * from notice order by id desc limit 0,10", new String[]{});
                notices = new ArrayList<>();
                while (cursor.moveToNext()) {
                    notices.add(toNotice(cursor));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Closes only a cursor that was actually opened and is still open.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return notices;
    }

    public List<Notice> loadNoticesBefore(long id) {
        List<Notice> notices = new ArrayList<>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            Cursor cursor = null;
            try {
                Database db = daoSession.getDatabase();
                // The comparison is strict. For example, id 25 with stored ids 1 to 30 yields 24
                // down to 15.
                cursor = db.rawQuery("select * from notice where id < ? order by id desc limit 0,10", new String[]{String.valueOf(id)});
                while (cursor.moveToNext()) {
                    notices.add(toNotice(cursor));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return notices;
    }

    public Notice loadNotice(long id) {
        Notice notice = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            Cursor cursor = null;
            try {
                Database db = daoSession.getDatabase();
                cursor = db.rawQuery("select * from notice where id = ?", new String[]{String.valueOf(id)});
                // The loop keeps the last row read, and the result is null when no notice has that
                // id.
                while (cursor.moveToNext()) {
                    notice = toNotice(cursor);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return notice;
    }

    public void deleteNotice(long id) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<Notice> qb = daoSession.getNoticeDao().queryBuilder();
            qb.where(NoticeDao.Properties.Id.eq(id));
            // unique() loads the match first, so the delete runs only when the notice exists;
            // unique() throws if more than one row matches.
            if (qb.unique() != null) {
                qb.buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    /**
     * Builds a Notice from the cursor's current row by passing columns 0 to 11, in table order, to
     * the twelve-argument constructor. The getLong, getString and getInt calls must follow the
     * constructor's parameter types, so reordering the notice table's columns breaks this mapping.
     */
    private Notice toNotice(Cursor cursor) {
        return new Notice(
                cursor.getLong(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getLong(3),
                cursor.getLong(4),
                cursor.getInt(5),
                cursor.getInt(6),
                cursor.getString(7),
                cursor.getString(8),
                cursor.getString(9),
                cursor.getString(10),
                cursor.getString(11));
    }
}
