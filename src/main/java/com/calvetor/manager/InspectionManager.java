package com.calvetor.manager;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.bean.MissionParticipant;
import com.calvetor.dao.Building;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentField;
import com.calvetor.dao.EquipmentFieldRecord;
import com.calvetor.dao.EquipmentFieldType;
import com.calvetor.dao.InspectionEquipment;
import com.calvetor.dao.InspectionLine;
import com.calvetor.dao.InspectionLocation;
import com.calvetor.dao.InspectionLoop;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.InspectionRecord;
import com.calvetor.dao.Observer;
import com.calvetor.dao.Picture;
import com.calvetor.dao.Reply;
import com.calvetor.dao.RuleRecord;
import com.calvetor.dao.User;
import com.calvetor.event.InspectionHistoryMissionsFragmentEvent;
import com.calvetor.repository.InspectionRepository;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.util.DateUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.util.SyncUtils;
import com.calvetor.util.UserDisplayUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Callers reach it only through getInstance, because the constructor is private; all other
 * managers it uses are likewise reached through their own getInstance.
 */
public class InspectionManager {

    /**
     * The single shared instance: null until the first getInstance call, then kept for the rest of
     * the process.
     */
    private static InspectionManager manager = null;

    /**
     * Repository fetched once in the constructor; every query and save in this class goes through
     * it, except rule records, which use the rule repository from RepositoryProvider.
     */
    private InspectionRepository dao;

    private InspectionManager() {
        dao = RepositoryProvider.getInspectionRepository();
    }

    public static InspectionManager getInstance() {
        // Plain null check with no locking, so the instance and its repository are created on the
        // first call.
        if (manager == null) {
            manager = new InspectionManager();
        }
        return manager;
    }

    /**
     * 填充关联数据
     * @param mission
     */
    public void attachDetails(InspectionMission mission) {
        // A null mission is left alone, which lets loadMission pass a missing row straight through
        // and return null.
        if (mission == null) {
            return;
        }
        // The creator is looked up by id on every call, replacing whatever creator object the
        // mission already held.
        mission.setCreator(UserDepartmentManager.getInstance().getUser(mission.getCreatorId()));
        // Replies for a mission use relation type 9. A missing latest reply keeps any lastReply
        // already on the mission, while the reply count below is always overwritten.
        Reply lastReply = ReplyManager.getInstance().getReply(mission.getInspectionMissionId(), 9);
        if (lastReply != null) {
            mission.setLastReply(lastReply);
        }
        mission.setReplyCount(ReplyManager.getInstance().countReplies(mission.getInspectionMissionId(), 9));
        // Runs before the executors are set further down, so buildParticipants uses executors
        // already on the mission, or loads its own list when there are none.
        mission.setParticipants(buildParticipants(mission));
        // getLine may start a background sync when the line is not stored locally; in that case
        // the line stays null for this call and a later call can pick it up.
        mission.setInspectionLine(InspectionManager.getInstance().getLine(mission.getInspectionLineId()));
        mission.setBuilding(BuildingLocationManager.getInstance().getBuildingById(mission.getBuildingId()));
        // The slot has to be stored before the next line, because findCurrentLoop builds its loop
        // key from this slot; swapping the two lines would key the lookup on a stale or missing
        // slot.
        mission.setCurrentTimeSlot(mission.getTimeSlot(new Date()));
        mission.setCurrentLoop(InspectionManager.getInstance().findCurrentLoop(mission));
        // Executors use relation type 1 and are loaded fresh, replacing any executor list the
        // mission already carried.
        List<User> executors = MissionExecutorManager.getInstance().getExecutors(mission.getInspectionMissionId(), 1);
        mission.setExecutors(executors);
    }

    /**
     * 分页获取巡检轮询列表
     * @param offset
     * @param max
     * @return
     */
    public List<InspectionLoop> findLoops(int offset, int max) {
        // Loops come straight from the repository, without missions, lines or records attached.
        return dao.listRecentLoops(offset, max);
    }

    /**
     * 获取巡检任务并填充关联数据
     * @param missionId
     * @return
     */
    public InspectionMission loadMission(long missionId) {
        // A missing mission comes back as null, and attachDetails skips it.
        InspectionMission mission = dao.findMission(missionId);
        attachDetails(mission);
        return mission;
    }

    /**
     * 获取巡检单或巡检路线
     * 若数据库中无相关数据，则进行同步
     * @param lineId
     * @return
     */
    public InspectionLine getLine(Long lineId) {
        InspectionLine line = null;
        // Both null and 0 mean no line and return null without querying the repository.
        if (lineId != null && lineId != 0) {
            line = dao.findActiveLine(lineId);
            // A line absent locally starts SyncUtils.syncData for its id, but this call still
            // returns null; only a later call can find the synced row.
            if (line == null) {
                SyncUtils.syncData(lineId, null);
            }
        }
        return line;
    }

    /**
     * 获取巡检单
     * @param lineId
     * @return
     */
    public InspectionLine findLine(Long lineId) {
        InspectionLine line = null;
        // Same id checks as getLine, but it never starts a sync when nothing is found.
        if (lineId != null && lineId != 0) {
            line = dao.findActiveLine(lineId);
        }
        return line;
    }

    /**
     * 获取巡检单
     * @param lineId
     * @return
     */
    public InspectionLine findLineRaw(Long lineId) {
        InspectionLine line = null;
        if (lineId != null && lineId != 0) {
            // Queries the repository's findLine instead of findActiveLine, and likewise never
            // syncs.
            line = dao.findLine(lineId);
        }
        return line;
    }

    /**
     * 获取当前时间段的巡检轮询
     * @param mission
     * @return
     */
    public InspectionLoop findCurrentLoop(InspectionMission mission) {
        // Builds the loop key from the mission id and the first element of the slot stored on the
        // mission (attachDetails sets it). Example: mission id 42 and a first element of 3600000
        // give "42_3600000"; the latest loop under that tag is the current one, and null means
        // nobody has submitted anything in this slot yet.
        long[] currentTimeSlot = mission.getCurrentTimeSlot();
        String qrCode = mission.getInspectionMissionId() + "_" + currentTimeSlot[0];
        InspectionLoop loop = dao.findLatestLoop(qrCode);
        return loop;
    }

    /**
     * 获取本次巡检中已经巡检的地点或设备个数
     * @param loop
     * @return
     */
    public int countPassedPoints(InspectionLoop loop) {
        // A null loop means nothing has been inspected in this slot, so the count is 0.
        if (loop == null) {
            return 0;
        }
        // Counts every record carrying the loop's unique tag, whatever its result.
        int pointNumber = dao.countRecordsByTag(loop.getUniqueTag());
        return pointNumber;
    }

    /**
     * 获取本次巡检中已经完成的地点或设备个数
     * @param loop
     * @return
     */
    public int countCompletedPoints(InspectionLoop loop) {
        if (loop == null) {
            return 0;
        }
        // Counts only the records the repository treats as done for the tag, so this can be lower
        // than countPassedPoints for the same loop.
        int pointNumber = dao.countDoneRecordsByTag(loop.getUniqueTag());
        return pointNumber;
    }

    /**
     * 获取巡检单中包含的巡检点数目
     * @param loop
     * @return
     */
    public int getMissionPointTotal(InspectionLoop loop) {
        int total = 0;
        if (loop == null) {
            return total;
        }
        // Record type 1 is the type submitRecord and submitLocationRecord give their loops; for
        // it, countEquipmentPoints returns the repository's location count. Any other type goes to
        // countLocationPoints, which returns the repository's equipment count.
        if (loop.getRecordType() == 1) {
            total = countEquipmentPoints(loop.getInspectionLineId());

        } else {
            total = countLocationPoints(loop.getInspectionLineId());
        }
        return total;
    }

    /**
     * 列出设备巡检点，并加入附加信息：巡检记录状态，执行人，执行时间
     * @param lineId
     * @param loop
     * @return
     */
    public List<InspectionEquipment> listEquipments(long lineId, InspectionLoop loop) {
        // Loads every equipment point of the line and marks each with its record in the given
        // loop; a null loop leaves every point at status -1.
        return decorateEquipments(loop, dao.listEquipments(lineId));
    }

    /**
     * 分页列出设备检点，并加入附加信息：执行状态、执行人、执行时间
     * @param lineId
     * @param loop
     * @param page
     * @param max
     * @return
     */
    public List<InspectionEquipment> listEquipmentsPaged(long lineId, InspectionLoop loop, int page, int max) {
        // Paging goes through listEquipmentsPage, so an empty first page also starts a sync before
        // decorating.
        return decorateEquipments(loop, listEquipmentsPage(lineId, page, max));
    }

