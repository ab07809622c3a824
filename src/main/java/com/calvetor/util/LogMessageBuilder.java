/*
 * Turns request, response, failure and run events into single text lines by passing labelled items
 * to build, which joins them with |. Several methods are aliases that forward to another method
 * with the same arguments, so both names give identical output. The success and failure forms
 * differ in the type word, in the statusCode field placed before headers on failure, and in
 * whether params are included.
 */
package com.calvetor.util;

/**
 * 日志内容拼装：请求、应答、失败和运行日志，统一为 "模块|类型|地址|..." 的一行文字
 */
public class LogMessageBuilder {

    private static final String SEPARATOR = "|";

    /**
     * 拼装一行日志，各项之间以 | 分隔，null 项写作 null
     */
    public static String build(Object... items) {
        StringBuilder builder = new StringBuilder();
        // The separator goes before every item except the first. For example, build("A", null, 3)
        // gives A|null|3, and no items give an empty string. A | inside an item is not escaped.
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                builder.append(SEPARATOR);
            }
            builder.append(String.valueOf(items[i]));
        }
        return builder.toString();
    }

    /**
     * 请求日志
     */
    public static String buildRequestLog(String module, String url, Object params, String remark) {
        // params is written with its toString, so the line shows whatever that prints.
        return build(module, "request", url, "params:" + params, remark);
    }

    /**
     * 无参数的请求日志
     */
    public static String buildRequestLogNoParams(String module, String url, String remark) {
        return build(module, "request", url, remark);
    }

    /**
     * Alias of the no-params request log.
     */
    public static String requestLog(String module, String url, String remark) {
        return buildRequestLogNoParams(module, url, remark);
    }

    /**
     * 应答成功日志
     */
    public static String buildResponseSuccessLog(String module, String url, Object response, Object params, Object content, String remark) {
        return build(module, "success", url, "headers:" + response, "params:" + params, "response:" + content, remark);
    }

    /**
     * This overload shares its name with the six-argument form but leaves out params.
     */
    public static String buildResponseSuccessLog(String module, String url, Object response, Object content, String remark) {
        return buildResponseSuccessLogNoParams(module, url, response, content, remark);
    }

    public static String buildResponseSuccessLogWithParams(String module, String url, Object response, Object params, Object content, String remark) {
        return buildResponseSuccessLog(module, url, response, params, content, remark);
    }

    public static String buildResponseSuccessLogNoParams(String module, String url, Object response, Object content, String remark) {
        return build(module, "success", url, "headers:" + response, "response:" + content, remark);
    }

    /**
     * Same output as the six-argument success log.
     */
    public static String buildResponseLog(String module, String url, Object response, Object params, Object content, String remark) {
        return buildResponseSuccessLog(module, url, response, params, content, remark);
    }

    public static String responseLog(String module, String url, Object response, Object content, String remark) {
        return buildResponseSuccessLogNoParams(module, url, response, content, remark);
    }

    /**
     * 应答失败日志
     */
    public static String buildResponseFailedLog(String module, String url, Object response, Object content, int statusCode, String remark) {
        // Failure lines put the status code right after the url, for example
        // Mod|failed|api/x|statusCode:500|headers:..|response:..|tag.
        return build(module, "failed", url, "statusCode:" + statusCode, "headers:" + response, "response:" + content, remark);
    }

    public static String buildResponseFailedLogWithParams(String module, String url, Object response, Object params, Object content, int statusCode, String remark) {
        return build(module, "failed", url, "statusCode:" + statusCode, "headers:" + response, "params:" + params, "response:" + content, remark);
    }

    /**
     * Same output as the failure log with params.
     */
    public static String buildErrorLog(String module, String url, Object response, Object params, Object content, int statusCode, String remark) {
        return buildResponseFailedLogWithParams(module, url, response, params, content, statusCode, remark);
    }

    public static String failureLog(String module, String url, Object response, Object content, int statusCode, String remark) {
        return buildResponseFailedLog(module, url, response, content, statusCode, remark);
    }

    /**
     * 运行日志
     */
    public static String buildRunLog(String module, String name, String remark) {
        return build(module, "run", name, remark);
    }

    /**
     * 运行异常日志，附异常的堆栈
     */
    public static String buildRunErrorLog(String module, String name, String remark, Throwable e) {
        // A null throwable puts the word null in the last place; otherwise the last item is the
        // result of StringUtils.getExceptionDetail.
        return build(module, "error", name, remark, e == null ? null : StringUtils.getExceptionDetail(e));
    }
}
