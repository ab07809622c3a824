/*
 * Response handler for the equipment rule request; both outcomes are logged through the activity's
 * logger with its rule type name, the request params and the caller's message. A successful,
 * non-empty body is parsed as a JSON array of rules, which are upserted into the local database in
 * one transaction before the event is posted.
 */
package com.calvetor.activity.common;

import com.alibaba.fastjson.JSON;
import com.calvetor.EwinApplication;
import com.calvetor.dao.EquipmentRule;
import com.calvetor.event.EquipmentRuleContentEvent;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.StringUtils;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 设备规则（api/equipment/rule）的回调：保存服务器返回的规则，再通知页面刷新规则预览（9121）
 */
class EquipmentRuleRequestCallback implements HttpClient.ResponseCallback {

    /**
     * Used here only to label the log entries.
     */
    private static final String URL = "api/equipment/rule";

    private final FillEquipmentMissionInfoActivity activity;
    private final HttpClient.RequestParams params;
    private final String logMessage;

    EquipmentRuleRequestCallback(FillEquipmentMissionInfoActivity activity, HttpClient.RequestParams params, String logMessage) {
        this.activity = activity;
        this.params = params;
        this.logMessage = logMessage;
    }

    @Override
    public void onSuccess(int statusCode, ApiResponse response, String content) {
        // Logging comes first, so every success is recorded even when the body is empty or holds
        // no rules.
        Logger logger = activity.logger;
        logger.debug(LogMessageBuilder.buildResponseSuccessLog(activity.ruleTypeName, URL, response, params, content, logMessage));
        // An empty body ends handling after logging: nothing is stored and no event is posted.
        if (StringUtils.isEmpty(content)) {
            return;
        }
        List<EquipmentRule> rules = JSON.parseArray(content, EquipmentRule.class);
        // An empty array posts no event either, so listeners refresh only after rules have
        // actually been written.
        if (rules != null && rules.size() > 0) {
            EwinApplication.getInstance().getDaoSession().getEquipmentRuleDao().insertOrReplaceInTx(rules);
            EventBus.getDefault().post(new EquipmentRuleContentEvent(9121));
        }
    }

    @Override
    public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
        activity.logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(activity.ruleTypeName, URL, response, params, content, statusCode, logMessage));
    }
}
