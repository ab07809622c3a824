/*
 * Before each test, logs in to SettingsStandIn's server, saves a building, a patrol line and
 * keep-watch mission 361 whose time window straddles now, stores it through KeepWatchManager,
 * schedules its alarms with KeepWatchAlarmScheduler and registers the manifest's AlarmReceiver
 * with the application. The tests find the begin alarm in ShadowAlarmManager, fire it by hand and
 * idle the main looper, then count notifications; logging out or switching the module off in
 * FunctionsSettingsActivity must leave none. The last test zeroes the line's interval and checks
 * that scheduling returns and adds no alarm.
 */
package com.calvetor.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.keepwatch.KeepWatchData;
import com.calvetor.activity.keepwatch.KeepWatchMissionDetailActivity;
import com.calvetor.activity.setting.FunctionsSettingsActivity;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.KeepWatchMission;
import com.calvetor.dao.PatrolLine;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Alarms set for keep-watch mission 361 (line 351, every two hours, begun a year ago): its begin
 * alarm fires a notification that opens the mission, and nothing once the user has logged out or
 * switched the module off.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepWatchAlarmTest {

    /**
     * Started in setUp and stopped in tearDown, so each test talks to a new server.
     */
    private StandInServer server;
    /**
     * Built in setUp; the last test gives it a new id and schedules it again.
     */
    private KeepWatchMission mission;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        KeepWatchData.saveBuilding();
        KeepWatchData.queryLine();
        // a window from half an hour ago to four hours on, so that the next round begins ahead
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        long now = System.currentTimeMillis();
        mission = KeepWatchData.saveMission(hhmm.format(new Date(now - 30 * 60000L)), hhmm.format(new Date(now + 4 * 3600000L)));
        // the scheduler walks the days between the mission's dates: from a year ago (across a new
        // year) to today
        mission.setStartDate(new Date(now - 365 * 24 * 3600000L));
        mission.setEndDate(new Date(now));
        // Inserted after the dates are changed, so the stored copy carries the year-long span
        // before the scheduler runs.
        KeepWatchManager.getInstance().insertMission(mission);
        KeepWatchAlarmScheduler.scheduleKeepWatchAlarms(mission);
        registerManifestReceiver();
    }

    /**
     * The receiver the manifest declares for the alarm's action, registered with the application
     * (Robolectric resolves it through the package manager but doesn't register it here).
     */
    private void registerManifestReceiver() throws Exception {
        Context context = EwinApplication.getInstance();
        Intent begin = new Intent(AlarmHelper.KEEP_WATCH_BEGIN_ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> declared = context.getPackageManager().queryBroadcastReceivers(begin, 0);
        // Exactly one receiver must claim the begin action, because only the first one found is
        // registered below.
        assertEquals(1, declared.size());
        assertEquals(AlarmReceiver.class.getName(), declared.get(0).activityInfo.name);
        // The receiver is created by reflection from the class name the manifest gives, which
        // needs a public no-argument constructor.
        context.registerReceiver((BroadcastReceiver) Class.forName(declared.get(0).activityInfo.name).newInstance(),
                new IntentFilter(AlarmHelper.KEEP_WATCH_BEGIN_ACTION), Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Read each time from the application's AlarmManager; the shadow lists every alarm set on it
     * so far.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) EwinApplication.getInstance().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Returns the first alarm whose saved Intent has the begin action, after asserting that its
     * "relation_id" extra is the String "361"; returns null if no begin alarm was scheduled.
     */
    private ShadowAlarmManager.ScheduledAlarm beginAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (AlarmHelper.KEEP_WATCH_BEGIN_ACTION.equals(intent.getAction())) {
                assertEquals("361", intent.getStringExtra("relation_id"));
                return alarm;
            }
        }
        return null;
    }

    private NotificationManager notifications() {
        return (NotificationManager) EwinApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void beginAlarmPostsANotificationThatOpensTheMission() {
        ShadowAlarmManager.ScheduledAlarm alarm = beginAlarm();
        assertNotNull(alarm);
        // A trigger time after now shows that the window chosen in setUp put the next round ahead.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        alarms().fireAlarm(alarm);
        // The fired broadcast reaches AlarmReceiver only once the main looper runs its queued
        // work.
        shadowOf(Looper.getMainLooper()).idle();

        // One notification in all, under id 361, the mission id.
        assertEquals(1, shadowOf(notifications()).size());
        Notification notification = shadowOf(notifications()).getNotification(361);
        assertEquals("配电房值守要开始巡更了", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(KeepWatchMissionDetailActivity.class.getName(), open.getComponent().getClassName());
        // The mission id travels as the long extra "keep_watch_id"; getLongExtra gives 0 if the
        // extra is missing.
        assertEquals(361L, open.getLongExtra("keep_watch_id", 0));
    }

    @Test
    public void firesNothingWhenLoggedOut() {
        ShadowAlarmManager.ScheduledAlarm alarm = beginAlarm();
        // Login info is cleared after the alarm was set, so only what happens at firing time can
        // stop the notification.
        EwinApplication.getInstance().resetLoginInfo();
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void firesNothingWhenKeepWatchIsSwitchedOff() {
        FunctionsSettingsActivity functions = Robolectric.buildActivity(FunctionsSettingsActivity.class).setup().get();
        LinearLayout modules = (LinearLayout) functions.findViewById(R.id.module_setting_ll);
        // Rows are matched by the module name they display, so the keep-watch row is found
        // wherever it sits in the list.
        for (int i = 0; i < modules.getChildCount(); i++) {
            if (functions.getString(R.string.keep_watch).equals(((TextView) modules.getChildAt(i).findViewById(R.id.module_name)).getText().toString())) {
                modules.getChildAt(i).findViewById(R.id.is_choice_button).performClick();
            }
        }
        // The toggle opens a dialog; clicking its rl_done view confirms the switch-off before the
        // alarm is fired.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_done).performClick();
        alarms().fireAlarm(beginAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void aLineWithoutAnIntervalSetsNoAlarms() throws Exception {
        PatrolLine line = KeepWatchManager.getInstance().getPatrolLineOrNull(351L);
        line.setIntervalMinute(0);
        KeepWatchManager.getInstance().savePatrolLine(line);
        // Counted before scheduling again, so any alarm added shows as a difference.
        int scheduled = alarms().getScheduledAlarms().size();
        // A new id, 362, so anything set now belongs to a mission that setUp did not schedule.
        mission.setKeepWatchMissionId(362L);
        // on a thread of its own, as a scheduler that never returns must not hang the run
        Thread scheduling = new Thread(new Runnable() {
            @Override
            public void run() {
                KeepWatchAlarmScheduler.scheduleKeepWatchAlarms(mission);
            }
        });
        // A daemon thread does not keep the JVM alive if it is still looping; join waits at most
        // ten seconds, and isAlive then tells whether scheduling returned.
        scheduling.setDaemon(true);
        scheduling.start();
        scheduling.join(10000);
        assertFalse(scheduling.isAlive());
        assertEquals(scheduled, alarms().getScheduledAlarms().size());
    }
}
