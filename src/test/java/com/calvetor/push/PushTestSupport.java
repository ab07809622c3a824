package com.calvetor.push;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvetor.EwinApplication;
import com.calvetor.dao.User;
import com.calvetor.event.Event;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.net.HttpClient;
import com.calvetor.net.StandInTestSupport;
import com.calvetor.stub.StandInServer;
import com.calvetor.util.ReminderUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.robolectric.RuntimeEnvironment;

/**
 * Messages as the Umeng SDK hands them over: the SDK's own UMessage built from the JSON the server
 * sends, given to the handler that EwinApplication registered with PushAgent.
 */
public class PushTestSupport {

    static final long ME = 1;

    /** The stand-in's seed plus reminders of the given JSON array (user 1's). */
    static StandInServer startServer(String reminders) throws Exception {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()),
                StandardCharsets.UTF_8));
        seed.getJSONArray("reminders").addAll(JSONArray.parseArray(reminders));
        File file = File.createTempFile("push-seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        StandInServer server = new StandInServer(0, file);
        System.setProperty(HttpClient.BASE_URL_PROPERTY, server.getBaseUrl());
        StandInTestSupport.login("zhangsan", "zhang123");
        return server;
    }

    /** What log-in keeps in "user_info", and the user in the database. */
    static void logIn() {
        app().getSharedPreferences(EwinApplication.USER_INFO, Context.MODE_PRIVATE).edit()
                .putString("user_account", "zhangsan").putString("user_password", "x")
                .putLong("ewin_company_code", 1001).putLong("user_id", ME).putInt("user_type", 1).commit();
        User me = new User(ME);
        me.setUserName("张三");
        UserDepartmentManager.getInstance().cacheUser(me);
        // the reminder notifier lets one notification through per 30 s for the whole JVM
        try {
            Field field = ReminderUtils.class.getDeclaredField("notifier");
            field.setAccessible(true);
            Object notifier = field.get(null);
            Field last = notifier.getClass().getDeclaredField("lastNotifyTime");
            last.setAccessible(true);
            last.setLong(notifier, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A transparent (custom) message: body.custom = {"action", "content"}. */
    static UMessage custom(String action, String content) throws Exception {
        org.json.JSONObject custom = new org.json.JSONObject().put("action", action).put("content", content);
        return new UMessage(new org.json.JSONObject().put("msg_id", "m" + System.nanoTime())
                .put("display_type", UMessage.DISPLAY_TYPE_CUSTOM)
                .put("body", new org.json.JSONObject().put("custom", custom.toString())));
    }

    /** A notification message: title and text in body, action and content in extra. */
    static UMessage notification(String action, String content) throws Exception {
        return new UMessage(new org.json.JSONObject().put("msg_id", "m" + System.nanoTime())
                .put("display_type", UMessage.DISPLAY_TYPE_NOTIFICATION)
                .put("body", new org.json.JSONObject().put("title", "Ewin").put("text", action).put("ticker", action)
                        .put("after_open", UMessage.NOTIFICATION_GO_APP))
                .put("extra", new org.json.JSONObject().put("action", action).put("content", content)));
    }

    /** Hands the message to the registered handler, as the SDK does, and runs the main looper. */
    static void deliver(UMessage message) {
        UHandler handler = PushAgent.getInstance(app()).getMessageHandler();
        assertNotNull("no push handler registered", handler);
        handler.handleMessage(app(), message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until notification id is shown (10 s at most). */
    static Notification awaitNotification(int id) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Notification n = shadowOf(manager()).getNotification(id);
            if (n != null) {
                return n;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("notification " + id + " not shown");
    }

    /** The screen a notification opens. */
    static Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    static NotificationManager manager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Records the events posted, as the screens that subscribe get them. */
    public static class Events {
        final List<Event> posted = new ArrayList<>();

        Events() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void onEvent(Event event) {
            posted.add(event);
        }

        /** the types of the events of that class, in order */
        List<Integer> types(Class<? extends Event> type) {
            List<Integer> types = new ArrayList<>();
            for (Event event : posted) {
                if (type.isInstance(event)) {
                    types.add(event.getEventType());
                }
            }
            return types;
        }

        void stop() {
            EventBus.getDefault().unregister(this);
        }
    }

    static EwinApplication app() {
        return (EwinApplication) RuntimeEnvironment.getApplication();
    }
}
