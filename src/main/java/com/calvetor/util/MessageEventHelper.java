/*
 * Maps a numeric business source either to an EventBus event or to a MobclickAgent analytics event
 * name. Each method is a single switch. The update, update-with-id and reset methods post a new
 * event instance with a fixed code to the matching event class. The track methods record a named
 * analytics event. Sources a switch does not list are ignored without error, so supporting a new
 * source means adding a case to every method that should handle it.
 */
package com.calvetor.util;

import android.content.Context;
import android.util.Log;

import com.calvetor.dao.Reply;
import com.calvetor.event.AttendanceRecordDetailEvent;
import com.calvetor.event.InspectionMissionDetailEvent;
import com.calvetor.event.KeepWatchMissionDetailEvent;
import com.calvetor.event.MaintenanceMissionDetailEvent;
import com.calvetor.event.MalfunctionProcessEvent;
import com.calvetor.event.MaterialDetailEvent;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息类型工具类
 */
public class MessageEventHelper {

    /**
     * 刷新业务的状态
     *
     * @param source 业务来源
     */
    public static void postUpdateEvent(int source) {
        // Handles sources 7, 8, 9, 10, 13 and 14. Each posts a fresh event with a fixed code and
        // no reference id; any other source posts nothing.
        switch (source) {
            // 维修
            case 7: {
                Log.d("EventBus", "发送更新维修任务参与人数字的消息,接收人:MalfunctionProcessActivity");
                // The second constructor argument is null here, whereas postUpdateEventWithId
                // passes refId in the same place.
                EventBus.getDefault().post(new MalfunctionProcessEvent(16, null));
                break;
            }
            // 巡检
            case 9: {
                // Sources 9 and 10 post the same code, 4565, to different event classes, so the
                // code alone does not identify the source.
                EventBus.getDefault().post(new InspectionMissionDetailEvent(4565));
                break;
            }
            // 守望
            case 10: {
                EventBus.getDefault().post(new KeepWatchMissionDetailEvent(4565));
                break;
            }
            // 考勤
            case 13: {
                EventBus.getDefault().post(new AttendanceRecordDetailEvent(110));
                break;
            }
            // 维保
            case 8: {
                EventBus.getDefault().post(new MaintenanceMissionDetailEvent(4570));
                break;
            }
            // 物料
            case 14: {
                EventBus.getDefault().post(new MaterialDetailEvent(16));
                break;
            }
        }
    }

    /**
     * 刷新业务的状态
     *
     * @param source 业务来源
     */
    public static void postUpdateEventWithId(int source, long refId) {
        // Covers the same sources as postUpdateEvent, but each event carries refId and a different
        // code. For example, source 9 posts 4570 with the id instead of 4565 without one.
        switch (source) {
            // 维修
            case 7: {
                Log.d("EventBus", "发送更新维修任务参与人数字的消息,接收人:MalfunctionProcessActivity");
                // refId is a primitive long and is autoboxed here, in the argument slot where the
                // other two post methods pass null.
                EventBus.getDefault().post(new MalfunctionProcessEvent(17, refId));
                break;
            }
            // 巡检
            case 9: {
                EventBus.getDefault().post(new InspectionMissionDetailEvent(4570, refId));
                break;
            }
            // 守望
            case 10: {
                EventBus.getDefault().post(new KeepWatchMissionDetailEvent(4569, refId));
                break;
            }
            // 考勤
            case 13: {
                EventBus.getDefault().post(new AttendanceRecordDetailEvent(112, refId));
                break;
            }
            // 维保
            case 8: {
                EventBus.getDefault().post(new MaintenanceMissionDetailEvent(4573, refId));
                break;
            }
            // 物料
            case 14: {
                EventBus.getDefault().post(new MaterialDetailEvent(24, refId));
                break;
            }
        }
    }

    /**
     * 重置业务
     *
     * @param source 业务来源
     */
    public static void postResetEvent(int source) {
        // Uses the same event classes as the update methods but a third set of codes. For example,
        // source 10 posts 13 here and 4565 on update.
        switch (source) {
            // 维修
            case 7: {
                Log.d("EventBus", "发送更新维修任务参与人数字的消息,接收人:MalfunctionProcessActivity");
                EventBus.getDefault().post(new MalfunctionProcessEvent(14, null));
                break;
            }
            // 巡检
            case 9: {
                EventBus.getDefault().post(new InspectionMissionDetailEvent(13));
                break;
            }
            // 守望
            case 10: {
                EventBus.getDefault().post(new KeepWatchMissionDetailEvent(13));
                break;
            }
            // 考勤
            case 13: {
                EventBus.getDefault().post(new AttendanceRecordDetailEvent(111));
                break;
            }
            // 维保
            case 8: {
                EventBus.getDefault().post(new MaintenanceMissionDetailEvent(4568));
                break;
            }
            // 物料
            case 14: {
                EventBus.getDefault().post(new MaterialDetailEvent(17));
                break;
            }
        }
    }

