/*
 * Turns inspection-mission push payloads into local effects: counter changes in
 * InspectionPreferences, reminders through ReminderUtils, removal of the current user as executor,
 * and EventBus posts that tell the list screens and the home screen to refresh. Each handler that
 * takes JSON reads "inspectionMissionId" first, so a payload without that key ends in the
 * JSONException branch with nothing changed. All methods are static and keep no state of their
 * own.
 */
package com.calvetor.push;

import android.content.Context;
import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.activity.inspection.InspectionMissionsActivity;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.User;
import com.calvetor.event.IndexEvent;
import com.calvetor.event.InspectionMissionsEvent;
import com.calvetor.event.InspectionMissionsFragmentEvent;
import com.calvetor.manager.InspectionManager;
import com.calvetor.manager.MissionExecutorManager;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.util.InspectionPreferences;
import com.calvetor.util.ReminderUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class InspectionPushHandler {
	/**
	 * 处理新增任务通知
	 * @param context
	 * @param jsonObject
	 */
	public static void handleNewMission(Context context, JSONObject jsonObject) {
		try {
			long missionId = jsonObject.getLong("inspectionMissionId");
			// A null result means the mission is not stored locally yet, so a repeated push for a
			// mission already saved leaves the counters untouched instead of counting it twice.
			if(InspectionManager.getInstance().loadMission(missionId) == null){
				// The unread count is raised only when the inspection list screen is not in front,
				// since a user on that screen already sees the new mission.
				if(!EwinApplication.getInstance().getCurrentActivityName().equals(InspectionMissionsActivity.class.getName())){
					InspectionPreferences.increaseUnreadCount(1);
				}
				// Passes -1 where handleMissionCancel passes 1 to the same method.
				InspectionPreferences.decreaseCount(-1);
				EventBus.getDefault().post(new InspectionMissionsEvent(1));
				EventBus.getDefault().post(new InspectionMissionsFragmentEvent(9121));
				Log.d("EventBus", "发送更新首页未读数的消息,接收人:IndexActivity");
				EventBus.getDefault().post(new IndexEvent(8888));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理任务执行信息变更通知
	 * @param context
	 * @param jsonObject
	 */
	static void handleMissionChange(Context context, JSONObject jsonObject) {
		try {
			Log.d("reminder", "receive inspection mission change reminder,begin to download ");
			ReminderUtils.notifyForRelation(context, 2,
					String.valueOf(jsonObject.getLong("inspectionMissionId")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消任务通知
	 * @param context
	 * @param jsonObject
	 */
	public static void handleMissionCancel(Context context, JSONObject jsonObject) {
		try {
			Log.d("reminder", "receive inspection mission cancel reminder,begin to download ");
			long missionId = jsonObject.getLong("inspectionMissionId");
			ReminderUtils.notifyForRelation(context, 3,
					String.valueOf(missionId));
			// Loaded before the membership check and may be null; it is used only as the payload
			// of the 9118 event below.
			InspectionMission mission = InspectionManager.getInstance().loadMission(missionId);
			// 仅当当前用户是该任务的执行人时才处理
			List<User> users = MissionExecutorManager.getInstance().getExecutors(missionId, 1);
			// Membership is tested with List.contains, so it depends on how User defines equals;
			// executor type 1 is used for both the lookup and the deletion.
			if(users.contains(UserDepartmentManager.getInstance().getUser(EwinApplication.getUserId()))){
				EventBus.getDefault().post(new InspectionMissionsFragmentEvent(9118, mission));
				MissionExecutorManager.getInstance().deleteExecutor(missionId,
						1, EwinApplication.getUserId());
				InspectionPreferences.decreaseCount(1);
				// 更新首页未读数
				EventBus.getDefault().post(new InspectionMissionsEvent(1));
				Log.d("EventBus", "发送更新首页未读数的消息,接收人:IndexActivity");
				EventBus.getDefault().post(new IndexEvent(8888));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理无执行人通知
	 * @param context
	 */
	public static void handleNoExecutorReminder(Context context) {
		Log.d("reminder", "receive inspection no executor reminder,begin to download ");
		ReminderUtils.notifyByType(context, 5);
	}
}
