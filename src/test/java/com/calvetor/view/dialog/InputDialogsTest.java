/*
 * Checks, under Robolectric, that the three input dialogs ask for the soft keyboard once shown,
 * and that the edit-text dialog refuses to confirm empty text. Each test runs on a fresh resumed
 * activity built in setUp. After showing a dialog, it polls the shadow of the input-method manager
 * until a keyboard request shows up or five seconds pass.
 */
package com.calvetor.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import com.calvetor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 输入对话框显示后请求软键盘，空内容不能确认
 */
@RunWith(RobolectricTestRunner.class)
public class InputDialogsTest {

    private Activity activity;
    private InputMethodManager keyboard;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the dialogs shown on it
        // have a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Test
    public void editTextDialogWithItsOwnLabelsRefusesEmptyTextAndAsksForTheKeyboard() throws Exception {
        // Collects whatever onConfirm receives, so an empty builder at the end shows the callback
        // never ran.
        final StringBuilder confirmed = new StringBuilder();
        EditTextDialog dialog = new EditTextDialog(activity, R.style.listview_AlertDialog_style, new EditTextDialog.EditTextCallback() {
            @Override
            public void onConfirm(String content) {
                confirmed.append(content);
            }

            @Override
            public void onCancel() {
            }
        }, "保存", "放弃");
        dialog.show();
        // Clicks the done view while the text is still empty, which must give the toast and leave
        // the dialog showing.
        dialog.findViewById(R.id.rl_done).performClick();
        assertEquals("内容不可以为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("", confirmed.toString());
        assertKeyboardAskedFor();
    }

    @Test
    public void floorAndLocationDialogsAskForTheKeyboard() throws Exception {
        new InputFloorInfoDialog(activity, R.style.listview_AlertDialog_style).show();
        assertKeyboardAskedFor();
        // Clears the shadow's visible flag, so the next assertion passes only on the location
        // dialog's own request.
        keyboard.hideSoftInputFromWindow(null, 0);
        new InputLocationInfoDialog(activity, R.style.listview_AlertDialog_style).show();
        assertKeyboardAskedFor();
    }

    /** Waits up to 5 s, running the main looper, for a dialog's delayed keyboard request. */
    private void assertKeyboardAskedFor() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!shadowOf(keyboard).isSoftInputVisible() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here if the five seconds ran out with no keyboard request.
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }
}
