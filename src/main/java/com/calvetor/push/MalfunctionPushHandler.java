/*
 * Handles trouble-report pushes for both reporting users and repair workers, keeping
 * ReportMalfunctionStore, RepairMalfunctionStore and TakeMalfunctionCounter in step and posting
 * EventBus events for the mission list and the home screen. Revoke and return pushes share
 * removeMalfunctionMission, which asks the list to drop the mission and deletes the current user's
 * executor record of type 4; a complete push builds a system notification from the stored report.
 * The class is package-private, so only code in com.calvetor.push reaches these static entry
 * points. Every handler except handleReportPush reads "troubleId" from the payload.
 */
package com.calvetor.push;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.malfunction.MalfunctionProcessActivity;
import com.calvetor.activity.malfunction.RepairMissionsActivity;
import com.calvetor.bean.MissionParticipant;
import com.calvetor.dao.MalfunctionMission;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.User;
import com.calvetor.event.IndexEvent;
import com.calvetor.event.MalfunctionMissionListEvent;
import com.calvetor.event.RepairMissionListEvent;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.manager.MissionExecutorManager;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.util.RepairMalfunctionStore;
import com.calvetor.util.ReminderUtils;
import com.calvetor.util.ReportMalfunctionStore;
import com.calvetor.util.TakeMalfunctionCounter;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维修报障相关推送处理工具类
 */
class MalfunctionPushHandler {
    
