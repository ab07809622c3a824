/*
 * Drives LoginActivity through its form against a test server started before each test. The login
 * helper fills company code, account and password, clicks log in, then alternately idles the main
 * looper and sleeps until an activity start or a toast appears, for up to 10 seconds. Each test
 * then checks which of the two happened. The success case also builds IndexActivity from the
 * started intent and waits for the background data download before checking the database.
 */
package com.calvetor.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.IndexActivity;
import com.calvetor.net.StandInTestSupport;
import com.calvetor.stub.StandInServer;
import com.calvetor.sync.DownloadSecondlyDataTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInTestSupport.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private LoginActivity login(String company, String account, String password) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_company_code)).setText(company);
        ((EditText) activity.findViewById(R.id.login_account)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        // If neither a started activity nor a toast appears within 10 s, the helper still returns
        // the activity and the caller's assertions fail. Idling delivers posted callbacks to the
        // main thread, and the sleep gives the network thread time to answer.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && shadowOf(activity).peekNextStartedActivity() == null
                && ShadowToast.getLatestToast() == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void goodAccountOpensIndexWithMenusAndDownloadsData() throws Exception {
        LoginActivity activity = login("1001", "zhangsan", "zhang123");
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent from the shadow's queue; the same intent is
        // reused to build IndexActivity.
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(EwinApplication.isLoggedIn());
        assertEquals("zhangsan", EwinApplication.getAccount());

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        // More than one function entry is expected in the index grid after this log-in.
        assertTrue(((GridView) index.findViewById(R.id.index_function_grid)).getCount() > 1);

        // the download started by the log-in fills the database with the stand-in's places and equipment
        // (waited for to its end, so that it sends nothing into the next test)
        long end = System.currentTimeMillis() + 20000;
        // Both conditions are needed: the task may not have started when the loop begins, leaving
        // the equipment count at 0, or may still be writing after the first rows appear. The limit
        // here is 20 s.
        while (System.currentTimeMillis() < end && (DownloadSecondlyDataTask.isRunning()
                || EwinApplication.getInstance().getDaoSession().getEquipmentDao().count() == 0)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(EwinApplication.getInstance().getDaoSession().getBuildingDao().count() > 0);
        assertTrue(EwinApplication.getInstance().getDaoSession().getEquipmentDao().count() > 0);
    }

    @Test
    public void wrongPasswordStaysWithServerMessage() throws Exception {
        LoginActivity activity = login("1001", "zhangsan", "wrong");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The expected toast is the server's own message text, unlike the empty-password case,
        // which uses a local string resource.
        assertEquals("公司编码、账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeSending() throws Exception {
        // The empty password is refused on the screen: the toast is R.string.password_empty and no
        // activity starts.
        LoginActivity activity = login("1001", "zhangsan", "");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.password_empty), ShadowToast.getTextOfLatestToast());
    }
}
