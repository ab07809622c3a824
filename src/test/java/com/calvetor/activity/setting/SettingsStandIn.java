package com.calvetor.activity.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvetor.EwinApplication;
import com.calvetor.dao.EwinMenu;
import com.calvetor.dao.User;
import com.calvetor.manager.MenuManager;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.stub.StandInServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.RuntimeEnvironment;

/**
 * The server stand-in started in-process for the settings tests, and a logged-in user as the
 * log-in screen leaves it: the session at the stand-in, the saved log-in, the user and menus.
 */
public class SettingsStandIn {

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
        assertTrue("timed out", done[0]);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.holds());
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Logs zhangsan in at the stand-in and saves what LoginActivity saves. */
    public static void login() throws Exception {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("companyCode", "1001");
        params.put("account", "zhangsan");
        params.put("password", "195d91be1e3ba6f1c857d46f24c5a454"); // md5 of zhang123, as LoginActivity sends it
        final String[] body = new String[1];
        final boolean[] done = new boolean[1];
        HttpClient.post("api/base/account/login", params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                body[0] = content;
                done[0] = true;
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
                done[0] = true;
            }
        });
        await(done);
        JSONObject result = JSON.parseObject(body[0]);
        User user = result.getObject("user", User.class);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(EwinApplication.USER_INFO, Context.MODE_PRIVATE).edit()
                .putString("company_code", "1001").putString("user_account", "zhangsan")
                .putString("user_password", "195d91be1e3ba6f1c857d46f24c5a454").putLong("ewin_company_code", 1001)
                .putLong("user_id", user.getUniqueId()).putLong("company_id", result.getLongValue("companyId"))
                .putString("modules", JSON.toJSONString(result.getJSONArray("modules"))).commit();
        EwinApplication.setCompanyCode(1001);
        EwinApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
        MenuManager.getInstance().saveMenus(result.getJSONArray("menus").toJavaList(EwinMenu.class));
    }

    /** HTTP status of GET oss/objectKey at the stand-in (200 when it holds the object). */
    public static int objectStatus(StandInServer server, String objectKey) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "oss/" + objectKey).openConnection();
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
