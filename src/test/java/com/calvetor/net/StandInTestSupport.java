package com.calvetor.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvetor.stub.StandInServer;
import com.calvetor.util.CryptoUtils;

import java.io.IOException;

/**
 * For tests against the server stand-in: starts it in-process and points HttpClient at it, logs
 * in, and waits on the main looper for the callbacks that HttpClient and FileUploader post there.
 */
public class StandInTestSupport {

    public static StandInServer start() throws IOException {
        StandInServer server = StandInServer.start(0);
        System.setProperty(HttpClient.BASE_URL_PROPERTY, server.getBaseUrl());
        return server;
    }

    /** Runs the main looper until done[0] is set (10 s at most). */
    public static void await(boolean[] done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no callback", done[0]);
    }

    /** Logs in through HttpClient, so that the session cookie goes with later requests. */
    public static void login(String account, String password) throws Exception {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("companyCode", "1001");
        params.put("account", account);
        params.put("password", CryptoUtils.md5Hex(password)); // as LoginActivity sends it
        final boolean[] done = new boolean[1];
        final int[] status = new int[1];
        HttpClient.post("api/base/account/login", params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                status[0] = statusCode;
                done[0] = true;
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
                status[0] = statusCode;
                done[0] = true;
            }
        });
        await(done);
        assertTrue("log-in refused: " + status[0], status[0] == 200);
    }
}
