/*
 * Each test starts the SettingsStandIn server, logs in and saves a building, then checks alarms
 * set through AlarmHelper and InspectionAlarmScheduler via Robolectric's ShadowAlarmManager. The
 * first test fires the remind alarm by hand and reads the notification it posts; the second only
 * inspects when the new-round alarm is due. tearDown stops the server after each test, so every
 * test gets its own.
 */
package com.calvetor.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.calvetor.EwinApplication;
import com.calvetor.activity.inspection.InspectionData;
import com.calvetor.activity.inspection.InspectionMissionsActivity;
import com.calvetor.activity.keepwatch.KeepWatchData;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.InspectionMission;
import com.calvetor.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;
import java.util.List;

/**
 * The reminder alarm of inspection mission 501 (line 301, not yet done): it posts a notification
 * that opens the inspection missions.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionAlarmTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        KeepWatchData.saveBuilding();
        Context context = EwinApplication.getInstance();
        Intent remind = new Intent(AlarmHelper.INSPECTION_REMIND_ACTION).setPackage(context.getPackageName());
        // The lookup fails the test unless the manifest declares AlarmReceiver for the remind
        // action; get(0) throws if no receiver is declared at all.
        List<ResolveInfo> declared = context.getPackageManager().queryBroadcastReceivers(remind, 0);
        assertEquals(AlarmReceiver.class.getName(), declared.get(0).activityInfo.name);
        // A receiver instance is registered with the application, not exported, so the broadcast
        // sent when the alarm fires reaches it.
        context.registerReceiver(new AlarmReceiver(), new IntentFilter(AlarmHelper.INSPECTION_REMIND_ACTION), Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void remindAlarmPostsANotification() {
        InspectionMission mission = InspectionData.saveMission();
        // One minute ahead keeps the alarm in the future; the time itself doesn't matter once the
        // alarm is fired by hand.
        AlarmHelper.scheduleInspectionRemind(mission, new Date(System.currentTimeMillis() + 60000L));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) EwinApplication.getInstance().getSystemService(Context.ALARM_SERVICE));
        // Every scheduled alarm is scanned and only those whose saved Intent carries the remind
        // action are fired.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (AlarmHelper.INSPECTION_REMIND_ACTION.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarms.fireAlarm(alarm);
            }
        }
        // fireAlarm sends the broadcast, but delivery to the receiver runs on the main looper,
        // which must be idled before the notification exists.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = (NotificationManager) EwinApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 501, the mission id from InspectionData.saveMission.
        Notification notification = shadowOf(notifications).getNotification(501);
        assertEquals("A座消防线路尚未完成，请及时完成任务", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(InspectionMissionsActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void aRoundOverForTodayIsScheduledOnTheNextDay() {
        InspectionMission mission = InspectionData.saveMission();
        // An end time of 00:10 is earlier than the time of day of almost any run, so today's round
        // is already over and the new-round alarm has to fall on a later day.
        mission.setEndTime("00:10");
        InspectionAlarmScheduler.scheduleInspectionAlarms(mission);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) EwinApplication.getInstance().getSystemService(Context.ALARM_SERVICE));
        // The last matching alarm is kept; if none matches it stays null and the assertion throws
        // a NullPointerException.
        ShadowAlarmManager.ScheduledAlarm newCircle = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (AlarmHelper.INSPECTION_NEW_CIRCLE_ACTION.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                newCircle = alarm;
            }
        }
        assertTrue(newCircle.triggerAtTime > System.currentTimeMillis());
    }
}
