package com.calvetor.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.dao.PatrolLine;
import com.calvetor.dao.PatrolLineLocation;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;

import org.apache.log4j.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 盯岗线路的创建与修改：提交到服务器（api/keepwatch/line），成功后把服务器返回的线路（含位置）保存到本地
 */
public class PatrolLineApi {

    private static Logger LOGGER = Logger.getLogger(PatrolLineApi.class.getSimpleName());

    private static String MODULE_NAME = "KeepWatch";

    private static String URL = "api/keepwatch/line";

    public interface PatrolLineCreateCallback {
        void onSuccess(PatrolLine patrolLine);

        void onFailure(String failMessage);
    }

    public interface PatrolLineModifyCallback {
        void onSuccess(PatrolLine patrolLine);

        void onFailure(String failMessage);
    }

    /**
     * 在建筑物buildingId下创建盯岗线路
     */
    public static void createPatrolLine(String buildingId, PatrolLine patrolLine, List<PatrolLineLocation> locations,
                                        final PatrolLineCreateCallback callback) {
        HttpClient.RequestParams params = buildParams(patrolLine, locations);
        params.put("buildingId", buildingId);
        send(false, params, new PatrolLineModifyCallback() {
            @Override
            public void onSuccess(PatrolLine line) {
                callback.onSuccess(line);
            }

            @Override
            public void onFailure(String failMessage) {
                callback.onFailure(failMessage);
            }
        });
    }

    /**
     * 修改盯岗线路（名称、间隔、周规则、备注和位置）
     */
    public static void modifyPatrolLine(PatrolLine patrolLine, List<PatrolLineLocation> locations,
                                        PatrolLineModifyCallback callback) {
        HttpClient.RequestParams params = buildParams(patrolLine, locations);
        params.put("patrolLineId", String.valueOf(patrolLine.getPatrolLineId()));
        send(true, params, callback);
    }

    private static HttpClient.RequestParams buildParams(PatrolLine patrolLine, List<PatrolLineLocation> locations) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("patrolLineName", patrolLine.getPatrolLineName());
        params.put("intervalMinute", String.valueOf(patrolLine.getIntervalMinute()));
        params.put("weeks", patrolLine.getWeeks());
        params.put("note", patrolLine.getNote() == null ? "" : patrolLine.getNote());
        // 位置按顺序提交：位置id、顺序、备注
        List<JSONObject> locationArray = new ArrayList<>();
        for (PatrolLineLocation location : locations) {
            JSONObject item = new JSONObject();
            item.put("locationId", location.getLocationId());
            item.put("sort", location.getSort());
            item.put("note", location.getNote());
            locationArray.add(item);
        }
        params.put("locations", JSON.toJSONString(locationArray));
        return params;
    }

    private static void send(final boolean modify, final HttpClient.RequestParams params, final PatrolLineModifyCallback callback) {
        final String logParams = (modify ? "modify" : "create") + " PatrolLine,RandomTag:" + StringUtils.randomString(6);
        LOGGER.debug(LogMessageBuilder.buildRequestLog(MODULE_NAME, URL, params, logParams));
        HttpClient.ResponseCallback responseCallback = new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseSuccessLog(MODULE_NAME, URL, response, params, content, logParams));
                PatrolLine line;
                try {
                    line = JSON.parseObject(content, PatrolLine.class);
                } catch (Exception e) {
                    line = null;
                }
                if (line == null || line.getPatrolLineId() == null) {
                    callback.onFailure(failMessage(modify, null));
                    return;
                }
                KeepWatchManager.getInstance().savePatrolLine(line);
                callback.onSuccess(line);
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseFailedLogWithParams(MODULE_NAME, URL, response, params, content, statusCode, logParams));
                callback.onFailure(failMessage(modify, content));
            }
        };
        if (modify) {
            HttpClient.put(URL, params, responseCallback);
        } else {
            HttpClient.post(URL, params, responseCallback);
        }
    }

    /**
     * 服务器返回的错误信息，没有时为“创建失败”/“修改失败”
     */
    private static String failMessage(boolean modify, String content) {
        try {
            JSONObject error = JSON.parseObject(content);
            if (error != null && !StringUtils.isEmpty(error.getString("message"))) {
                return error.getString("message");
            }
        } catch (Exception e) {
            // 不是JSON
        }
        return EwinApplication.getInstance().getString(modify ? R.string.modify_failed : R.string.create_failed);
    }
}
