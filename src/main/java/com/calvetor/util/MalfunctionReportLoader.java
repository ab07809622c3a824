/*
 * Fetches one page of trouble reports with a GET request and turns the response into report
 * objects for the caller. The request parameters are built once and reused in the request log and
 * the result logs. Success hands the parsed reports to onLoaded, and failure hands the HTTP status
 * and raw body to onError.
 */
package com.calvetor.util;

import com.calvetor.dao.MalfunctionReport;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.parser.MalfunctionReportParser;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 分页从服务器读取设备或位置的报修记录（api/trouble/report），页码从 1 开始
 */
public class MalfunctionReportLoader {

    private static Logger LOGGER = Logger.getLogger(MalfunctionReportLoader.class.getSimpleName());

    private static final String MODULE_NAME = "Malfunction";

    /**
     * Fixed page size sent with every request; callers cannot ask for another size.
     */
    public static final int PAGE_SIZE = 10;

    public interface Callback {
        void onLoaded(List<MalfunctionReport> records);

        void onError(int statusCode, String error);
    }

    /**
     * @param equipmentId 设备ID，为空时不按设备过滤
     * @param locationId  位置ID
     * @param pageIndex   页码
     */
    public static void loadReports(String equipmentId, long locationId, int pageIndex, final Callback callback) {
        final HttpClient.RequestParams params = new HttpClient.RequestParams();
        // An empty equipment id drops the parameter entirely rather than sending an empty value,
        // so the results are not filtered by equipment.
        if (!StringUtils.isEmpty(equipmentId)) {
            params.put("equipmentId", equipmentId);
        }
        // The location id is always sent, even when it is zero.
        params.put("locationId", String.valueOf(locationId));
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        final String logMessage = "load malfunction reports,RandomTag:" + StringUtils.randomString(6);
        LOGGER.debug(LogMessageBuilder.buildRequestLog(MODULE_NAME, "api/trouble/report", params, logMessage));
        HttpClient.get("api/trouble/report", params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseSuccessLog(MODULE_NAME, "api/trouble/report",
                        response, params, content, logMessage));
                // Parsing happens inside the success callback, so onLoaded receives the parser's
                // list and not the raw text.
                callback.onLoaded(new MalfunctionReportParser().parseReports(content));
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseFailedLogWithParams(MODULE_NAME, "api/trouble/report",
                        response, params, content, statusCode, logMessage));
                // The error argument is the raw response body, passed through unparsed.
                callback.onError(statusCode, content);
            }
        });
    }
}