    /**
     * 列出地点巡检点，并加入附加信息：巡检记录状态，执行人，执行时间
     * @param lineId
     * @param loop
     * @return
     */
    public List<InspectionLocation> listLocations(long lineId, InspectionLoop loop) {
        // Loads every location point of the line and marks each with its record in the given loop;
        // a null loop leaves every point at status -1.
        return decorateLocations(loop, dao.listLocations(lineId));
    }

    /**
     * 分页列出地点巡检点，并加入附加信息：巡检记录状态，执行人，执行时间
     * @param lineId
     * @param loop
     * @param page
     * @param max
     * @return
     */
    public List<InspectionLocation> listLocationsPaged(long lineId, InspectionLoop loop, int page, int max) {
        // Paging goes through listLocationsPage, so an empty first page also starts a sync before
        // decorating.
        return decorateLocations(loop, listLocationsPage(lineId, page, max));
    }

    /**
     * 获取与地点检点绑定的最近一次巡检记录
     * @param locationId
     * @param uniqueTag
     * @return
     */
    public InspectionRecord findRecord(long locationId, String uniqueTag) {
        // Latest record for this location inside the loop identified by uniqueTag; null means the
        // point is still open in that loop.
        return dao.findLatestLocationRecord(locationId, uniqueTag);
    }

    /**
     * 获取与设备检点绑定的最近一次巡检记录
     * @param equipmentId
     * @param uniqueTag
     * @return
     */
    public InspectionRecord findRecordByTag(String equipmentId, String uniqueTag) {
        // Equipment ids are strings here, while location ids are longs; null means this equipment
        // has no record yet in that loop.
        return dao.findLatestEquipmentRecord(equipmentId, uniqueTag);
    }

    /**
     * 获取与设备标识码关联的设备检点列表
     * @param missionLineId
     * @param qrcode 二维码
     * @return
     */
    public List<InspectionEquipment> listEquipmentsByKey(long missionLineId, String qrcode) {
        return dao.listEquipmentsByQrcode(missionLineId, qrcode);
    }

    /**
     * 根据巡检单、地点id 获取设备列表
     * @param lineId
     * @param locationId
     * @return
     */
    public List<InspectionEquipment> listEquipmentsOfLine(long lineId, long locationId) {
        // Equipment points of one line filed under one location id.
        return dao.listEquipmentsByLocation(lineId, locationId);
    }

    /**
     * 分页获取与巡检任务相关的巡检轮询列表
     * @param missionId
     * @param offset
     * @param max
     * @return
     */
    public List<InspectionLoop> listLoopsPaged(long missionId, int offset, int max) {
        // Loops of a single mission, paged by offset and max.
        return dao.listLoopsPage(missionId, offset, max);
    }

    /**
     * 根据地点编码和巡检单，查询巡检地点
     * @param lineId
     * @param locationTypeId
     * @return
     */
    public InspectionLocation findLocation(long lineId, long locationTypeId) {
        // listMissionsByLocationCode passes an equipment type id as the second argument, and
        // listMissionsByLocation passes a location id.
        return dao.findLocationByLine(lineId, locationTypeId);
    }

    /**
     * 列出巡检单对应的地点检点
     * @param lineId 巡检单或路线ID
     * @return
     */
    public List<InspectionLocation> listLocationsOfLine(Long lineId) {
        List<InspectionLocation> locations = new ArrayList<>();
        // A null or 0 line id returns an empty list without querying.
        if (lineId == null || lineId == 0) {
            return locations;
        }
        locations = dao.listLocations(lineId);
        // Empty local data starts a sync for the line, but the caller still receives the empty
        // list from this call.
        if (locations.size() == 0) {
            SyncUtils.syncData(lineId, null);
        }
        return locations;
    }

    /**
     * 分页列出巡检地点检点
     * @param lineId
     * @param page
     * @param max
     * @return
     */
    public List<InspectionLocation> listLocationsPage(long lineId, int page, int max) {
        List<InspectionLocation> locations = new ArrayList<>();
        // Only 0 is rejected here because the id is a primitive long.
        if (lineId == 0) {
            return locations;
        }
        locations = dao.listLocationsPage(lineId, page, max);
        // Only an empty first page (page 1) triggers a sync; an empty later page just means the
        // list has ended, so syncing again would be pointless.
        if (locations.size() == 0 && page == 1) {
            SyncUtils.syncData(lineId, null);
        }
        return locations;
    }

    /**
     * 列出巡检单所有设备检点
     * @param lineId
     * @return
     */
    public List<InspectionEquipment> listEquipmentsAll(long lineId) {
        List<InspectionEquipment> equipments = new ArrayList<>();
        // A line id of 0 returns an empty list without querying.
        if (lineId == 0) {
            return equipments;
        }
        equipments = dao.listEquipments(lineId);
        // Empty local data starts a sync for the line, but this call still returns the empty list.
        if (equipments.size() == 0) {
            SyncUtils.syncData(lineId, null);
        }
        return equipments;
    }

    /**
     * 分页列出巡检单中的设备检点
     * @param lineId
     * @param page
     * @param max
     * @return
     */
    public List<InspectionEquipment> listEquipmentsPage(long lineId, int page, int max) {
        List<InspectionEquipment> equipments = new ArrayList<>();
        // A line id of 0 returns an empty list without querying.
        if (lineId == 0) {
            return equipments;
        }
        equipments = dao.listEquipmentsPage(lineId, page, max);
        // As with locations, only an empty page 1 starts a sync, so paging past the end does not.
        if (equipments.size() == 0 && page == 1) {
            SyncUtils.syncData(lineId, null);
        }
        return equipments;
    }

    /**
     * 巡检单本周期是否完成
     * @param mission
     * @return
     */
    public boolean isMissionDone(InspectionMission mission) {
        // Codes 2 (all done, normal) and 3 (all done, abnormal) both count as done; no loop yet,
        // or codes 0 and 1, mean the mission is still open in this slot.
        InspectionLoop loop = findCurrentLoop(mission);
        return loop != null && (loop.getResultCode() == 2 || loop.getResultCode() == 3);
    }

    /**
     * 保存巡检任务
     * @param mission
     */
    public void saveMission(final InspectionMission mission) {
        // Saves only the mission row; saveMissionDetails also stores the line, users, executors,
        // observers, replies and material links.
        if (mission == null) {
            return;
        }
        dao.saveMission(mission);
    }

    /**
     * 保存巡检任务及其所包含的对象到数据库中
     * @param mission
     */
    public void saveMissionDetails(final InspectionMission mission) {
        // A null mission is ignored.
        if (mission == null) {
            return;
        }
        // The mission row goes first; each related part is then stored only when present.
        dao.saveMission(mission);

        if (mission.getInspectionLine() != null) {
            // The line goes through saveLineIfAbsent rather than saveLine, so its equipment and
            // location points are not written here.
            saveLineIfAbsent(mission.getInspectionLine());
        }

        if (mission.getCreator() != null) {
            UserDepartmentManager.getInstance().cacheUser(mission.getCreator());
        }

        // 保存执行人
        if (mission.getExecutors() != null && mission.getExecutors().size() > 0) {
            // Executors are cached as users, then linked to the mission with relation type 1, the
            // same type attachDetails reads back. A null or empty list leaves the stored executor
            // links untouched.
            UserDepartmentManager.getInstance().cacheUsers(mission.getExecutors());
            MissionExecutorManager.getInstance().saveExecutors(mission.getInspectionMissionId(), 1, mission.getExecutors());
        }

        // 保存观察者
        if (mission.getObservers() != null) {
            // Observers are keyed by getMissionId() as a string with type 9. A non-null list
            // replaces the stored observers; a null list removes all of them for the mission.
            ObserverManager.getInstance().replaceObservers(String.valueOf(mission.getMissionId()), 9, mission.getObservers());
        } else {
            ObserverManager.getInstance().removeObservers(String.valueOf(mission.getMissionId()), 9);
        }

        // 保存回复
        if (mission.getReplies() != null && mission.getReplies().size() > 0) {
            // Only a non-empty reply list is saved; stored replies are never removed here.
            ReplyManager.getInstance().saveReplies(mission.getReplies());
        }

        // 维修材料与具体维修事务的关联信息
        if (mission.getMaintenanceMaterialRelations() != null && mission.getMaintenanceMaterialRelations().size() > 0) {
            // Material relations are saved only when the list is non-empty.
            MaterialManager.getInstance().saveRelations(mission.getMaintenanceMaterialRelations());
        }
    }

