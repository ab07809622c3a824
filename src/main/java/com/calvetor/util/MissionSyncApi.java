/*
 * Downloads missions of each kind from the server, stores them through the matching manager, and
 * schedules inspection and keep-watch alarms for what was stored. Every list or single-mission
 * sync goes through SyncUtils.downloadLine with a LineSaver that parses the content it receives
 * and saves it. The caller's TaskCallback is wrapped by withMessage, so failures carry the
 * server's message text. Inspection works in two stages: the list supplies only ids, and each id
 * starts its own detail sync, which reports to the unwrapped callback.
 */
package com.calvetor.util;

import android.util.JsonReader;

import com.alibaba.fastjson.JSON;
import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.alarm.InspectionAlarmScheduler;
import com.calvetor.alarm.KeepWatchAlarmScheduler;
import com.calvetor.bean.InspectionMissionDetail;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.KeepWatchMission;
import com.calvetor.listener.ActionCallback;
import com.calvetor.listener.TaskCallback;
import com.calvetor.manager.InspectionManager;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.manager.MissionManager;
import com.calvetor.parser.InspectionMissionParser;
import com.calvetor.parser.MissionJsonParser;

import java.io.StringReader;
import java.util.Collections;
import java.util.List;

/**
 * 从服务器同步当前用户的任务（巡检、盯岗、保养和检测）并保存到本地，设置巡检和盯岗的闹钟；
 * 任务列表打开时和任务详情（本地没有该任务时）调用。
 * callback 每保存一次 onProgress(1, 1)；失败时 onFailure(状态码, 服务器的提示)
 */
public class MissionSyncApi {

    /**
     * 巡检任务：列表中的每个任务再同步详情（线路、各轮记录）后保存
     */
    public static void syncInspectionMissions(final TaskCallback callback) {
        SyncUtils.downloadLine("Inspection", "api/inspection/mission", "InspectionMission", new SyncUtils.LineSaver() {
            @Override
            public void save(String content) throws Exception {
                // The list is read with a streaming JsonReader, and only the ids of the parsed
                // missions are used, because each mission is saved from its own detail sync.
                JsonReader reader = new JsonReader(new StringReader(content));
                List<InspectionMission> missions = InspectionMissionParser.parseMissions(reader);
                reader.close();
                for (InspectionMission mission : missions) {
                    // Each detail sync reports on its own, so a list of N missions leads to one
                    // onProgress(1, 1) or onFailure per mission on the caller's callback.
                    syncInspectionMission(mission.getInspectionMissionId(), callback);
                }
            }
        }, withMessage(callback));
    }

