/*
 * Downloads the record data of one inspection loop by its unique tag, parses the JSON into an
 * InspectionLoop and stores it through InspectionManager. It then tells the caller only whether
 * this worked. Parse, save and network errors are logged, and most are also reported to
 * MobclickAgent analytics.
 */
package com.calvetor.util;

import android.util.JsonReader;
import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.dao.InspectionLoop;
import com.calvetor.dao.PatrolLoop;
import com.calvetor.manager.InspectionManager;
import com.calvetor.net.HttpClient;
import com.calvetor.parser.InspectionMissionParser;
import com.umeng.analytics.MobclickAgent;

import com.calvetor.net.ApiResponse;

import java.io.StringReader;
import java.util.List;

import org.apache.log4j.Logger;

public class InspectionRecordLoader {

    private static String TAG = InspectionRecordLoader.class.getSimpleName();

    // 定义日志输出对象
    private static Logger LOGGER = Logger.getLogger(TAG);

    private static String MODULE_NAME = "Inspection";

    /**
     * Completion signal for loadRecord. Neither method carries data, so a successful load shows
     * only in what InspectionManager saved.
     */
    public interface RecordCallback {

        public void onSuccess();

        public void onFailure();
    }

    /**
     * On success it delivers a list of PatrolLoop; a failure carries no details.
     */
    public interface PatrolLoopCallback {
        public void onSuccess(List<PatrolLoop> loopList);

        public void onFailure();
    }

    /**
     * The callback may be null, in which case each outcome only logs, and some outcomes also
     * report to analytics.
     */
    public static void loadRecord(final String tag, final RecordCallback callback) {
        // 构建完整的url
        String url = String.format("api/inspection/record/%1$s", tag);
        // 随机数
        final String logParams = "get InspectionEquipmentRecord by uniqueTag,RandomTag:" + StringUtils.randomString(6);
        LOGGER.debug(LogMessageBuilder.buildRequestLogNoParams(MODULE_NAME, url, logParams));
        HttpClient.get(url, null, new HttpClient.ResponseCallback() {

            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseSuccessLogNoParams(MODULE_NAME, url, response, content, logParams));
                Log.d(TAG, "download InspectionEquipmentRecordDetails success JSONObject");
                // An empty body counts as success with nothing saved, so onSuccess does not mean
                // the local loop changed.
                if (StringUtils.isEmpty(content)) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    try {
                        JsonReader reader = new JsonReader(new StringReader(content));
                        InspectionLoop loop = InspectionMissionParser.parseLoop(reader);
                        // The reader is closed before saving. A null loop from the parser is not
                        // saved, yet it is still reported as success.
                        reader.close();
                        if (loop != null) {
                            InspectionManager.getInstance().saveLoop(loop);
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } catch (Exception e) {
                        // Any parse or save error is reported to analytics and logged. In that
                        // case the callback receives onFailure.
                        MobclickAgent.reportError(EwinApplication.getInstance(), e);
                        LOGGER.debug("download InspectionEquipmentRecordDetails success,but some exception raise,reason:" + e.getMessage());
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception exception, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseFailedLog(MODULE_NAME, url, response, content, statusCode, logParams));
                Log.d(TAG, "download InspectionEquipmentRecordDetails failed");
                // Status code 0 skips analytics reporting, but every failure still reaches
                // onFailure.
                if (statusCode != 0) {
                    MobclickAgent.reportError(EwinApplication.getInstance(), exception);
                }
                if (callback != null) {
                    callback.onFailure();
                }
            }

        });
    }
}
