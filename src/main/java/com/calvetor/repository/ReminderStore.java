/*
 * Stores reminders in two parts linked by the same id: common fields in the REMINDER table and
 * type-specific fields in a per-kind table picked by kindClass. Saving writes the common row
 * first, so its id is on the object, and then writes the kind row from that same object, as
 * saveWorkReminder and saveQrcodeRepeatReminder do. Reading queries REMINDER, and withKindData
 * then loads the kind row by id and copies the common fields onto it, or falls back to the common
 * row. Public methods take the DaoSession from the application instance and, when it is null, do
 * nothing or return an empty list, null or 0.
 */
package com.calvetor.repository;

import android.database.Cursor;

import com.calvetor.EwinApplication;
import com.calvetor.bean.WorkReminder;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.MalfunctionConfirmReminder;
import com.calvetor.dao.MissionChangeReminder;
import com.calvetor.dao.MissionExpireReminder;
import com.calvetor.dao.MissionNoExecuteReminder;
import com.calvetor.dao.NewVersionReminder;
import com.calvetor.dao.ObserverReminder;
import com.calvetor.dao.QrcodeRepeatReminder;
import com.calvetor.dao.QrcodeRepeatReminderDao;
import com.calvetor.dao.Reminder;
import com.calvetor.dao.ReminderDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒存储。公共数据(标题、内容、时间、类型、阅读状态)在 REMINDER 表,
 * 各类提醒的异构数据在各自的表, 两者以相同的 id 关联。
 * 阅读状态 1 为未读, 0 为已读。
 */
public class ReminderStore {

    public ReminderStore() {
    }

    /**
     * 提醒类型对应的异构数据类, 没有异构数据的类型返回 null
     */
    private Class<? extends Reminder> kindClass(int type) {
        // Several types share one kind class: 2 and 3 both map to MissionChangeReminder, and 4 and
        // 5 both map to MissionNoExecuteReminder. Any type not listed here, such as 6, 7 or 9,
        // maps to null, so those reminders live only in REMINDER.
        switch (type) {
            case 1:
                return MissionExpireReminder.class;
            case 2:
            case 3:
                return MissionChangeReminder.class;
            case 4:
            case 5:
                return MissionNoExecuteReminder.class;
            case 8:
                return NewVersionReminder.class;
            case 10:
                return QrcodeRepeatReminder.class;
            case 11:
                return ObserverReminder.class;
            case 12:
                return MalfunctionConfirmReminder.class;
            default:
                return null;
        }
    }

    @SuppressWarnings("unchecked")
    private AbstractDao<Reminder, Long> kindDao(DaoSession daoSession, Class<? extends Reminder> kind) {
        // The unchecked cast gives every kind one Reminder-typed DAO keyed by Long, so the load
        // and insert code below works for any subclass.
        return (AbstractDao<Reminder, Long>) daoSession.getDao(kind);
    }

    private AbstractDao<Reminder, Long> kindDao(DaoSession daoSession, int type) {
        Class<? extends Reminder> kind = kindClass(type);
        // Null here means the type has no kind table, so each caller must check for null before
        // using the DAO.
        return kind == null ? null : kindDao(daoSession, kind);
    }

    /**
     * 按类型取出异构数据并补上公共数据; 没有异构数据时返回公共数据本身
     */
    private Reminder withKindData(DaoSession daoSession, Reminder common) {
        // A missing row, for example from loading an unknown id, and a row without an id pass
        // through unchanged, because the kind table can only be looked up by id.
        if (common == null || common.getId() == null) {
            return common;
        }
        AbstractDao<Reminder, Long> dao = kindDao(daoSession, common.getType());
        // The common row is returned as is when the type has no kind table or when no kind row
        // exists yet for this id.
        Reminder reminder = dao == null ? null : dao.load(common.getId());
        if (reminder == null) {
            return common;
        }
        // REMINDER's values for these seven fields overwrite whatever the kind row holds. This is
        // how a read status changed only in REMINDER, as markAllRead does, still shows on merged
        // reminders.
        reminder.setTitle(common.getTitle());
        reminder.setContent(common.getContent());
        reminder.setCreateTime(common.getCreateTime());
        reminder.setRelationId(common.getRelationId());
        reminder.setType(common.getType());
        reminder.setLinkUrl(common.getLinkUrl());
        reminder.setReadStatus(common.getReadStatus());
        return reminder;
    }

