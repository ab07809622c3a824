/*
 * Formats task records and request lines by delegating to LogMessageBuilder.
 */
package com.calvetor.util;

/**
 * 任务执行相关的日志内容
 */
public class LogUtil {

    /**
     * 任务记录日志：模块、类型（mission 任务内/temp 临时）、对象ID（地点或设备）、任务ID
     */
    public static String buildMissionLog(String module, String type, Object targetId, Object missionId) {
        // For example, ("Patrol", "mission", 7, 3) gives Patrol|mission|targetId:7|missionId:3.
        return LogMessageBuilder.build(module, type, "targetId:" + targetId, "missionId:" + missionId);
    }

    /**
     * Same output as buildMissionLog, and formatMissionLog below is another alias of it.
     */
    public static String buildLog(String module, String type, Object targetId, Object missionId) {
        return buildMissionLog(module, type, targetId, missionId);
    }

    public static String formatMissionLog(String module, String type, Object targetId, Object missionId) {
        return buildMissionLog(module, type, targetId, missionId);
    }

    /**
     * 请求日志
     */
    public static String formatRequestLog(String module, String url, Object params, String remark) {
        // Gives the same line as LogMessageBuilder.buildRequestLog with the same arguments.
        return LogMessageBuilder.buildRequestLog(module, url, params, remark);
    }
}
