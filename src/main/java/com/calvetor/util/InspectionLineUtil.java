package com.calvetor.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.dao.InspectionLine;
import com.calvetor.dao.InspectionLocation;
import com.calvetor.manager.InspectionManager;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;

import org.apache.log4j.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检路线的创建与修改：提交到服务器（api/inspection/line），成功后把服务器返回的线路（含位置）保存到本地
 */
public class InspectionLineUtil {

    private static Logger LOGGER = Logger.getLogger(InspectionLineUtil.class.getSimpleName());

    private static String MODULE_NAME = "Inspection";

    private static String URL = "api/inspection/line";

    public interface CreateLineCallback {
        void onSuccess(InspectionLine inspectionLine);

        void onFailure(String errMsg);
    }

    public interface ModifyLineCallback {
        void onSuccess(InspectionLine inspectionLine);

        void onFailure(String errMsg);
    }

    /**
     * 在建筑物buildingId下创建巡检路线
     */
    public static void createInspectionLine(String buildingId, InspectionLine line, List<InspectionLocation> locations,
                                            final CreateLineCallback callback) {
        HttpClient.RequestParams params = buildParams(line, locations);
        params.put("buildingId", buildingId);
        send(false, params, new ModifyLineCallback() {
            @Override
            public void onSuccess(InspectionLine inspectionLine) {
                callback.onSuccess(inspectionLine);
            }

            @Override
            public void onFailure(String errMsg) {
                callback.onFailure(errMsg);
            }
        });
    }

    /**
     * 修改巡检路线（名称、间隔、周规则、备注和位置）
     */
    public static void modifyInspectionLine(InspectionLine line, List<InspectionLocation> locations,
                                            ModifyLineCallback callback) {
        HttpClient.RequestParams params = buildParams(line, locations);
        params.put("inspectionLineId", String.valueOf(line.getInspectionLineId()));
        send(true, params, callback);
    }

    private static HttpClient.RequestParams buildParams(InspectionLine line, List<InspectionLocation> locations) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("inspectionLineName", line.getInspectionLineName());
        params.put("intervalMinute", String.valueOf(line.getIntervalMinute()));
        params.put("weeks", line.getWeeks());
        params.put("lineType", String.valueOf(line.getLineType()));
        params.put("note", line.getNote() == null ? "" : line.getNote());
        // 位置按顺序提交：位置id、顺序、备注
        List<JSONObject> locationArray = new ArrayList<>();
        for (InspectionLocation location : locations) {
            JSONObject item = new JSONObject();
            item.put("locationId", location.getLocationId());
            item.put("sort", location.getSort());
            item.put("note", location.getNote());
            locationArray.add(item);
        }
        params.put("locations", JSON.toJSONString(locationArray));
        return params;
    }

    private static void send(final boolean modify, final HttpClient.RequestParams params, final ModifyLineCallback callback) {
        final String logParams = (modify ? "modify" : "create") + " InspectionLine,RandomTag:" + StringUtils.randomString(6);
        LOGGER.debug(LogMessageBuilder.buildRequestLog(MODULE_NAME, URL, params, logParams));
        HttpClient.ResponseCallback responseCallback = new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseSuccessLog(MODULE_NAME, URL, response, params, content, logParams));
                InspectionLine line;
                try {
                    line = JSON.parseObject(content, InspectionLine.class);
                } catch (Exception e) {
                    line = null;
                }
                if (line == null || line.getInspectionLineId() == null) {
                    callback.onFailure(failMessage(modify, null));
                    return;
                }
                if (line.getLocationRels() != null) {
                    for (InspectionLocation location : line.getLocationRels()) {
                        location.setInspectionLineId(line.getInspectionLineId());
                    }
                }
                InspectionManager.getInstance().saveLine(line);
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