    /**
     * Keeps the input order and size; each element becomes either the merged kind object or its
     * common row.
     */
    private List<Reminder> withKindData(DaoSession daoSession, List<Reminder> commons) {
        List<Reminder> reminders = new ArrayList<>();
        for (Reminder common : commons) {
            reminders.add(withKindData(daoSession, common));
        }
        return reminders;
    }

    @SuppressWarnings("unchecked")
    private void saveKind(Class<? extends Reminder> kind, List<? extends Reminder> reminders) {
        // Writes only the kind table, in one transaction, and skips a null or empty list. The row
        // links to REMINDER by id, so the objects should already carry the id that insertReminders
        // wrote back.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null && reminders != null && reminders.size() > 0) {
            kindDao(daoSession, kind).insertOrReplaceInTx((List<Reminder>) reminders);
        }
    }

    // ------------------------------------------------------------------------------------
    // save
    // ------------------------------------------------------------------------------------

    /**
     * 保存公共数据; 新提醒的 id 由 REMINDER 表分配并写回提醒
     */
    public void insertReminders(List<? extends Reminder> reminders) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null && reminders != null && reminders.size() > 0) {
            // An entity that already has an id replaces the REMINDER row with that id, so saving
            // the same reminder again updates it instead of adding a copy; all rows go in one
            // transaction.
            daoSession.getReminderDao().insertOrReplaceInTx((List<Reminder>) reminders);
        }
    }

    public void saveMissionExpireReminders(List<MissionExpireReminder> reminders) {
        saveKind(MissionExpireReminder.class, reminders);
    }

    public void saveMissionChangeReminders(List<MissionChangeReminder> reminders) {
        saveKind(MissionChangeReminder.class, reminders);
    }

    public void saveMissionNoExecuteReminders(List<MissionNoExecuteReminder> reminders) {
        saveKind(MissionNoExecuteReminder.class, reminders);
    }

    public void saveNewVersionReminders(List<NewVersionReminder> reminders) {
        saveKind(NewVersionReminder.class, reminders);
    }

    public void saveObserverReminders(List<ObserverReminder> reminders) {
        saveKind(ObserverReminder.class, reminders);
    }

    public void saveMalfunctionConfirmReminders(List<MalfunctionConfirmReminder> reminders) {
        saveKind(MalfunctionConfirmReminder.class, reminders);
    }

    /**
     * 二维码重复提醒: 同一二维码只保留一条
     */
    public void saveQrcodeRepeatReminder(QrcodeRepeatReminder reminder) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // Reuses the stored row's id so both insertOrReplace calls below overwrite it.
            // Example: the stored reminder for this qrcode has id 42 and the new one has none, so
            // the new one becomes 42 and row 42 is replaced in both tables. A new reminder that
            // already has an id keeps it.
            QrcodeRepeatReminder old = findQrcodeRepeatReminder(reminder.getQrcode());
            if (old != null && reminder.getId() == null) {
                reminder.setId(old.getId());
            }
            // The common row goes first so a null id gets assigned; the kind row then uses that
            // same id.
            daoSession.getReminderDao().insertOrReplace(reminder);
            kindDao(daoSession, QrcodeRepeatReminder.class).insertOrReplace(reminder);
        }
    }

    /**
     * 保存下班提醒里各类最新的一条提醒
     */
    public void saveWorkReminder(WorkReminder workReminder) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession == null || workReminder == null) {
            return;
        }
        List<Reminder> reminders = new ArrayList<>();
        // Holds up to nine latest reminders, one per slot; empty slots are null and are skipped
        // below.
        Reminder[] all = {workReminder.getRemindMissionExp(), workReminder.getRemindMissionChange(),
                workReminder.getRemindMissionCancel(), workReminder.getRemindKeepWatchNoBody(),
                workReminder.getRemindInspectionNoBody(), workReminder.getRemindSystemNotice(),
                workReminder.getRemindAppVersionNotice(), workReminder.getRemindObserver(),
                workReminder.getRemindMalfunctionConfirm()};
        for (Reminder reminder : all) {
            if (reminder != null) {
                reminders.add(reminder);
            }
        }
        // Common rows are written first so each object carries its REMINDER id before its kind row
        // is written. Types without a kind table stay only in REMINDER. Each kind insert runs on
        // its own, not in one shared transaction.
        insertReminders(reminders);
        for (Reminder reminder : reminders) {
            AbstractDao<Reminder, Long> dao = kindDao(daoSession, reminder.getType());
            if (dao != null) {
                dao.insertOrReplace(reminder);
            }
        }
    }

    // ------------------------------------------------------------------------------------
    // query
    // ------------------------------------------------------------------------------------

    /**
     * 某类提醒, 按时间倒序分页(pageNum 从0开始)
     */
    public List<Reminder> queryByType(int reminderType, int pageSize, int pageNum) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession == null) {
            return new ArrayList<>();
        }
        QueryBuilder<Reminder> qb = daoSession.getReminderDao().queryBuilder();
        qb.where(ReminderDao.Properties.Type.eq(reminderType));
        qb.orderDesc(ReminderDao.Properties.CreateTime);
        // The offset counts whole pages. Example: pageSize 20 and pageNum 2 give offset 40, so the
        // call returns rows 41 to 60, newest first.
        qb.offset(pageNum * pageSize);
        qb.limit(pageSize);
        return withKindData(daoSession, qb.list());
    }

    public Reminder getLatestReminderByType(int type) {
        // A page of size 1 at page 0 is the newest row of the type; an empty result gives null.
        List<Reminder> reminders = queryByType(type, 1, 0);
        return reminders.size() > 0 ? reminders.get(0) : null;
    }

    /**
     * 每种类型最新的一条, 按时间倒序
     */
    public List<Reminder> getLatestReminderOfEachType() {
        List<Reminder> reminders = new ArrayList<>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession == null) {
            return reminders;
        }
        List<Integer> types = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Groups REMINDER by type and orders the types by each type's newest CREATE_TIME, so
            // the type list is already in output order; only the TYPE column is read. An error
            // while reading is printed, the types read so far are kept, and the cursor is always
            // closed.
            cursor = daoSession.getDatabase().rawQuery("select TYPE, max(CREATE_TIME) t from REMINDER group by TYPE order by t desc", new String[]{});
            while (cursor.moveToNext()) {
                types.add(cursor.getInt(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Each type costs one more query, and it uses the same CREATE_TIME order to fetch that
        // type's newest row with its kind data.
        for (Integer type : types) {
            Reminder reminder = getLatestReminderByType(type);
            if (reminder != null) {
                reminders.add(reminder);
            }
        }
        return reminders;
    }

    public int countUnreadByType(int type) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession == null) {
            return 0;
        }
        // Unread means READ_STATUS 1; the long count is narrowed to int.
        return (int) daoSession.getReminderDao().queryBuilder()
                .where(ReminderDao.Properties.Type.eq(type), ReminderDao.Properties.ReadStatus.eq(1)).count();
    }

    public QrcodeRepeatReminder findQrcodeRepeatReminder(String targetId) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession == null) {
            return null;
        }
        // Looks up the kind table by qrcode and keeps only the first match.
        List<Reminder> list = kindDao(daoSession, QrcodeRepeatReminder.class).queryBuilder()
                .where(QrcodeRepeatReminderDao.Properties.Qrcode.eq(targetId)).limit(1).list();
        if (list.size() == 0) {
            return null;
        }
        Reminder common = daoSession.getReminderDao().load(list.get(0).getId());
        // If the common row still exists, it is merged through withKindData, which reloads the
        // kind row by id; otherwise the kind row is returned unmerged.
        return (QrcodeRepeatReminder) (common == null ? list.get(0) : withKindData(daoSession, common));
    }

    public Reminder loadReminder(long reminderId) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession == null) {
            return null;
        }
        // An unknown id loads null, which withKindData passes straight through.
        return withKindData(daoSession, daoSession.getReminderDao().load(reminderId));
    }

    public void markAllRead() {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // Marks every row as read by setting READ_STATUS to 0, but only in REMINDER; kind rows
            // pick up the new status when withKindData merges them.
            daoSession.getDatabase().execSQL("update REMINDER set READ_STATUS = ?", new Object[]{0});
        }
    }
}
