/*
 * Stores material applies through the apply helper, delivers cancel, new and reject messages, and
 * checks MaterialManager and MaterialUnreadCounter afterwards. The first test also checks that
 * only the new apply is shown as a notification, and that a cancel works whether it comes as a
 * transparent or a notification message.
 */
package com.calvetor.push;

import static com.calvetor.push.PushTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import com.calvetor.dao.MaterialApply;
import com.calvetor.manager.MaterialManager;
import com.calvetor.util.MaterialUnreadCounter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A material apply cancelled (a transparent or a notification message) deletes the bills of its
 * relation; a new material apply (a notification message) raises the unread count and its
 * notification is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialPushHandlerTest {

    @Before
    public void setUp() {
        logIn();
    }

    /**
     * Saves an apply with status 0 under the given relation and apply ids; the tests use only the
     * side effect of saving it.
     */
    private static MaterialApply apply(long relationId, long applyId) {
        MaterialApply apply = new MaterialApply(relationId);
        apply.setApplyId(applyId);
        apply.setApplyStatus(0);
        MaterialManager.getInstance().saveApply(apply);
        return apply;
    }

    @Test
    public void cancelDeletesAndNewApplyCountsAndShows() throws Exception {
        apply(71, 7101);
        apply(72, 7201);
        // Cancels by apply id 7101; the check that follows shows that the apply of relation 72 is
        // not touched.
        deliver(custom("com.calvetor.push.MATERIAL_APPLY_AT_CANCEL", "{\"applyId\":7101}"));
        assertNull(MaterialManager.getInstance().getApply(7101L));
        assertNotNull(MaterialManager.getInstance().getApply(7201L));

        MaterialUnreadCounter.setUnreadCount(2);
        deliver(notification("com.calvetor.push.MATERIAL_APPLY", "{\"applyId\":7301}"));
        assertEquals(3, MaterialUnreadCounter.getUnreadCount());
        // The unread count goes from 2 to 3 and exactly one notification is shown, the one for
        // this apply.
        assertEquals(1, shadowOf(manager()).getAllNotifications().size());
        Notification shown = shadowOf(manager()).getAllNotifications().get(0);
        // The expected text is the action because notification() puts the action into the message
        // body's text.
        assertEquals("com.calvetor.push.MATERIAL_APPLY", shadowOf(shown).getContentText().toString());

        // the same cancel as a notification message deletes it too
        deliver(notification("com.calvetor.push.MATERIAL_CANCEL", "{\"applyId\":7201}"));
        assertNull(MaterialManager.getInstance().getApply(7201L));
    }

    @Test
    public void aRejectedApplyIsStoredAsRejected() throws Exception {
        apply(74, 7401);
        deliver(notification("com.calvetor.push.MATERIAL_REJECT", "{\"applyId\":7401}"));
        // The reject changes the stored status from the 0 that apply() set to -1.
        assertEquals(-1, MaterialManager.getInstance().getApply(7401L).getApplyStatus().intValue());
    }
}