    /**
     * 统计关注数据
     *
     * @param source 业务来源
     */
    public static void trackAddObserver(Context context, int source) {
        // Records one analytics event per listed source, passing the context through unchanged.
        // Other sources record nothing.
        switch (source) {
            // 维修
            case 7: {
                MobclickAgent.onEvent(context, "MalfunctionAddObserver");
                break;
            }
            // 巡检
            case 9: {
                MobclickAgent.onEvent(context, "InspectionAddObserver");
                break;
            }
            // 守望
            case 10: {
                MobclickAgent.onEvent(context, "KeepwatchAddObserver");
                break;
            }
            // 考勤
            case 13: {
                MobclickAgent.onEvent(context, "AttendanceAddObserver");
                break;
            }
            // 维保
            case 8: {
                MobclickAgent.onEvent(context, "MaintenanceAddObserver");
                break;
            }
            // 物料
            case 14: {
                MobclickAgent.onEvent(context, "MaterialAddObserver");
                break;
            }
        }
    }

    /**
     * 统计关注数据来源
     *
     * @param source 业务来源
     */
    public static void trackAddObserverSource(Context context, int source) {
        // Uses the same source-to-name mapping as trackAddObserver, event names included.
        switch (source) {
            // 维修
            case 7: {
                MobclickAgent.onEvent(context, "MalfunctionAddObserver");
                break;
            }
            // 巡检
            case 9: {
                MobclickAgent.onEvent(context, "InspectionAddObserver");
                break;
            }
            // 守望
            case 10: {
                MobclickAgent.onEvent(context, "KeepwatchAddObserver");
                break;
            }
            // 考勤
            case 13: {
                MobclickAgent.onEvent(context, "AttendanceAddObserver");
                break;
            }
            // 维保
            case 8: {
                MobclickAgent.onEvent(context, "MaintenanceAddObserver");
                break;
            }
            // 物料
            case 14: {
                MobclickAgent.onEvent(context, "MaterialAddObserver");
                break;
            }
        }
    }

    /**
     * 回复数据类型
     *
     * @param context 上下文对象
     * @param reply   回复
     */
    public static void trackReply(Context context, Reply reply) {
        // Switches on the reply's relation type rather than a source argument, so reply must not
        // be null. It covers nine types, among them 1, 2 and 6, which no other method here
        // handles.
        switch (reply.getRelationType()) {
            // 工作任务
            case 2: {
                MobclickAgent.onEvent(context, "WorkTaskReply");
                break;
            }
            // 知会
            case 1: {
                MobclickAgent.onEvent(context, "NoticeReply");
                break;
            }
            // 维修
            case 7: {
                MobclickAgent.onEvent(context, "MalfunctionReply");
                break;
            }
            // 检测
            case 8: {
                // Relation type 8 logs DetectionReply, while source 8 in the add-observer trackers
                // logs MaintenanceAddObserver.
                MobclickAgent.onEvent(context, "DetectionReply");
                break;
            }
            // 巡检
            case 9: {
                MobclickAgent.onEvent(context, "InspectionReply");
                break;
            }
            // 守望
            case 10: {
                MobclickAgent.onEvent(context, "KeepwatchReply");
                break;
            }
            // 考勤
            case 13: {
                MobclickAgent.onEvent(context, "AttendanceReply");
                break;
            }
            // 检查记录
            case 6: {
                MobclickAgent.onEvent(context, "CheckRecordReply");
                break;
            }
            // 物料
            case 14: {
                MobclickAgent.onEvent(context, "MaterialReply");
                break;
            }
        }
    }

    /**
     * 记录用户的分享行为
     *
     * @param context 上下文对象
     * @param source  来源
     */
    public static void trackShare(Context context, int source) {
        // Sources 1, 2, 7 and 13 fall through to one case and all log MalfunctionShare. Any other
        // source logs nothing.
        switch (source) {
            case 1:
            case 2:
            case 7:
            case 13: {
                MobclickAgent.onEvent(context, "MalfunctionShare");
                break;
            }
        }
    }
}
