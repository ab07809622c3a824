/*
 * Asks the server for the latest app version and caches its version code in a preference file, so
 * hasNewVersion can later compare it with the installed code without a network call. checkVersion
 * sends the device type and the current code as GET parameters. It logs the request, response and
 * errors under one random tag, parses the body with fastjson, stores the code and then reports to
 * the caller. A body that parses to null, or any HTTP failure, goes to onFailure with the status
 * code and the raw content.
 */
package com.calvetor.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.calvetor.EwinApplication;
import com.calvetor.bean.Version;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;

import org.apache.log4j.Logger;

/**
 * 检查新版本：从服务器取最新版本，记下它的版本号（关于页面的"有新版本"提示读取它）
 */
public class VersionChecker {

    private static final String URL = "api/mix/version";

    /** 保存最新版本号的偏好文件 */
    private static final String PREFERENCE_NAME = "version_info";

    private static final String NEW_VERSION_CODE = "new_version_code";

    private static Logger logger = Logger.getLogger(VersionChecker.class.getSimpleName());

    /**
     * 检查结果回调（主线程）
     */
    public interface CheckVersionCallback {

        void onSuccess(Version version);

        void onFailure(int errorCode, String errorMsg);
    }

    /**
     * 当前安装的版本号
     */
    public static int getVersionCode() {
        return AppInfoUtils.getVersionCode();
    }

    /**
     * 上次检查到的最新版本是否比当前版本新
     */
    public static boolean hasNewVersion(Context context) {
        // For example, a stored 12 against an installed 10 gives true, and equal codes give false.
        return PreferenceUtil.getInt(context, NEW_VERSION_CODE, PREFERENCE_NAME) > getVersionCode();
    }

    /**
     * 向服务器查询最新版本
     */
    public static void checkVersion(final CheckVersionCallback callback) {
        final HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("deviceType", "android");
        params.put("versionCode", String.valueOf(getVersionCode()));
        // The six-character random tag appears in every log line of this one request, so its
        // request, response and error entries can be matched up.
        final String logMessage = "check version,RandomTag:" + StringUtils.randomString(6);
        logger.debug(LogMessageBuilder.buildRequestLog("Version", URL, params, logMessage));

        HttpClient.get(URL, params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                logger.debug(LogMessageBuilder.buildResponseLog("Version", URL, response, params, content, logMessage));
                Version version = JSON.parseObject(content, Version.class);
                // A body that fastjson parses to null is reported as a failure with the HTTP
                // status code, and nothing is stored.
                if (version == null) {
                    callback.onFailure(statusCode, content);
                    return;
                }
                // Stored before onSuccess, so hasNewVersion already sees the new code inside the
                // callback.
                PreferenceUtil.putInt(EwinApplication.getContext(), NEW_VERSION_CODE, version.getVersionCode(), PREFERENCE_NAME);
                callback.onSuccess(version);
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
                logger.debug(LogMessageBuilder.buildErrorLog("Version", URL, response, params, content, statusCode, logMessage));
                callback.onFailure(statusCode, content);
            }
        });
    }
}
