/*
 * Applies maintenance-mission pushes to local data, splitting the work between upkeep missions
 * (maintenance type 3, counters in UpkeepPrefs) and detection missions (counters in
 * DetectionUtils). Every handler reads "missionId" and goes through MissionManager: creation
 * counts only missions not stored yet, while status updates and cancellations act only on missions
 * already stored. JSON errors are printed; in updateMissionStatus and handleMissionCancel any
 * other exception is reported through MobclickAgent instead of propagating.
 */
package com.calvetor.push;

import android.content.Context;
import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.activity.maintenance.DetectionMissionsActivity;
import com.calvetor.activity.maintenance.UpkeepMissionsActivity;
import com.calvetor.dao.MaintenanceMission;
import com.calvetor.dao.User;
import com.calvetor.event.DetectionEvent;
import com.calvetor.event.DetectionFragmentEvent;
import com.calvetor.event.IndexEvent;
import com.calvetor.event.UpkeepEvent;
import com.calvetor.manager.MissionExecutorManager;
import com.calvetor.manager.MissionManager;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.util.DetectionUtils;
import com.calvetor.util.ReminderUtils;
import com.calvetor.util.UpkeepPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MaintenancePushHandler {
	/**
	 * 处理任务状态变更通知
	 * @param context
	 * @param jsonObject
	 */
	public static void updateMissionStatus(Context context, JSONObject jsonObject) {
		try {
			long missionId = jsonObject.getLong("missionId");
			int status = jsonObject.getInt("missionStatus");
			int completedQuantity = jsonObject.getInt("completedQuantity");
			MaintenanceMission mission = MissionManager.getInstance().getMission(missionId);
			// Guards against stale pushes. With 3 completed locally, a push saying 5 passes, while
			// a push saying 2 is ignored because it would move progress backwards. Equal counts
			// pass, so a status-only change still applies.
			if(mission != null && mission.getCompletedQuantity() <= completedQuantity){
				// A mission whose local status is 1 keeps both its status and its completed
				// quantity, whatever the push says.
				if(mission.getMissionStatus() != 1){
					mission.setMissionStatus(status);
					mission.setCompletedQuantity(completedQuantity);
				}
			}
		} catch (JSONException j) {
			j.printStackTrace();
		} catch (Exception e) {
			MobclickAgent.reportError(context, e);
		}
	}
	
	/**
	 * 处理任务创建通知
	 * @param context
	 * @param jsonObject
	 */
	public static void handleMissionCreate(Context context, JSONObject jsonObject){
		try {
			long missionId = jsonObject.getLong("missionId");
			// 如果本地没有此任务才更新相关信息
			if(MissionManager.getInstance().getMission(missionId) == null){
				// Read only after the existence check, so a push for a known mission that lacks
				// "maintenanceTypeId" is still ignored quietly.
				int typeId = jsonObject.getInt("maintenanceTypeId");
				String topActivityName = EwinApplication.getInstance().getCurrentActivityName();
				// 检修任务的处理
				if(typeId == 3){
					if(!topActivityName.equals(UpkeepMissionsActivity.class.getName())){
						UpkeepPrefs.increaseUnreadCount(1);
					}
					UpkeepPrefs.decreaseCount(-1);
					// Stores the current time in milliseconds as the read time, alongside the
					// count changes above.
					UpkeepPrefs.setReadTime(new Date().getTime());
					EventBus.getDefault().post(new UpkeepEvent(110));
				} else {
					// 检测任务或其他
					if(!topActivityName.equals(DetectionMissionsActivity.class.getName())){
						DetectionUtils.increaseUnreadCount(1);
					}
					DetectionUtils.decreaseCount(-1);
					DetectionUtils.setReadTime(new Date().getTime());
					EventBus.getDefault().post(new DetectionEvent(110));
				}
				// 更新首页未读数
				EventBus.getDefault().post(new IndexEvent(8888));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理取消任务通知
	 * @param context
	 * @param jsonObject
	 */
	public static void handleMissionCancel(Context context, JSONObject jsonObject){
		try {
			Log.d("reminder", "receive maintenance mission cancel reminder,begin to download ");
			long missionId = jsonObject.getLong("missionId");
			ReminderUtils.notifyForRelation(context, 3,
					String.valueOf(missionId));
			MaintenanceMission mission = MissionManager.getInstance().getMission(missionId);
			// 如果本地保存有此任务则执行删除操作，否则忽略此条通知
			if(mission != null){
				// 如果任务执行人中包含此用户的才执行相关的删除动作
				List<User> users = MissionExecutorManager.getInstance().getExecutors(
						mission.getMissionId(), mission.getMaintenanceTypeId());
				if(users.contains(UserDepartmentManager.getInstance().getUser(EwinApplication.getUserId()))){
					MissionExecutorManager.getInstance().deleteExecutor(mission.getMissionId(),
							mission.getMaintenanceTypeId(), EwinApplication.getUserId());
					// Types other than 2 and 3 still lose the executor record but change no
					// counter.
					if(mission.getMaintenanceTypeId() == 2){
						DetectionUtils.decreaseCount(1);
					} else if(mission.getMaintenanceTypeId() == 3){
						UpkeepPrefs.decreaseCount(1);
					}
				}				
				// These refresh events are posted even when the current user was not an executor,
				// so the lists still redraw or drop the cancelled mission.
				EventBus.getDefault().post(new DetectionEvent(110));
				EventBus.getDefault().post(new DetectionFragmentEvent(9118, mission));
				// 更新首页未读数
				Log.d("EventBus", "发送更新首页未读数的消息,接收人:IndexActivity");
				EventBus.getDefault().post(new IndexEvent(8888));
			}
		} catch (JSONException j) {
			j.printStackTrace();
		} catch (Exception e) {
			MobclickAgent.reportError(context, e);
		}
	}
	
	/**
	 * 处理任务执行信息变更通知
	 * @param context
	 * @param jsonObject
	 */
	public static void handleMissionChange(Context context, JSONObject jsonObject) {
		try {
			Log.d("reminder", "receive maintenance mission change reminder,begin to download ");
			ReminderUtils.notifyForRelation(context, 2,
					String.valueOf(jsonObject.getLong("missionId")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