    /**
     * 提交巡检任务中的地点检点记录
     * @param record
     */
    public void submitRecord(final InspectionRecord record) {
        // Handles one location record inside a mission. The record is saved first, so the count of
        // records under its tag taken below for an existing loop already includes it.
        // saveLocationRecordDetails skips records with no location id, yet the loop and mission
        // are still updated.
        saveLocationRecordDetails(record);
        // The record's uniqueTag is the loop key built by findCurrentLoop, so a null result means
        // this is the first point submitted in the slot.
        InspectionLoop loop = dao.findLatestLoop(record.getUniqueTag());
        if (loop == null) {
            // postStatus holds the line's location count, since countEquipmentPoints returns the
            // repository's location count.
            int postStatus = countEquipmentPoints(record.getInspectionLineId());
            loop = new InspectionLoop();
            loop.setInspectionMissionId(record.getInspectionMissionId());
            loop.setInspectionLineId(record.getInspectionLineId());
            loop.setUniqueTag(record.getUniqueTag());
            loop.setFieldStatus(0);
            loop.setMissionPointCount(postStatus);
            // The first record counts as one finished point.
            loop.setFinishPointCount(1);
            // With more than one point the loop stays open: 0 for an abnormal first record, 1 for
            // a normal one. With one point, or none, the first record finishes it: 2 if normal, 3
            // if not. Example: 5 locations and a normal record give 1; 1 location and an abnormal
            // record give 3.
            if (postStatus > 1) {
                if (record.getResultCode() != 1) {
                    loop.setResultCode(0);
                } else {
                    loop.setResultCode(1);
                }
            } else {
                if (record.getResultCode() != 1) {
                    loop.setResultCode(3);
                } else {
                    loop.setResultCode(2);
                }
            }
            // The executor stored on the loop is the current app user, not the record's executor.
            loop.setExecutorIds(String.valueOf(EwinApplication.getCurrentUserId()));
            loop.setStartTime(record.getExecuteTime());
            loop.setEndTime(record.getExecuteTime());
            // Record type 1 marks a location loop; getMissionPointTotal and findBuilding branch on
            // it.
            loop.setRecordType(1);
            loop.setSource(0);
            // 发送巡检页面创建新巡检通知消息
            EventBus.getDefault().post(new InspectionHistoryMissionsFragmentEvent(14, loop));
            // The creation event (type 14) has already been posted when saveLoop runs.
            saveLoop(loop);
        } else {
            // pointCount includes the record saved above; totalPoints is the line's location
            // count.
            int pointCount = dao.countRecordsByUniqueTag(loop.getUniqueTag());
            int totalPoints = dao.countLocations(loop.getInspectionLineId());
            // Code 2 has no case, so a loop that is already complete and normal stays 2. Example:
            // 3 locations, loop at 0, and a normal record that brings pointCount to 3 move the
            // loop to 2; at pointCount 2 it moves to 1. An abnormal record leaves 0 until every
            // point has a record, then sets 3.
            switch (loop.getResultCode()) {
                case 0:  // 进行中
                    if (record.getResultCode() == 1) {
                        if (pointCount >= totalPoints) {
                            loop.setResultCode(2); // 全部完成且正常
                        } else {
                            loop.setResultCode(1); // 部分完成且正常
                        }
                    } else {
                        if (pointCount >= totalPoints) {
                            loop.setResultCode(3); // 全部完成且异常
                        }
                    }
                    break;
                case 1:    // 部分完成且正常
                    // From 1 the loop becomes 2 once complete, whatever this record's own result.
                    if (pointCount >= totalPoints) {
                        loop.setResultCode(2);   // 正常
                    }
                    break;
                case 3:    // 全部完成且异常
                    // A normal record after an abnormal finish lifts the loop to 2.
                    if (record.getResultCode() == 1) {
                        loop.setResultCode(2); // 全部完成且正常
                    }
                    break;
            }
            // End time only moves forward, so a later submission of an older record does not pull
            // it back.
            if (record.getExecuteTime().after(loop.getEndTime())) {
                loop.setEndTime(record.getExecuteTime());
            }
            // 发送巡检页面更新巡检通知消息
            EventBus.getDefault().post(new InspectionHistoryMissionsFragmentEvent(17, loop));
            // The finish count is set after the update event (type 17) was posted and before the
            // loop is saved.
            loop.setFinishPointCount(pointCount);
            saveLoop(loop);
        }

        // 提交后需要更新任务巡检中巡检完成的巡检点数加1
        InspectionMission mission = dao.findMission(record.getInspectionMissionId());
        // A null finishCount stays null instead of starting at 1. Otherwise it grows by one per
        // submitted record, including a repeated submission for the same point.
        if (mission != null && mission.getFinishCount() != null) {
            int finishCount = mission.getFinishCount() + 1;
            mission.setFinishCount(finishCount);
            saveMission(mission);
        }
    }

    /**
     * 统计地点检点的数目
     * @param lineId
     * @return
     */
    public int countEquipmentPoints(Long lineId) {
        // Returns the repository's location count for the line; a null id gives 0.
        if (lineId == null) {
            return 0;
        }
        return dao.countLocations(lineId);
    }

    /**
     * 统计设备检点的数目
     * @param lineId
     * @return
     */
    public int countLocationPoints(Long lineId) {
        // Returns the repository's equipment count for the line; a null id gives 0.
        if (lineId == null) {
            return 0;
        }
        return dao.countEquipments(lineId);
    }

    /**
     * 保存巡检周期记录
     * @param loop
     */
    public void saveLoop(final InspectionLoop loop) {
        // A null loop is ignored. The loop row is saved first, then any records it carries (routed
        // by type, with no duplicate check), then its mission and line through the if-absent
        // saves, and finally its executors are cached as users.
        if (loop == null) {
            return;
        }
        dao.saveLoop(loop);
        if (loop.getInspectionRecords() != null && loop.getInspectionRecords().size() > 0) {
            processRecordList(loop.getInspectionRecords());
        }

        if (loop.getInspectionMission() != null) {
            saveMissionIfAbsent(loop.getInspectionMission());
        }

        if (loop.getInspectionLine() != null) {
            saveLineIfAbsent(loop.getInspectionLine());
        }

        if (loop.getExecutors() != null && loop.getExecutors().size() > 0) {
            UserDepartmentManager.getInstance().cacheUsers(loop.getExecutors());
        }
    }


    /**
     * 添加地点检点记录
     * @param record
     */
    public void submitLocationRecord(final InspectionRecord record) {
        // Saves a location record that has no mission. A new loop is always built here, with
        // mission and line ids 0 and both point counts 1; no existing loop under the tag is looked
        // up. Result 1 maps to loop code 2, any other result to 3.
        saveLocationRecordDetails(record);
        InspectionLoop loop = new InspectionLoop();
        loop.setInspectionMissionId(0L);
        loop.setInspectionLineId(0L);
        loop.setUniqueTag(record.getUniqueTag());
        loop.setFieldStatus(0);
        if (record.getResultCode() == 1) {
            loop.setResultCode(2);
        } else {
            loop.setResultCode(3);
        }
        loop.setStartTime(record.getExecuteTime());
        loop.setEndTime(record.getExecuteTime());
        loop.setRecordType(1);
        // The executor comes from the record here, unlike submitRecord, which uses the current
        // user.
        loop.setExecutorIds(String.valueOf(record.getExecutorId()));
        loop.setSource(0);
        loop.setFinishPointCount(1);
        loop.setMissionPointCount(1);
        // 发送巡检页面创建新巡检通知消息
        EventBus.getDefault().post(new InspectionHistoryMissionsFragmentEvent(14, loop));
        saveLoop(loop);
    }

