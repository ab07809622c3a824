/*
 * Sends a confirm or reject decision for one repair record to the server as an HTTP PUT, then
 * mirrors the outcome in the local trouble report. Both public entry points go through post and
 * differ only in the action word placed in the URL and the status written locally. The caller's
 * ConfirmAction gets the response body on success or null on failure.
 */
package com.calvetor.util;

import com.calvetor.dao.MalfunctionRecord;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.net.HttpClient.RequestParams;
import com.calvetor.net.HttpClient.ResponseCallback;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * 维修记录的确认与拒绝。成功时本地报障改为已完成（2）或处理中（1），回调收到服务器返回的JSON；失败时回调收到null
 */
public class MalfunctionRecordUtil {

    private static Logger logger = Logger.getLogger(MalfunctionRecordUtil.class.getSimpleName());

    private static String moduleName = "Malfunction";

    /**
     * Receives the server's JSON text on success and null on failure, so a null check is how
     * callers tell the two outcomes apart.
     */
    public interface ConfirmAction {
        void callback(String resultJson);
    }

    /**
     * 确认处理完毕
     */
    public static void confirmRecord(MalfunctionRecord record, String note, ConfirmAction action) {
        post(record, note, "confirm", 2, action);
    }

    /**
     * 拒绝，报障回到处理中
     */
    public static void rejectRecord(MalfunctionRecord record, String note, ConfirmAction action) {
        post(record, note, "reject", 1, action);
    }

    private static void post(final MalfunctionRecord record, String note, String action, final int troubleStatus,
                             final ConfirmAction confirmAction) {
        final RequestParams params = new RequestParams();
        // The trouble id goes in the request body while the record id goes in the URL path, so
        // both ids of the record must be set.
        params.put("troubleId", String.valueOf(record.getTroubleId()));
        params.put("confirmNote", note);
        // Example: action "reject" with record id 15 gives api/trouble/record/reject/15; the fixed
        // locale keeps %d as plain ASCII digits.
        final String url = String.format(Locale.CHINA, "api/trouble/record/%1$s/%2$d", action, record.getRecordId());
        // The six-character random suffix lets the request log line be matched with its success or
        // failure log line.
        final String logTag = action + "Record,RandomTag:" + StringUtils.randomString(6);
        logger.debug(LogMessageBuilder.buildRequestLog(moduleName, url, params, logTag));
        HttpClient.put(url, params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                logger.debug(LogMessageBuilder.buildResponseSuccessLog(moduleName, url, response, params, content, logTag));
                // The local status is written before the callback runs, so a caller that reloads
                // the report inside the callback already sees the new status.
                MalfunctionManager.getInstance().updateReportStatus(record.getTroubleId(), troubleStatus);
                confirmAction.callback(content);
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
                logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(moduleName, url, response, params, content, statusCode, logTag));
                // On failure the local report is left unchanged.
                confirmAction.callback(null);
            }
        });
    }
}
