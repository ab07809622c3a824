/*
 * Checks which screen the splash screen opens next, based on what the "user_info" preferences
 * hold. start() builds the splash, runs the main looper past its delay and returns the intent it
 * started. A saved account alone leads to the log-in screen. With the password and both company
 * codes also saved, it leads to the index.
 */
package com.calvetor.activity.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calvetor.activity.IndexActivity;
import com.calvetor.activity.setting.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppstartActivityTest {

    private Intent start() {
        AppstartActivity activity = Robolectric.buildActivity(AppstartActivity.class).setup().get();
        // the splash fades in for one second before it moves on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withoutSavedLoginOpensLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .edit().putString("user_account", "zhang").apply();
        assertEquals(LoginActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void withSavedLoginOpensIndex() {
        // The saved login here is all four values: account, password, the string company_code and
        // the long ewin_company_code.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user_account", "zhang").putString("user_password", "123456")
                .putString("company_code", "1001").putLong("ewin_company_code", 1001).apply();
        assertEquals(IndexActivity.class.getName(), start().getComponent().getClassName());
    }
}
