/*
 * Follows the same flow as the inspection handler but for keep-watch missions: payloads carry
 * "keepWatchMissionId", counters live in KeepWatchCounter, and executors are looked up and deleted
 * with type 6. A new mission changes counters only when it is not stored locally yet, and a cancel
 * removes the current user as executor only when that user is listed.
 */
package com.calvetor.push;

import android.content.Context;
import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.activity.keepwatch.KeepWatchMissionsActivity;
import com.calvetor.dao.User;
import com.calvetor.event.IndexEvent;
import com.calvetor.event.KeepWatchMissionsEvent;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.manager.MissionExecutorManager;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.util.KeepWatchCounter;
import com.calvetor.util.ReminderUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class KeepWatchPushHandler {
	private static String className = KeepWatchPushHandler.class.getSimpleName();
	/**
	 * 处理新增守望相助任务通知
	 * @param context
	 * @param jsonObject
	 */
	public static void handleNewMission(Context context, JSONObject jsonObject) {
		try {
			long missionId = jsonObject.getLong("keepWatchMissionId");
			// Null from getMissionById marks the mission as new; a mission already stored is
			// ignored, so a repeated push does not raise the counters again.
			if(KeepWatchManager.getInstance().getMissionById(missionId) == null){
				// Skipped while the keep-watch list screen is in front, because that screen
				// already shows the user the new mission.
				if(!EwinApplication.getInstance().getCurrentActivityName().equals(KeepWatchMissionsActivity.class.getName())){
					KeepWatchCounter.increaseUnreadCount(1);
				}
				// Called with -1 here and with 1 in handleMissionCancel.
				KeepWatchCounter.decreaseCount(-1);
				Log.d("EventBus", "发送更新首页未读数的消息,接收人:IndexActivity");
				EventBus.getDefault().post(new IndexEvent(8888));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理守望任务执行信息变更通知
	 * @param context
	 * @param jsonObject
	 */
	public static void handleMissionChange(Context context, JSONObject jsonObject) {
		try {
			Log.d("reminder", "receive keepWatch mission change reminder,begin to download ");
			ReminderUtils.notifyForRelation(context, 2,
					String.valueOf(jsonObject.getLong("keepWatchMissionId")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理无执行人通知
	 * @param context
	 */
	public static void handleNoExecutorReminder(Context context) {
		Log.d("reminder", "receive keepWatch no executor reminder,begin to download ");
		ReminderUtils.notifyByType(context, 4);
	}

	/**
	 * 处理守望任务取消通知
	 * @param context
	 * @param jsonObject
	 */
	public static void handleMissionCancel(Context context, JSONObject jsonObject) {
		try {
			Log.d("reminder", "receive keepWatch mission cancel reminder,begin to download ");
			long missionId = jsonObject.getLong("keepWatchMissionId");
			ReminderUtils.notifyForRelation(context, 3,
					String.valueOf(missionId));
			// 仅当当前用户是该任务的执行人时才处理
			List<User> users = MissionExecutorManager.getInstance().getExecutors(missionId, 6);
			// Only a listed executor's own record and count are touched; other users get the
			// reminder sent above and nothing else.
			if(users.contains(UserDepartmentManager.getInstance().getUser(EwinApplication.getUserId()))){
				// 删除守望相助任务执行人
				MissionExecutorManager.getInstance().deleteExecutor(missionId,
						6, EwinApplication.getUserId());
				KeepWatchCounter.decreaseCount(1);
				// 更新首页未读数
				EventBus.getDefault().post(new KeepWatchMissionsEvent(1));
				Log.d("EventBus", "发送更新首页未读数的消息,接收人:IndexActivity");
				EventBus.getDefault().post(new IndexEvent(8888));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
