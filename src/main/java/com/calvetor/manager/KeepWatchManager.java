/*
 * Stores and reads local patrol data through one PatrolRepository taken at construction: missions,
 * patrol lines with their location points, loops, and per-location records. Loops and records are
 * keyed by a tag made of the mission id, an underscore and the first element of the mission's time
 * slot. Read methods load rows and then fill them in place with users, lines, loops, participants,
 * replies and buildings from other managers. When a line or its points are missing locally, a
 * server query is started, but the call still returns the local result, which may be null or
 * empty. Save methods write a row and then pass its nested collections on. updateLoopProgress
 * creates or advances the loop for a record's tag and raises the mission's finish count.
 */
package com.calvetor.manager;

import android.content.Context;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.bean.MissionParticipant;
import com.calvetor.dao.Building;
import com.calvetor.dao.KeepWatchMission;
import com.calvetor.dao.KeepWatchRecord;
import com.calvetor.dao.Observer;
import com.calvetor.dao.PatrolLine;
import com.calvetor.dao.PatrolLineLocation;
import com.calvetor.dao.PatrolLoop;
import com.calvetor.dao.Reply;
import com.calvetor.dao.RuleRecord;
import com.calvetor.dao.User;
import com.calvetor.event.KeepWatchHistoryMissionsFragmentEvent;
import com.calvetor.repository.PatrolRepository;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.util.DateUtil;
import com.calvetor.util.KeepWatchQueryApi;
import com.calvetor.util.StringUtils;
import com.calvetor.util.UserDisplayUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Singleton reached through getInstance; its only instance state is the repository, so every
 * method reads or writes through it or through other managers.
 */
