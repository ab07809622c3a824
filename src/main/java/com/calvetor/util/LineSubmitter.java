/*
 * Sends a line's form fields to one fixed url, using PUT when modifying and POST when creating,
 * and turns the reply into an object of the given line class. Subclasses supply getLineId and
 * saveLine. send calls saveLine only for a reply that parses and has an id, and then reports
 * success, so the local copy exists before the caller hears back. Every failure path reports
 * through failMessage, which prefers the server's message.
 */
package com.calvetor.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;

import org.apache.log4j.Logger;

/**
 * 线路（巡检路线 InspectionLineUtil、盯岗线路 PatrolLineApi）的创建与修改：参数提交到服务器（url），
 * 成功后把服务器返回的线路（含位置）保存到本地
 *
 * @param <L> 线路
 */
public abstract class LineSubmitter<L> {

    private static Logger LOGGER = Logger.getLogger(LineSubmitter.class.getSimpleName());

    public interface Callback<L> {
        void onSuccess(L line);

        void onFailure(String errMsg);
    }

    private final String moduleName;

    private final String url;

    private final Class<L> lineClass;

    /**
     * The constructor is package-private, so only subclasses in this package can be built.
     */
    LineSubmitter(String moduleName, String url, Class<L> lineClass) {
        this.moduleName = moduleName;
        this.url = url;
        this.lineClass = lineClass;
    }

    /** 线路id，服务器返回的线路没有id时算失败 */
    abstract Long getLineId(L line);

    /** 保存服务器返回的线路（含位置） */
    abstract void saveLine(L line);

    /** 提交的一个位置：位置id、顺序、备注 */
    static JSONObject locationItem(Long locationId, Integer sort, String note) {
        JSONObject item = new JSONObject();
        item.put("locationId", locationId);
        item.put("sort", sort);
        item.put("note", note);
        return item;
    }

    void send(final boolean modify, final HttpClient.RequestParams params, final Callback<L> callback) {
        // The tag links the request log to its response log, for example "create
        // InspectionLine,RandomTag:" followed by six random characters.
        final String logParams = (modify ? "modify " : "create ") + lineClass.getSimpleName() + ",RandomTag:" + StringUtils.randomString(6);
        LOGGER.debug(LogMessageBuilder.buildRequestLog(moduleName, url, params, logParams));
        HttpClient.ResponseCallback responseCallback = new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseSuccessLog(moduleName, url, response, params, content, logParams));
                L line;
                try {
                    // A body that isn't valid JSON for lineClass is treated like an empty reply.
                    line = JSON.parseObject(content, lineClass);
                } catch (Exception e) {
                    line = null;
                }
                // No server message is passed here, so the caller gets the default create or
                // modify failure text.
                if (line == null || getLineId(line) == null) {
                    callback.onFailure(failMessage(modify, null));
                    return;
                }
                saveLine(line);
                callback.onSuccess(line);
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseFailedLogWithParams(moduleName, url, response, params, content, statusCode, logParams));
                callback.onFailure(failMessage(modify, content));
            }
        };
        if (modify) {
            HttpClient.put(url, params, responseCallback);
        } else {
            HttpClient.post(url, params, responseCallback);
        }
    }

    /**
     * 服务器返回的错误信息，没有时为“创建失败”/“修改失败”
     */
    private static String failMessage(boolean modify, String content) {
        try {
            // Null or non-JSON content either parses to null or throws, and both fall through to
            // the default string. A JSON body without a non-empty message field does the same.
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