    /**
     * 添加设备检点记录
     * @param record
     */
    public void submitEquipmentRecord(InspectionRecord record) {
        // Same flow as submitRecord, but for equipment points. The record is saved first so the
        // record count taken below includes it, and totals come from the line's equipment count.
        saveRecordDetails(record);
        InspectionLoop loop = dao.findLatestLoop(record.getUniqueTag());
        if (loop == null) {
            int postStatus = dao.countEquipments(record.getInspectionLineId());
            loop = new InspectionLoop();
            loop.setInspectionMissionId(record.getInspectionMissionId());
            loop.setInspectionLineId(record.getInspectionLineId());
            loop.setUniqueTag(record.getUniqueTag());
            // The first record sets the field status; later records can only raise it to 1.
            loop.setFieldStatus(record.getFieldStatus());
            // Same first-record rule as submitRecord: more than one equipment point leaves the
            // loop at 0 or 1, and a single point finishes it at 2 or 3. The point counts are not
            // set on this new loop.
            if (postStatus > 1) {
                if (record.getResultCode() != 1) {
                    loop.setResultCode(0);
                } else {
                    loop.setResultCode(1);
                }
            } else {
                if (record.getResultCode() != 1) {
                    loop.setResultCode(3);
                } else {
                    loop.setResultCode(2);
                }
            }
            loop.setExecutorIds(String.valueOf(EwinApplication.getCurrentUserId()));
            loop.setStartTime(record.getExecuteTime());
            loop.setEndTime(record.getExecuteTime());
            // Record type 0 marks an equipment loop.
            loop.setRecordType(0);
            loop.setSource(0);
            // Here the loop is saved before the creation event is posted, the reverse of the order
            // in submitRecord.
            saveLoop(loop);
            // 发送巡检页面创建新巡检通知消息
            EventBus.getDefault().post(new InspectionHistoryMissionsFragmentEvent(14, loop));

        } else {
            // The transitions match submitRecord, with totals from the equipment count; a loop at
            // 2 is left unchanged.
            int pointCount = dao.countRecordsByUniqueTag(loop.getUniqueTag());
            int totalPoints = dao.countEquipments(loop.getInspectionLineId());
            switch (loop.getResultCode()) {
                case 0:
                    if (record.getResultCode() == 1) {
                        if (pointCount >= totalPoints) {
                            loop.setResultCode(2); // 全部完成且正常
                        } else {
                            loop.setResultCode(1); // 部分完成且正常
                        }
                    } else {
                        if (pointCount >= totalPoints) {
                            loop.setResultCode(3); // 全部完成且异常
                        }
                    }
                    break;
                case 1:
                    if (pointCount >= totalPoints) {
                        loop.setResultCode(2); // 全部完成
                    }
                    break;
                case 3:
                    if (record.getResultCode() == 1) {
                        loop.setResultCode(2); // 全部完成且正常
                    }
                    break;
            }
            // A field status of 1 on any record sticks to the loop, and a record with 0 never
            // clears it.
            if (record.getFieldStatus() == 1) {
                loop.setFieldStatus(1);
            }
            if (record.getExecuteTime().after(loop.getEndTime())) {
                loop.setEndTime(record.getExecuteTime());
            }
            // 发送巡检页面更新巡检通知消息
            EventBus.getDefault().post(new InspectionHistoryMissionsFragmentEvent(17, loop));
            // finishPointCount is not updated on this path.
            saveLoop(loop);
        }

        // 提交后需要更新任务巡检中巡检完成的巡检点数加1
        InspectionMission mission = dao.findMission(record.getInspectionMissionId());
        // Same rule as in submitRecord: a null finishCount stays null, otherwise it grows by one
        // per submitted record.
        if (mission != null && mission.getFinishCount() != null) {
            int finishCount = mission.getFinishCount() + 1;
            mission.setFinishCount(finishCount);
            saveMission(mission);
        }
    }

    /**
     * Saves an equipment record outside any mission and folds it into the loop stored under its
     * uniqueTag, creating one with mission and line ids 0 when none exists. Each later record adds
     * 1 to both finishPointCount and missionPointCount, and a null count restarts at 1. Code 3 is
     * lifted to 2 by a normal record, while 2 stays 2 after an abnormal one. End time is always
     * set to this record's time, even if earlier. Event type 14 is posted on both paths, and the
     * loop is saved last.
     */
    public void submitAdHocRecord(InspectionRecord record) {
        saveRecordDetails(record);
        InspectionLoop loop = findLoop(record.getUniqueTag());
        if (loop == null) {
            loop = new InspectionLoop();
            loop.setInspectionMissionId(0L);
            loop.setInspectionLineId(0L);
            loop.setUniqueTag(record.getUniqueTag());
            if (record.getResultCode() == 1) {
                loop.setResultCode(2);
            } else {
                loop.setResultCode(3);
            }
            loop.setFieldStatus(record.getFieldStatus());
            loop.setStartTime(record.getExecuteTime());
            loop.setEndTime(record.getExecuteTime());
            loop.setRecordType(0);
            loop.setExecutorIds(String.valueOf(record.getExecutorId()));
            loop.setSource(0);
            loop.setFinishPointCount(1);
            loop.setMissionPointCount(1);
            // 发送巡检页面创建新巡检通知消息
            EventBus.getDefault().post(new InspectionHistoryMissionsFragmentEvent(14, loop));
        } else {
            if (record.getResultCode() == 1 && loop.getResultCode() == 3) {
                loop.setResultCode(2);
            }
            if (record.getFieldStatus() == 1) {
                loop.setFieldStatus(1);
            }
            loop.setEndTime(record.getExecuteTime());
            if (loop.getFinishPointCount() == null) {
                loop.setFinishPointCount(1);
            } else {
                loop.setFinishPointCount(loop.getFinishPointCount() + 1);
            }
            if (loop.getMissionPointCount() == null) {
                loop.setMissionPointCount(1);
            } else {
                loop.setMissionPointCount(loop.getMissionPointCount() + 1);
            }
            // 发送巡检页面创建新巡检通知消息
            EventBus.getDefault().post(new InspectionHistoryMissionsFragmentEvent(14, loop));
        }
        saveLoop(loop);
    }


    /**
     * 根据巡检单和设备编码列出本周期已有巡检记录的设备
     * @param mission
     * @param qrcode
     * @return
     */
    public List<Equipment> listMissionEquipments(InspectionMission mission, String qrcode) {
        // With no current loop the result is empty. Otherwise it keeps the line's points matching
        // the code that already have a record in this loop and maps each to its Equipment,
        // dropping points that have no Equipment entity.
        InspectionLoop loop = findCurrentLoop(mission);
        List<InspectionEquipment> equipments = new ArrayList<>();
        if (loop != null) {
            List<InspectionEquipment> lineEquipments = listEquipmentsByKey(mission.getInspectionLineId(), qrcode);
            if (lineEquipments != null && lineEquipments.size() > 0) {
                for (InspectionEquipment equipment : lineEquipments) {
                    InspectionRecord record = findRecordByTag(equipment.getEquipmentId(), loop.getUniqueTag());
                    if (record != null) {
                        equipments.add(equipment);
                    }
                }
            }
        }

        List<Equipment> targetEquipments = new ArrayList<>();
        for (InspectionEquipment equipment : equipments) {
            Equipment e = EquipmentManager.getInstance().getEquipment(equipment.getEquipmentId());
            if (e != null) {
                targetEquipments.add(e);
            }
        }
        return targetEquipments;
    }

    /**
     * 根据巡检单和地点列出本周期已有巡检记录的设备
     * @param mission
     * @param locationId
     * @return
     */
    public List<Equipment> listMissionEquipmentsById(InspectionMission mission, long locationId) {
        // Same as listMissionEquipments, but the points are chosen by location id instead of by
        // code.
        InspectionLoop loop = findCurrentLoop(mission);
        List<InspectionEquipment> equipments = new ArrayList<>();
        if (loop != null) {
            List<InspectionEquipment> lineEquipments = listEquipmentsOfLine(mission.getInspectionLineId(), locationId);
            if (lineEquipments != null && lineEquipments.size() > 0) {
                for (InspectionEquipment equipment : lineEquipments) {
                    InspectionRecord record = findRecordByTag(equipment.getEquipmentId(), loop.getUniqueTag());
                    if (record != null) {
                        equipments.add(equipment);
                    }
                }
            }
        }
        List<Equipment> targetEquipments = new ArrayList<>();
        for (InspectionEquipment equipment : equipments) {
            Equipment e = EquipmentManager.getInstance().getEquipment(equipment.getEquipmentId());
            if (e != null) {
                targetEquipments.add(e);
            }
        }
        return targetEquipments;
    }


    /**
     * 根据二维码或ID查询设备
     * @param missionLineId
     * @param key
     * @return
     */
    public List<Equipment> listEquipmentsFor(long missionLineId, String key) {
        // No loop filtering: every point of the line matching the key is mapped, and points
        // without an Equipment entity are skipped.
        List<InspectionEquipment> ieEquipments = listEquipmentsByKey(missionLineId, key);
        List<Equipment> targetEquipments = new ArrayList<>();
        for (InspectionEquipment equipment : ieEquipments) {
            Equipment e = EquipmentManager.getInstance().getEquipment(equipment.getEquipmentId());
            if (e != null) {
                targetEquipments.add(e);
            }
        }
        return targetEquipments;
    }

    /**
     * 查询指定巡检单和地点的设备检点列表，通过检点获得设备实体对象
     * @param lineId
     * @param locationId
     * @return
     */
    public List<Equipment> listLineEquipments(long lineId, long locationId) {
        // Every point of the line at the location is mapped, and points without an Equipment
        // entity are skipped.
        List<InspectionEquipment> ieEquipments = listEquipmentsOfLine(lineId, locationId);
        List<Equipment> targetEquipments = new ArrayList<>();
        for (InspectionEquipment equipment : ieEquipments) {
            Equipment e = EquipmentManager.getInstance().getEquipment(equipment.getEquipmentId());
            if (e != null) {
                targetEquipments.add(e);
            }
        }
        return targetEquipments;
    }

    /**
     * 获取巡检轮询
     * @param uniqueTag
     * @return
     */
    public InspectionLoop findLoop(String uniqueTag) {
        // Latest loop stored under the tag, or null when there is none.
        return dao.findLatestLoop(uniqueTag);
    }


    public List<InspectionRecord> listRecords(String uniqueTag) {
        return dao.listRecordsByTag(uniqueTag);
    }


