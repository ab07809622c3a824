package com.calvetor.util;

import android.util.JsonReader;

import com.calvetor.EwinApplication;
import com.calvetor.dao.InspectionLine;
import com.calvetor.listener.TaskCallback;
import com.calvetor.manager.InspectionManager;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.parser.InspectionMissionParser;
import com.umeng.analytics.MobclickAgent;

import java.io.StringReader;

import org.apache.log4j.Logger;

/**
 * 本地没有巡检线路时，从服务器下载该线路（含地点和设备）并保存
 */
public class SyncUtils {

    private static String TAG = SyncUtils.class.getSimpleName();

    private static Logger LOGGER = Logger.getLogger(TAG);

    private static String MODULE_NAME = "Inspection";

    /**
     * 解析下载的线路（应答内容）并保存到本地
     */
    interface LineSaver {
        void save(String content) throws Exception;
    }

    /**
     * 下载一条巡检线路并保存到本地
     *
     * @param lineId   巡检线路ID
     * @param callback 结果回调，可为null；成功时 onProgress(1, 1)
     */
    public static void syncData(final Long lineId, final TaskCallback callback) {
        downloadLine(MODULE_NAME, String.format("api/inspection/line/%1$d", lineId), "InspectionLine", new LineSaver() {
            @Override
            public void save(String content) throws Exception {
                JsonReader reader = new JsonReader(new StringReader(content));
                InspectionLine line = InspectionMissionParser.parseLine(reader);
                reader.close();
                if (line != null) {
                    InspectionManager.getInstance().saveLine(line);
                }
            }
        }, callback);
    }

    /**
     * 下载一条线路（巡检线路、盯岗线路 KeepWatchQueryApi）并由saver保存到本地
     *
     * @param lineName 日志里的线路类名
     * @param callback 结果回调，可为null；成功时 onProgress(1, 1)
     */
    static void downloadLine(final String moduleName, final String url, final String lineName, final LineSaver saver,
                             final TaskCallback callback) {
        final String logParams = "get " + lineName + " by id,RandomTag:" + StringUtils.randomString(6);
        LOGGER.debug(LogMessageBuilder.buildRequestLogNoParams(moduleName, url, logParams));
        if (callback != null) {
            callback.onStart();
        }
        HttpClient.get(url, null, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseSuccessLogNoParams(moduleName, url, response, content, logParams));
                try {
                    // 应答为空时不保存
                    if (!StringUtils.isEmpty(content)) {
                        saver.save(content);
                    }
                    if (callback != null) {
                        callback.onProgress(1, 1);
                    }
                } catch (Exception e) {
                    MobclickAgent.reportError(EwinApplication.getInstance(), e);
                    LOGGER.debug("download " + lineName + " success,but some exception raise,reason:" + e.getMessage());
                    if (callback != null) {
                        callback.onFailure(-1, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception exception, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseFailedLog(moduleName, url, response, content, statusCode, logParams));
                if (callback != null) {
                    callback.onFailure(statusCode, content);
                }
            }
        });
    }
}
