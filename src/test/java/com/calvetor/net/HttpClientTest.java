package com.calvetor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calvetor.stub.StandInServer;
import com.calvetor.util.CryptoUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Every verb of HttpClient against the server stand-in, back into the callbacks, and the
 * failures: refused log-in, unknown id, no server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {

    private StandInServer server;

    /** what one callback received */
    private static class Result implements HttpClient.ResponseCallback {
        /**
         * A one-element array, so the same flag can be handed to StandInTestSupport.await.
         */
        final boolean[] done = new boolean[1];
        /**
         * Set only in onSuccess, so it stays false for every failure.
         */
        boolean success;
        int statusCode;
        ApiResponse response;
        Exception error;
        String content;

        @Override
        public void onSuccess(int statusCode, ApiResponse response, String content) {
            this.success = true;
            this.statusCode = statusCode;
            this.response = response;
            this.content = content;
            done[0] = true;
        }

        @Override
        public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
            this.statusCode = statusCode;
            this.response = response;
            this.error = e;
            this.content = content;
            done[0] = true;
        }

        Result await() throws InterruptedException {
            StandInTestSupport.await(done);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StandInTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Logs in with company code 1001 and the MD5 hex of the password. It waits for the answer, so
     * the session exists before the next request.
     */
    private Result login(String account, String password) throws Exception {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("companyCode", "1001");
        params.put("account", account);
        params.put("password", CryptoUtils.md5Hex(password)); // as LoginActivity sends it
        Result result = new Result();
        HttpClient.post("api/base/account/login", params, result);
        return result.await();
    }

    @Test
    public void postLogsInAndRefusesAWrongPassword() throws Exception {
        // A wrong password gives 401 through onFailure. The exception, the parsed response with
        // its status and the raw body with a non-empty message are all still delivered.
        Result refused = login("zhangsan", "wrong");
        assertEquals(false, refused.success);
        assertEquals(401, refused.statusCode);
        assertNotNull(refused.error);
        assertEquals(401, refused.response.getStatusCode());
        assertTrue(new JSONObject(refused.content).getString("message").length() > 0);

        Result ok = login("zhangsan", "zhang123");
        assertTrue(ok.success);
        JSONObject body = new JSONObject(ok.content);
        assertEquals(1, body.getJSONObject("user").getLong("uniqueId"));
        assertTrue(body.getJSONArray("menus").length() > 0);
    }

    @Test
    public void getDeleteAndPutChangeWhatLaterAnswersShow() throws Exception {
        // The login is what lets the following requests act for this account, with an unread total
        // of 3 at the start.
        login("zhangsan", "zhang123");
        Result unread = new Result();
        HttpClient.get("api/mix/index/unread/inspection", null, unread);
        assertEquals(3, new JSONObject(unread.await().content).getInt("total"));

        Result deleted = new Result();
        // Deleting mission 502 takes the unread total from 3 to 2, which shows the delete changed
        // the server's state.
        HttpClient.delete("api/inspection/mission/502", null, deleted);
        assertTrue(deleted.await().success);
        Result after = new Result();
        HttpClient.get("api/mix/index/unread/inspection", null, after);
        assertEquals(2, new JSONObject(after.await().content).getInt("total"));

        Result unknown = new Result();
        // The same id a second time gives 404, and that status reaches onFailure.
        HttpClient.delete("api/inspection/mission/502", null, unknown);
        assertEquals(404, unknown.await().statusCode);
        assertEquals(false, unknown.success);

        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("oldPwd", CryptoUtils.md5Hex("zhang123"));
        params.put("newPwd", CryptoUtils.md5Hex("zhang456"));
        Result changed = new Result();
        HttpClient.put("api/base/account/password", params, changed);
        assertTrue(changed.await().success);
        assertEquals(401, login("zhangsan", "zhang123").statusCode);
        assertTrue(login("zhangsan", "zhang456").success);
    }

    @Test
    public void requestAnswersOnTheCallingThread() throws Exception {
        final Result result = new Result();
        HttpClient.request("api/base/building/zip", null, result);
        // no looper turn: request is synchronous, as the sync tasks rely on
        assertTrue(result.done[0]);
        JSONArray buildings = new JSONArray(result.content);
        assertEquals(2, buildings.length());
        String url = buildings.getJSONObject(0).getString("url");
        assertTrue(url, url.startsWith(server.getBaseUrl()) && url.endsWith(".zip"));
    }

    @Test
    public void noServerGivesStatusZeroWithTheException() throws Exception {
        // Stopping the server before the request makes the connection fail without any HTTP
        // status.
        server.stop();
        Result result = new Result();
        HttpClient.get("api/mix/index/unread/inspection", null, result);
        // Even without a server the callback is posted to the main looper, so the looper must
        // still be run.
        result.await();
        // Status 0 with a null response is how a request that never reached a server shows up,
        // unlike the 401 or 404 cases.
        assertEquals(0, result.statusCode);
        assertNotNull(result.error);
        assertNull(result.response);
    }
}
