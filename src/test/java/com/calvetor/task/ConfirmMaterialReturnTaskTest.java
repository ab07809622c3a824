/*
 * Tests that open return bills in MaterialDetailActivity by their material relation id, after the
 * server from StandInTestSupport has started and user "zhangsan" has logged in, then confirm one.
 * idleUntil polls a condition for up to 10 s, running the main looper between checks, so that work
 * which background threads post back to the main thread gets done. The test checks that confirming
 * bill 651 sets its return status to 2 and hides its button, while bill 652 stays at 1.
 */
package com.calvetor.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.material.MaterialDetailActivity;
import com.calvetor.manager.MaterialManager;
import com.calvetor.net.StandInTestSupport;
import com.calvetor.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Return bills served by the stand-in, opened from a reminder by their material relation id and
 * confirmed as received: the stand-in records it and the bill's state changes in the database.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmMaterialReturnTaskTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInTestSupport.start();
        // Login happens after the server starts and before each test opens a bill.
        StandInTestSupport.login("zhangsan", "zhang123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Loops until the condition holds or 10 s pass, idling the main looper with 5 ms pauses. The
     * last idle runs anything posted after the condition turned true. A timeout does not fail
     * here; the assertions that follow catch it.
     */
    private static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MaterialDetailActivity open(final long relationId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialDetailActivity.class);
        intent.putExtra("material_relation_id", relationId);
        MaterialDetailActivity activity = Robolectric.buildActivity(MaterialDetailActivity.class, intent).setup().get();
        // Waits until the return for this relation is stored locally; relation 6501 maps to return
        // 651 (sequence "GH651") in the served data.
        idleUntil(() -> MaterialManager.getInstance().getReturnByRelation(relationId) != null);
        return activity;
    }

    @Test
    public void confirmsAReturn() throws Exception {
        MaterialDetailActivity first = open(6501);
        MaterialDetailActivity second = open(6502);
        assertEquals("GH651", ((TextView) first.findViewById(R.id.sequence)).getText().toString());
        assertEquals("GH652", ((TextView) second.findViewById(R.id.sequence)).getText().toString());

        first.findViewById(R.id.confirm).performClick();
        // Waits until the confirmation has come back and set return 651 to status 2.
        idleUntil(() -> MaterialManager.getInstance().getReturn(651L).getReturnStatus() == 2);

        assertEquals(2, (int) MaterialManager.getInstance().getReturn(651L).getReturnStatus());
        // The other bill stays at 1, so the confirmation changed only the clicked return.
        assertEquals(1, (int) MaterialManager.getInstance().getReturn(652L).getReturnStatus());
        assertEquals(View.GONE, first.findViewById(R.id.confirm).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.confirm).getVisibility());
    }
}
