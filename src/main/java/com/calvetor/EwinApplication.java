/*
 * Application subclass that acts as the process-wide hub once onCreate has stored the static
 * instance. At startup it sets up log4j file logging, the crash handler, a database session on
 * "ewin-db", a lifecycle counter behind getAppState, and the push message handler. Activities add
 * themselves to an ordered list, so the app can name the latest one or finish them all. Static
 * getters read the logged-in user's fields from the "user_info" preferences on every call, so any
 * accessor that touches instance needs onCreate to have run first.
 */
package com.calvetor;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.calvetor.config.AppPaths;
import com.calvetor.crash.CrashHandler;
import com.calvetor.dao.DaoMaster;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.ReleaseOpenHelper;
import com.calvetor.dao.User;
import com.calvetor.dao.UserDao;
import com.calvetor.task.DiskSpaceCheckTask;
import com.calvetor.util.StringUtils;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName {@link EwinApplication }
 * @Description 应用程序入口：数据库会话、Activity栈、登录用户信息、日志
 * The logged-in user's values are read from the preference file "user_info" that log-in writes.
 */
public class EwinApplication extends Application {

    public static final String USER_INFO = "user_info";
    public static final String DATABASE_NAME = "ewin-db";

    /**
     * Set in onCreate and null before that, so a static helper that dereferences it throws
     * NullPointerException if called earlier.
     */
    private static EwinApplication instance;
    /**
     * Written only by setCompanyCode and read by getLogName. It stays 0 until set and is separate
     * from the ewin_company_code preference that isLoggedIn checks.
     */
    private static long companyCode;
    private static Logger logger = Logger.getLogger("Ewin");

    private DaoSession daoSession;
    /**
     * Kept in addActivity order; the last element is treated as the current Activity.
     */
    private final List<Activity> activities = new LinkedList<>();
    /**
     * The same map is handed out by getSessionCache, and resetLoginInfo clears it on log-out.
     */
    private final Map<String, Object> sessionCache = new HashMap<>();
    private final Session session = new Session();
    /** 处于前台（已start未stop）的Activity个数 */
    private int startedCount;
    private boolean forceUpdate;
    private String downloadUrl;