public class KeepWatchManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static KeepWatchManager instance;

    /**
     * Assigned once in the constructor from RepositoryProvider.
     */
    private PatrolRepository dao;

    private KeepWatchManager() {
        dao = RepositoryProvider.getPatrolRepository();
    }

    public static KeepWatchManager getInstance() {
        if (instance == null) {
            instance = new KeepWatchManager();
        }
        return instance;
    }


    /**
     * 根据用户从数据库分页读取任务
     * @param userId 用户
     * @param current 页数
     * @param pageSize 每页最大条目
     * @return 按正常分页加载的项目
     */
    public List<KeepWatchMission> getMissionsByUser(Long userId, int current, int pageSize) {
        // A null user returns an empty list at once. Otherwise the page is read with the current
        // time passed as the reference instant, and each mission is filled by loadMissionDetails
        // before it is returned.
        List<KeepWatchMission> missionList = new ArrayList<>();
        if (userId == null) {
            return missionList;
        }
        missionList = dao.getMissionPage(System.currentTimeMillis(), current, pageSize);
        loadMissionDetails(missionList);
        return missionList;
    }

    /**
     * Fills each mission in place; the list itself is not changed.
     */
    public void loadMissionDetails(List<KeepWatchMission> missionList) {
        for (KeepWatchMission mission : missionList) {
            loadMissionDetails(mission);
        }
    }

    /**
     * Changes the mission in place. getCurrentLoop works out its own time slot, so a mission with
     * no stored line still gets a loop lookup. Replies use the fixed code 10 and executors use 6,
     * the same codes saveMission uses when it stores observers and executors.
     */
    public void loadMissionDetails(KeepWatchMission mission) {
        // 取创建人
        mission.setCreator(UserDepartmentManager.getInstance().getUser(mission.getCreatorId()));
        // 取线路
        PatrolLine line = mission.getPatrolLineId() == null ? null : getPatrolLine(mission.getPatrolLineId());
        // A line that is not stored locally comes back null from getPatrolLine, which also starts
        // a server query. The mission is then left without a line, points or cached time slot in
        // this call.
        if (line != null) {
            line.setLocationRels(getLocationsByLine(line.getPatrolLineId()));
            mission.setPatrolLine(line);
            // The slot for the current time is cached on the mission as currentTimeSlot.
            long[] timeSlot = mission.getTimeSlot(new Date());
            mission.setCurrentTimeSlot(timeSlot);
        }
        mission.setCurrentLoop(getCurrentLoop(mission));
        // 取执行人和观察者
        mission.setParticipants(getParticipants(mission));
        // 加载回复数与最后回复
        mission.setReplyCount(ReplyManager.getInstance().countReplies(mission.getKeepWatchMissionId(), 10));
        Reply lastReply = ReplyManager.getInstance().getReply(mission.getKeepWatchMissionId(), 10);
        // lastReply is set only when a reply exists, so a value set earlier is kept when the
        // lookup finds nothing.
        if (lastReply != null) {
            mission.setLastReply(lastReply);
        }

        // 取建筑
        mission.setBuilding(BuildingLocationManager.getInstance().getBuildingById(mission.getBuildingId()));

        // 加载执行人列表
        mission.setExecutors(MissionExecutorManager.getInstance().getExecutors(mission.getKeepWatchMissionId(),
                6));
    }

    /**
     * 从数据库中获取任务
     */
    public List<KeepWatchMission> getAllMissions() {
        List<KeepWatchMission> missions = dao.getActiveMissions();
        return missions;
    }

    public List<KeepWatchMission> getCurrentMissions() {
        return dao.getMissionPage(System.currentTimeMillis(), 0, 0);
    }

    /**
     * 移除任务
     */
    public List<KeepWatchMission> removeMission(KeepWatchMission mission, List<KeepWatchMission> missionList) {
        // Removes at most one mission: the first whose id equals this one, compared as unboxed
        // longs so that equal ids held in different Long objects match. Breaking right after
        // remove stops the index loop from going on over the shifted list. Both ids must be
        // non-null. The list passed in is changed and also returned.
        for (int i = 0; i < missionList.size(); i++) {
            KeepWatchMission missionRemind = missionList.get(i);
            if (mission.getKeepWatchMissionId().longValue() == missionRemind.getKeepWatchMissionId().longValue()) {
                missionList.remove(missionRemind);
                break;
            }
        }
        return missionList;
    }

    /**
     * 获取巡更历史
     */
    public List<PatrolLoop> getPatrolLoops(int current, int pageLoadCount) {
        return dao.getLoopPage(current, pageLoadCount);
    }

    /**
     * 获取巡更线路点
     */
    public List<PatrolLineLocation> getLocationsByLine(long lineId) {
        // A zero line id skips the lookup and returns null, not an empty list.
        List<PatrolLineLocation> locationList = null;
        if (lineId != 0) {
            locationList = dao.getLineLocations(lineId);
            // With no points stored locally, a server query is started with a null second
            // argument, and the empty local list is returned anyway.
            if (locationList.size() == 0) {
                // 本地没有才查询
                KeepWatchQueryApi.queryPatrolLine(lineId, null);
            }
        }
        return locationList;
    }

    public List<PatrolLineLocation> getLocationsByLinePage(long lineId, int current, int pageLoadCount) {
        List<PatrolLineLocation> locationList = dao.getLineLocationPage(lineId, current, pageLoadCount);
        // Only page 1 starts the server query, so reading past the last stored page of a line does
        // not query again.
        if (locationList.size() == 0 && current == 1) {
            // 本地没有才查询
            KeepWatchQueryApi.queryPatrolLine(lineId, null);
        }
        return locationList;
    }

    /**
     * 本地没有则向服务器查询
     */
    public PatrolLine getPatrolLine(long lineId) {
        // Returns null, after starting a server query, when no active line is stored for the id;
        // callers must handle null.
        PatrolLine patrolLine = dao.findActivePatrolLine(lineId);
        if (patrolLine == null) {
            KeepWatchQueryApi.queryPatrolLine(lineId, null);
        }
        return patrolLine;
    }

    @android.support.annotation.Nullable
    public PatrolLine getPatrolLineOrNull(long lineId) {
        // Same lookup as getPatrolLine but never starts a server query.
        return dao.findActivePatrolLine(lineId);
    }

    public PatrolLine findPatrolLine(long lineId) {
        return dao.findPatrolLine(lineId);
    }

    public PatrolLoop getLoopByTag(String tag) {
        // A null or empty tag returns null without touching the repository.
        if (StringUtils.isEmpty(tag)) {
            return null;
        }
        return dao.findLoopByTag(tag);
    }

    public String getRecordSequenceText(PatrolLoop loop) {
        // Returns the localized "none" string when the loop, its mission id or its sequence is
        // missing; otherwise it returns the stored sequence unchanged.
        Context context = EwinApplication.getInstance();
        // 没有巡查顺序时显示“无”
        if (loop == null || loop.getKeepWatchMissionId() == null || StringUtils.isEmpty(loop.getRecordSequence())) {
            return context.getString(R.string.none);
        }
        return loop.getRecordSequence();
    }

    public KeepWatchRecord getRecord(Long locationId, String tag) {
        // Looks up a record by location id and loop tag through findOrCreateRecord; callers in
        // this class still check the result for null.
        return dao.findOrCreateRecord(locationId, tag);
    }

    public KeepWatchRecord getRecordByDetailTag(String tag) {
        return dao.findRecordByTag(tag);
    }

    /**
     * 根据Id获取巡更任务
     */
    public KeepWatchMission getMissionById(long keepWatchMissionId) {
        // Uses findActiveMission; getUnfinishedMissionsById uses findMission instead.
        return dao.findActiveMission(keepWatchMissionId);
    }

    /**
     * 按分页获取巡更历史
     */
    public List<PatrolLoop> getLoopsByUser(int current, int pageSize, Long creatorId) {
        // A null creator id returns an empty list without a query.
        if (creatorId == null) {
            return new ArrayList<>();
        }
        return dao.getLoopPageByMission(current, pageSize, creatorId);
    }

    public PatrolLoop getCurrentLoop(KeepWatchMission mission) {
        // The tag is the mission id, "_" and the first slot element. For example, mission 42 with
        // a slot starting at 3600000 gives "42_3600000"; getMissionLocations builds the same form.
        long[] timeSlot = mission.getTimeSlot(new Date());
        String uniqueTag = mission.getKeepWatchMissionId() + "_" + timeSlot[0];
        PatrolLoop loop = getLoopByTag(uniqueTag);
        return loop;
    }

    public int countRecords(PatrolLoop loop) {
        // A null loop counts as 0; otherwise the count covers every record stored under the loop's
        // tag.
        int count = 0;
        if (loop != null) {
            count = dao.countRecordsByTag(loop.getUniqueTag());
        }
        return count;
    }

    public int countLocations(PatrolLoop loop) {
        int count = 0;
        // Needs both a loop and its line id; it counts the points of the loop's own line.
        if (loop != null && loop.getPatrolLineId() != null) {
            count = dao.countLineLocations(loop.getPatrolLineId());
        }
        return count;
    }

    public int countDetails(PatrolLoop loop) {
        int count = 0;
        if (loop != null) {
            // Same guard as countRecords, but counts through countSuccessRecordsByTag rather than
            // countRecordsByTag.
            count = dao.countSuccessRecordsByTag(loop.getUniqueTag());
        }
        return count;
    }

    public List<PatrolLineLocation> getLocationsWithRecords(long lineId, String tag) {
        // Joins the line's full point list with the record state of the loop for the tag; with no
        // such loop, every point ends with status -1.
        List<PatrolLineLocation> locationList = getLocationsByLine(lineId);
        PatrolLoop loop = getLoopByTag(tag);
        return annotateLocations(loop, locationList);
    }

    public List<PatrolLineLocation> getMissionLocations(KeepWatchMission mission, int current, int pageSize) {
        // A mission with no line returns an empty list. Otherwise the tag is built as in
        // getCurrentLoop, so the page is matched against the loop of the current slot.
        List<PatrolLineLocation> locationList = new ArrayList<>();
        if (mission.getPatrolLineId() == null) {
            return locationList;
        }
        long[] timeSlot = mission.getTimeSlot(new Date());
        String tag = mission.getKeepWatchMissionId() + "_" + timeSlot[0];
        return getLocationsWithRecordsPage(mission.getPatrolLineId(), tag, current, pageSize);
    }

    public List<PatrolLineLocation> getLocationsWithRecordsPage(long lineId, String tag, int current, int pageSize) {
        // The page is loaded before it is annotated, so an empty first page starts the server
        // query and returns an empty annotated list.
        List<PatrolLineLocation> locationList = getLocationsByLinePage(lineId, current, pageSize);
        PatrolLoop loop = getLoopByTag(tag);
        return annotateLocations(loop, locationList);
    }

    public PatrolLineLocation fillRecordLocation(KeepWatchRecord record) {
        // Turns one record into its line point. A null record, or a point not found locally, gives
        // null. The execute text is the user name, a space and the relative time of execution.
        if (record == null) {
            return null;
        }
        // The Long arguments select the private overload, which calls findLineLocation; long
        // arguments would select the public one, which calls findLineLocationByIds.
        PatrolLineLocation locationRel = findLocation(record.getPatrolLineId(), record.getLocationId());
        if (locationRel == null) {
            return locationRel;
        }
        // 名称
        String text = BuildingLocationManager.getInstance().getLocationPath(locationRel.getLocationId());
        locationRel.setLocationText(text);

        // 执行人/时间
        StringBuilder executeTextBuilder = new StringBuilder();
        // The record's execute time must be non-null here.
        long timestamp = record.getExecuteTime().getTime();
        User user = UserDepartmentManager.getInstance().getUser(record.getExecutorId());
        String userName = UserDisplayUtils.getUserNameOrUnknown(user, EwinApplication.getInstance());
        executeTextBuilder.append(userName).append(" ")
                .append(DateUtil.formatRelativeTime(timestamp));
        locationRel.setExecuteText(executeTextBuilder.toString());
        locationRel.setExecuteTime(record.getExecuteTime());

        // 执行状态
        Integer status = record.getResultCode();
        locationRel.setStatus(status);

        // A missing post status is stored on the point as 0.
        if (record.getPostStatus() != null) {
            locationRel.setPostStatus(record.getPostStatus());
        } else {
            locationRel.setPostStatus(0);
        }

        return locationRel;
    }

    public List<PatrolLineLocation> annotateLocations(PatrolLoop loop, List<PatrolLineLocation> locationList) {
        // Changes each given point in place and adds it to a new list in the same order; the input
        // list is not structurally changed.
        List<PatrolLineLocation> annotatedList = new ArrayList<>();
        for (PatrolLineLocation locationRel : locationList) {
            // 名称
            String text = BuildingLocationManager.getInstance().getLocationPath(locationRel.getLocationId());
            locationRel.setLocationText(text);

            // 执行人/时间
            locationRel.setStatus(-1);
            // Status is set to -1 first, so a point with no loop, or no record under the loop's
            // tag, ends with -1 even if an earlier call gave it another value.
            if (loop != null) {
                // The record is found by the point's location and the loop tag, so each location
                // is matched to at most the one record that lookup returns.
                KeepWatchRecord record = getRecord(locationRel.getLocationId(), loop.getUniqueTag());
                if (record != null) {
                    StringBuilder executeTextBuilder = new StringBuilder();
                    long timestamp = record.getExecuteTime().getTime();
                    User user = UserDepartmentManager.getInstance().getUser(record.getExecutorId());
                    String userName = UserDisplayUtils.getUserNameOrUnknown(user, EwinApplication.getInstance());
                    executeTextBuilder.append(userName).append(" ")
                            .append(DateUtil.formatRelativeTime(timestamp));
                    locationRel.setExecuteText(executeTextBuilder.toString());
                    Integer status = record.getResultCode();
                    locationRel.setStatus(status);
                    locationRel.setExecuteTime(record.getExecuteTime());
                    locationRel.setRecord(record);

                    if (record.getPostStatus() != null) {
                        locationRel.setPostStatus(record.getPostStatus());
                    } else {
                        locationRel.setPostStatus(0);
                    }
                }
            }
            annotatedList.add(locationRel);
        }
        return annotatedList;
    }

    /**
     * Private overload for boxed ids; Java picks it for Long arguments and picks the public
     * overload for long arguments.
     */
    private PatrolLineLocation findLocation(Long lineId, Long locationId) {
        return dao.findLineLocation(lineId, locationId);
    }

    public PatrolLineLocation findLocation(long lineId, long locationId) {
        return dao.findLineLocationByIds(lineId, locationId);
    }

    public KeepWatchMission getUnfinishedMissionsById(long missionId) {
        // Uses findMission, which does not go through the active-only lookup used by
        // getMissionById.
        return dao.findMission(missionId);
    }

    /**
     * 当前时间段巡更是否已完成
     */
    public boolean isLoopFinished(KeepWatchMission mission) {
        // True only when a loop exists for the current slot and its result code is null, or is
        // neither 0 nor 1. With no loop yet it is false. updateLoopProgress sets 0 and 1 while
        // points remain, and sets 2 or 3 once the last point is recorded.
        PatrolLoop loop = getCurrentLoop(mission);
        // 环形表已生成，且状态为空或不是 0、1
        return loop != null
                && (loop.getResultCode() == null
                || (loop.getResultCode() != 0 && loop.getResultCode() != 1));
    }

    /**
     * 保存任务列表至数据库
     */
    public void saveMissions(List<KeepWatchMission> missionList) {
        for (KeepWatchMission mission : missionList) {
            saveMission(mission);
        }
    }

    public void insertMission(KeepWatchMission mission) {
        // Writes only the mission row, without the nested saves that saveMission performs.
        dao.saveMission(mission);
    }

    /**
     * 存单个任务及其关联数据
     */
    public void saveMission(KeepWatchMission mission) {
        if (mission == null) {
            return;
        }

        // The mission row is written first, then each attached collection. A line with id 0 is not
        // saved, and other lines go through savePatrolLineIfAbsent rather than savePatrolLine.
        dao.saveMission(mission);
        if (mission.getPatrolLine() != null && mission.getPatrolLine().getPatrolLineId() != 0) {
            savePatrolLineIfAbsent(mission.getPatrolLine());
        }
        if (mission.getCreator() != null) {
            UserDepartmentManager.getInstance().cacheUser(mission.getCreator());
        }
        if (mission.getExecutors() != null && mission.getExecutors().size() > 0) {
            UserDepartmentManager.getInstance().cacheUsers(mission.getExecutors());
            MissionExecutorManager.getInstance().saveExecutors(mission.getKeepWatchMissionId(), 6, mission.getExecutors());
        }
        // Observers are handled unlike the other collections. A null list removes the stored
        // observers for the mission, and an empty list is passed to replaceObservers. Null or
        // empty executors, replies and materials leave stored data alone.
        if (mission.getObservers() != null) {
            ObserverManager.getInstance().replaceObservers(String.valueOf(mission.getKeepWatchMissionId()), 10, mission.getObservers());
        } else {
            // 空则清空历史数据
            ObserverManager.getInstance().removeObservers(String.valueOf(mission.getKeepWatchMissionId()), 10);
        }
        if (mission.getReplies() != null && mission.getReplies().size() > 0) {
            ReplyManager.getInstance().saveReplies(mission.getReplies());
        }
        if (mission.getMaintenanceMaterialRelations() != null && mission.getMaintenanceMaterialRelations().size() > 0) {
            MaterialManager.getInstance().saveRelations(mission.getMaintenanceMaterialRelations());
        }
    }

    private void updateMission(KeepWatchMission mission) {
        // Used for missions nested in loops; it goes through saveMissionIfAbsent instead of the
        // plain save that saveMission uses.
        dao.saveMissionIfAbsent(mission);
    }

    /**
     * 存巡查路线和巡查点关联表
     */
    public void savePatrolLines(List<PatrolLine> lines) {
        for (PatrolLine line : lines) {
            savePatrolLine(line);
        }
    }

    public void savePatrolLine(PatrolLine line) {
        // A null line is ignored. Each point gets the line's id before saving, whatever id it
        // carried, so points nested under a line are stored against that line.
        if (line == null) {
            return;
        }
        dao.savePatrolLine(line);
        if (line.getLocationRels() != null && line.getLocationRels().size() > 0) {
            for (PatrolLineLocation relation : line.getLocationRels()) {
                relation.setPatrolLineId(line.getPatrolLineId());
            }
            saveLocations(line.getLocationRels());
        }
        if (line.getCreator() != null) {
            UserDepartmentManager.getInstance().cacheUser(line.getCreator());
        }
    }

    public void saveLocations(List<PatrolLineLocation> locationRels) {
        // All points are written in one replaceLineLocations call.
        dao.replaceLineLocations(locationRels);
    }

    /**
     * 保存巡查详情（含图片、规则）
     */
    public void saveRecords(List<KeepWatchRecord> detailList) {
        for (KeepWatchRecord record : detailList) {
            saveRecord(record);
        }
    }

    private void saveRecord(KeepWatchRecord record) {
        // Null records are ignored. Rule records get the record's detail tag and type code 6
        // before they are replaced in the rule repository, which ties them to this record.
        if (record == null) {
            return;
        }
        dao.saveRecord(record);
        if (record.getPictures() != null && record.getPictures().size() > 0) {
            PictureManager.getInstance().savePictures(record.getPictures());
        }
        if (record.getRuleRecords() != null && record.getRuleRecords().size() > 0) {
            for (RuleRecord ruleRecord : record.getRuleRecords()) {
                ruleRecord.setUniqueTag(record.getDetailUniqueTag());
                ruleRecord.setMaintenanceTypeId(6);
            }
            RepositoryProvider.getRuleRepository().replaceRuleRecords(record.getRuleRecords());
        }
        if (record.getExecutor() != null) {
            UserDepartmentManager.getInstance().cacheUser(record.getExecutor());
        }
        if (record.getRels() != null && record.getRels().size() > 0) {
            TroubleRelManager.getInstance().saveTroubleRels(record.getRels());
        }
    }

    /**
     * Saves the record, then a one-point loop under the record's tag: result 3, mission and line
     * ids 0, source 0, and start and end both at the execute time. The event with code 14 is
     * posted before saveLoop, so subscribers delivered on the posting thread run before the loop
     * is stored.
     */
    public void submitSkippedRecord(KeepWatchRecord record) {
        saveRecord(record);
        PatrolLoop loop = new PatrolLoop();
        loop.setKeepWatchMissionId(0L);
        loop.setPatrolLineId(0L);
        loop.setUniqueTag(record.getUniqueTag());
        loop.setResultCode(3);
        loop.setStartTime(record.getExecuteTime());
        loop.setEndTime(record.getExecuteTime());
        loop.setExecutorIds(String.valueOf(record.getExecutorId()));
        loop.setSource(0);
        loop.setMissionPointCount(1);
        loop.setFinishPointCount(1);
        // 通知界面环形表变化
        EventBus.getDefault().post(new KeepWatchHistoryMissionsFragmentEvent(14, loop));
        saveLoop(loop);
    }

    /**
     * 保存巡查记录并更新本地环形表进度
     */
    public void updateLoopProgress(KeepWatchRecord record) {
        // The record is saved first so the counts below include it. Example for a 4-point line:
        // the first scan gives detailCount 1 and creates a loop with result 1 or 0 and counts 4
        // and 1. The second and third scans update the end time and finish count, and turn the
        // result to 1 on a record result of 1 but never back to 0. The fourth scan reaches 4 and
        // sets result 2 or 3 from its own record alone.
        saveRecord(record);

        // 扫描完毕数
        int detailCount = dao.countRecordsByTag(record.getUniqueTag());
        // 应扫描数
        int myCount = dao.countLineLocationsRaw(record.getPatrolLineId());
        // A loop is created only on the first record under the tag, and only if no loop already
        // exists for it; an existing loop is left as it is at this step.
        if (detailCount == 1) {
            // 首次扫描，还没生成环形表
            // 不存在环形表，新建环形表（代表第一次执行该环岗）
            PatrolLoop loop = getLoopByTag(record.getUniqueTag());
            if (loop == null) {
                loop = new PatrolLoop();
                loop.setKeepWatchMissionId(record.getKeepWatchMissionId());
                loop.setPatrolLineId(record.getPatrolLineId());
                // 首次扫描
                if (detailCount == myCount) {
                    // 只有一个点的环岗
                    if (record.getResultCode() == 1) {
                        loop.setResultCode(2);
                    } else {
                        loop.setResultCode(3);
                    }
                } else {
                    if (record.getResultCode() == 1) {
                        loop.setResultCode(1);
                    } else {
                        loop.setResultCode(0);
                    }
                }
                loop.setMissionPointCount(myCount);
                loop.setFinishPointCount(detailCount);
                loop.setStartTime(record.getExecuteTime());
                loop.setEndTime(record.getExecuteTime());
                loop.setSource(0);
                loop.setExecutorIds(String.valueOf(record.getExecutorId()));
                loop.setUniqueTag(record.getUniqueTag());
                saveLoop(loop);
            }
        } else {
            // A later record that reaches or passes the point count ends the loop. If no loop
            // exists for the tag, nothing is written here, so such a tag gets no loop from this
            // branch.
            if (detailCount >= myCount) {
                // 已经完成
                PatrolLoop loop = getLoopByTag(record.getUniqueTag());
                if (loop != null) {
                    // The finish count is set to the point count stored when the loop was created,
                    // not to detailCount, so extra records do not push it past that count.
                    loop.setFinishPointCount(loop.getMissionPointCount());
                    loop.setEndTime(record.getExecuteTime());
                    if (record.getResultCode() == 1) {
                        loop.setResultCode(2);
                    } else {
                        loop.setResultCode(3);
                    }
                    saveLoop(loop);
                }
            } else {
                // 还没完成
                PatrolLoop loop = getLoopByTag(record.getUniqueTag());
                if (loop != null) {
                    loop.setEndTime(record.getExecuteTime());
                    // A record whose result is not 1 leaves the stored loop result unchanged.
                    if (record.getResultCode() == 1) {
                        loop.setResultCode(1);
                    }
                    // The stored count is set to detailCount, the number of records under this
                    // tag.
                    loop.setFinishPointCount(detailCount);
                    saveLoop(loop);
                }
            }
        }

        // Each call adds one to the active mission's finish count, whatever happened to the loop.
        // A null finish count is left null and the mission is not saved again.
        KeepWatchMission mission = dao.findActiveMission(record.getKeepWatchMissionId());
        if (mission != null) {
            if (mission.getFinishCount() != null) {
                mission.setFinishCount(mission.getFinishCount() + 1);
                insertMission(mission);
            }
        }
    }

    public void saveLoops(List<PatrolLoop> loops) {
        // A null or empty list does nothing.
        if (loops == null || loops.size() == 0) {
            return;
        }
        for (PatrolLoop loop : loops) {
            saveLoop(loop);
        }
    }

    public void saveLoop(PatrolLoop loop) {
        if (loop == null) {
            return;
        }

        // The loop row is written first, then its nested records, mission, line and executors.
        // Records go through saveRecords, so each one also stores its pictures, rule records,
        // executor and trouble relations.
        dao.savePatrolLoop(loop);
        if (loop.getDetails() != null && loop.getDetails().size() > 0) {
            saveRecords(loop.getDetails());
        }
        if (loop.getKeepWatchMission() != null) {
            updateMission(loop.getKeepWatchMission());
        }
        if (loop.getPatrolLine() != null) {
            savePatrolLineIfAbsent(loop.getPatrolLine());
        }
        if (loop.getExecutors() != null && loop.getExecutors().size() > 0) {
            UserDepartmentManager.getInstance().cacheUsers(loop.getExecutors());
        }
    }

    public void updatePostStatus(List<KeepWatchRecord> recordList, int postStatus) {
        // Collects the detail tags of all given records and updates their post status in one
        // repository call; an empty list passes an empty tag list.
        List<String> tags = new ArrayList<>();
        for (KeepWatchRecord record : recordList) {
            tags.add(record.getDetailUniqueTag());
        }
        dao.updatePostStatus(tags, postStatus);
    }

    public void saveCoordinates(String uniqueTag, double lat, double lng) {
        if (StringUtils.isEmpty(uniqueTag)) {
            return;
        }
        // A value of -1 for either coordinate means no position, and nothing is written.
        if (lat == -1 || lng == -1) {
            return;
        }
        dao.updateRecordGps(uniqueTag, lat, lng);
    }

    public void saveMissingRecords(List<KeepWatchRecord> records) {
        // Only records with no local match for their location and loop tag are saved, so existing
        // local records are kept, not overwritten by incoming copies.
        for (KeepWatchRecord record : records) {
            KeepWatchRecord dbRecord = getRecord(record.getLocationId(), record.getUniqueTag());
            if (dbRecord == null) {
                saveRecord(record);
            }
        }
    }

    /**
     * 获取当前站点的待巡更任务
     */
    public List<KeepWatchMission> getUnfinishedMissions(long locationId) {
        List<KeepWatchMission> missionList = new ArrayList<>();
        List<PatrolLine> lineList = new ArrayList<>();
        // Goes from the location to the lines that pass through it, then to each line's workable
        // missions.
        List<PatrolLineLocation> locationRelList = dao.getLineLocationsByLocation(locationId);
        if (locationRelList != null && locationRelList.size() > 0) {
            for (PatrolLineLocation rel : locationRelList) {
                // getPatrolLine may start a server query for lines not stored locally; those lines
                // are skipped in this call.
                PatrolLine line = getPatrolLine(rel.getPatrolLineId());
                if (line != null) {
                    lineList.add(line);
                }
            }
        }
        if (lineList.size() > 0) {
            for (PatrolLine line : lineList) {
                List<KeepWatchMission> missions = dao.getWorkableMissionsByLine(line.getPatrolLineId());
                if (missions != null && missions.size() > 0) {
                    for (KeepWatchMission mission : missions) {
                        // A mission is added when its current slot has no loop yet. It is also
                        // added when the loop's result is null or neither 2 nor 3, and this
                        // location has no record under the loop's tag yet.
                        PatrolLoop loop = getCurrentLoop(mission);
                        if (loop == null) {
                            missionList.add(mission);
                        } else if ((loop.getResultCode() == null
                                || (loop.getResultCode() != 3 && loop.getResultCode() != 2))
                                && getRecord(locationId, loop.getUniqueTag()) == null) {
                            missionList.add(mission);
                        }
                    }
                }
            }
        }
        // Details are loaded only for the missions that passed the filter.
        loadMissionDetails(missionList);
        return missionList;
    }

    public void invalidateMission(long missionId) {
        dao.invalidateMission(missionId);
    }

    /**
     * 获取未POST的实体
     */
    public List<KeepWatchRecord> getAllRecords() {
        return dao.getUnpostedRecords();
    }

    /**
     * 获取未POST的数量
     */
    public int getRecordCount() {
        return dao.countUnpostedRecords();
    }

    /**
     * 根据环形表获取建筑物
     */
    public Building getBuildingOfLoop(PatrolLoop mLoop) {
        // Looks up the record whose detail tag equals the loop's unique tag, then the building of
        // that record's location. No loop or no record gives null.
        Building building = null;
        if (mLoop != null) {
            KeepWatchRecord record = getRecordByDetailTag(mLoop.getUniqueTag());
            if (record != null) {
                building = BuildingLocationManager.getInstance().getBuildingByPrimaryId(record.getLocationId());
            }
        }
        return building;
    }

    public List<MissionParticipant> getParticipantsById(long id) {
        // getMissionById returns only active missions, so an unknown or inactive id gives an empty
        // participant list.
        return getParticipants(getMissionById(id));
    }

    public List<MissionParticipant> getParticipants(KeepWatchMission mission) {
        // The result holds the executors other than the creator, then the creator, then the
        // observers. Executors equal to the creator are skipped so the creator is listed once. If
        // no executors are loaded on the mission, they are fetched with code 6.
        List<MissionParticipant> participantList = new ArrayList<>();
        if (mission != null) {
            User creator = UserDepartmentManager.getInstance().getUser(mission.getCreatorId());
            List<User> executors = mission.getExecutors();
            if (executors == null) {
                executors = MissionExecutorManager.getInstance().getExecutors(mission.getMissionId(),
                        6);
            }
            if (executors != null) {
                for (User executor : executors) {
                    if (creator != null && executor.equals(creator)) {
                        continue;
                    }
                    participantList.add(new MissionParticipant(executor, true, false));
                }
            }

            if (creator != null) {
                // 创建人放在最后面
                participantList.add(new MissionParticipant(creator, true, true));
            }

            List<Observer> observers = ObserverManager.getInstance().getObservers(String.valueOf(mission.getKeepWatchMissionId()),
                    10);
            participantList.addAll(ObserverManager.getInstance().toParticipants(observers));
        }
        return participantList;
    }

    public void savePatrolLineIfAbsent(PatrolLine line) {
        if (line != null) {
            dao.savePatrolLineIfAbsent(line);
        }
    }

    public List<KeepWatchRecord> getRecordsOfMission(long missionId, int currentPage) {
        // A zero mission id gives an empty list. Otherwise each record on the page has its
        // executor user attached in place.
        List<KeepWatchRecord> records = new ArrayList<>();
        if (missionId != 0) {
            records = dao.getRecordPage(missionId, currentPage);
            for (KeepWatchRecord record : records) {
                record.setExecutor(UserDepartmentManager.getInstance().getUser(record.getExecutorId()));
            }
        }
        return records;
    }

    public boolean isParticipant(KeepWatchMission mission, long userId) {
        // Checks executors, then the creator, then observers, and returns on the first match.
        // Executors are fetched when missing and stored on the mission, so this call changes the
        // mission object.
        if (mission == null) {
            return false;
        }
        if (mission.getExecutors() == null) {
            List<User> executors = MissionExecutorManager.getInstance().getExecutors(mission.getKeepWatchMissionId(),
                    6);
            mission.setExecutors(executors);
        }
        if (mission.getExecutors() != null && mission.getExecutors().size() > 0) {
            for (User executor : mission.getExecutors()) {
                if (executor.getUniqueId() == userId) {
                    return true;
                }
            }
        }
        // getCreatorId returns a Long; the null check comes first because comparing it with a long
        // unboxes it.
        if (mission.getCreatorId() != null && mission.getCreatorId() == userId) {
            return true;
        }
        Observer self = ObserverManager.getInstance().findObserver(String.valueOf(mission.getKeepWatchMissionId()),
                10, userId);
        if (self != null) {
            return true;
        }
        return false;
    }

    /**
     * 本日巡查点数
     */
    public int getTodayRecordCount() {
        // 筛选执行时间在今天范围内而且用户相同的记录数量
        long startTime = DateUtil.getToday().getTime();
        // Counts the current user's records executed between the start and end timestamps of today
        // that DateUtil gives.
        long endTime = DateUtil.getTodayEnd().getTime();
        return dao.countExecutorRecords(EwinApplication.getCurrentUserId(), startTime, endTime);
    }
}
