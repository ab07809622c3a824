/*
 * Keeps the detection read time, total count and unread count in the current user's preference
 * file, and asks the server for the unread count since the stored read time. The counters are read
 * and written only through these static methods. The network call reports its result through a
 * TaskCallback instead of writing the counters itself.
 */
package com.calvetor.util;

import com.calvetor.EwinApplication;
import com.calvetor.listener.TaskCallback;
import com.calvetor.net.HttpClient;
import com.calvetor.net.ApiResponse;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专项巡检共用工具类
 */
public class DetectionUtils {

    /** 记录常量 **/
    private static String readTimeKey = "detection_read_time";

    /**
     * All three keys live in the file named by the user's preference name, so switching users
     * switches the stored values.
     */
    private static String countKey = "detection_count";

    private static String unreadCountKey = "detection_unread_count";

    /** 网络日志输出相关 **/
    private static String tag = DetectionUtils.class.getSimpleName();
    private static Logger logger = Logger.getLogger(tag);
    /**
     * Module name passed to the log builders in place of the class tag.
     */
    private static String moduleName = "Detection";

    public static void setReadTime(long time) {
        PreferenceUtil.putLong(EwinApplication.getContext(), readTimeKey, time, EwinApplication.getUserPreferenceName());
    }

    public static long getReadTime() {
        return PreferenceUtil.getLong(EwinApplication.getContext(), readTimeKey, EwinApplication.getUserPreferenceName());
    }

    public static int getCount() {
        return PreferenceUtil.getInt(EwinApplication.getContext(), countKey, EwinApplication.getUserPreferenceName());
    }

    public static int getUnreadCount() {
        return PreferenceUtil.getInt(EwinApplication.getContext(), unreadCountKey, EwinApplication.getUserPreferenceName());
    }

    public static void setCount(int count) {
        PreferenceUtil.putInt(EwinApplication.getContext(), countKey, count, EwinApplication.getUserPreferenceName());
    }

    public static void decreaseCount(int count) {
        // Clamped at zero: a count of 3 decreased by 5 is stored as 0.
        int newCount = getCount() - count;
        if (newCount < 0) {
            newCount = 0;
        }
        PreferenceUtil.putInt(EwinApplication.getContext(), countKey, newCount, EwinApplication.getUserPreferenceName());
    }

    public static void setUnreadCount(int count) {
        PreferenceUtil.putInt(EwinApplication.getContext(), unreadCountKey, count, EwinApplication.getUserPreferenceName());
    }

    public static void increaseUnreadCount(int count) {
        // A negative argument lowers the count, again not below zero: 2 plus -5 is stored as 0.
        int newCount = getUnreadCount() + count;
        if (newCount < 0) {
            newCount = 0;
        }
        setUnreadCount(newCount);
    }

    /**
     * 刷新所有未读的专项巡检任务
     * @param callback
     */
    public static void refreshUnreadDetection(TaskCallback callback) {
        // Copied to a final local so the anonymous callback can reach it; the callback may be
        // null.
        final TaskCallback mCallback = callback;
        String urlGetUnreadCount = "api/mix/index/unread/detection";

        HttpClient.RequestParams params = new HttpClient.RequestParams();
        // The stored read time is sent as the detectionTime query parameter.
        params.put("detectionTime", String.valueOf(getReadTime()));

        String randomTag = "get detection unread count,RandomTag:" + StringUtils.randomString(6);
        logger.debug(LogMessageBuilder.buildRequestLog(moduleName, urlGetUnreadCount, params, randomTag));
        HttpClient.get(urlGetUnreadCount, params, new HttpClient.ResponseCallback() {

            @Override
            public void onFailure(int statusCode, ApiResponse headers, Exception exception, String data) {
                logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(moduleName,
                        urlGetUnreadCount, headers, params, data, statusCode, randomTag));

                if (mCallback != null) {
                    // 状态码0表示请求未发出
                    if (statusCode == 0) {
                        // A request that never went out is reported through onStart, not
                        // onFailure; every other status goes to onFailure with the raw body.
                        mCallback.onStart();
                    } else {
                        mCallback.onFailure(statusCode, data);
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, ApiResponse headers, String data) {
                logger.debug(LogMessageBuilder.buildResponseSuccessLog(moduleName, urlGetUnreadCount, headers,
                        params, data, randomTag));
                try {
                    JSONObject json = new JSONObject(data);
                    // The body must hold integer unreadCount and total, which reach the callback
                    // as onProgress(unreadCount, total) and are not stored in preferences. A
                    // malformed body is only printed, and the callback gets no call.
                    int unreadCount = json.getInt("unreadCount");
                    int total = json.getInt("total");
                    if (mCallback != null) {
                        mCallback.onProgress(unreadCount, total);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

}