    /**
     * 同步一个巡检任务的详情，保存线路（含地点和设备）、任务及执行人、各轮记录，并设置闹钟
     */
    public static void syncInspectionMission(long missionId, final TaskCallback callback) {
        // The helper's ActionCallback is adapted to TaskCallback here: onStart becomes a failure
        // with status 0, and onFinish is ignored.
        InspectionMissionHelper.syncMissionDetail(missionId, 0, 0, 0, 0, new ActionCallback() {
            @Override
            public void onStart() {
                // 状态码为0：网络不通
                callback.onFailure(0, message(null));
            }

            @Override
            public void onSuccess(Object object) {
                InspectionMissionDetail detail = (InspectionMissionDetail) object;
                // A detail without a mission saves nothing, but progress is still reported below,
                // so the caller cannot tell a skipped mission from a saved one.
                if (detail != null && detail.getMission() != null) {
                    // The line is saved first, then the mission and its loops, and the alarms are
                    // set last, once the mission is stored.
                    InspectionManager.getInstance().saveLine(detail.getLine());
                    InspectionManager.getInstance().saveMissionDetails(detail.getMission());
                    InspectionManager.getInstance().saveLoops(detail.getLoops());
                    InspectionAlarmScheduler.scheduleInspectionAlarms(detail.getMission());
                }
                callback.onProgress(1, 1);
            }

            @Override
            public void onFailure(int errorId, String error) {
                // The error text is replaced with the server's message, or with the default
                // query-error string.
                callback.onFailure(errorId, message(error));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 盯岗任务（含线路和地点、执行人）
     */
    public static void syncKeepWatchMissions(TaskCallback callback) {
        SyncUtils.downloadLine("KeepWatch", "api/keepwatch/mission", "KeepWatchMission", new SyncUtils.LineSaver() {
            @Override
            public void save(String content) throws Exception {
                // The list endpoint's content is parsed by fastjson straight into an array of
                // missions.
                saveKeepWatchMissions(JSON.parseArray(content, KeepWatchMission.class));
            }
        }, withMessage(callback));
    }

    public static void syncKeepWatchMission(long missionId, TaskCallback callback) {
        SyncUtils.downloadLine("KeepWatch", String.format("api/keepwatch/mission/%1$d", missionId), "KeepWatchMission", new SyncUtils.LineSaver() {
            @Override
            public void save(String content) throws Exception {
                // The single-mission content is one object; wrapping it in a one-element list lets
                // both paths share saveKeepWatchMissions.
                saveKeepWatchMissions(Collections.singletonList(JSON.parseObject(content, KeepWatchMission.class)));
            }
        }, withMessage(callback));
    }

    private static void saveKeepWatchMissions(List<KeepWatchMission> missions) {
        // 线路连同地点先存，saveMissions 只在本地没有该线路时才存任务里的线路
        for (KeepWatchMission mission : missions) {
            KeepWatchManager.getInstance().savePatrolLine(mission.getPatrolLine());
        }
        KeepWatchManager.getInstance().saveMissions(missions);
        // Alarms are scheduled only after saveMissions has stored the whole batch.
        for (KeepWatchMission mission : missions) {
            KeepWatchAlarmScheduler.scheduleKeepWatchAlarms(mission);
        }
    }

    /**
     * 保养（3）、检测（2）任务
     *
     * @param status 任务状态，多个用逗号分隔
     */
    public static void syncMaintenanceMissions(int maintenanceTypeId, String status, TaskCallback callback) {
        // Both values are placed in the query string as given; example: type 3 with status "1,2"
        // gives api/maintenance/mission?maintenanceTypeId=3&status=1,2.
        String url = String.format("api/maintenance/mission?maintenanceTypeId=%1$d&status=%2$s", maintenanceTypeId, status);
        SyncUtils.downloadLine("Maintenance", url, "MaintenanceMission", new SyncUtils.LineSaver() {
            @Override
            public void save(String content) throws Exception {
                MissionManager.getInstance().saveMissions(MissionJsonParser.parseMissions(content));
            }
        }, withMessage(callback));
    }

    public static void syncMaintenanceMission(long missionId, TaskCallback callback) {
        SyncUtils.downloadLine("Maintenance", String.format("api/maintenance/mission/%1$d", missionId), "MaintenanceMission", new SyncUtils.LineSaver() {
            @Override
            public void save(String content) throws Exception {
                // Only the mission part of the parsed detail is saved.
                MissionManager.getInstance().saveMissionDetails(MissionJsonParser.parseMissionDetail(content).getMission());
            }
        }, withMessage(callback));
    }

    /**
     * 失败时把应答内容换成服务器的提示
     */
    private static TaskCallback withMessage(final TaskCallback callback) {
        // onStart and onProgress pass through unchanged; only onFailure is altered.
        return new TaskCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onProgress(int progress, int totalNo) {
                callback.onProgress(progress, totalNo);
            }

            @Override
            public void onFailure(int errorId, String error) {
                callback.onFailure(errorId, message(error));
            }
        };
    }

    /**
     * 服务器的提示（{"message": ...}），没有时为“查询任务失败”
     */
    private static String message(String content) {
        try {
            // Example: content {"message":"No permission"} returns No permission; content that
            // fails to parse, or that has no non-empty message, falls through to the default
            // string.
            String message = JSON.parseObject(content).getString("message");
            if (!StringUtils.isEmpty(message)) {
                return message;
            }
        } catch (Exception e) {
            // 不是JSON
        }
        return EwinApplication.getInstance().getString(R.string.query_mission_error);
    }
}