    /**
     * 迭代，保存巡检记录
     * @param records
     */
    public void processRecordList(final List<InspectionRecord> records) {
        // Type 1 records go to the location path and every other type to the equipment path.
        // Neither path checks for an existing record, unlike processLocationRecordList.
        if (records == null || records.size() == 0) {
            return;
        }

        for (InspectionRecord record : records) {
            if (record.getType() == 1) {
                saveLocationRecordDetails(record);
            } else {
                saveRecordDetails(record);
            }
        }
    }

    /**
     * 保存推送过来的巡检记录，已存在相同 detailUniqueTag 的记录则忽略
     * @param records
     */
    public void processLocationRecordList(final List<InspectionRecord> records) {
        // Same split by type, but each save is skipped when a record with the same detailUniqueTag
        // already exists locally.
        if (records == null || records.size() == 0) {
            return;
        }

        for (InspectionRecord record : records) {
            if (record.getType() == 1) {
                saveLocationRecord(record);
            } else {
                saveEquipmentRecord(record);
            }
        }
    }

    /**
     * 保存推送过来的设备检点数据，已存在相同 detailUniqueTag 的记录则忽略
     * @param record
     */
    private void saveEquipmentRecord(InspectionRecord record) {
        // The duplicate check comes before anything is written, so a known record also skips its
        // pictures, field values and executor caching.
        if (findRecordByDetailTag(record.getDetailUniqueTag()) == null) {
            dao.saveEquipmentRecord(record);
            if (record.getPictures() != null && record.getPictures().size() > 0) {
                PictureManager.getInstance().savePictures(record.getPictures());
            }

            if (record.getEquipmentFields() != null && record.getEquipmentFields().size() > 0) {
                if (record.getEquipmentFields() != null) {
                    for (EquipmentFieldRecord fieldRecord : record.getEquipmentFields()) {
                        // Each field value is tied to the record's uniqueTag with relation type 1
                        // and the record's equipment id. It gets the code of its field type only
                        // when both the field and that type are found; otherwise the code stays as
                        // it arrived.
                        fieldRecord.setRelationId(record.getUniqueTag());
                        fieldRecord.setEquipmentId(record.getEquipmentId());
                        fieldRecord.setRelationType(1);
                        EquipmentField equipmentField = EquipmentDataManager.getInstance().getEquipmentField(fieldRecord.getFieldId());
                        if (equipmentField != null && equipmentField.getFieldTypeId() != null) {
                            EquipmentFieldType equipmentFieldType = EquipmentDataManager.getInstance().getFieldType(equipmentField.getFieldTypeId());
                            if (equipmentFieldType != null) {
                                fieldRecord.setFieldTypeCode(equipmentFieldType.getFieldTypeCode());
                            }
                        }
                        dao.saveFieldRecord(fieldRecord);
                    }
                }
            }

            // 数据库中没有该记录，则将用户信息缓存
            if (record.getExecutor() != null) {
                UserDepartmentManager.getInstance().cacheUser(record.getExecutor());
            }
        }
    }

    /**
     * 保存服务器推送的地点检点记录，已存在相同 detailUniqueTag 的记录则忽略
     * @param record
     */
    private void saveLocationRecord(InspectionRecord record) {
        // Records with a null or 0 location id are dropped before the duplicate check.
        if (record.getLocationId() == null || record.getLocationId() == 0) {
            return;
        }
        if (findRecordByDetailTag(record.getDetailUniqueTag()) != null){
            // 已存在该记录则忽略
            return;
        } else {
            dao.saveLocationRecord(record);
        }
        if (record.getPictures() != null && record.getPictures().size() > 0) {
            for (Picture picture : record.getPictures()) {
                // Pictures get type 4 and are linked by detailUniqueTag. When that is empty they
                // fall back to uniqueTag plus location id: tag "42_3600000" and location 7 give
                // "42_3600000_7".
                picture.setType(4);
                if (StringUtils.isEmpty(record.getDetailUniqueTag())) {
                    picture.setRelationId(record.getUniqueTag() + "_" + record.getLocationId());
                } else {
                    picture.setRelationId(record.getDetailUniqueTag());
                }
            }
            PictureManager.getInstance().savePictures(record.getPictures());
        }

        if (record.getExecutor() != null) {
            UserDepartmentManager.getInstance().cacheUser(record.getExecutor());
        }

        // Unlike saveLocationRecordDetails, rule records are not stored here, and trouble links
        // are passed on whenever the list is non-null, even if it is empty.
        if (record.getRels() != null) {
            TroubleRelManager.getInstance().saveTroubleRels(record.getRels());
        }

    }

    /**
     * 保存巡检记录，包含照片
     * @param record
     */
    private void saveRecordDetails(InspectionRecord record) {

        // Writes without checking for an existing record with the same detail tag. Pictures are
        // saved as given, with no type or relation id set, unlike the location path.
        dao.saveEquipmentRecord(record);
        if (record.getPictures() != null && record.getPictures().size() > 0) {
            PictureManager.getInstance().savePictures(record.getPictures());
        }

        if (record.getEquipmentFields() != null && record.getEquipmentFields().size() > 0) {
            if (record.getEquipmentFields() != null) {
                for (EquipmentFieldRecord fieldRecord : record.getEquipmentFields()) {
                    fieldRecord.setRelationId(record.getUniqueTag());
                    fieldRecord.setEquipmentId(record.getEquipmentId());
                    fieldRecord.setRelationType(1);
                    EquipmentField equipmentField = EquipmentDataManager.getInstance().getEquipmentField(fieldRecord.getFieldId());
                    if (equipmentField != null && equipmentField.getFieldTypeId() != null) {
                        EquipmentFieldType fieldType = EquipmentDataManager.getInstance().getFieldType(equipmentField.getFieldTypeId());
                        if (fieldType != null) {
                            fieldRecord.setFieldTypeCode(fieldType.getFieldTypeCode());
                        }
                    }
                    dao.saveFieldRecord(fieldRecord);
                }
            }
        }

        if (record.getRuleRecords() != null && record.getRuleRecords().size() > 0) {
            for (RuleRecord ruleRecord : record.getRuleRecords()) {
                // Rule records are tagged with the record's detailUniqueTag and maintenance type 1
                // before replaceRuleRecords stores them together.
                ruleRecord.setUniqueTag(record.getDetailUniqueTag());
                ruleRecord.setMaintenanceTypeId(1);
            }
            RepositoryProvider.getRuleRepository().replaceRuleRecords(record.getRuleRecords());
        }

        // 缓存执行人信息
        if (record.getExecutor() != null) {
            UserDepartmentManager.getInstance().cacheUser(record.getExecutor());
        }

        if (record.getRels() != null && record.getRels().size() > 0) {
            TroubleRelManager.getInstance().saveTroubleRels(record.getRels());
        }
    }

    /**
     * 保存地点巡检记录
     * @param record
     */
    private void saveLocationRecordDetails(InspectionRecord record) {
        // A null or 0 location id skips everything, including pictures, rule records and executor
        // caching; submitRecord and submitLocationRecord still go on to update the loop.
        if (record.getLocationId() == null || record.getLocationId() == 0) {
            return;
        }
        dao.saveLocationRecord(record);

        if (record.getPictures() != null && record.getPictures().size() > 0) {
            for (Picture picture : record.getPictures()) {
                // Same picture linking as saveLocationRecord: type 4, with the uniqueTag plus
                // location id fallback.
                picture.setType(4);
                if (StringUtils.isEmpty(record.getDetailUniqueTag())) {
                    picture.setRelationId(record.getUniqueTag() + "_" + record.getLocationId());
                } else {
                    picture.setRelationId(record.getDetailUniqueTag());
                }
            }
            PictureManager.getInstance().savePictures(record.getPictures());
        }

        if (record.getRuleRecords() != null && record.getRuleRecords().size() > 0) {
            for (RuleRecord ruleRecord : record.getRuleRecords()) {
                // Location rule records get the same tagging as equipment ones: detailUniqueTag
                // and maintenance type 1.
                ruleRecord.setUniqueTag(record.getDetailUniqueTag());
                ruleRecord.setMaintenanceTypeId(1);
            }
            RepositoryProvider.getRuleRepository().replaceRuleRecords(record.getRuleRecords());
        }

        // 缓存执行人信息
        if (record.getExecutor() != null) {
            UserDepartmentManager.getInstance().cacheUser(record.getExecutor());
        }

        if (record.getRels() != null && record.getRels().size() > 0) {
            TroubleRelManager.getInstance().saveTroubleRels(record.getRels());
        }
    }

