/*
 * Base listener with empty defaults for reminder loading: start, a list of any Reminder subtype, a
 * single WorkReminder, and failure.
 */
package com.calvetor.listener;

import com.calvetor.bean.WorkReminder;
import com.calvetor.dao.Reminder;

import java.util.List;

/**
 * 事务提醒
 */
public abstract class ReminderListAdapter {

    public void onStart() {
    }

    public void onReminders(List<? extends Reminder> reminderList) {
    }

    public void onWorkReminder(WorkReminder workReminder) {
    }
    public void onFailure(int errorId, String error) {
    }

}
