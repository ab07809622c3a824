/*
 * Fetches the equipment templates for one building and parses the response body as a JSON array of
 * EquipmentTemplate. The list is then handed to EquipmentManager for storage. The request is
 * issued from doInBackground through HttpClient.request, and the outcome reaches the optional
 * callback from inside HttpClient's response handlers. A parse or save error counts as failure, so
 * each response leads to at most one of onSuccess or onFailure.
 */
package com.calvetor.task;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.calvetor.dao.EquipmentTemplate;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.StringUtils;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 从服务器下载楼宇的设备模板（api/equipment/template）并保存到本地，结果交给回调
 */
public class LoadTemplatesTask extends AsyncTask<Void, Void, Void> {

    private Logger logger = Logger.getLogger(LoadTemplatesTask.class.getSimpleName());

    private static final String MODULE_NAME = "Infoget";

    private String buildingId;

    /**
     * Optional, and read only when a response arrives, so it must be set before then for the
     * result to be delivered.
     */
    private LoadTemplatesCallback callback;

    public interface LoadTemplatesCallback {
        void onSuccess();

        void onFailure();
    }

    public LoadTemplatesTask(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setCallback(LoadTemplatesCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        final HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("buildingId", buildingId);
        // The six-character random tag appears in both the request log and the response log, so
        // the two entries can be matched.
        final String logMessage = "load equipment templates,RandomTag:" + StringUtils.randomString(6);
        logger.debug(LogMessageBuilder.buildRequestLog(MODULE_NAME, "api/equipment/template", params, logMessage));
        HttpClient.request("api/equipment/template", params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String responseString) {
                logger.debug(LogMessageBuilder.buildResponseSuccessLog(MODULE_NAME, "api/equipment/template",
                        response, params, responseString, logMessage));
                try {
                    // Parsing and saving share the try, so a malformed body or a storage error
                    // reports onFailure, and the return skips onSuccess.
                    List<EquipmentTemplate> templates = JSON.parseArray(responseString, EquipmentTemplate.class);
                    // 保存
                    EquipmentManager.getInstance().saveEquipmentTemplates(templates);
                } catch (Exception e) {
                    logger.debug("save equipment templates failed:" + e.getMessage());
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception e, String responseString) {
                // On an HTTP or network failure, the status code and request params are logged and
                // the failure is reported. Nothing is saved.
                logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(MODULE_NAME, "api/equipment/template",
                        response, params, responseString, statusCode, logMessage));
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
        // This task has no onPostExecute, so the result is delivered only through the response
        // callback.
        return null;
    }
}
