/*
 * Tests that open stock-out bills in MaterialDetailActivity (bill type 12, keyed by stock-out id)
 * and confirm a receipt through ConfirmMaterialStockOutTask. Each test starts the server from
 * StandInTestSupport and logs in. open() and every wait poll the main looper for up to 10 s, so
 * that server answers posted to the main thread are handled. MaterialLockUtil holds a lock per
 * relation while a confirmation runs; receipt 601 belongs to relation 6001 and 602 to 6002.
 * Confirming sets the stock-out status from 0 to 1. A second task on a locked receipt sends
 * nothing, and a refused confirmation still releases the lock.
 */
package com.calvetor.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.material.MaterialDetailActivity;
import com.calvetor.dao.MaterialReceipient;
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
 * Stock-out bills served by the stand-in, opened from a reminder, confirmed as received: the
 * stand-in records it and the bill's state changes in the database. A second confirmation of the
 * same receipt while the first is still running sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmMaterialStockOutTaskTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInTestSupport.start();
        StandInTestSupport.login("zhangsan", "zhang123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the bill, then polls until the receipt row for that id is stored. The final idle lets
     * the activity bind the loaded data to its views.
     */
    private static MaterialDetailActivity open(long stockOutId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialDetailActivity.class);
        intent.putExtra("material_bill_type", 12);
        intent.putExtra("stock_out_id", stockOutId);
        MaterialDetailActivity activity = Robolectric.buildActivity(MaterialDetailActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (MaterialManager.getInstance().getReceipient(stockOutId) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(MaterialDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmsAStockOutReceipt() throws Exception {
        MaterialDetailActivity first = open(601);
        MaterialDetailActivity second = open(602);
        assertEquals("LY601", text(first, R.id.sequence));
        assertEquals("LY602", text(second, R.id.sequence));
        // Confirming is offered while the receipt is unconfirmed.
        assertEquals(View.VISIBLE, second.findViewById(R.id.confirm).getVisibility());

        second.findViewById(R.id.confirm).performClick();
        long end = System.currentTimeMillis() + 10000;
        // Waits for the answer to be applied, which moves receipt 602 from status 0 to 1.
        while (MaterialManager.getInstance().getReceipient(602L).getStockOutStatus() != 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, (int) MaterialManager.getInstance().getReceipient(602L).getStockOutStatus());
        // Receipt 601 is untouched by confirming 602.
        assertEquals(0, (int) MaterialManager.getInstance().getReceipient(601L).getStockOutStatus());
        assertEquals(View.GONE, second.findViewById(R.id.confirm).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.material_stock_out_confirmed), text(second, R.id.status));

        // the stand-in recorded it: opening the bill again shows it confirmed from the server
        MaterialManager.getInstance().deleteAllByRelation(6002L);
        // open() waits until receipt 602 is stored again, which can only happen after a fresh
        // download, so the status shown comes from the server.
        MaterialDetailActivity again = open(602);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.material_stock_out_confirmed), text(again, R.id.status));
    }

    @Test
    public void aSecondConfirmationWhileOneRunsSendsNothing() throws Exception {
        open(601);
        MaterialReceipient receipt = MaterialManager.getInstance().getReceipient(601L);
        assertNotNull(receipt);
        // One-element arrays act as counters that the anonymous callback can change.
        final int[] success = new int[1];
        final int[] failure = new int[1];
        ConfirmMaterialStockOutTask.MaterialStockOutCallback callback = new ConfirmMaterialStockOutTask.MaterialStockOutCallback() {
            @Override
            public void onSuccess() {
                success[0]++;
            }

            @Override
            public void onFailure(int statusCode) {
                failure[0]++;
            }
        };
        // the first one posts its confirmation; its answer waits on the main looper
        new ConfirmMaterialStockOutTask(receipt, callback).uploadAndConfirm();
        // the second one finds the receipt locked and sends nothing
        new ConfirmMaterialStockOutTask(MaterialManager.getInstance().getReceipient(601L), callback).uploadAndConfirm();

        long end = System.currentTimeMillis() + 10000;
        // Waits for the first answer only. The extra 300 ms sleep and idle give a second answer
        // time to arrive, so the count of one also rules out a late reply.
        while (success[0] + failure[0] == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // a second post would have been refused by the stand-in (409, already confirmed)
        assertEquals(1, success[0]);
        assertEquals(0, failure[0]);
        // The single successful confirmation set status 1.
        assertEquals(1, (int) MaterialManager.getInstance().getReceipient(601L).getStockOutStatus());
        // The lock on relation 6001 is released once the confirmation has finished.
        assertFalse(com.calvetor.util.MaterialLockUtil.isLocked(6001L));
    }

    @Test
    public void aRefusedConfirmationReleasesTheReceipt() throws Exception {
        open(601);
        // done[0] counts successes and done[1] failures.
        final int[] done = new int[2];
        ConfirmMaterialStockOutTask.MaterialStockOutCallback callback = new ConfirmMaterialStockOutTask.MaterialStockOutCallback() {
            @Override
            public void onSuccess() {
                done[0]++;
            }

            @Override
            public void onFailure(int statusCode) {
                done[1]++;
            }
        };
        // the second confirmation of the same receipt is refused by the stand-in (409)
        for (int i = 1; i <= 2; i++) {
            // Each round re-reads the receipt and waits until i answers have arrived. Round 2
            // therefore starts only after round 1 has finished and released the lock, so it really
            // is sent and refused.
            new ConfirmMaterialStockOutTask(MaterialManager.getInstance().getReceipient(601L), callback).uploadAndConfirm();
            long end = System.currentTimeMillis() + 10000;
            while (done[0] + done[1] < i && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        }
        assertEquals(1, done[1]);
        // Even after a refusal, the lock on relation 6001 is released.
        assertFalse(com.calvetor.util.MaterialLockUtil.isLocked(6001L));
    }
}
