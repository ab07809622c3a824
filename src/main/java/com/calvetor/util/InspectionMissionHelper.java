/*
 * Handles inspection missions in three ways: it deletes a mission on the server and then updates
 * local state and listeners, it fetches a mission's detail changes since given update times, and
 * it computes the end of a one-day time slot. The network methods build a relative URL, send it
 * through HttpClient and answer asynchronously through an ActionCallback. On failure, a status
 * code of 0 goes to a different callback method than other codes.
 */
package com.calvetor.util;

import com.calvetor.bean.InspectionMissionDetail;
import com.calvetor.dao.InspectionMission;
import com.calvetor.event.InspectionMissionsEvent;
import com.calvetor.event.InspectionMissionsFragmentEvent;
import com.calvetor.event.MaterialDetailEvent;
import com.calvetor.listener.ActionCallback;
import com.calvetor.manager.InspectionManager;
import com.calvetor.manager.MaterialManager;
import com.calvetor.net.HttpClient;
import com.calvetor.net.HttpClient.RequestParams;
import com.calvetor.parser.InspectionMissionParser;

import com.calvetor.net.ApiResponse;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * 巡检任务帮助类
 */
public class InspectionMissionHelper {

    // 定义TAG
    private static String TAG = InspectionMissionHelper.class.getSimpleName();

    // 定义日志输出对象
    private static Logger LOGGER = Logger.getLogger(TAG);

    // 巡检模块名称
    private static String MODULE_NAME = "Inspection";

    /**
     * 删除巡检任务
     *
     * @param mission 巡检任务
     * @param callback 请求回调
     */
    public static void deleteMission(final InspectionMission mission, final ActionCallback callback) {
        // 构建完整的url
        String url = String.format("api/inspection/mission/%1$d" , mission.getMissionId());
        // 随机数
        final String logParams = "delete inspectionMission,RandomTag:" + StringUtils.randomString(6);
        // The random six-character tag in logParams appears in the request, success and failure
        // logs, so the log lines of one call can be matched.
        LOGGER.debug(LogMessageBuilder.buildRequestLogNoParams(MODULE_NAME, url, logParams));
        // 发送请求
        HttpClient.delete(url, null, new HttpClient.ResponseCallback() {
            // 请求成功
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                // The caller is notified before local cleanup runs, so at onSuccess the mission is
                // not yet marked -1 or saved.
                LOGGER.debug(LogMessageBuilder.buildResponseSuccessLogNoParams(MODULE_NAME, url, response, content, logParams));
                if (callback != null) {
                    callback.onSuccess(null);
                }
                //删除一个巡检数据,同步修改缓存计数
                mission.setStatus(-1);
                // Status is set to -1 before this post, so fragment listeners receive the mission
                // already marked. The cached count drops by one before the missions event goes
                // out.
                EventBus.getDefault().post(new InspectionMissionsFragmentEvent(9118, mission));
                InspectionPreferences.decreaseCount(1);
                EventBus.getDefault().post(new InspectionMissionsEvent(1));
                // 更新本地巡检任务数据库
                InspectionManager.getInstance().saveMissionDetails(mission);
                // 删除数据关联
                MaterialManager.getInstance().deleteRelation(mission.getInspectionMissionId(), 1);
                // Local work runs in this order: save the mission with status -1, delete material
                // relations for its inspection mission id with second argument 1, then notify
                // material detail listeners.
                EventBus.getDefault().post(new MaterialDetailEvent(23));
            }

            // 请求失败
            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception exception, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseFailedLog(MODULE_NAME, url, response, content, statusCode, logParams));
                if (callback != null) {
                    // Status code 0 ends with onFinish and no error. Any other code passes the
                    // status and response body to onFailure.
                    if (statusCode == 0) {
                        callback.onFinish();
                    } else {
                        callback.onFailure(statusCode, content);
                    }
                }
            }
        });
    }

    /**
     * 从服务器同步巡检详情
     *
     * @param missionId 任务ID
     * @param missionUpdateTime 任务最后更新时间
     * @param lineUpdateTime 线路最后更新时间
     * @param replyUpdateTime 回复最后更新时间
     * @param recordUpdateTime 记录最后更新时间
     * @param callback 异步执行回调
     */
    public static void syncMissionDetail(long missionId, long missionUpdateTime, long lineUpdateTime
            , long replyUpdateTime, long recordUpdateTime, final ActionCallback callback) {
        // The four update times are sent as decimal string parameters of the GET request.
        RequestParams requestParams = new RequestParams();
        requestParams.put("missionUpdateTime", String.valueOf(missionUpdateTime));
        requestParams.put("lineUpdateTime", String.valueOf(lineUpdateTime));
        requestParams.put("replyUpdateTime", String.valueOf(replyUpdateTime));
        requestParams.put("recordUpdateTime", String.valueOf(recordUpdateTime));
        String url = String.format("api/inspection/mission/multi/%1$s", missionId);
        HttpClient.get(url, requestParams, new HttpClient.ResponseCallback() {
            // 请求成功
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                // A blank body still counts as success and hands null to the callback, so callers
                // must accept a null detail.
                if (!StringUtils.isBlank(content)) {
                    InspectionMissionDetail result = InspectionMissionParser.parseMissionDetail(content);
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            // 请求失败
            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
                // Status code 0 is reported through onStart, whereas deleteMission uses onFinish
                // for the same case.
                if (statusCode == 0) {
                    callback.onStart();
                } else {
                    callback.onFailure(statusCode, content);
                }
            }
        });
    }

    /**
     * 根据开始时间获取结束时间
     *
     * @param start 开始时间
     */
    public static Date getTimeSlotEnd(Date start) throws ParseException {
        // Adds 23 hours, 59 seconds and 59 minutes, giving one second short of a full day: a start
        // of 08:00:00 yields 07:59:59 on the next day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        calendar.add(Calendar.HOUR_OF_DAY, 23);
        calendar.add(Calendar.SECOND, 59);
        calendar.add(Calendar.MINUTE, 59);
        return calendar.getTime();
    }
}