    /**
     * 查询用于更新单个设备状态的可处理任务
     * @param equipmentCode
     * @return
     */
    public List<InspectionMission> listAvailableMissions(String equipmentCode) {
        // Starts from missions open now and keeps those whose line has a point for this equipment
        // code and whose current loop has no record for it yet; each kept mission goes through
        // attachDetails again.
        List<InspectionMission> workableMissions = listWorkableMissions();
        List<InspectionMission> targetMissions = new ArrayList<>();
        for (InspectionMission mission : workableMissions) {
            InspectionEquipment equipment = dao.findEquipmentByLine(mission.getInspectionLineId(), equipmentCode);
            if (equipment != null) {
                // 本周期已巡检该设备的任务跳过
                InspectionLoop loop = findCurrentLoop(mission);
                if (loop != null) {
                    // The code is passed as the equipment id when the loop's records are checked.
                    InspectionRecord record = findRecordByTag(equipmentCode, loop.getUniqueTag());
                    if (record != null) {
                        continue;
                    }
                }
                attachDetails(mission); // 补充和设置相关数据
                targetMissions.add(mission);
            }
        }
        return targetMissions;
    }

    /**
     * 当前时间所有可处理的任务
     * @return
     */
    private List<InspectionMission> listWorkableMissions() {
        // Missions from listMissionsNow already carry their details and current time slot. Those
        // outside work time now, and those whose current loop is finished (2 or 3), are dropped; a
        // mission with no loop yet stays.
        List<InspectionMission> missions = listMissionsNow();
        if (missions.size() > 0) {
            List<InspectionMission> removeList = new ArrayList<>();
            for (InspectionMission mission : missions) {
                // A new Date is taken for each mission, so a work-time boundary crossed during the
                // loop affects only the missions checked after it.
                if (!mission.isWorkTime(new Date())) {  // 判断当前时间是否在工作时间内，不在则移除
                    removeList.add(mission);
                    continue;
                }
                InspectionLoop loop = findCurrentLoop(mission);
                if (loop != null) {
                    if (loop.getResultCode() == 3 || loop.getResultCode() == 2) {
                        removeList.add(mission);    // 当前巡检已经结束的移除
                    }
                }
            }
            // Removal happens after the loop because removing while iterating the same list would
            // fail.
            missions.removeAll(removeList);
        }
        return missions;
    }

    /**
     * 根据地点code列出任务
     * @param equipmentCode
     * @return
     */
    public List<InspectionMission> listMissionsByLocationCode(String equipmentCode) {
        // Keeps workable missions whose line loads, whose line has a location for the code's
        // equipment type id, and which have no record for that location in the current loop.
        List<InspectionMission> missions = listWorkableMissions();
        List<InspectionMission> removeList = new ArrayList<>();
        for (InspectionMission mission : missions) {
            // 过滤加载不了路线的任务
            InspectionLine line = getLine(mission.getInspectionLineId());
            if (line == null) {
                removeList.add(mission);
                continue;
            }

            // The equipment type id of the code is used as the locationTypeId argument of
            // findLocation.
            long targetEquipmentTypeId = EquipmentManager.getInstance().getEquipmentTypeId(equipmentCode);
            InspectionLocation location = findLocation(line.getInspectionLineId(), targetEquipmentTypeId);
            if (location == null) {
                removeList.add(mission);
                continue;
            }

            // 过滤该巡检周期已存在的记录
            InspectionLoop loop = findCurrentLoop(mission);
            // No loop yet means nothing has been recorded in this slot, so the mission stays.
            if (loop == null) {
                continue;
            }
            InspectionRecord record = findRecord(location.getLocationId(), loop.getUniqueTag());
            if (record != null) {
                removeList.add(mission);
            }
        }
        missions.removeAll(removeList);

        // 填充任务关联数据
        for (InspectionMission mission : missions) {
            // These missions already went through attachDetails in listMissionsPage; this runs it
            // again on the ones kept.
            attachDetails(mission);
        }
        return missions;
    }

    /**
     * 根据地点列出任务
     * @param locationId
     * @return
     */
    public List<InspectionMission> listMissionsByLocation(long locationId) {
        // Same filter as listMissionsByLocationCode, except the location id is passed straight to
        // findLocation.
        List<InspectionMission> missions = listWorkableMissions();
        List<InspectionMission> removeList = new ArrayList<>();
        for (InspectionMission mission : missions) {
            // 过滤加载不了路线的任务
            InspectionLine line = getLine(mission.getInspectionLineId());
            if (line == null) {
                removeList.add(mission);
                continue;
            }

            InspectionLocation location = findLocation(line.getInspectionLineId(), locationId);
            if (location == null) {
                // 过滤不包含地点检点的巡检
                removeList.add(mission);
                continue;
            }
            // 过滤该巡检周期已存在的记录
            InspectionLoop loop = findCurrentLoop(mission);
            // No loop yet keeps the mission, since no location can have a record in this slot.
            if (loop == null) {
                continue;
            }
            InspectionRecord record = findRecord(location.getLocationId(), loop.getUniqueTag());
            if (record != null) {
                removeList.add(mission);
            }
        }
        missions.removeAll(removeList);

        // 填充任务关联数据
        for (InspectionMission mission : missions) {
            // The kept missions get attachDetails a second time, as in listMissionsByLocationCode.
            attachDetails(mission);
        }
        return missions;
    }

    /**
     * 根据设备code列出任务
     * @param equipmentCode
     * @return
     */
    public List<InspectionMission> listMissionsByEquipmentCode(String equipmentCode) {
        // Keeps missions whose line has points matching the code and at least one such point
        // without a record in the current loop. Example: with two matching points and one
        // recorded, the mission stays; with both recorded, it is removed.
        List<InspectionMission> missions = listWorkableMissions();
        List<InspectionMission> removeList = new ArrayList<>();
        for (InspectionMission mission : missions) {
            //过滤不包含设备检点的巡检任务
            List<InspectionEquipment> equipments = listEquipmentsByKey(mission.getInspectionLineId(), equipmentCode);
            // A line with no matching point removes the mission outright.
            if (equipments == null || equipments.size() == 0) {
                removeList.add(mission);
                continue;
            }

            // 过滤该巡检周期相同类型设备已巡检完成的任务
            InspectionLoop loop = findCurrentLoop(mission);
            // No loop yet keeps the mission, because none of its points can have a record.
            if (loop == null) {
                continue;
            }
            List<InspectionEquipment> removeEquipmentList = new ArrayList<>();
            for (InspectionEquipment equipment : equipments) {
                InspectionRecord record = findRecordByTag(equipment.getEquipmentId(), loop.getUniqueTag());
                if (record != null) {
                    removeEquipmentList.add(equipment);
                }
            }
            // Recorded points are removed from the list returned by the repository, leaving only
            // the ones still open.
            equipments.removeAll(removeEquipmentList);
            if (equipments.size() == 0) {   // 结果为0表示所有同类型设备都已巡检，过滤该巡检
                removeList.add(mission);
            }
        }
        missions.removeAll(removeList);

        // 填充任务关联数据
        for (InspectionMission mission : missions) {
            attachDetails(mission);
        }
        return missions;

    }

    /**
     * 根据设备列出任务
     * @param equipmentId
     * @return
     */
    public List<InspectionMission> listMissionsByEquipment(long equipmentId) {
        // Same as listMissionsByEquipmentCode, but the points come from listEquipmentsOfLine with
        // equipmentId as its second argument.
        List<InspectionMission> missions = listWorkableMissions();
        List<InspectionMission> removeList = new ArrayList<>();
        for (InspectionMission mission : missions) {
            // 过滤不包含设备检点的巡检任务
            List<InspectionEquipment> equipments = listEquipmentsOfLine(mission.getInspectionLineId(), equipmentId);
            if (equipments == null || equipments.size() == 0) {
                removeList.add(mission);
                continue;
            }
            // 过滤该巡检周期相同类型设备已巡检完成的任务
            InspectionLoop loop = findCurrentLoop(mission);
            if (loop == null) {
                continue;
            }
            List<InspectionEquipment> removeEquipmentList = new ArrayList<>();
            for (InspectionEquipment equipment : equipments) {
                InspectionRecord record = findRecordByTag(equipment.getEquipmentId(), loop.getUniqueTag());
                if (record != null) {
                    removeEquipmentList.add(equipment);
                }
            }
            equipments.removeAll(removeEquipmentList);
            if (equipments.size() == 0) {   // 结果为0表示所有同类型设备都已巡检，过滤该巡检
                removeList.add(mission);
            }
        }
        missions.removeAll(removeList);

        // 填充任务关联数据
        for (InspectionMission mission : missions) {
            attachDetails(mission);
        }
        return missions;
    }

    /**
     * 保存巡检路线列表，即保存多张巡检单内的数据到数据库中
     * @param lines
     */
    public void saveLines(List<InspectionLine> lines) {
        // Each line goes through saveLine in list order, and saveLine ignores null entries.
        for (InspectionLine line : lines) {
            saveLine(line);
        }
    }

