/*
 * Reads the app's version code, version name and package name from the package manager, and
 * reports the current device to the server. uploadDeviceInfo collects the display size, OS level,
 * network type, push registration id and device id, then posts them. On the response it either
 * writes the login-state flag into preferences or, for a 406 reply, builds a conflict message and
 * posts it on the EventBus. Each request and its response are logged through log4j with a shared
 * random tag so the two lines can be matched.
 */
package com.calvetor.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.event.IndexEvent;
import com.calvetor.net.HttpClient;
import com.calvetor.net.ApiResponse;
import com.umeng.message.PushAgent;

import java.util.Locale;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP信息帮助类
 */
public class AppInfoUtils {

    /** 网络日志输出相关 **/
    private static String tag = AppInfoUtils.class.getSimpleName();
    /**
     * The logger and tag are shared by all static methods; logTag is the name passed into the log
     * message builders.
     */
    private static Logger logger = Logger.getLogger(tag);
    private static String logTag = AppInfoUtils.tag;

    /**
     * 获得版本号
     *
     * @return
     */
    public static int getVersionCode() {
        // Starts at -1 so callers get -1 when the package lookup fails; the lookup uses the fixed
        // name "com.calvetor", not the context's own package name.
        int versionCode = -1;
        PackageInfo packageInfo = null;
        try {
            packageInfo = EwinApplication.getContext().getPackageManager().getPackageInfo("com.calvetor", 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获得版本名称
     *
     * @return
     */
    public static String getVersionName() {
        // Falls back to an empty string when the package is not found; otherwise returns the
        // manifest's versionName as is.
        String versionName = "";
        PackageInfo packageInfo = null;
        try {
            packageInfo = EwinApplication.getContext().getPackageManager().getPackageInfo("com.calvetor", 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获得包名
     */
    public static String getAppPackageName() {
        return EwinApplication.getContext().getPackageName();
    }

    /**
     * 上传设备信息
     */
    public static void uploadDeviceInfo(final Activity activity, boolean isLogout) {
        // Same lookup as getVersionCode, but through the given activity's package manager;
        // versionCode stays -1 on failure and is still sent.
        int versionCode = -1;
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo("com.calvetor", 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Height comes first, so a 1080-wide, 1920-tall portrait screen gives "1920*1080".
        String resolution = height + "*" + width;

        String url = "api/mix/device";
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("deviceToken", PushAgent.getInstance(activity).getRegistrationId());
        params.put("deviceType", "android");
        params.put("model", Build.MODEL);
        params.put("resolution", resolution);
        params.put("apiVersion", String.valueOf(Build.VERSION.SDK_INT));
        params.put("appVersion", String.valueOf(versionCode));
        params.put("network", NetworkUtil.getNetworkType(activity));
        // The flag is inverted from the argument: a logout call sends "0", any other call sends
        // "1".
        params.put("isLogin", String.valueOf(isLogout ? 0 : 1));
        params.put("deviceId", DeviceIdUtil.getDeviceId(activity));

        // Six random characters tag both the request log and the matching response log.
        String randomTag = "post device info,RandomTag:" + StringUtils.randomString(6);
        logger.debug(LogMessageBuilder.buildRequestLog(logTag, url, params, randomTag));
        HttpClient.post(url, params, new HttpClient.ResponseCallback() {

            @Override
            public void onFailure(int statusCode, ApiResponse headers, Exception exception, String data) {
                logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(logTag, url,
                        headers, params, data, statusCode, randomTag));
                // 406表示账号已在其他设备登录
                if (statusCode == 406) {
                    try {
                        // The error body is expected to hold deviceInfo and exitTime, the latter
                        // as epoch milliseconds in a string; a missing key raises JSONException,
                        // which is printed, and then no event is posted.
                        JSONObject json = new JSONObject(data);
                        String deviceInfo = json.getString("deviceInfo");
                        String exqitTime = json.getString("exitTime");
                        long exitTime = Long.parseLong(exqitTime);
                        StringBuilder sb = new StringBuilder();
                        sb.append(activity.getString(R.string.login_conflict_toast));
                        // The conflict text from resources is used as a format with two arguments:
                        // first the exit time as yyyy-MM-dd HH:mm, then the device info.
                        String format = String.format(Locale.CHINA, sb.toString(),
                                DateUtil.formatLongTime("yyyy-MM-dd HH:mm", exitTime), deviceInfo);
                        Log.d("EventBus", "发送重复登录的消息,接收人:IndexActivity");
                        EventBus.getDefault().post(new IndexEvent(8894, format));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    // Any failure other than 406 still marks the user as logged in, the same write
                    // the success path makes.
                    PreferenceUtil.putBoolean(activity, "login_state", true, "share_current_login_user_info");
                }
            }

            @Override
            public void onSuccess(int statusCode, ApiResponse headers, String data) {
                logger.debug(LogMessageBuilder.buildResponseSuccessLog(logTag, url, headers, params, data,
                        randomTag));
                PreferenceUtil.putBoolean(activity, "login_state", true, "share_current_login_user_info");
            }

        });
    }
}
