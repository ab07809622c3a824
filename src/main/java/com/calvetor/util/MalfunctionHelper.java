/*
 * Runs each malfunction-report action (assign, cancel, reject, withdraw an assignment, take one)
 * as an HTTP request. On a successful response it copies the change into the local store through
 * MalfunctionManager, MissionExecutorManager and MaterialManager, posts EventBus events so the
 * list screens refresh, and then calls the optional MalfunctionCallback. Each request and its
 * response are logged under one random tag. On failure no local state changes; the code only logs
 * and passes the status code to the callback. The cancel, reject and withdraw paths all write
 * circulation records through addCirculationInfo, which uses a class-wide counter to give local
 * records distinct negative ids.
 */
package com.calvetor.util;

import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.dao.CirculationInfo;
import com.calvetor.dao.MalfunctionMission;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.User;
import com.calvetor.event.AssignMalfunctionReportEvent;
import com.calvetor.event.MalfunctionMissionListEvent;
import com.calvetor.event.MaterialDetailEvent;
import com.calvetor.event.MyMalfunctionReportEvent;
import com.calvetor.event.TakeMalfunctionsEvent;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.manager.MaterialManager;
import com.calvetor.manager.MissionExecutorManager;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.net.HttpClient;
import com.calvetor.net.HttpClient.RequestParams;
import com.calvetor.net.HttpClient.ResponseCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.calvetor.net.ApiResponse;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * All members are static; the only state shared between calls is the circulation id counter.
 */
public class MalfunctionHelper {

    /**
     * The simple class name serves as both the Android log tag and the log4j logger name.
     */
    private static String className = MalfunctionHelper.class.getSimpleName();

    private static Logger logger = Logger.getLogger(className);

    /**
     * Module label passed to every LogMessageBuilder call so that this helper's request and
     * response lines carry the same module name.
     */
    private static String moduleName = "Malfunction";

    /**
     * Last id handed out by addCirculationInfo. It starts at 0, so the first id is simply the
     * negated clock, and it is only read or written while holding the class lock.
     */
    private static long lastLocalInfoId = 0;