    /**
     * 保存巡检路线或巡检单，分别包含地点检点和设备检点
     * @param line
     */
    public void saveLine(final InspectionLine line) {
        if (line == null) {
            return;
        }
        // The line row is saved for every type. Type 0 then replaces its equipment points; type 1
        // replaces its location points and caches its creator. Any other type stores only the row,
        // and an empty or null point list leaves existing points alone.
        dao.saveLine(line);

        int lineTpe = line.getLineType();
        if (lineTpe == 0) {
            if (line.getEquipments() != null && line.getEquipments().size() > 0) {
                replaceEquipments(line.getEquipments());
            }
        } else if (lineTpe == 1) {
            if (line.getLocationRels() != null && line.getLocationRels().size() > 0) {
                replaceLocations(line.getLocationRels());
            }

            if (line.getCreator() != null) {
                UserDepartmentManager.getInstance().cacheUser(line.getCreator());
            }
        }

    }

    /**
     * 保存巡检路线或巡检单
     * @param line
     */
    public void saveLineIfAbsent(final InspectionLine line) {
        if (line == null) {
            return;
        }
        // Only the repository's saveLineIfAbsent runs, so points and creator are not stored.
        dao.saveLineIfAbsent(line);
    }


    /**
     * 保存巡检任务
     * @param mission
     */
    public void saveMissionIfAbsent(InspectionMission mission) {
        dao.saveMissionIfAbsent(mission);
    }

    public void saveLoops(List<InspectionLoop> loops) {
        // A null or empty list does nothing; each loop is saved with its nested records, mission,
        // line and executors.
        if (loops == null || loops.size() == 0) {
            return;
        }

        for (InspectionLoop loop : loops) {
            saveLoop(loop);
        }
    }

    public void saveMissionDetails(List<InspectionMission> missions) {
        // Each mission is saved with all its details, in list order.
        for (InspectionMission mission : missions) {
            saveMissionDetails(mission);
        }
    }

    /**
     * 获取当前时间的可用巡检任务列表
     * @return
     */
    public List<InspectionMission> listCurrentMissions() {
        // Returns missions at the current time without attachDetails, unlike listMissionsNow;
        // offset and max are both passed as 0.
        return dao.listMissionsPage(System.currentTimeMillis(), 0, 0);
    }

    /**
     * 获取当前的巡检任务列表，包含状态及创建者的附加信息
     * @return
     */
    public List<InspectionMission> listMissionsNow() {
        // Same repository query as listCurrentMissions, but every mission goes through
        // attachDetails.
        return listMissionsPage(System.currentTimeMillis(), 0, 0);
    }

    /**
     * 获取当前的巡检任务列表，包含状态及创建者的附加信息
     * @return
     */
    public List<InspectionMission> listMissionsPage(Long time, int offset, int max) {
        // A null time yields an empty list without querying.
        if (time == null) {
            return new ArrayList<>();
        }
        List<InspectionMission> missions = dao.listMissionsPage(time, offset, max);
        for (InspectionMission mission : missions) {
            attachDetails(mission);
        }
        return missions;
    }

    /**
     * 更新地点检点数据
     * @param locations
     */
    public void replaceLocations(final List<InspectionLocation> locations) {
        dao.replaceLocations(locations);
    }

    /**
     * 更新设备检点数据
     * @param equipments
     */
    public void replaceEquipments(final List<InspectionEquipment> equipments) {
        dao.replaceEquipments(equipments);
    }


    public InspectionRecord findRecordByTagAndKey(String uniqueTag, String qrCode) {
        return dao.findPendingEquipmentRecord(uniqueTag, qrCode);
    }

    public InspectionRecord findRecordByLineAndKey(long lineId, String qrCode) {
        return dao.findPendingLocationRecord(lineId, qrCode);
    }

    /**
     * The argument is matched as a detail unique tag; saveEquipmentRecord and saveLocationRecord
     * use this lookup as their duplicate check.
     */
    public InspectionRecord findRecordByDetailTag(String uniqueTag) {
        return dao.findRecordByDetailTag(uniqueTag);
    }

    /**
     * 更新巡检记录提交状态
     * @param records
     * @param status
     */
    public void updateRecordStatus(List<InspectionRecord> records, int status) {
        // Records are identified only by their detailUniqueTag, and all of them get the given
        // status in one repository call.
        List<String> uniqueTags = new ArrayList<>();
        for (InspectionRecord record : records) {
            uniqueTags.add(record.getDetailUniqueTag());
        }
        dao.updatePostStatus(uniqueTags, status);
    }

    /**
     * 更新地点检点GPS位置
     * @param detailTag
     * @param gpsX
     * @param gpsY
     */
    public void saveLocationGps(String detailTag, double gpsX, double gpsY) {
        // An empty tag does nothing. A value of -1 in either coordinate is treated as no position,
        // and the update is skipped.
        if (StringUtils.isEmpty(detailTag)) {
            return;
        }
        if (gpsY != -1 && gpsX != -1) {
            dao.updateRecordGps(detailTag, gpsX, gpsY);
        }
    }

    /**
     * 获取待提交的巡检记录
     * @return
     */
    public List<InspectionRecord> listPendingRecords() {
        return dao.listUnpostedEquipmentRecords();
    }

    /**
     * 获取待提交的地点检点记录
     * @return
     */
    public List<InspectionRecord> listPendingLocationRecords() {
        return dao.listUnpostedLocationRecords();
    }

    /**
     * 巡检执行时的设备所在楼层
     * 取该轮巡检的第一条记录，通过其地点或设备查询楼层对象
     * @param loop
     * @return
     */
    public Building findBuilding(InspectionLoop loop) {
        // Uses the first record under the loop's tag. Location loops (type 1) look up the building
        // by the record's location id; other loops use getBuildingByName with the record's
        // equipment id.
        if (loop == null) {
            return null;
        }
        List<InspectionRecord> records = listRecords(loop.getUniqueTag());
        if (records == null || records.size() == 0) {
            return null;
        }
        Building building;

        if (loop.getRecordType() == 1) {
            building = BuildingLocationManager.getInstance().getBuildingByPrimaryId(records.get(0).getLocationId());
        } else {
            building = BuildingLocationManager.getInstance().getBuildingByName(records.get(0).getEquipmentId());
        }
        return building;
    }

    /**
     * 列出巡检任务创建人、执行人和观察人
     * @param missionId
     * @return
     */
    public List<MissionParticipant> listParticipants(long missionId) {
        // Loads the mission with its details and builds its participants; a missing mission gives
        // an empty list.
        InspectionMission mission = loadMission(missionId);
        return buildParticipants(mission);
    }

    /**
     * 根据任务列出参与人列表，创建人、执行人、观察人
     * @param mission
     * @return
     */
    public List<MissionParticipant> buildParticipants(InspectionMission mission) {
        // The order is executors first, then the creator, then observers. An executor equal to the
        // creator is skipped, so the creator appears once with both flags true, while executors
        // get true and false.
        List<MissionParticipant> participants = new ArrayList<>();
        if (mission == null) {
            return participants;
        }

        User creator = UserDepartmentManager.getInstance().getUser(mission.getCreatorId());

        List<User> executors = mission.getExecutors();
        if (executors == null) {
            // Executors missing from the mission are loaded with relation type 1 under
            // getMissionId().
            executors = MissionExecutorManager.getInstance().getExecutors(mission.getMissionId(), 1);
        }

        if (executors != null) {
            for (User executor : executors) {
                if (creator != null && executor.equals(creator)) {
                    continue;
                }
                participants.add(new MissionParticipant(executor, true, false));
            }
        }

        if (creator != null) {
            participants.add(new MissionParticipant(creator, true, true));
        }

        // Observers are read with relation type 9 under the inspection mission id, and are
        // appended last.
        List<Observer> observers = ObserverManager.getInstance().getObservers(String.valueOf(mission.getInspectionMissionId()), 9);
        participants.addAll(ObserverManager.getInstance().toParticipants(observers));
        return participants;
    }

    /**
     * 根据设备编码查询出距今较近的巡检记录，包含分页功能
     * @return
     */
    public List<InspectionRecord> listRecordsByKey(String equipmentId, int page) {
        List<InspectionRecord> equipmentRecords;
        // A null or empty equipment id returns an empty list without querying. Each record gets
        // its executor filled in.
        if (!StringUtils.isEmpty(equipmentId)) {
            equipmentRecords = dao.listEquipmentRecordsPage(equipmentId, page);
            for (InspectionRecord record : equipmentRecords) {
                record.setExecutor(UserDepartmentManager.getInstance().getUser(record.getExecutorId()));
            }
        } else {
            equipmentRecords = new ArrayList<>();
        }
        return equipmentRecords;
    }


