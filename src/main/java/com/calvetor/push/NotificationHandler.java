/*
 * Decides, for each push that arrives as a displayable notification, which module handler should
 * react and whether the notification should still be shown. handleNotification passes the message
 * to dispatchNotification. That method reads the "action" and "content" entries of the message's
 * extra map and matches the action against the string constants. It then parses the content as
 * JSON for the chosen handler and returns the show or hide decision. Unknown or missing actions
 * and any exception all give false, and the only state kept here is the shared logger.
 */
package com.calvetor.push;

import android.content.Context;
import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.bean.WorkReminder;
import com.calvetor.listener.ReminderListAdapter;
import com.calvetor.manager.ObserverManager;
import com.calvetor.util.ReminderUtils;
import com.calvetor.util.SystemWarnStore;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * 通知处理类，根据action分发给相应模块处理
 */
class NotificationHandler {
	// 新工作通知接收action
	private final static String WORK_NOTICE_ACTION = "com.calvetor.push.WORK.NOTICE";

	// 新任务接收action
	private final static String WORK_TASK_ACTION = "com.calvetor.push.WORK.TASK";

	// 新故障接收action
	private final static String TROUBLE_ACTION = "com.calvetor.push.TROUBLE";
	
	// 新故障分配action
	private final static String TROUBLE_MISSION_ACTION = "com.calvetor.push.TROUBLE.MISSION";

	// 新物料申请
	private static final String MATERIAL_APPLY_ACTION = "com.calvetor.push.MATERIAL_APPLY";
	
	// 物料申请取消
	private static final String MATERIAL_CANCEL_ACTION = "com.calvetor.push.MATERIAL_CANCEL";

	// 物料申请被拒绝
	private static final String MATERIAL_REJECT_ACTION = "com.calvetor.push.MATERIAL_REJECT";
	
	// 新物料领用
	private static final String MATERIAL_STOCK_OUT_ACTION = "com.calvetor.push.MATERIAL_STOCK_OUT";
	
	// 新物料归还
	private static final String MATERIAL_RETURN_ACTION = "com.calvetor.push.MATERIAL_RETURN";
	
	// 退出登录
    private final static String EXIT_ACTION = "com.calvetor.push.EXIT";

    // 新任务分配action
    private final static String MISSION_ACTION = "com.calvetor.push.MISSION";

    // 新盯岗任务action
    private final static String KEEPWATCH_MISSION_ACTION = "com.calvetor.push.KEEPWATCH_MISSION";
    
    // 新巡检任务action
    private final static String INSPECTION_MISSION_ACTION = "com.calvetor.push.INSPECTION_MISSION";

    // 新系统预警action
    private final static String EQUIPMENT_FIELD_WARN_ACTION = "com.calvetor.push.EQUIPMENT_FIELD_WARN";

    // 新巡检任务无人执行action
    private final static String INSPECTION_SYSTEM_RECORD_ACTION = "com.calvetor.push.INSPECTION_SYSTEM_RECORD";

    // 新盯岗任务无人执行action
    private final static String KEEPWATCH_SYSTEM_RECORD_ACTION = "com.calvetor.push.KEEPWATCH_SYSTEM_RECORD";

    /**
     * This action's branch does not hand the content to anything; it only starts a reminder
     * download.
     */
    private final static String REMIND_OBSERVER_ACTION = "com.calvetor.push.REMIND_OBSERVER";

    /**
     * Shared by every branch for debug tracing. It is package-visible and not final, so other code
     * in the package can use or reassign it.
     */
    static Logger LOGGER = Logger.getLogger("NotificationPush");

    /**
     * 处理接收到的通知推送,true：显示通知，false：不显示通知
     */
	static boolean handleNotification(UMessage uMessage, Context context) {
		// The returned flag is the whole contract with the caller: true means show the
		// notification, and false means suppress it after the handler has already run.
		return dispatchNotification(context, uMessage);
	}

