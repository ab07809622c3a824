/*
 * Follows the path from a user icon in SearchUserNameHeadAdapter to ReplySingleActivity: a click
 * on the second row's icon must start an Intent aimed at that screen with the user receiver type,
 * and building the screen from that same Intent must show the clicked user's id.
 */
package com.calvetor.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * 点用户头像打开给该用户的回复页，回复页显示接收者
 */
@RunWith(RobolectricTestRunner.class)
public class SearchUserNameHeadAdapterTest {

    @Test
    public void tappingAnIconOpensReplyToThatUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        User first = new User(7);
        first.setUserId("U007");
        User second = new User(9);
        second.setUserId("U009");
        SearchUserNameHeadAdapter adapter = new SearchUserNameHeadAdapter(activity);
        // Two users are set so that a click at position 1 shows the row uses its own user and not
        // the first one.
        adapter.setUsers(Arrays.asList(first, second));

        adapter.getView(1, null, new LinearLayout(activity)).findViewById(R.id.icon).performClick();
        // Robolectric records the Intent the click tried to start instead of launching it; the
        // result is null if nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplySingleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ReceiverTypeConstants.RECEIVER_TYPE_USER, intent.getIntExtra(Constant.RECEIVER_TYPE, 0));

        // The recorded Intent builds the reply screen, so its extras decide what it shows; "U009"
        // is the id of the second user.
        ReplySingleActivity reply = Robolectric.buildActivity(ReplySingleActivity.class, intent).setup().get();
        assertEquals("U009", ((TextView) reply.findViewById(R.id.receiver)).getText().toString());
    }
}
