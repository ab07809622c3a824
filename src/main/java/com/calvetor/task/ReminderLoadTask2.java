/*
 * Fetches work reports with a GET that has no params, parses the body as a JSON array of
 * WorkReport and saves each one through WorkReportManager. The optional listener then gets the
 * result. Parse or save errors are sent to MobclickAgent and reported as failure with code -1.
 * HTTP failures pass on the status code and the raw body.
 */
package com.calvetor.task;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.calvetor.EwinApplication;
import com.calvetor.dao.WorkReport;
import com.calvetor.listener.ReminderListAdapter;
import com.calvetor.manager.WorkReportManager;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 加载工作日报：从服务器下载日报（含各楼栋明细）并保存，结果交给监听者
 */
public class ReminderLoadTask2 extends AsyncTask<Void, Void, Void> {

    private static final String URL = "api/remind/workReport";

    private static final String MODULE_NAME = "WorkReport";

    private final Logger logger = Logger.getLogger(ReminderLoadTask2.class.getSimpleName());

    private ReminderListAdapter listener;

    public void setListener(ReminderListAdapter listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        final String logParams = "get work reports,RandomTag:" + StringUtils.randomString(6);
        logger.debug(LogMessageBuilder.buildRequestLogNoParams(MODULE_NAME, URL, logParams));
        HttpClient.get(URL, null, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                logger.debug(LogMessageBuilder.buildResponseSuccessLogNoParams(MODULE_NAME, URL, response, content, logParams));
                // An empty body leaves this list empty, so the listener gets onReminders with no
                // items rather than a failure.
                List<WorkReport> reports = new ArrayList<WorkReport>();
                try {
                    if (!StringUtils.isEmpty(content)) {
                        reports = JSON.parseArray(content, WorkReport.class);
                    }
                    // Reports are saved one at a time. If one throws, those saved before it stay
                    // stored, while the listener is told the whole load failed.
                    for (WorkReport report : reports) {
                        WorkReportManager.getInstance().saveReport(report);
                    }
                } catch (Exception e) {
                    MobclickAgent.reportError(EwinApplication.getInstance(), e);
                    logger.debug("download work reports success,but some exception raise,reason:" + e.getMessage());
                    if (listener != null) {
                        listener.onFailure(-1, e.getMessage());
                    }
                    // The return keeps onReminders from also firing after onFailure.
                    return;
                }
                if (listener != null) {
                    listener.onReminders(reports);
                }
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception exception, String content) {
                logger.debug(LogMessageBuilder.buildResponseFailedLog(MODULE_NAME, URL, response, content, statusCode, logParams));
                if (listener != null) {
                    // Here the second argument is the response body, not an exception message as
                    // in the -1 case.
                    listener.onFailure(statusCode, content);
                }
            }
        });
        return null;
    }
}