    /**
     * 根据地点检点查询出距今较近的巡检记录，包含分页功能
     * @param lineId
     * @param page
     * @return
     */
    public List<InspectionRecord> listRecordsByLine(long lineId, int page) {
        List<InspectionRecord> locationRecords;
        // A line id of 0 returns an empty list; each record gets its executor and trouble links
        // loaded by its detailUniqueTag.
        if (lineId != 0) {
            locationRecords = dao.listLocationRecordsPage(lineId, page);
            for (InspectionRecord record : locationRecords) {
                record.setExecutor(UserDepartmentManager.getInstance().getUser(record.getExecutorId()));
                record.setRels(TroubleRelManager.getInstance().getTroubleRels(record.getDetailUniqueTag()));
            }
        } else {
            locationRecords = new ArrayList<>();
        }
        return locationRecords;
    }

    /**
     * Builds the equipment point row for a single record. Returns null when the record is null or
     * its point is not on the record's line. The name falls back to a fixed unknown-equipment
     * text. The execute text is the executor name plus the relative time, the status is the result
     * code, and a null post status becomes 0. The record's execute time must be set.
     */
    public InspectionEquipment buildEquipmentRecordView(InspectionRecord record) {
        InspectionEquipment equipment;
        if (record != null) {
            equipment = dao.findEquipment(record.getInspectionLineId(), record.getEquipmentId());
            if (equipment != null) {
                String equipmentName;
                Equipment e = EquipmentManager.getInstance().getEquipment(equipment.getEquipmentId());
                if (e != null) {
                    equipmentName = e.getEquipmentName();
                } else {
                    equipmentName = "未知设备";
                }
                equipment.setEquipmentName(equipmentName);

                StringBuilder executeText = new StringBuilder();
                User executor = UserDepartmentManager.getInstance().getUser(record.getExecutorId());
                executeText.append(UserDisplayUtils.getUserNameOrUnknown(executor, EwinApplication.getContext())).append(" ");
                executeText.append(DateUtil.formatRelativeTime(record.getExecuteTime().getTime()));
                equipment.setExecuteText(executeText.toString());
                equipment.setExecuteTime(record.getExecuteTime());
                equipment.setStatus(record.getResultCode());
                if (record.getPostStatus() != null) {
                    equipment.setPostStatus(record.getPostStatus());
                } else {
                    equipment.setPostStatus(0);
                }
            }
        } else {
            equipment = null;
        }
        return equipment;
    }

    /**
     * Changes each given point in place and returns them in a new list, in the same order. Status
     * -1 means no record in the loop, or no loop at all.
     */
    public List<InspectionEquipment> decorateEquipments(InspectionLoop loop, List<InspectionEquipment> equipments) {
        List<InspectionEquipment> data = new ArrayList<>();
        for (InspectionEquipment equipment : equipments) {
            // The location text comes from the equipment's own location id, looked up through
            // BuildingLocationManager.
            String locationName = BuildingLocationManager.getInstance().getLocationName(EquipmentManager.getInstance().getLocationId(equipment.getEquipmentId()));
            equipment.setLocationText(locationName);

            String equipmentName;
            Equipment e = EquipmentManager.getInstance().getEquipment(equipment.getEquipmentId());
            if (e != null) {
                equipmentName = e.getEquipmentName();
            } else {
                // The unknown-equipment text comes from the app's string resources, unlike
                // buildEquipmentRecordView, which uses a fixed literal.
                equipmentName = EwinApplication.getContext().getString(R.string.unknown_equipment);
            }
            equipment.setEquipmentName(equipmentName);
            equipment.setStatus(-1);

            if (loop != null) {
                InspectionRecord record = findRecordByTag(equipment.getEquipmentId(), loop.getUniqueTag());
                if (record != null) {
                    StringBuilder executeText = new StringBuilder();
                    User executor = UserDepartmentManager.getInstance().getUser(record.getExecutorId());
                    executeText.append(UserDisplayUtils.getUserNameOrUnknown(executor, EwinApplication.getContext())).append(" ");
                    executeText.append(DateUtil.formatRelativeTime(record.getExecuteTime().getTime()));
                    equipment.setExecuteTime(record.getExecuteTime());
                    equipment.setExecuteText(executeText.toString());
                    equipment.setRecord(record);
                    // A field status of 1 overrides the result code and shows status 1; otherwise
                    // the status is the record's result code.
                    if (record.getFieldStatus() != null && record.getFieldStatus() == 1) {
                        equipment.setStatus(1);
                    } else {
                        equipment.setStatus(record.getResultCode());
                    }
                    if (record.getPostStatus() != null) {
                        // A null post status is shown as 0.
                        equipment.setPostStatus(record.getPostStatus());
                    } else {
                        equipment.setPostStatus(0);
                    }
                }
            }
            data.add(equipment);
        }
        return data;
    }

    /**
     * Returns null for a null record or for a location that is not on the record's line. Otherwise
     * it fills the location path, the executor and time text, the execute time, the status from
     * the result code, and the post status, with null becoming 0.
     */
    public InspectionLocation buildLocationRecordView(InspectionRecord record) {
        InspectionLocation location;
        if (record != null) {
            location = dao.findLocation(record.getInspectionLineId(), record.getLocationId());
            if (location == null) {
                return null;
            }
            String locationPath = BuildingLocationManager.getInstance().getLocationPath(location.getLocationId());
            location.setLocationText(locationPath);

            StringBuilder executeText = new StringBuilder();
            User executor = UserDepartmentManager.getInstance().getUser(record.getExecutorId());
            executeText.append(UserDisplayUtils.getUserNameOrUnknown(executor, EwinApplication.getContext())).append(" ");
            executeText.append(DateUtil.formatRelativeTime(record.getExecuteTime().getTime()));
            location.setExecuteText(executeText.toString());
            location.setExecuteTime(record.getExecuteTime());
            location.setStatus(record.getResultCode());
            if (record.getPostStatus() != null) {
                location.setPostStatus(record.getPostStatus());
            } else {
                location.setPostStatus(0);
            }
        } else {
            location = null;
        }
        return location;
    }

    /**
     * Works like decorateEquipments, but the status is always the record's result code, with no
     * field status override.
     */
    public List<InspectionLocation> decorateLocations(InspectionLoop loop, List<InspectionLocation> locations) {
        List<InspectionLocation> data = new ArrayList<>();
        for (InspectionLocation location : locations) {
            String locationPath = BuildingLocationManager.getInstance().getLocationPath(location.getLocationId());
            location.setLocationText(locationPath);
            location.setStatus(-1);

            if (loop != null) {
                InspectionRecord record = findRecord(location.getLocationId(), loop.getUniqueTag());
                if (record != null) {
                    StringBuilder executeText = new StringBuilder();
                    User executor = UserDepartmentManager.getInstance().getUser(record.getExecutorId());
                    executeText.append(UserDisplayUtils.getUserNameOrUnknown(executor, EwinApplication.getContext())).append(" ");
                    executeText.append(DateUtil.formatRelativeTime(record.getExecuteTime().getTime()));
                    location.setExecuteText(executeText.toString());
                    location.setExecuteTime(record.getExecuteTime());
                    location.setStatus(record.getResultCode());
                    location.setRecord(record);
                    if (record.getPostStatus() != null) {
                        location.setPostStatus(record.getPostStatus());
                    } else {
                        location.setPostStatus(0);
                    }
                }
            }
            data.add(location);
        }
        return data;
    }

    /**
     * 判断用户是否巡检执行人/创建人/观察人
     * @param mission
     * @param userId
     * @return
     */
    public boolean isExecutorOrCreator(InspectionMission mission, long userId) {
        // Checks executors, then the creator id, then observers (type 9), and returns at the first
        // match. A mission with no executor list gets one loaded and stored on it, so this call
        // changes the mission object.
        if (mission == null) {
            return false;
        }


        if (mission.getExecutors() == null) {
            mission.setExecutors(MissionExecutorManager.getInstance().getExecutors(mission.getInspectionMissionId(), 1));
        }

        if (mission.getExecutors() != null && mission.getExecutors().size() > 0) {
            for (User executor : mission.getExecutors()) {
                // Executors are matched by unique id, not by comparing user objects.
                if (executor.getUniqueId() == userId) {
                    return true;
                }
            }
        }
        if (mission.getCreatorId() != null && mission.getCreatorId() == userId) {
            return true;
        }
        Observer observer = ObserverManager.getInstance().findObserver(String.valueOf(mission.getInspectionMissionId()), 9, userId);
        return observer != null;
    }

    /**
     * 查询当前用户今日的巡检记录数
     * @return
     */
    public int countRecordsToday() {
        // Counts the current user's records executed between the start and the end of today, as
        // DateUtil gives them.
        long fromTime = DateUtil.getToday().getTime();
        long toTime = DateUtil.getTodayEnd().getTime();
        return dao.countExecutedRecords(EwinApplication.getCurrentUserId(), fromTime, toTime);
    }

}
