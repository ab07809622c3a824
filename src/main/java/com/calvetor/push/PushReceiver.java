/*
 * Routes message pushes to the module handlers, mostly for deletions, edits, cancellations,
 * progress updates and a JSON refresh command. handleMessage parses the raw string, pulls out the
 * action and a nested JSON content string, and passes both to dispatchMessage. dispatchMessage
 * compares the action with the constants and calls the matching handler with the parsed content.
 * Nothing is returned, so unlike NotificationHandler no display decision is made here. The only
 * mutable state is lastRefreshTime, which limits the refresh command to one run per minute.
 */
package com.calvetor.push;

import android.content.Context;
import android.util.Log;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver {
	
	// 工作通知删除action
	private static final String NOTICE_DELETE_ACTION = "com.calvetor.push.WORK.NOTICE.DELETE";
	
	// 任务删除action
	private static final String TASK_DELETE_ACTION = "com.calvetor.push.WORK.TASK.DELETE";
	
	// 回复删除action
	private static final String REPLY_DELETE_ACTION = "com.calvetor.push.REPLY.DELETE";
	
	// 回复action
	private static final String REPLY_ACTION = "com.calvetor.push.REPLY";
	
	// 工作通知更新action
	private static final String NOTICE_MODIFY_ACTION = "com.calvetor.push.WORK.NOTICE.MODIFY";
	
	// 任务更新action
	private static final String TASK_MODIFY_ACTION = "com.calvetor.push.WORK.TASK.MODIFY";
	
	// 故障取消action
	public static final String TROUBLE_CANCEL_ACTION = "com.calvetor.push.TROUBLE.CANCEL";
	
	// 故障任务取消action
	public static final String TROUBLE_MISSION_CANCEL_ACTION = "com.calvetor.push.TROUBLE.MISSION.CANCEL";
	
	// 故障任务被退回
	public static final String TROUBLE_MISSION_REJECT_ACTION = "com.calvetor.push.TROUBLE.MISSION.REJECT";
	
	// 故障任务完成
	public static final String TROUBLE_PROGRESS_ACTION = "com.calvetor.push.TROUBLE_PROGRESS";
	
	// 物料相关推送
	
	// 新申请物料
	public static final String MATERIAL_APPLY_ACTION = "com.calvetor.push.MATERIAL_APPLY";
	
	// 新归还物料
	public static final String MATERIAL_RETURN_ACTION = "com.calvetor.push.MATERIAL_RETURN";
	
	// 申请物料被删除
	public static final String MATERIAL_APPLY_CANCEL_ACTION = "com.calvetor.push.MATERIAL_APPLY_AT_CANCEL";	
	
	// 出库物料被删除
	public static final String MATERIAL_STOCK_OUT_CANCEL_ACTION = "com.calvetor.push.MATERIAL_STOCK_OUT_CANCEL";

	// 归还物料被删除
	public static final String MATERIAL_RETURN_CANCEL_ACTION = "com.calvetor.push.MATERIAL_RETURN_CANCEL";	
	
	// 任务进度action
	public static final String MISSION_PROGRESS_ACTION = "com.calvetor.push.MISSION_PROGRESS";
	
	// 任务删除action
	public static final String MISSION_CANCEL_ACTION = "com.calvetor.push.MISSION_CANCEL";
	
	// 任务修改action
	public static final String MISSION_MODIFY_ACTION = "com.calvetor.push.MISSION_MODIFY";
		
	// 完成盯岗任务action(暂不使用)
	public static final String KEEPWATCH_MISSION_FINISH_ACTION = "com.calvetor.push.KEEPWATCH_MISSION_FINISH";
	

	// 执行盯岗任务action
	public static final String KEEPWATCH_MISSION_PROGRESS_ACTION = "com.calvetor.push.KEEPWATCH_MISSION_PROGRESS";
	
	// 巡检任务进度变化action
	public static final String INSPECTION_MISSION_PROGRESS_ACTION = "com.calvetor.push.INSPECTION_MISSION_PROGRESS";
	
	// 修改巡检任务action
	public static final String INSPECTION_MISSION_MODIFY_ACTION = "com.calvetor.push.INSPECTION_MISSION_MODIFY";
	
	// 修改盯岗任务action
	public static final String KEEPWATCH_MISSION_MODIFY_ACTION = "com.calvetor.push.KEEPWATCH_MISSION_MODIFY";
	
	// 取消巡检任务action
	public static final String INSPECTION_MISSION_CANCEL_ACTION = "com.calvetor.push.INSPECTION_MISSION_CANCEL";
	
	// 取消盯岗任务action
	public static final String KEEPWATCH_MISSION_CANCEL_ACTION = "com.calvetor.push.KEEPWATCH_MISSION_CANCEL";
	
	// 完成巡检任务action(暂不使用)
	public static final String INSPECTION_MISSION_FINISH_ACTION = "com.calvetor.push.INSPECTION_MISSION_FINISH";
	
	// 巡检任务无人执行提醒
	public static final String INSPECTION_SYSTEM_RECORD_ACTION = "com.calvetor.push.INSPECTION_SYSTEM_RECORD";
	
	// 盯岗任务无人执行提醒
	public static final String KEEPWATCH_SYSTEM_RECORD_ACTION = "com.calvetor.push.KEEPWATCH_SYSTEM_RECORD";

	// json刷新
	public static final String JSON_REFRESH_ACTION = "com.calvetor.push.JSON.REFRESH";

	// log
	private static Logger LOGGER = Logger.getLogger("MessagePush");

    /**
     * Time in milliseconds of the last JSON refresh that actually ran. Because it starts at 0, the
     * first refresh push always passes the check, since the current time is far more than 60,000
     * ms past the epoch.
     */
    private static long lastRefreshTime = 0;

	/**
	 * Expects msgStr to be a JSON object with both an "action" and a "content" key. Content is
	 * read as a string and parsed a second time as its own JSON object.
	 */
	public static void handleMessage(String msgStr, Context context) {

		try {
			// A missing key or unparsable text throws JSONException, which is printed and dropped,
			// so that push is ignored without reaching any handler.
			JSONObject msg = new JSONObject(msgStr);
			String action = msg.getString("action");
			String content = msg.getString("content");

			// Exceptions of other types, including any a handler raises at run time, are not
			// caught here and reach the caller.
			dispatchMessage(action, new JSONObject(content), context);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes every incoming message with its full content to logcat before matching, then tests
	 * the constants in order; the first equal action wins. Keep-watch finish and progress and
	 * inspection progress and finish only produce a debug line, and an unmatched action is logged
	 * the same way.
	 */
	private static void dispatchMessage (String action, JSONObject content, Context context) {
		Log.d("UmengMessage", "收到推送-----" + action + ",content:" + content.toString());
		if (NOTICE_DELETE_ACTION.equals(action)) {
			LOGGER.debug("receive delete notice push message,content:"
					+ content.toString());
			WorkPushHandler.handleNoticeDelete(content);
		} else if (TASK_DELETE_ACTION.equals(action)) {
			LOGGER.debug("receive cancel work task push message,content:"
					+ content.toString());
			WorkPushHandler.handleTaskDelete(content);
		} else if (REPLY_ACTION.equals(action)) {
			LOGGER.debug("receive reply push message,content:"
					+ content.toString());
			WorkPushHandler.handleReply(context, content);
		} else if (REPLY_DELETE_ACTION.equals(action)) {
			LOGGER.debug("receive cancel reply push message,content:"
					+ content.toString());
			WorkPushHandler.handleReplyDelete(content);
		} else if (NOTICE_MODIFY_ACTION.equals(action)) {
			LOGGER.debug("receive modify notice push message,content:"
					+ content.toString());
			WorkPushHandler.handleNoticeModify(content, context);
		} else if (TASK_MODIFY_ACTION.equals(action)) {
			LOGGER.debug("receive modify work task push message,content:"
					+ content.toString());
			WorkPushHandler.handleTaskModify(content, context);
		} else if (MISSION_PROGRESS_ACTION.equals(action)) {
			LOGGER.debug("receive maintenance mission progress push message,content:"
					+ content.toString());
			// Maintenance, inspection, keep-watch, malfunction and material handlers take the
			// context first. The work handlers above take content only, or content followed by
			// context.
			MaintenancePushHandler.updateMissionStatus(context, content);
		} else if (MISSION_CANCEL_ACTION.equals(action)) {
			LOGGER.debug("receive cancel maintenance mission push message,content:"
					+ content.toString());
			MaintenancePushHandler.handleMissionCancel(context, content);
		} else if (MISSION_MODIFY_ACTION.equals(action)) {
			LOGGER.debug("receive maintenance mission modify push message,content:"
					+ content.toString());
			MaintenancePushHandler.handleMissionChange(context, content);
		} else if (KEEPWATCH_MISSION_FINISH_ACTION.equals(action)) {
			LOGGER.debug("receive finish keep watch mission push message,content:"
					+ content.toString());
		} else if (KEEPWATCH_MISSION_PROGRESS_ACTION.equals(action)) {
			LOGGER.debug("receive keep watch mission progress push message,content:"
			 				+ content.toString());
		} else if (INSPECTION_MISSION_PROGRESS_ACTION.equals(action)) {
			LOGGER.debug("receive inspection mission progress push message,content:"
					+ content.toString());
		} else if (INSPECTION_MISSION_MODIFY_ACTION.equals(action)) {
			LOGGER.debug("receive modify inspection mission push message,content:"
					+ content.toString());
			// Modify and cancel pushes for inspection and keep-watch missions go to parallel
			// methods on the two handlers, each given the context and the whole content object.
			InspectionPushHandler.handleMissionChange(context, content);
		} else if (KEEPWATCH_MISSION_MODIFY_ACTION.equals(action)) {
			LOGGER.debug("receive modify keep watch mission push message,content:"
					+ content.toString());
			KeepWatchPushHandler.handleMissionChange(context, content);
		} else if (INSPECTION_MISSION_CANCEL_ACTION.equals(action)) {
			LOGGER.debug("receive cancel inspection mission push message,content:"
					+ content.toString());
			InspectionPushHandler.handleMissionCancel(context, content);
		} else if (KEEPWATCH_MISSION_CANCEL_ACTION.equals(action)) {
			LOGGER.debug("receive cancel keep watch mission push message,content:"
					+ content.toString());
			KeepWatchPushHandler.handleMissionCancel(context, content);
		} else if (INSPECTION_MISSION_FINISH_ACTION.equals(action)) {
			// 巡检完成推送暂不处理
			LOGGER.debug("receive finish inspection mission push message,content:"
					+ content.toString());
		} else if (INSPECTION_SYSTEM_RECORD_ACTION.equals(action)) {
			// 巡检提醒不区分角色，统一进行处理
			LOGGER.debug("receive inspection mission no executor push message,content:"
					+ content.toString());
			// Same no-executor reminder call as in NotificationHandler; the content is logged but
			// not passed on.
			InspectionPushHandler.handleNoExecutorReminder(context);
		} else if (KEEPWATCH_SYSTEM_RECORD_ACTION.equals(action)) {
			// 盯岗提醒不区分角色，统一进行处理
			LOGGER.debug("receive keep watch mission no executor push message,content:"
					+ content.toString());
			// Keep-watch counterpart of the call above, also taking only the context.
			KeepWatchPushHandler.handleNoExecutorReminder(context);
		} else if (JSON_REFRESH_ACTION.equals(action)) {
			LOGGER.debug("receive json refresh push message,content:"
					+ content.toString());
            // 一分钟内最多刷新一次
            if (System.currentTimeMillis() - lastRefreshTime > 60 * 1000) {
                // Runs only when strictly more than 60 * 1000 ms have passed since the last run.
                // For example, after a run at 1,000,000 ms, pushes at 1,050,000 ms (50,000
                // elapsed) and at exactly 1,060,000 ms are skipped, and one at 1,060,001 ms goes
                // through. Skipped pushes are dropped, not deferred.
                CommandPushHandler.getInstance().refreshJson(context, content);
                // The time is read again after refreshJson returns rather than reusing the earlier
                // reading, so the minute counts from the end of the refresh. If refreshJson
                // throws, the time is not updated and the next push may refresh at once.
                lastRefreshTime = System.currentTimeMillis();
            }
		} else if(TROUBLE_CANCEL_ACTION.equals(action)) {
			LOGGER.debug("receive cancel malfunction report push message,content:"
							+ content.toString());
			// Each malfunction branch forwards the whole content object to its handler together
			// with the context; nothing is read from the content here.
			MalfunctionPushHandler.handleCancelReportPush(context, content);
		} else if(TROUBLE_MISSION_CANCEL_ACTION.equals(action)) {
			LOGGER.debug("receive cancel malfunction mission push message,content:"
							+ content.toString());
			MalfunctionPushHandler.handleRevokePush(context, content);
		} else if(TROUBLE_MISSION_REJECT_ACTION.equals(action)) {
			LOGGER.debug("receive reject malfunction mission push message,content:"
							+ content.toString());
			MalfunctionPushHandler.handleReturnPush(context, content);
		} else if(TROUBLE_PROGRESS_ACTION.equals(action)) {
			LOGGER.debug("receive malfunction mission done push message,content:"
							+ content.toString());
			MalfunctionPushHandler.handleCompletePush(context, content);
		} else if (MATERIAL_APPLY_CANCEL_ACTION.equals(action)) {
			LOGGER.debug("receive delete material apply push message,content:"
							+ content.toString());
			// Calls the same handleApplyCancel that NotificationHandler uses for its material
			// cancel action, but this branch is reached by a different action string.
			MaterialPushHandler.handleApplyCancel(context, content);
		} else if (MATERIAL_STOCK_OUT_CANCEL_ACTION.equals(action)) {
			LOGGER.debug("receive delete material stock out push message,content:"
							+ content.toString());
			// Stock-out and return deletions each have their own handler method, called with the
			// context and the content.
			MaterialPushHandler.handleStockOutCancel(context, content);
		} else if (MATERIAL_RETURN_CANCEL_ACTION.equals(action)) {
			LOGGER.debug("receive delete material return push message,content:"
					+ content.toString());
			MaterialPushHandler.handleReturnCancel(context, content);
		} else {
			// Unknown actions are logged and otherwise ignored; no handler is called and no state
			// changes.
			LOGGER.debug("receive other message,content:"
					+ content.toString());
		}
	}

}
