package com.calvetor.util;

import com.alibaba.fastjson.JSON;
import com.calvetor.EwinApplication;
import com.calvetor.dao.PatrolLine;
import com.calvetor.listener.TaskCallback;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.umeng.analytics.MobclickAgent;

import org.apache.log4j.Logger;

/**
 * 本地没有盯岗线路时，从服务器下载该线路（含地点）并保存
 */
public class KeepWatchQueryApi {

    private static String TAG = KeepWatchQueryApi.class.getSimpleName();

    private static Logger LOGGER = Logger.getLogger(TAG);

    private static String MODULE_NAME = "KeepWatch";

    /**
     * 下载一条盯岗线路并保存到本地
     *
     * @param lineId   盯岗线路ID
     * @param callback 结果回调，可为null；成功时 onProgress(1, 1)
     */
    public static void queryPatrolLine(final Long lineId, final TaskCallback callback) {
        String url = String.format("api/keepwatch/line/%1$d", lineId);
        final String logParams = "get PatrolLine by id,RandomTag:" + StringUtils.randomString(6);
        LOGGER.debug(LogMessageBuilder.buildRequestLogNoParams(MODULE_NAME, url, logParams));
        if (callback != null) {
            callback.onStart();
        }
        HttpClient.get(url, null, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseSuccessLogNoParams(MODULE_NAME, url, response, content, logParams));
                try {
                    // 应答为空时不保存
                    if (!StringUtils.isEmpty(content)) {
                        PatrolLine line = JSON.parseObject(content, PatrolLine.class);
                        if (line != null) {
                            KeepWatchManager.getInstance().savePatrolLine(line);
                        }
                    }
                    if (callback != null) {
                        callback.onProgress(1, 1);
                    }
                } catch (Exception e) {
                    MobclickAgent.reportError(EwinApplication.getInstance(), e);
                    LOGGER.debug("download PatrolLine success,but some exception raise,reason:" + e.getMessage());
                    if (callback != null) {
                        callback.onFailure(-1, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception exception, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseFailedLog(MODULE_NAME, url, response, content, statusCode, logParams));
                if (callback != null) {
                    callback.onFailure(statusCode, content);
                }
            }
        });
    }
}