	/**
	 * Starts from true, so any branch that does not reassign the flag leaves the notification
	 * visible. Those branches are work notices and tasks, the five material actions, login
	 * conflict and the two no-executor reminders. Every other branch clears the flag, except the
	 * malfunction report branch, which decides from application state.
	 */
	private static boolean dispatchNotification(final Context context, final UMessage uMessage) {
		boolean isShowNotification = true;
		try {
            // If extra is null, the get below throws and the catch turns that into false. If the
            // "action" key is absent, action is null, no constant equals it, and the final else
            // returns false.
            Map<String, String> extra = uMessage.extra;
            String action =extra.get("action");
            String contentStr = extra.get("content");
            Log.d("UmengMessage","收到推送-----"+action);
            if (WORK_NOTICE_ACTION.equals(action)) {
                LOGGER.debug("receive new notice notification message,content:"
                        + contentStr);
                // Content is parsed inside each branch, after the action has matched and the debug
                // line has been written. Malformed JSON therefore throws there, the handler is
                // never called, and the catch hides the notification.
                WorkPushHandler.handleNewNotice(context, new JSONObject(contentStr), uMessage.title, uMessage.text);
            } else if (WORK_TASK_ACTION.equals(action)) {
                LOGGER.debug("receive new work task notification message,content:"
                        + contentStr);
                WorkPushHandler.handleNewTask(context, new JSONObject(contentStr), uMessage.title, uMessage.text);
            } else if (MATERIAL_APPLY_ACTION.equals(action)) {
                LOGGER.debug("receive new material apply notification message,content:"
                        + contentStr);
                // The material handlers are paired with the actions as listed in these branches;
                // the count handlers all add to the same unread counter.
                MaterialPushHandler.handleStockOutCount(context, new JSONObject(contentStr));
            } else if (MATERIAL_CANCEL_ACTION.equals(action)) {
                LOGGER.debug("receive new material cancel notification message,content:"
                        + contentStr);
                MaterialPushHandler.handleApplyCancel(context, new JSONObject(contentStr));
            } else if (MATERIAL_REJECT_ACTION.equals(action)) {
                LOGGER.debug("receive reject material apply notification message,content:"
                        + contentStr);
                MaterialPushHandler.handleApplyReject(context, new JSONObject(contentStr));
            } else if (MATERIAL_STOCK_OUT_ACTION.equals(action)) {
                LOGGER.debug("receive new material stock out notification message,content:"
                        + contentStr);
                MaterialPushHandler.handleReturnCount(context, new JSONObject(contentStr));
            } else if (MATERIAL_RETURN_ACTION.equals(action)) {
                LOGGER.debug("receive new material return notification message,content:"
                        + contentStr);
                MaterialPushHandler.handleApplyCount(context, new JSONObject(contentStr));
            } else if (TROUBLE_ACTION.equals(action)) {
                LOGGER.debug("receive new malfunction report notification message,content:"
                        + contentStr);
                MalfunctionPushHandler.handleReportPush(new JSONObject(contentStr));
                // The report handler runs in every case, but the notification is shown only when
                // getAppState() returns something other than 1. For example, state 1 gives false
                // and state 0 gives true.
                isShowNotification = EwinApplication.getAppState() != 1;
            } else if (TROUBLE_MISSION_ACTION.equals(action)) {
            	LOGGER.debug("receive new malfunction assign notification message,content:"
                                + contentStr);
            	MalfunctionPushHandler.handleAssignPush(context, new JSONObject(contentStr));
            	// Returns straight away instead of clearing the flag; the result is the same
            	// false, and the catch is not involved because nothing threw.
            	return false;
            } else if (MISSION_ACTION.equals(action)) {
                LOGGER.debug("receive new maintenance mission notification message,content:"
                        + contentStr);
                MaintenancePushHandler.handleMissionCreate(context, new JSONObject(contentStr));
                // The mission handler does its own work, and the system notification is always
                // suppressed for this action; the keep-watch and inspection mission branches below
                // behave the same way.
                isShowNotification = false;
            } else if (KEEPWATCH_MISSION_ACTION.equals(action)) {
                LOGGER.debug("receive new keep watch mission notification message,content:"
                        + contentStr);
                KeepWatchPushHandler.handleNewMission(context, new JSONObject(contentStr));
                isShowNotification = false;
            } else if (INSPECTION_MISSION_ACTION.equals(action)) {
                LOGGER.debug("receive new inspection mission notification message,content:"
                        + contentStr);
                InspectionPushHandler.handleNewMission(context, new JSONObject(contentStr));
                isShowNotification = false;
            } else if (EXIT_ACTION.equals(action)) {
                LOGGER.debug("receive login conflict notification message,content:"
                        + contentStr);
                // Unlike the static handlers, the login-conflict handler is reached through a
                // singleton instance; the flag is left at true, so the notification is shown.
                CommandPushHandler.getInstance().handleLoginConflict(context, new JSONObject(contentStr));
            } else if (EQUIPMENT_FIELD_WARN_ACTION.equals(action)) {
                LOGGER.debug("receive new system warn notification message,content:"
                        + contentStr);
                // The unread warning count grows by exactly one per push and is raised before
                // notifyWarnChanged is called. The content is only logged, never parsed, so a bad
                // content string cannot fail this branch.
                SystemWarnStore.increaseWarnUnreadCount(1);
                WarnPushHandler.notifyWarnChanged();
                isShowNotification = false;
            } else if (INSPECTION_SYSTEM_RECORD_ACTION.equals(action)) {
                // 巡检提醒不区分角色，统一进行处理
                LOGGER.debug("receive new inspection mission no executor notification message,content:"
                        + contentStr);
                // Only the context is passed; the content is logged but not parsed. PushReceiver
                // routes the same action string to the same call, so this reminder gets the same
                // handling whether it arrives as a notification or as a message.
                InspectionPushHandler.handleNoExecutorReminder(context);
            } else if (KEEPWATCH_SYSTEM_RECORD_ACTION.equals(action)) {
                // 盯岗提醒不区分角色，统一进行处理
                LOGGER.debug("receive new keep watch mission no executor notification message,content:"
                        + contentStr);
                KeepWatchPushHandler.handleNoExecutorReminder(context);
            } else if (REMIND_OBSERVER_ACTION.equals(action)) {
                // 下载提醒，交由观察者处理
                Log.d("reminder","receive observer reminder,begin to download ");
                // The adapter overrides only onWorkReminder. Each reminder whose observer is
                // non-null is forwarded to the ObserverManager singleton, and reminders without an
                // observer are skipped.
                ReminderUtils.downloadReminders(context, new ReminderListAdapter() {
                    @Override
                    public void onWorkReminder(WorkReminder reminder) {
                        if (null != reminder.getRemindObserver()) {
                            ObserverManager.getInstance().handleReminder(reminder.getRemindObserver());
                        }
                    }
                });
                // The flag is cleared once downloadReminders returns, whatever reminders the
                // callback did or did not receive.
                isShowNotification = false;
            } else {
                LOGGER.debug("receive other notification message,content:"
                        + contentStr);

                // Actions matching no constant, a null action included, are logged and hidden.
                isShowNotification = false;
            }
		} catch (Exception e) {
			// Any exception from parsing or from a handler ends up here. The stack trace is
			// printed and the notification hidden, even if the handler had already done part of
			// its work.
			e.printStackTrace();
            isShowNotification = false;
        }
		return isShowNotification;
	}
}