    public static EwinApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has assigned instance.
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so any static accessor reached from the steps below
        // already finds the instance.
        instance = this;
        // Logging is configured first, so log output from the later startup steps can go to the
        // file appender.
        configureLog();
        CrashHandler.getInstance().init(this);
        ReleaseOpenHelper helper = new ReleaseOpenHelper(this, DATABASE_NAME, null);
        // The database is opened here on the main thread during startup, and this one session is
        // kept for the app's lifetime.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        // Feeds startedCount, which getAppState reads.
        registerActivityLifecycleCallbacks(new AppStateCallbacks());
        new DiskSpaceCheckTask().execute();
        com.umeng.message.PushAgent.getInstance(this).setMessageHandler(new com.calvetor.push.PushMessageHandler());
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * log4j 日志写到 AppPaths.getRootPath()/log4j/ 下，按天滚动，日志上传时打包这个目录
     */
    private void configureLog() {
        try {
            // The path is joined by plain concatenation, so getRootPath must end with a separator;
            // for example a root of "/sdcard/ewin/" gives "/sdcard/ewin/log4j".
            File logDir = new File(AppPaths.getRootPath() + "log4j");
            // The result of mkdirs is ignored; if the directory is missing, the appender
            // constructor's IOException is what reaches the catch.
            logDir.mkdirs();
            DailyRollingFileAppender appender = new DailyRollingFileAppender(
                    new PatternLayout("%d{yyyy-MM-dd HH:mm:ss} %-5p [%c] %m%n"),
                    new File(logDir, "ewin.log").getPath(), "'.'yyyy-MM-dd");
            Logger root = Logger.getRootLogger();
            // Removing earlier appenders first stops lines from also going to previous targets,
            // and stops duplicate lines if this runs again.
            root.removeAllAppenders();
            root.addAppender(appender);
            // The "Ewin" logger inherits from root, so it also logs from DEBUG upward.
            root.setLevel(Level.DEBUG);
        } catch (IOException e) {
            // The constructor fails before removeAllAppenders runs, so root keeps its prior setup;
            // the error goes only to Logcat.
            android.util.Log.e("EwinApplication", "log4j configure failed", e);
        }
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * 上传日志时的文件名：账号_企业编码
     */
    public static String getLogName() {
        // For example, account "op01" with companyCode 1024 gives "op01_1024"; if setCompanyCode
        // was never called, the suffix is "_0".
        return getAccount() + "_" + companyCode;
    }

    public static String getAppDirName() {
        return "ewin";
    }

    // ---------------- Activity 栈 ----------------

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 最后打开的Activity的类名，没有时为空串
     */
    public String getCurrentActivityName() {
        // Returns the fully qualified class name of the last added Activity, for example
        // "com.calvetor.activity.IndexActivity".
        return activities.isEmpty() ? "" : activities.get(activities.size() - 1).getClass().getName();
    }

    /**
     * 关闭所有Activity
     */
    public void exit() {
        // Iterates over a copy, so a removeActivity call made while finishing cannot change the
        // list being looped over.
        for (Activity activity : new LinkedList<>(activities)) {
            activity.finish();
        }
        // Cleared afterwards so the list ends up empty even if a finished Activity never calls
        // removeActivity.
        activities.clear();
    }

    /**
     * @return 1：应用在前台，0：应用在后台
     */
    public static int getAppState() {
        // Needs onCreate to have run; startedCount is changed only by the lifecycle callbacks
        // below.
        return instance.startedCount > 0 ? 1 : 0;
    }

    /**
     * Only start and stop are counted; the other callbacks are required by the interface and do
     * nothing.
     */
    private class AppStateCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // Start adds one and stop subtracts one, so the count falls back to 0 only when every
            // started Activity has stopped; for example, A started, B started, A stopped leaves 1.
            startedCount++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Map<String, Object> getSessionCache() {
        return sessionCache;
    }

    public static Session getSession() {
        return instance.session;
    }

    /**
     * 当前会话的网络状态
     */
    public static class Session {
        public boolean isOnline() {
            // Goes through getContext, so it works only after onCreate; a null manager and no
            // active network both give false.
            ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /** 新版本安装包的下载地址（关于页面检查到新版本时设置，版本更新页面读取） */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    // ---------------- 登录用户 ----------------

    private static SharedPreferences userInfo() {
        // Fetched again on every call, so values written at log-in are seen without any caching
        // here.
        return instance.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
    }

    /**
     * 账号、密码不为空且企业编码不为0时视为已登录
     */
    public static boolean isLoggedIn() {
        SharedPreferences info = userInfo();
        // All three values must be present. After resetLoginInfo the password and company code are
        // gone, so this returns false even though the account is still stored.
        return !StringUtils.isEmpty(info.getString("user_account", ""))
                && !StringUtils.isEmpty(info.getString("user_password", ""))
                && info.getLong("ewin_company_code", 0) != 0;
    }

    /**
     * 退出登录：清除保存的密码和企业编码，下次启动进入登录界面
     */
    public void resetLoginInfo() {
        // apply writes to disk in the background, but later reads such as isLoggedIn see the
        // removal at once. The account and user id are kept.
        userInfo().edit().remove("user_password").remove("ewin_company_code").apply();
        sessionCache.clear();
    }

    public static void setCompanyCode(long code) {
        companyCode = code;
    }

    public static String getAccount() {
        return userInfo().getString("user_account", "");
    }

    /** 当前用户的唯一id，各记录中的用户id都是它 */
    public static long getUserId() {
        // Returns 0 when no id is stored. This static method shares its name and parameters with a
        // hidden instance method of Context. StripHidden builds Context classes without that
        // method so this declaration compiles.
        return userInfo().getLong("user_id", 0);
    }

    /**
     * getUniqueId and getCurrentUserId both forward to getUserId, so all three always agree.
     */
    public static long getUniqueId() {
        return getUserId();
    }

    public static long getCurrentUserId() {
        return getUserId();
    }

    /**
     * Reads through the given context instead of instance, so it works with any valid Context even
     * before onCreate.
     */
    public static long getAccountId(Context context) {
        return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getLong("account_id", 0);
    }

    public static long getCompanyId() {
        return userInfo().getLong("company_id", 0);
    }

    public static long getTenantId() {
        return userInfo().getLong("tenant_id", 0);
    }

    public static long getOrganizationNo() {
        return userInfo().getLong("organization_no", 0);
    }

    public static long getCurrentOrganizationNo() {
        return getOrganizationNo();
    }

    public static int getUserType() {
        return userInfo().getInt("user_type", 0);
    }

    public static int getUserRole() {
        return userInfo().getInt("user_role", 0);
    }

    public static User getCurrentUser() {
        // Matches the user row whose UniqueId equals the stored user id; limit(1) keeps the first
        // match. Returns null when there is no such row.
        List<User> users = instance.daoSession.getUserDao().queryBuilder()
                .where(UserDao.Properties.UniqueId.eq(getUserId())).limit(1).list();
        return users.isEmpty() ? null : users.get(0);
    }

    /** 企业内共用的偏好文件 */
    public static String getPreferenceName() {
        // For company id 57 this gives "ewin_57", and the user file below gives "ewin_57_1200" for
        // user 1200. With nothing stored the values are "ewin_0" and "ewin_0_0".
        return "ewin_" + getCompanyId();
    }

    /** 当前用户私有的偏好文件 */
    public static String getUserPreferenceName() {
        return "ewin_" + getCompanyId() + "_" + getUserId();
    }

    /**
     * 功能模块开关（功能设置界面保存在 function_setting 中），默认开启
     */
    public static boolean isModuleEnabled(String moduleName) {
        // A module with no entry in function_setting counts as enabled.
        return instance.getSharedPreferences("function_setting", Context.MODE_PRIVATE).getBoolean(moduleName, true);
    }

    public static boolean isDataSyncEnabled() {
        // Reads the same store and default as isModuleEnabled("data_sync").
        return instance.getSharedPreferences("function_setting", Context.MODE_PRIVATE).getBoolean("data_sync", true);
    }

    // 企业自定义的楼盘、单元、楼层、位置的名称（标签）和别名，登录时保存

    public static String getBuildingLabel() {
        // Each label and alias getter returns "" when log-in stored nothing under its key.
        return userInfo().getString("building_label", "");
    }

    public static String getApartmentLabel() {
        return userInfo().getString("apartment_label", "");
    }

    public static String getFloorLabel() {
        return userInfo().getString("floor_label", "");
    }

    public static String getLocationLabel() {
        return userInfo().getString("location_label", "");
    }

    public static String getBuildingAlias() {
        return userInfo().getString("building_alias", "");
    }

    public static String getApartmentAlias() {
        return userInfo().getString("apartment_alias", "");
    }

    public static String getFloorAlias() {
        return userInfo().getString("floor_alias", "");
    }

    public static String getLocationAlias() {
        return userInfo().getString("location_alias", "");
    }
}
