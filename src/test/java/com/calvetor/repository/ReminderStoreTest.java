/*
 * Tests that store reminders through the ReminderManager singleton, which writes the common part
 * of each reminder and its kind-specific part under one id and rebuilds the subclass on read.
 * updateReminders takes a list and the type it belongs to. getReminders(type, pageSize, page)
 * returns one page, newest first: with three type-1 reminders and a page size of 2, page 0 holds 2
 * and page 1 holds 1. Qrcode-repeat reminders are keyed by their qrcode, so saving the same code
 * twice leaves one row.
 */
package com.calvetor.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvetor.dao.MissionExpireReminder;
import com.calvetor.dao.QrcodeRepeatReminder;
import com.calvetor.dao.Reminder;
import com.calvetor.manager.ReminderManager;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reminders as ReminderManager stores them: the common part in REMINDER and each kind's own part
 * in its table under the same id, read back as the kind again, newest first, by type and page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderStoreTest {

    /**
     * The expiry date is one millisecond after the create time, which gives each reminder a
     * distinct, predictable expDate (3000 becomes 3001).
     */
    private static MissionExpireReminder expire(String sequence, long time) {
        MissionExpireReminder reminder = new MissionExpireReminder();
        reminder.setType(1);
        reminder.setTitle("任务超期");
        reminder.setCreateTime(new Date(time));
        reminder.setReadStatus(1);
        reminder.setMissionType(6);
        reminder.setMissionSequence(sequence);
        reminder.setExpDate(new Date(time + 1));
        return reminder;
    }

    @Test
    public void kindsComeBackWithTheirOwnFields() {
        // Type-1 reminders created at 1000, 3000 and 2000 ms, saved out of time order so the
        // newest-first sort is actually exercised.
        ReminderManager.getInstance().updateReminders(Arrays.asList(
                expire("M1", 1000L), expire("M2", 3000L), expire("M3", 2000L)), 1);
        Reminder system = new Reminder();
        system.setType(7);
        system.setCreateTime(new Date(500L));
        // A plain type-7 reminder at 500 ms, with no kind-specific part.
        ReminderManager.getInstance().updateReminders(Arrays.asList(system), 7);

        List<Reminder> page = ReminderManager.getInstance().getReminders(1, 2, 0);
        assertEquals(2, page.size());
        // The cast only succeeds if the reader rebuilt the subclass from its own table.
        MissionExpireReminder newest = (MissionExpireReminder) page.get(0);
        assertEquals("M2", newest.getMissionSequence());
        assertEquals("任务超期", newest.getTitle());
        assertEquals(3001L, newest.getExpDate().getTime());
        // Page 1 of size 2 holds the remaining reminder, M1.
        assertEquals(1, ReminderManager.getInstance().getReminders(1, 2, 1).size());
        assertEquals(3, ReminderManager.getInstance().countReminders(1));

        List<Reminder> latest = RepositoryProvider.getReminderStore().getLatestReminderOfEachType();
        // One reminder per type gives 2 (types 1 and 7). The type-1 reminder, at 3000 ms, comes
        // before the type-7 one at 500 ms.
        assertEquals(2, latest.size());
        assertTrue(latest.get(0) instanceof MissionExpireReminder);

        // Clears all stored reminders; the type-1 count must drop to zero.
        ReminderManager.getInstance().clearReminders();
        assertEquals(0, ReminderManager.getInstance().countReminders(1));
    }

    @Test
    public void aRepeatedQrcodeKeepsOneReminder() {
        // Before any save, the lookup by qrcode returns null.
        assertNull(ReminderManager.getInstance().getQrcodeRepeatReminder("QR1"));
        QrcodeRepeatReminder reminder = new QrcodeRepeatReminder();
        reminder.setType(10);
        reminder.setCreateTime(new Date(1000L));
        reminder.setReadStatus(1);
        reminder.setQrcode("QR1");
        reminder.setEquipmentCount(2);
        reminder.setLocationId(31);
        ReminderManager.getInstance().saveQrcodeRepeatReminder(reminder);
        QrcodeRepeatReminder again = new QrcodeRepeatReminder();
        again.setType(10);
        again.setCreateTime(new Date(2000L));
        again.setReadStatus(1);
        again.setQrcode("QR1");
        again.setEquipmentCount(3);
        again.setLocationId(31);
        // Same qrcode "QR1" with a later time and equipment count 3.
        ReminderManager.getInstance().saveQrcodeRepeatReminder(again);

        QrcodeRepeatReminder read = ReminderManager.getInstance().getQrcodeRepeatReminder("QR1");
        // The second save's count is kept, and the type-10 count stays 1, so the second save
        // replaced the first rather than adding a row.
        assertEquals(3, read.getEquipmentCount());
        assertEquals(31, read.getLocationId());
        assertEquals(1, ReminderManager.getInstance().countReminders(10));
    }
}
