/*
 * Runs two GET queries for trouble reports and passes the parsed results to a StatusCallback. Each
 * call first checks the network. Without a network only onStart is called and neither onSuccess
 * nor onFailure follows; with a network onStart is not called at all. Requests and responses are
 * logged under one random tag per call, and failures pass the HTTP status code and raw body
 * through unchanged.
 */
package com.calvetor.util;

import com.calvetor.EwinApplication;
import com.calvetor.listener.StatusCallback;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.net.HttpClient.RequestParams;
import com.calvetor.net.HttpClient.ResponseCallback;
import com.calvetor.parser.MalfunctionReportParser;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * 报障的服务器查询。没有网络时只调用 onStart，不发请求；成功时 onSuccess 收到解析后的对象
 */
public class MalfunctionApi {

    private static Logger logger = Logger.getLogger(MalfunctionApi.class.getSimpleName());

    private static String moduleName = "Malfunction";

    /**
     * 报障详情：报障、维修记录、回复、观察者、流转信息和物料关联，onSuccess 收到 MalfunctionReportDetail
     *
     * @param troubleId   报障id
     * @param replyIndex  回复页码
     * @param replySize   回复每页条数
     * @param infoIndex   流转信息页码
     * @param infoSize    流转信息每页条数
     */
    public static void getReportDetail(long troubleId, int replyIndex, int replySize, int infoIndex, int infoSize,
                                       final StatusCallback callback) {
        // The caller has to treat onStart here as the offline signal, since no request is made and
        // no other callback follows.
        if (!NetworkUtil.isNetworkAvailable(EwinApplication.getInstance())) {
            callback.onStart();
            return;
        }
        // Reply paging and flow-info paging are sent as separate index and size pairs, so each
        // list can be paged on its own.
        final RequestParams params = new RequestParams();
        params.put("replyIndex", String.valueOf(replyIndex));
        params.put("replySize", String.valueOf(replySize));
        params.put("infoIndex", String.valueOf(infoIndex));
        params.put("infoSize", String.valueOf(infoSize));
        // Locale.CHINA fixes how the id's digits are formatted; for example, troubleId 42 gives
        // api/trouble/report/42.
        final String url = String.format(Locale.CHINA, "api/trouble/report/%1$d", troubleId);
        final String logTag = "getReportDetail,RandomTag:" + StringUtils.randomString(6);
        logger.debug(LogMessageBuilder.buildRequestLog(moduleName, url, params, logTag));
        HttpClient.get(url, params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                logger.debug(LogMessageBuilder.buildResponseSuccessLog(moduleName, url, response, params, content, logTag));
                // An empty body gives onSuccess(null) rather than a failure, so the callback has
                // to accept a null detail.
                callback.onSuccess(StringUtils.isEmpty(content) ? null : new MalfunctionReportParser().parseDetail(content));
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
                logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(moduleName, url, response, params, content, statusCode, logTag));
                callback.onFailure(statusCode, content);
            }
        });
    }

    /**
     * 按状态分页读取报障，onSuccess 收到 List&lt;MalfunctionReport&gt;
     *
     * @param statusFilter 报障状态，多个以逗号分隔
     * @param pageIndex    页码，从1开始
     * @param pageSize     每页条数
     */
    public static void getReports(String statusFilter, int pageIndex, int pageSize, final StatusCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(EwinApplication.getInstance())) {
            callback.onStart();
            return;
        }
        final RequestParams params = new RequestParams();
        params.put("troubleStatus", statusFilter);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        final String url = "api/trouble/report/status";
        final String logTag = "getReports,RandomTag:" + StringUtils.randomString(6);
        logger.debug(LogMessageBuilder.buildRequestLog(moduleName, url, params, logTag));
        HttpClient.get(url, params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                logger.debug(LogMessageBuilder.buildResponseSuccessLog(moduleName, url, response, params, content, logTag));
                // Unlike the detail query, this parses the body even when it is empty, leaving
                // that case to MalfunctionReportParser.
                callback.onSuccess(new MalfunctionReportParser().parseReports(content));
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
                logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(moduleName, url, response, params, content, statusCode, logTag));
                callback.onFailure(statusCode, content);
            }
        });
    }
}
