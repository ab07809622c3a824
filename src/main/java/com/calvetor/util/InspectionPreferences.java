package com.calvetor.util;

import com.calvetor.EwinApplication;
import com.calvetor.listener.TaskCallback;
import com.calvetor.net.HttpClient;
import com.calvetor.net.HttpClient.RequestParams;

import com.calvetor.net.ApiResponse;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡检数据缓存记录类
 */
public class InspectionPreferences {
    // 保存查看巡检任务列表时间的键值
    private static String KEY_READ_TIME = "inspection_read_time";
    // 保存用户的巡检任务总数量
    private static String KEY_COUNT = "inspection_count";
    // 保存用户未看的巡检任务数量
    private static String KEY_UNREAD_COUNT = "inspection_unread_count";

    private static String TAG = InspectionPreferences.class.getSimpleName();
    private static Logger LOGGER = Logger.getLogger(TAG);
    private static String MODULE_NAME = "Inspection";

    /**
     * 记录查看巡检任务列表时间
     *
     * @param lastCheckTime 查看巡检任务列表的时间
     */
    public static void setReadTime(long lastCheckTime) {
        // Every key in this class is kept in the preference file named by getUserPreferenceName,
        // so the values are kept per that name.
        PreferenceUtil.putLong(EwinApplication.getInstance(), KEY_READ_TIME,
                lastCheckTime,
                EwinApplication.getUserPreferenceName());
    }

    /**
     * 获取查看巡检任务列表时间
     *
     * @return 返回上次查看巡检任务列表时间
     */
    public static long getReadTime() {
        // This value is sent as inspectionTime by fetchUnreadCount.
        return PreferenceUtil.getLong(EwinApplication.getInstance(), KEY_READ_TIME,
                EwinApplication.getUserPreferenceName());
    }

    /**
     * 获取用户的巡检任务总数量
     *
     * @return 用户的巡检任务总数量
     */
    public static int getCount() {
        return PreferenceUtil.getInt(EwinApplication.getInstance(), KEY_COUNT, EwinApplication.getUserPreferenceName());
    }

    /**
     * 获取用户未读的巡检任务数量
     *
     * @return 用户未读的巡检任务数量
     */
    public static int getUnreadCount() {
        return PreferenceUtil.getInt(EwinApplication.getInstance(), KEY_UNREAD_COUNT, EwinApplication.getUserPreferenceName());
    }

    /**
     * 保存用户的巡检任务数量
     *
     * @param count 用户的巡检任务数量
     */
    public static void setCount(int count) {
        PreferenceUtil.putInt(EwinApplication.getInstance(), KEY_COUNT, count, EwinApplication.getUserPreferenceName());
    }

    /**
     * 减少用户的巡检任务数量
     *
     * @param count 用户的巡检任务减少数量
     */
    public static void decreaseCount(int count) {
        // The result is clamped at zero. A count of 2 decreased by 5 stores 0, not -3.
        int actualCount = getCount() - count;
        if (actualCount < 0) {
            actualCount = 0;
        }
        PreferenceUtil.putInt(EwinApplication.getInstance(), KEY_COUNT,
                actualCount, EwinApplication.getUserPreferenceName());
    }

    /**
     * 保存用户未读的巡检任务的数量
     *
     * @param unreadCount 未读的巡检任务的数量
     */
    public static void setUnreadCount(int unreadCount) {
        PreferenceUtil.putInt(EwinApplication.getInstance(), KEY_UNREAD_COUNT, unreadCount,
                EwinApplication.getUserPreferenceName());
    }

    /**
     * 自增用户未读的巡检任务的数量
     *
     * @param increase 未读的巡检任务自增数量
     */
    public static void increaseUnreadCount(int increase) {
        // A negative increase is accepted and the result is clamped at zero. An unread count of 3
        // plus -5 stores 0.
        int actualCount = getUnreadCount() + increase;
        if (actualCount < 0) {
            actualCount = 0;
        }
        setUnreadCount(actualCount);
    }

    /**
     * 从网络获取未读消息
     *
     * @param callback 进度回调
     */
    public static void fetchUnreadCount(final TaskCallback callback) {
        RequestParams params = new RequestParams();
        // The last stored read time is sent as a decimal string.
        params.put("inspectionTime", String.valueOf(InspectionPreferences.getReadTime()));

        // 随机数
        final String logParams = "get inspection unread count,RandomTag:" + StringUtils.randomString(6);
        LOGGER.debug(LogMessageBuilder.buildRequestLog(MODULE_NAME, "api/mix/index/unread/inspection", params, logParams));
        HttpClient.get("api/mix/index/unread/inspection", params, new HttpClient.ResponseCallback() {

            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseSuccessLog(MODULE_NAME, "api/mix/index/unread/inspection", response, params, content, logParams));
                // The body must be JSON with integer fields unreadCount and total. Otherwise the
                // JSONException is only printed, and the callback gets no call at all.
                try {
                    JSONObject result = new JSONObject(content);
                    int unreadCount = result.getInt("unreadCount");
                    int totalCount = result.getInt("total");
                    // The counts are only handed to the callback and are not stored by this
                    // method.
                    if (callback != null) {
                        callback.onProgress(unreadCount, totalCount);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 请求失败
            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception exception, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseFailedLogWithParams(MODULE_NAME, "api/mix/index/unread/inspection", response, params, content, statusCode, logParams));
                if (callback != null) {
                    // A status code of 0 goes to onStart. Other codes go to onFailure with the
                    // body.
                    if (statusCode == 0) {
                        callback.onStart();
                    } else {
                        callback.onFailure(statusCode, content);
                    }
                }
            }

        });
    }
}