    /**
     * 报障推送接收处理
     * @param jsonObject
     */
    public static void handleReportPush(JSONObject jsonObject) {
        
        try {
            
            Log.d("PUSH", "[维修报障]收到报障推送，内容：" + jsonObject.toString());
            
            // Only user type 1 gets the reporter-side count changes; the take-malfunction counter
            // below is raised for every user type.
            if (EwinApplication.getUserType() == 1) {
                ReportMalfunctionStore.reduceCount(-1);
                ReportMalfunctionStore.addUnreadCount(1);
            }
            TakeMalfunctionCounter.incrementTakeMalfunctionCount();
            
            Log.d("EventBus", "发送更新首页数字的消息,接收人:IndexActivity");
            EventBus.getDefault().post(new IndexEvent(8888));
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * 报障取消推送接收处理
     * @param context
     * @param jsonObject
     */
    public static void handleCancelReportPush(Context context, JSONObject jsonObject) {
        
        try {
            
            long troubleId = jsonObject.getLong("troubleId");
            
            Log.d("PUSH", "[维修报障]收到取消报障推送，内容：" + jsonObject.toString());
            
            // The reminder goes out before the counter and state changes; a missing "troubleId"
            // throws earlier and skips all three.
            ReminderUtils.notifyForRelation(context, 2,
                    String.valueOf(troubleId));
            
            ReportMalfunctionStore.reduceCount(1);
            
            MalfunctionManager.getInstance().updateMissionState(troubleId,
                    3, -1);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 维修工报障推送接收处理
     * @param jsonObject
     */
    public static boolean handleAssignPush(Context context, JSONObject jsonObject) {
        
        // Stays true unless a new assignment is recorded below; an exception before that point,
        // such as a missing "troubleId", also leaves it true.
        boolean vipLevel = true;
        try {
            
            long troubleId = jsonObject.getLong("troubleId");
            Log.d("PUSH", "[维修报障]收到分配报障单推送，内容：" + jsonObject.toString());
            
            MalfunctionMission mission = MalfunctionManager.getInstance().getMission(troubleId);
            
            // No local mission means the assignment is new; for a mission already stored the
            // counters are left alone and true is returned.
            if (mission == null) {
                
                // Unread is raised only when the repair list screen is not in front, because that
                // screen already shows the assignment.
                if (!EwinApplication.getInstance().getCurrentActivityName().equals(RepairMissionsActivity.class.getName())) {
                    RepairMalfunctionStore.addUnreadCount(1);
                }
                RepairMalfunctionStore.setReadTime(new Date().getTime());
                RepairMalfunctionStore.reduceCount(-1);
                
                EventBus.getDefault().post(new RepairMissionListEvent());
                
                // Calls the decrement on the same counter that handleReportPush increments.
                TakeMalfunctionCounter.decrementTakeMalfunctionCount();
                
                Log.d("EventBus", "发送更新首页未读数的消息,接收人:IndexActivity");
                EventBus.getDefault().post(new IndexEvent(8888));
                vipLevel = false;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return vipLevel;
    }
    
    /**
     * 撤回报障推送处理
     * @param context
     * @param jsonObject
     */
    public static void handleRevokePush(Context context, JSONObject jsonObject) {
        
        try {
            
            // 获取报障id
            long troubleId = jsonObject.getLong("troubleId");
            
            Log.d("PUSH", "[维修报障]收到撤回维修任务推送，内容：" + jsonObject.toString());
            
            // Same reporter-side update as handleReportPush, done before the lookup, so it happens
            // even when no local mission exists.
            if (EwinApplication.getUserType() == 1) {
                ReportMalfunctionStore.reduceCount(-1);
                ReportMalfunctionStore.addUnreadCount(1);
            }
            
            // Null when the mission was never stored; removeMalfunctionMission then does nothing.
            MalfunctionMission mission = MalfunctionManager.getInstance().getMission(troubleId);
            
            // 在本地删除该报障
            removeMalfunctionMission(mission, context);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * 退回维修任务推送
     * @param context
     * @param jsonObject
     */
    public static void handleReturnPush(Context context, JSONObject jsonObject) {
        
        try {
            
            // 获取报障id
            long troubleId = jsonObject.getLong("troubleId");
            Log.d("PUSH", "[维修报障]收到退回维修任务推送，内容：" + jsonObject.toString());
            
            // Unlike handleRevokePush, a return push changes no reporter counts before the
            // removal.
            MalfunctionMission mission = MalfunctionManager.getInstance().getMission(troubleId);
            
            // 在本地删除该报障
            removeMalfunctionMission(mission, context);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * 报障完成完成推送
     * @param context
     * @param jsonObject
     */
    public static void handleCompletePush(Context context, JSONObject jsonObject) {
        
        try {
            
            // 获取报障id
            long troubleId = jsonObject.getLong("troubleId");
            Log.d("PUSH", "[维修报障]收到维修任务完成推送，内容：" + jsonObject.toString());
            
            // Looked up by trouble id; with no stored report no notification is shown.
            MalfunctionReport report = MalfunctionManager.getInstance().loadReport(troubleId);
            
            if (report != null) {
                
                // Notified with the fixed id 4 below, so a new completion notification replaces
                // one still shown from an earlier report instead of appearing beside it.
                Notification notification = buildCompletionNotification(context, report);
                
                // 开始发送通知
                EwinApplication.getInstance().getNotificationManager().notify(4, notification);
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            MobclickAgent.reportError(context, e);
        }
        
    }
    
    /**
     * 删除本地报障
     * @param mission
     * @param context
     */
    private static void removeMalfunctionMission(MalfunctionMission mission, Context context) {
        
        // With a null mission nothing runs: no reminder, list event, executor deletion or home
        // update.
        if (mission != null) {
            
            // 如果任务参与人中包含此用户才处理
            User user = UserDepartmentManager.getInstance().getUser(EwinApplication.getUserId());
            // If the current user cannot be resolved, only the reminder is skipped; the list
            // event, executor deletion and home update below still run.
            if (user != null) {
                
                // Built from the user with both flags false; the contains check works only if
                // MissionParticipant's equals matches the entries that getParticipants returns.
                MissionParticipant participant = new MissionParticipant(user, false, false);
                if (MalfunctionManager.getInstance().getParticipants(mission.getTroubleId())
                        .contains(participant)) {
                    ReminderUtils.notifyForRelation(context, 2,
                            String.valueOf(mission.getTroubleId()));
                }
                
            }
            
            // The list event goes out before the current user's executor record of type 4 is
            // deleted, and the home update follows both.
            Log.d("EventBus", "发送移除维修任务的消息,接收人:MalfunctionMissionsFragment");
            // 更新列表展示
            EventBus.getDefault().post(
                    new MalfunctionMissionListEvent(9118, mission));
            
            // 删除执行人
            MissionExecutorManager.getInstance().deleteExecutor(mission.getTroubleId(),
                    4, EwinApplication.getUserId());
            
            // 更新首页未读数
            Log.d("EventBus", "发送更新首页未读数的消息,接收人:IndexActivity");
            EventBus.getDefault().post(new IndexEvent(8888));
        }
    }
    
    /**
     * 根据报障构建消息通知
     * @param context
     * @param report
     * @return
     */
    public static Notification buildCompletionNotification(Context context,
            MalfunctionReport report) {
        
        // 通知信息
        String content = String.format(
                Locale.CHINA,
                context.getString(R.string.malfunction_progress_notification_content),
                report.getTroubleSequence());
        
        // The content above fills the resource's format pattern with the report's trouble sequence
        // under Locale.CHINA, so number formatting does not follow the device locale.
        String title = context.getString(R.string.malfunction_assign_notification_title);
        
        // 通知内容对应的负载数据
        Map<String, Object> payload = new HashMap<String, Object>();
        // The payload carries the trouble id and a refresh flag, and is passed with
        // MalfunctionProcessActivity to NotificationHelper.buildNotification.
        payload.put("trouble_id", report.getTroubleId());
        payload.put("refresh", true);
        
        return NotificationHelper.buildNotification(content, title, context,
                MalfunctionProcessActivity.class, payload);
    }
}