    /**
     * 分配报障
     *
     * @param executors         执行人列表
     * @param malfunctionReport 报障
     * @param cutoffTime        截止时间
     * @param demand            处理要求
     */
    public static void assignMalfunction(final List<User> executors,
                                         final MalfunctionReport malfunctionReport, final long cutoffTime,
                                         final String demand, final MalfunctionCallback malfunctionCallback) {
        // The server's troubleId field is filled from the report's mission id, while every local
        // update in the callback is keyed on the report's trouble id.
        final RequestParams params = new RequestParams();
        params.add("troubleId", String.valueOf(malfunctionReport.getMissionId()));
        params.add("executorIds", UserDisplayUtils.joinUserIds(executors));
        params.add("cutoffTime", String.valueOf(cutoffTime));
        params.add("demand", demand);

        // The same random six-character tag appears in the request log and in whichever response
        // log follows, so the pair can be matched when several calls overlap.
        final String logTag = "assignMalfunction,RandomTag:" + StringUtils.randomString(6);
        logger.debug(LogMessageBuilder.buildRequestLog(moduleName, "api/trouble/mission", params, logTag));

        // Nothing local changes until the server answers; all bookkeeping happens inside this
        // callback.
        HttpClient.post("api/trouble/mission", params, new ResponseCallback() {

            @Override
            public void onSuccess(int statusCode, ApiResponse reponseApiResponse, String responseBodyString) {
                logger.debug(LogMessageBuilder.buildResponseSuccessLog(moduleName, "api/trouble/mission", reponseApiResponse, params, responseBodyString, logTag));

                //修改已分配的报障至已分配状态
                malfunctionReport.setTroubleStatus(1);
                // The report and the stored mission both move to status 1 here. The mission built
                // below reads its status back from the in-memory report, so the report must be
                // updated before the mission is built.
                MalfunctionManager.getInstance().updateMissionStatus(malfunctionReport.getTroubleId(), 1);
                //记录本地报障任务
                Date currentDate = new Date();
                // The mission stores the whole executor list passed in, the current user as
                // creator and mission type 0, whereas takeMalfunction stores type 1 with the
                // current user as the only executor.
                MalfunctionMission malfunctionMission = new MalfunctionMission();
                malfunctionMission.setTroubleStatus(malfunctionReport.getTroubleStatus());
                malfunctionMission.setTroubleId(malfunctionReport.getTroubleId());
                malfunctionMission.setUpdateTime(currentDate);
                malfunctionMission.setExecutors(executors);
                malfunctionMission.setCreatorId(EwinApplication.getCurrentUserId());
                malfunctionMission.setDemand(demand);
                // This is the same millisecond value that was sent to the server, converted
                // through DateUtil.
                malfunctionMission.setCutoffTime(DateUtil.toDate(cutoffTime));
                malfunctionMission.setCreateTime(currentDate);
                malfunctionMission.setMissionType(0);
                MalfunctionManager.getInstance().saveMission(malfunctionMission);

                //要通知待分配列表更新界面
                String eventBusTag = "发送报障信息变更的消息,接收人:AssignMalfunctionReportFragment";
                Log.d("EventBus", eventBusTag);
                // Events are posted only after the local writes, so any subscriber that reads the
                // local store on receipt sees status 1.
                EventBus.getDefault().post(new AssignMalfunctionReportEvent(
                        9119,
                        malfunctionReport));
                //通知报障任务列表
                EventBus.getDefault().post(new TakeMalfunctionsEvent(9118, malfunctionReport));

                // The callback is optional; with null, the local updates and events still happen.
                if (malfunctionCallback != null) {
                    malfunctionCallback.onSuccess(malfunctionReport);
                }

            }

            @Override
            public void onFailure(int statusCode, ApiResponse reponseApiResponse, Exception error, String responseBodyString) {
                // On failure only logging and the callback run; the report keeps its previous
                // status and no mission is saved.
                logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(moduleName, "api/trouble/mission", reponseApiResponse, params, responseBodyString, statusCode, logTag));

                if (malfunctionCallback != null) {
                    malfunctionCallback.onFailure(statusCode);
                }

            }

        });
    }

    /**
     * 取消报障
     *
     * @param malfunctionReport 报障的任务
     * @param cancelNote        取消说明
     */
    public static void cancelMalfunction(final MalfunctionReport malfunctionReport, final String cancelNote, final MalfunctionCallback malfunctionCallback) {
        final RequestParams params = new RequestParams();
        params.add("cancelNote", cancelNote);

        // The report's mission id goes into the path, formatted with a fixed locale so the digits
        // do not depend on the device locale. The only body field is the cancel note.
        final String url = String.format(Locale.CHINA, "api/trouble/report/cancel/%1$d", malfunctionReport.getMissionId());
        final String logTag = "cancelMalfunction,RandomTag:" + StringUtils.randomString(6);
        logger.debug(LogMessageBuilder.buildRequestLog(moduleName, url, params, logTag));

        HttpClient.put(url, params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse responseApiResponse, String responseBodyString) {
                logger.debug(LogMessageBuilder.buildResponseSuccessLog(moduleName, url, responseApiResponse, params, responseBodyString, logTag));
                // Status 3 and the note are set on the caller's own report object. The events and
                // the callback pass on that same instance, and saveReport writes the whole object,
                // note included.
                malfunctionReport.setTroubleStatus(3);
                malfunctionReport.setCancelNote(cancelNote);
                //报障状态更新到已取消
                MalfunctionManager.getInstance().saveReport(malfunctionReport);

                //新增一条流转信息
                addCirculationInfo(malfunctionReport.getTroubleId(), 2,
                        cancelNote, 0);

                //需要通知我的报障
                String eventBusTag = "发送报障信息变更的消息,接收人:MyMalfunctionReportFragment";
                Log.d("EventBus", eventBusTag);
                // The cancelled report goes to both the reporter's list and the assignment list
                // with the same event code.
                EventBus.getDefault().post(new MyMalfunctionReportEvent(
                        9119,
                        malfunctionReport));

                //通知待分配列表更新界面
                eventBusTag = "发送报障信息变更的消息,接收人:AssignMalfunctionReportFragment";
                Log.d("EventBus", eventBusTag);
                EventBus.getDefault().post(new AssignMalfunctionReportEvent(
                        9119,
                        malfunctionReport));
                if (malfunctionCallback != null) {
                    malfunctionCallback.onSuccess(malfunctionReport);
                }
            }

            @Override
            public void onFailure(int statusCode, ApiResponse reponseApiResponse, Exception error, String responseBodyString) {
                logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(moduleName, url, reponseApiResponse, params, responseBodyString, statusCode, logTag));
                Log.d(className, " cancelMalfunction Failed,statusCode:" + statusCode);
                logger.debug(" cancelMalfunction Failed,statusCode:" + statusCode);
                if (malfunctionCallback != null) {
                    malfunctionCallback.onFailure(statusCode);
                }
            }
        });
    }

    /**
     * 拒绝报障
     *
     * @param malfunctionMission 报障的任务
     * @param rejectReason       拒绝理由
     */
    public static void rejectMalfunction(final MalfunctionMission malfunctionMission, final String rejectReason, final MalfunctionCallback malfunctionCallback) {
        // The rejection reason is the only body field; the mission's trouble id goes into the path
        // below.
        final RequestParams params = new RequestParams();
        params.add("rejectReason", rejectReason);

        final String url = String.format(Locale.CHINA, "api/trouble/mission/reject/%1$d", malfunctionMission.getTroubleId());
        final String logTag = "rejectTrouble,RandomTag:" + StringUtils.randomString(6);
        logger.debug(LogMessageBuilder.buildRequestLog(moduleName, url, params, logTag));
        HttpClient.put(url, params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse responseApiResponse, String responseBodyString) {
                logger.debug(LogMessageBuilder.buildResponseSuccessLog(moduleName, url, responseApiResponse, params, responseBodyString, logTag));

                //删掉本地的执行人
                MissionExecutorManager.getInstance().deleteExecutor(malfunctionMission.getTroubleId(), 4,
                        EwinApplication.getCurrentUserId());

                //新增一条流转信息
                addCirculationInfo(malfunctionMission.getTroubleId(), 5,
                        rejectReason, 0);

                //需要通知报障任务列表
                String eventBusTag = "发送报障信息移除的消息,接收人:MalfunctionMissionFragment";
                Log.d("EventBus", eventBusTag);
                // The removal event goes out before the report is reloaded and before the
                // remaining executors are counted.
                EventBus.getDefault().post(new MalfunctionMissionListEvent(9118, malfunctionMission));
                //获取报障
                MalfunctionReport malfunctionReport = MalfunctionManager.getInstance().loadReport(malfunctionMission.getTroubleId());
                //删除执行人
                MissionExecutorManager.getInstance().deleteExecutor(malfunctionMission.getTroubleId(), 4, EwinApplication.getCurrentUserId());
                //如果没有处理人则任务状态变为待分配
                List<User> executors = MissionExecutorManager.getInstance().getExecutors(malfunctionMission.getTroubleId(), 4);
                // The report falls back to status 0 and loses its material relations only when the
                // current user was its last executor. For example, if one of two executors
                // rejects, one remains and the status is left unchanged.
                if (executors == null || executors.size() == 0) {
                    //报障状态改为待分配
                    MalfunctionManager.getInstance().updateMissionStatus(malfunctionMission.getTroubleId(), 0);
                    MaterialManager.getInstance().deleteRelation(malfunctionMission.getTroubleId(), 4);
                }
                //通知我的报障更新界面
                eventBusTag = "发送报障信息变更的消息,接收人:MyMalfunctionReportFragment";
                Log.d("EventBus", eventBusTag);
                EventBus.getDefault().post(new MyMalfunctionReportEvent(
                        9119,
                        malfunctionReport));

                //如果是管理员则需要更新待分配列表
                if (EwinApplication.getUserRole() == 1) {
                    // Only users with role 1 get the event that puts the report back on the
                    // assignment list, and it is sent even when other executors remain.
                    eventBusTag = "发送新增待分配报障信息的消息,接收人:AssignMalfunctionReportFragment";
                    Log.d("EventBus", eventBusTag);
                    EventBus.getDefault().post(new AssignMalfunctionReportEvent(
                            9117,
                            malfunctionReport));
                }
                // The callback receives the report loaded from the local store, not the mission
                // that was passed in.
                if (malfunctionCallback != null) {
                    malfunctionCallback.onSuccess(malfunctionReport);
                }

                //发通知去更新物料信息
                EventBus.getDefault().post(new MaterialDetailEvent(23));
            }

            @Override
            public void onFailure(int statusCode, ApiResponse reponseApiResponse, Exception error, String responseBodyString) {
                logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(moduleName, url, reponseApiResponse, params, responseBodyString, statusCode, logTag));
                Log.d(className, " rejectMalfunction Failed,statusCode:" + statusCode);
                logger.debug(" rejectMalfunction Failed,statusCode:" + statusCode);
                if (malfunctionCallback != null) {
                    malfunctionCallback.onFailure(statusCode);
                }
            }
        });
    }

    /**
     * 取消一个已经分配的报障
     *
     * @param malfunctionMission 报障的任务
     */
    public static void cancelAssign(final MalfunctionMission malfunctionMission, final MalfunctionCallback malfunctionCallback) {
        // There is no request body, so the no-params log builders are used here and in both
        // responses.
        final String url = String.format(Locale.CHINA, "api/trouble/mission/cancel/%1$d", malfunctionMission.getTroubleId());
        final String logTag = "cancelAssign,RandomTag:" + StringUtils.randomString(6);
        logger.debug(LogMessageBuilder.buildRequestLogNoParams(moduleName, url, logTag));

        HttpClient.put(url, null, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse responseApiResponse, String responseBodyString) {
                logger.debug(LogMessageBuilder.buildResponseSuccessLogNoParams(moduleName, url, responseApiResponse, responseBodyString, logTag));

                // The status returns to 0 and the local mission row is deleted before the
                // executors are cleared.
                MalfunctionManager.getInstance().updateMissionStatus(malfunctionMission.getTroubleId(), 0);
                MalfunctionManager.getInstance().deleteMission(malfunctionMission.getTroubleId());

                //取消执行人
                List<User> executors = MissionExecutorManager.getInstance().getExecutors(malfunctionMission.getTroubleId(), 4);
                // Each executor is removed one at a time and gets its own type-4 circulation
                // record naming them as recipient, so three executors produce three records.
                for (User user : executors) {
                    MissionExecutorManager.getInstance().deleteExecutor(malfunctionMission.getTroubleId(),
                            4, user.getUniqueId());
                    //新增一条流转信息
                    addCirculationInfo(malfunctionMission.getTroubleId(), 4,
                            null, user.getUniqueId());

                }
                // The material relations for the report are dropped once, after all executors are
                // gone.
                MaterialManager.getInstance().deleteRelation(malfunctionMission.getTroubleId(), 4);


                //需要通知报障任务列表
                String eventBusTag = "发送报障信息移除的消息,接收人:MalfunctionMissionFragment";
                Log.d("EventBus", eventBusTag);
                EventBus.getDefault().post(new MalfunctionMissionListEvent(9118, malfunctionMission));

                // The report is read after the status change, so the events and callback carry
                // what the store holds at that point.
                MalfunctionReport malfunctionReport = MalfunctionManager.getInstance().getReport(malfunctionMission.getTroubleId());

                //更新我的报障
                eventBusTag = "发送报障信息变更的消息,接收人:MyAssignMalfunctionReportFragment";
                Log.d("EventBus", eventBusTag);
                EventBus.getDefault().post(new MyMalfunctionReportEvent(
                        9119,
                        malfunctionReport));

                //如果是管理员则需要更新待分配列表
                if (EwinApplication.getUserRole() == 1) {
                    //更新待分配的报障
                    eventBusTag = "发送新增报障信息的消息,接收人:AssignMalfunctionReportFragment";
                    // As in the reject path, only role 1 users get the event that re-adds the
                    // report to the assignment list.
                    Log.d("EventBus", eventBusTag);
                    EventBus.getDefault().post(new AssignMalfunctionReportEvent(
                            9117, malfunctionReport));
                }

                if (malfunctionCallback != null) {
                    malfunctionCallback.onSuccess(malfunctionReport);
                }

                //发通知去更新物料信息
                EventBus.getDefault().post(new MaterialDetailEvent(23));
            }


            @Override
            public void onFailure(int statusCode, ApiResponse reponseApiResponse, Exception error, String responseBodyString) {
                logger.debug(LogMessageBuilder.buildResponseFailedLog(moduleName, url, reponseApiResponse, responseBodyString, statusCode, logTag));
                if (malfunctionCallback != null) {
                    malfunctionCallback.onFailure(statusCode);
                }
                Log.d(className, " cancelAssign Failed,statusCode:" + statusCode);
                logger.debug(" cancelAssign Failed,statusCode:" + statusCode);
            }
        });
    }


    /**
     * 领取一个报障
     *
     * @param malfunctionReport 报障
     * @param cutoffTime        截止时间
     * @param demand            处理要求
     */
    public static void takeMalfunction(final MalfunctionReport malfunctionReport, final long cutoffTime,
                                       final String demand, final MalfunctionCallback malfunctionCallback) {
        final RequestParams params = new RequestParams();
        params.add("cutoffTime", String.valueOf(cutoffTime));
        params.add("demand", demand);
        // The report's mission id goes into the path; the cutoff time and demand go in the body.
        final String url = String.format(Locale.CHINA, "api/trouble/mission/accept/%1$d", malfunctionReport.getMissionId());
        final String logTag = "takeMalfunction,RandomTag:" + StringUtils.randomString(6);
        logger.debug(LogMessageBuilder.buildRequestLog(moduleName, url, params, logTag));
        HttpClient.post(url, params, new ResponseCallback() {

            @Override
            public void onSuccess(int statusCode, ApiResponse reponseApiResponse, String responseBodyString) {

                //修改已分配的报障至已分配状态
                malfunctionReport.setTroubleStatus(1);
                // In this path the local status is updated before the success response is logged.
                MalfunctionManager.getInstance().updateMissionStatus(malfunctionReport.getTroubleId(), 1);
                logger.debug(LogMessageBuilder.buildResponseSuccessLog(moduleName, url, reponseApiResponse, params, responseBodyString, logTag));
                //记录本地报障任务
                MalfunctionMission malfunctionMission = new MalfunctionMission();
                Date currentDate = new Date();
                // The status is written as the constant 1 rather than copied from the report,
                // unlike assignMalfunction.
                malfunctionMission.setTroubleStatus(1);
                malfunctionMission.setCreatorId(EwinApplication.getCurrentUserId());
                malfunctionMission.setUpdateTime(currentDate);
                malfunctionMission.setCreateTime(currentDate);
                // cutoffTime is treated directly as epoch milliseconds.
                malfunctionMission.setCutoffTime(new Date(cutoffTime));
                malfunctionMission.setDemand(demand);
                malfunctionMission.setMissionType(1);
                malfunctionMission.setTroubleId(malfunctionReport.getTroubleId());
                List<User> executors = new ArrayList<>();
                // The current user becomes the only executor; the list is built locally, not read
                // from the response.
                User executor = UserDepartmentManager.getInstance().getUser(EwinApplication.getCurrentUserId());
                executors.add(executor);
                malfunctionMission.setExecutors(executors);
                MalfunctionManager.getInstance().saveMission(malfunctionMission);

                //需要通知我的报障列表
                String eventBusTag = "发送报障信息变更的消息,接收人:MyMalfunctionReportFragment";
                Log.d("EventBus", eventBusTag);
                EventBus.getDefault().post(new MyMalfunctionReportEvent(
                        9119,
                        malfunctionReport));
                //通知报障任务列表
                EventBus.getDefault().post(new TakeMalfunctionsEvent(9118, malfunctionReport));

                if (malfunctionCallback != null) {
                    malfunctionCallback.onSuccess(malfunctionReport);
                }

            }

            @Override
            public void onFailure(int statusCode, ApiResponse reponseApiResponse, Exception error, String responseBodyString) {
                logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(moduleName, url, reponseApiResponse, params, responseBodyString, statusCode, logTag));
                if (malfunctionCallback != null) {
                    malfunctionCallback.onFailure(statusCode);
                }
            }
        });
    }

    /**
     * 添加信息到本地流转数据库里面
     *
     * @param troubleId 报障id
     * @param type      信息流转类型
     * @param Note      信息备注
     */
    public static void addCirculationInfo(long troubleId, int type, String Note, long recipientId) {
        // One clock reading supplies both the create time and the id seed.
        Date currentDate = new Date();
        CirculationInfo circulationInfo = new CirculationInfo();
        // Local entries get a negative id taken from the clock, stepped down when needed so that
        // calls in the same millisecond still get distinct ids.
        long infoId;
        // The lock stops two threads from reading the same lastLocalInfoId and handing out one id
        // twice.
        synchronized (MalfunctionHelper.class) {
            // Example: a first call at clock 1,000,000 gives min(-1,000,000, -1) = -1,000,000. A
            // second call in the same millisecond gives min(-1,000,000, -1,000,001) = -1,000,001.
            // A call at 1,000,005 gives -1,000,005 from the clock again, so ids strictly decrease
            // from call to call.
            infoId = Math.min(-currentDate.getTime(), lastLocalInfoId - 1);
            lastLocalInfoId = infoId;
        }
        circulationInfo.setInfoId(infoId);
        circulationInfo.setTroubleId(troubleId);
        circulationInfo.setAuthorId(EwinApplication.getCurrentUserId());
        // Callers pass 0 when no single recipient applies (cancel and reject) and the removed
        // executor's id when withdrawing an assignment.
        circulationInfo.setRecipientId(recipientId);
        circulationInfo.setCreateTime(currentDate);
        circulationInfo.setNote(Note);
        // Every new local record starts with read status 0, and its author is the current user.
        circulationInfo.setReadStatus(0);
        circulationInfo.setType(type);
        MalfunctionManager.getInstance().saveCirculation(circulationInfo);
    }

    /**
     * Passed by callers of the action methods, which accept null. onSuccess runs only after the
     * local store has been updated. onFailure receives the HTTP status code, and in that case
     * nothing local has changed.
     */
    public static interface MalfunctionCallback {
        /**
         * 操作成功时的回调
         *
         * @param malfunctionReport
         */
        public void onSuccess(MalfunctionReport malfunctionReport);

        /**
         * 操作失败
         */
        public void onFailure(int statusCode);
    }

}
