package com.calvetor.util;

import com.calvetor.EwinApplication;
import com.calvetor.listener.TaskCallback;
import com.calvetor.net.HttpClient;
import com.calvetor.net.ApiResponse;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notice read time and counts, kept in the application's preference file, plus a server query for
 * the unread count.
 */
public class NoticeUtils {
    private static String KEY_READ_TIME = "notice_read_time";
    private static String KEY_NOTICE_COUNT = "notice_count";
    private static String KEY_UNREAD_COUNT = "notice_unread_count";
    private static String TAG = NoticeUtils.class.getSimpleName();
    private static Logger LOGGER = Logger.getLogger(TAG);
    private static String NOTICE_MODULE = "Notice";

    public static void saveReadTime(long readTime) {
        PreferenceUtil.putLong(EwinApplication.getContext(), KEY_READ_TIME, readTime, EwinApplication.getPreferenceName());
    }

    public static long getReadTime() {
        return PreferenceUtil.getLong(EwinApplication.getContext(), KEY_READ_TIME, EwinApplication.getPreferenceName());
    }

    /**
     * 获取消息数
     */
    public static int getNoticeCount() {
        return PreferenceUtil.getInt(EwinApplication.getContext(), KEY_NOTICE_COUNT, EwinApplication.getPreferenceName());
    }

    /**
     * 获取未读消息数
     */
    public static int getUnreadCount() {
        return PreferenceUtil.getInt(EwinApplication.getContext(), KEY_UNREAD_COUNT, EwinApplication.getPreferenceName());
    }

    public static void saveNoticeCount(int count) {
        PreferenceUtil.putInt(EwinApplication.getContext(), KEY_NOTICE_COUNT, count, EwinApplication.getPreferenceName());
    }

    public static void saveUnreadCount(int count) {
        PreferenceUtil.putInt(EwinApplication.getContext(), KEY_UNREAD_COUNT, count, EwinApplication.getPreferenceName());
    }

    public static void fetchUnreadNoticeCount(final TaskCallback callback) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        // The server receives the last saved read time as noticeTime. Saving a new time with
        // saveReadTime changes what later queries send.
        params.put("noticeTime", String.valueOf(getReadTime()));
        String randomStr = StringUtils.randomString(6);
        final String remark = "query notice unread count," + "RandomTag:" + randomStr;
        LOGGER.debug(LogMessageBuilder.buildRequestLog(NOTICE_MODULE, "api/mix/index/unread/notice", params, remark));
        HttpClient.post("api/mix/index/unread/notice", params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String body) {
                LOGGER.debug(LogMessageBuilder.buildResponseSuccessLog(NOTICE_MODULE, "api/mix/index/unread/notice", response, params, body, remark));
                try {
                    JSONObject noticeCountJsonObject = new JSONObject(body);
                    int unreadCount = noticeCountJsonObject.getInt("unreadCount");
                    if (callback != null) {
                        // The count is delivered through onProgress as the second argument, with 0
                        // first; there is no success callback. The count is not saved here, so
                        // callers that need it stored must call saveUnreadCount.
                        callback.onProgress(0, unreadCount);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON or has no integer unreadCount triggers no callback
                    // at all.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception error, String body) {
                LOGGER.debug(LogMessageBuilder.buildResponseFailedLogWithParams(NOTICE_MODULE, "api/mix/index/unread/notice", response, params, body, statusCode, remark));
                if(callback != null) {
                    // A status of 0 calls onStart instead of onFailure, so callers see it as a
                    // restart rather than an error.
                    if(statusCode == 0) {
                        callback.onStart();
                    } else {
                        callback.onFailure(statusCode, body);
                    }
                }
            }
        });
    }

}
