/*
 * Tests the password change screen against the test server with a logged-in user whose password is
 * saved in the USER_INFO preferences as an MD5 hex string. submit fills both new-password fields
 * and presses the title's right view. savedPassword reads the stored value back, or an empty
 * string when there is none. The tests cover a successful change, three input errors refused
 * locally, and an old password refused by the server. Each checks the toast, whether the screen
 * finishes, and the stored value.
 */
package com.calvetor.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.stub.StandInServer;
import com.calvetor.util.CryptoUtils;
import com.calvetor.view.CommonTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserPasswordRestActivityTest {

    private StandInServer server;
    private UserPasswordRestActivity activity;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        activity = Robolectric.buildActivity(UserPasswordRestActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void submit(String password1, String password2) {
        ((EditText) activity.findViewById(R.id.Password1)).setText(password1);
        ((EditText) activity.findViewById(R.id.Password2)).setText(password2);
        ((CommonTitleView) activity.findViewById(R.id.title)).getRightView().performClick();
    }

    private String savedPassword() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(EwinApplication.USER_INFO, Context.MODE_PRIVATE)
                .getString("user_password", "");
    }

    @Test
    public void changeIsAcceptedAndSaved() throws Exception {
        submit("newpass1", "newpass1");
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                // The screen finishing is the sign that the server accepted the change.
                return activity.isFinishing();
            }
        });
        assertEquals(activity.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        // The new password is stored as its MD5 hex, in the same form the log-in saves.
        assertEquals(CryptoUtils.md5Hex("newpass1"), savedPassword());
    }

    @Test
    public void emptyOrMismatchedEntryIsRefused() throws Exception {
        // Each input rule shows its own toast on submission; none of them finishes the screen or
        // changes the stored password.
        submit("", "");
        assertEquals(activity.getString(R.string.input_password1), ShadowToast.getTextOfLatestToast());
        submit("newpass1", "newpass2");
        assertEquals(activity.getString(R.string.password_same), ShadowToast.getTextOfLatestToast());
        // Matching entries can still be refused: "abc" fails a separate validity check.
        submit("abc", "abc");
        assertEquals(activity.getString(R.string.invalid_password), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(CryptoUtils.md5Hex("zhang123"), savedPassword());
    }

    @Test
    public void wrongOldPasswordIsRefusedByTheServer() throws Exception {
        // Replacing the stored value makes the old password the screen sends wrong at the server.
        RuntimeEnvironment.getApplication().getSharedPreferences(EwinApplication.USER_INFO, Context.MODE_PRIVATE)
                .edit().putString("user_password", "wrong-old").commit();
        submit("newpass1", "newpass1");
        final String refused = activity.getString(R.string.src_pwd_error);
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return refused.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(activity.isFinishing());
        // A change refused by the server leaves the stored value as it was.
        assertEquals("wrong-old", savedPassword());
    }
}
