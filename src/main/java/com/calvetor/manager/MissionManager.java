/*
 * Stores and queries maintenance missions, their equipment lists and their maintenance records, as
 * a lazily created singleton over a mission repository and a record repository. Saving a mission
 * replaces its equipment rows and observers and hands executors, replies and material relations to
 * other managers. Many lookups branch on whether a mission has stored equipment rows. With rows,
 * only those rows are checked for undone status; without them, the check falls back to location
 * and equipment-type queries. Location searches fetch a page of candidate missions, keep the
 * unfinished ones and fill their details. Saving a record also writes its pictures, rule records
 * and field records.
 */
package com.calvetor.manager;

import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.bean.BaseMission;
import com.calvetor.bean.MissionParticipant;
import com.calvetor.dao.Building;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentFieldRecord;
import com.calvetor.dao.MaintenanceMission;
import com.calvetor.dao.MaintenanceMissionEquipment;
import com.calvetor.dao.MaintenanceRecord;
import com.calvetor.dao.Observer;
import com.calvetor.dao.Reply;
import com.calvetor.dao.RuleRecord;
import com.calvetor.dao.User;
import com.calvetor.repository.MaintenanceMissionRepository;
import com.calvetor.repository.MaintenanceRecordRepository;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 【数据】维修、巡检、盘点任务的存储
 * 
 */
public class MissionManager {

    /**
     * Set on the first getInstance call and returned by every later call; other methods in this
     * class also reach themselves through getInstance, which gives back this same object.
     */
    private static MissionManager instance;

    /**
     * Both repositories are fetched once, when the singleton is built. missionDao holds missions
     * and their equipment rows, and recordDao holds maintenance records and the paged equipment
     * queries.
     */
    private MaintenanceMissionRepository missionDao = RepositoryProvider.getMaintenanceMissionRepository();
    private MaintenanceRecordRepository recordDao = RepositoryProvider.getMaintenanceRecordRepository();

    private MissionManager() {

    }

    /**
     * Creates the instance only when the field is still null, so the constructor runs at most once
     * per field lifetime.
     */
    public static MissionManager getInstance() {
        if (instance == null) {
            instance = new MissionManager();
        }
        return instance;
    }

    /**
     * 任务明细分段加载
     * 
     * @param missionId
     *            工单Id
     * @param pageNum
     *            页面索引
     * @param pageSize
     *            页面大小
     * @return
     */
    public List<MaintenanceMissionEquipment> getMissionEquipmentPage(long missionId, int pageNum, int pageSize) {
        // pageNum is 1-based: pageNum 3 with pageSize 20 gives start 40, and pageNum 1 gives 0.
        // Out-of-range values are passed on to the repository without any check.
        int start = 0;
        // The full equipment list is loaded only to pick the query source below; only its size is
        // used. A missionId of 0 returns an empty list here, which selects the record-based query.
        List<MaintenanceMissionEquipment> mDetailEquipments = getMissionEquipments(missionId);
        start = (pageNum - 1) * pageSize;
        int chanel = 0;
        List<MaintenanceMissionEquipment> missionEquipments = null;
        // A mission with stored equipment rows is paged from those rows (chanel 1). Otherwise
        // equipment is paged from the record side (chanel 2), so one caller gets either kind of
        // list through the same signature.
        if (mDetailEquipments.size() > 0) {
            chanel = 1;
            missionEquipments = recordDao.queryMissionEquipments(missionId, start, pageSize);
        } else {
            chanel = 2;
            missionEquipments = recordDao.queryRecordEquipments(missionId, start, pageSize);
        }
        Log.d("Detail", "start:" + start + ",missionEquipments:" + missionEquipments.size() + ",chanel:" + chanel);
        return missionEquipments;
    }

    /**
     * 保存设备任务
     * 
     * @param mission
     */
    public void saveMission(MaintenanceMission mission) {
        // A null mission is ignored silently; only the mission row is written, without equipment,
        // executors or observers.
        if (mission != null) {
            missionDao.saveMission(mission);
        }
    }

    /**
     * 保存设备任务
     * 
     * @param mission
     */
    public void saveMissionDetails(MaintenanceMission mission) {
        // The order matters: the mission row is saved first, then every stored equipment row for
        // the id is deleted before the incoming list is inserted. The list is therefore replaced,
        // not merged, and a null or empty incoming list leaves the mission with no equipment rows.
        if (mission != null) {
            missionDao.saveMission(mission);
            deleteMissionEquipments(mission.getMissionId());

            if (mission.getMissionEquipments() != null && mission.getMissionEquipments().size() > 0) {
                saveMissionEquipments(mission.getMissionEquipments());
            }

            // The creator is cached as a user so participant lookups by creator id can find it
            // later.
            if (mission.getCreator() != null) {
                UserDepartmentManager.getInstance().cacheUser(mission.getCreator());
            }

            // Executors are cached as users and then stored under the mission id and maintenance
            // type. A null or empty executor list leaves previously stored executors as they were.
            if (mission.getExecutors() != null && mission.getExecutors().size() > 0) {
                UserDepartmentManager.getInstance().cacheUsers(mission.getExecutors());
                MissionExecutorManager.getInstance().saveExecutors(mission.getMissionId(),
                        mission.getMaintenanceTypeId(), mission.getExecutors());
            }

            // Observers are keyed by the mission id as a string and type 8. They are replaced when
            // present and removed otherwise, so stored observers always end up matching the
            // incoming mission.
            if (mission.getObservers() != null && mission.getObservers().size() > 0) {
                ObserverManager.getInstance().replaceObservers(String.valueOf(mission.getMissionId()),
                        8, mission.getObservers());
            } else {
                // 删除观察人
                ObserverManager.getInstance().removeObservers(String.valueOf(mission.getMissionId()),
                        8);
            }

            // Replies are only saved, never deleted, so replies already stored for the mission
            // stay even when the incoming list is empty.
            if (mission.getReplies() != null && mission.getReplies().size() > 0) {
                ReplyManager.getInstance().saveReplies(mission.getReplies());
            }

            // Material relations are written only when present. Existing relations are removed
            // only by deleteMission.
            if (mission.getMaintenanceMaterialRelations() != null && mission.getMaintenanceMaterialRelations().size() > 0) {
                MaterialManager.getInstance().saveRelations(mission.getMaintenanceMaterialRelations());
            }

        }
    }

    /**
     * 插入任务设备记录
     * 
     * @param missionEquipments
     */
    public void saveMissionEquipments(List<MaintenanceMissionEquipment> missionEquipments) {
        // Null or empty lists skip the repository call entirely.
        if (missionEquipments != null && missionEquipments.size() > 0) {
            missionDao.saveMissionEquipments(missionEquipments);
        }
    }

    /**
     * 根据任务id删除任务设备记录
     * 
     * @param missionId
     */
    public void deleteMissionEquipments(long missionId) {
        // A missionId of 0 is treated as no mission, so nothing is deleted.
        if (missionId != 0) {
            missionDao.deleteMissionEquipments(missionId);
        }
    }

    /**
     * 根据任务Id获取任务存储的设备信息列表
     * 
     * @param missionId
     * @return
     */
    public List<MaintenanceMissionEquipment> getMissionEquipments(long missionId) {
        // Id 0 returns a fresh empty list without a query. Callers throughout this class rely on
        // size() and never on a null check.
        if (missionId == 0) {
            return new ArrayList<MaintenanceMissionEquipment>();
        }
        return missionDao.getMissionEquipments(missionId);
    }

    /**
     * 根据任务Id获取任务的设备列表的equipmentId
     * 
     * @param missionId
     * @return
     */
    public List<String> getMissionEquipmentIds(long missionId) {
        if (missionId == 0) {
            return new ArrayList<String>();
        }
        // Each row's equipmentId is collected in row order. The location-and-equipment searches
        // compare these ids directly with a scanned QR code.
        List<String> equipmentIds = new ArrayList<String>();
        List<MaintenanceMissionEquipment> missionEquipments = missionDao.getMissionEquipments(missionId);
        if (missionEquipments.size() > 0) {
            for (MaintenanceMissionEquipment e : missionEquipments) {
                equipmentIds.add(e.getEquipmentId());
            }
        }
        return equipmentIds;
    }

    /**
     * 插入多个任务项
     * 
     * @param missions
     */
    public void saveMissions(List<MaintenanceMission> missions) {
        // Each mission goes through saveMissionDetails, so each one replaces its own equipment
        // rows and observers independently.
        if (missions != null && missions.size() > 0) {
            for (MaintenanceMission mission : missions) {
                saveMissionDetails(mission);

            }
        }
    }

    /**
     * 获得所有任务
     * 
     * @return
     */
    public List<MaintenanceMission> getAllMissions() {
        // Missions are returned as stored; participants, executors and replies are not filled in.
        return missionDao.getAllMissions();
    }

    public List<MaintenanceMission> getMissionPage(int startRows, int fetchCount,
                                                   int maintenanceTypeId) {

        List<MaintenanceMission> missions;
        // A negative start row returns an empty list. 0 is passed through.
        if (startRows < 0) {
            return new ArrayList<MaintenanceMission>();
        }
        // missionDao pages by type from startRows, then every returned mission gets its details
        // filled before the list is returned.
        missions = missionDao.getMissionsByType(startRows,fetchCount,maintenanceTypeId);
        fillMissionDetails(missions);
        return missions;
    }

    /*
     * 获取Mission的详情
     */
    public void fillMissionDetails(List<MaintenanceMission> missions) {
        // For each mission, participants are computed by reloading the mission through getMission,
        // not from this object. Then the reply count and executors are set, each keyed by the
        // mission id with type 8 or the mission's maintenance type.
        for (MaintenanceMission mission : missions) {
            mission.setParticipants(getMissionParticipants(mission.getMissionId()));
            // 添加回复数量
            mission.setReplyCount(ReplyManager.getInstance().countReplies(mission.getMissionId(),
                    8));
            // 加载执行人
            mission.setExecutors(MissionExecutorManager.getInstance().getExecutors(mission.getMissionId(),
                    mission.getMaintenanceTypeId()));
            // 填充回复内容
            List<Reply> replies = new ArrayList<Reply>();
            // The replies list always holds exactly one entry, the value getReply returns for the
            // mission and type 8, not the full reply history.
            replies.add(ReplyManager.getInstance().getReply(mission.getMissionId(),
                    8));
            mission.setReplies(replies);
        }
    }

    /**
     * Same steps as the list overload for one mission. The location searches call it only for
     * missions they keep, so detail queries run just for missions that will be shown.
     */
    public void fillMissionDetails(MaintenanceMission mission) {
        mission.setParticipants(getMissionParticipants(mission.getMissionId()));
        mission.setReplyCount(ReplyManager.getInstance().countReplies(mission.getMissionId(),
                8));
        mission.setExecutors(MissionExecutorManager.getInstance().getExecutors(mission.getMissionId(),
                mission.getMaintenanceTypeId()));
        List<Reply> replies = new ArrayList<Reply>();
        replies.add(ReplyManager.getInstance().getReply(mission.getMissionId(),
                8));
        mission.setReplies(replies);
    }

    /**
     * 根据条件获取相应任务记录
     * 
     * @param startRows
     *            从多少行开始拉取
     * @param fetchCount
     *            拉取数据条数
     * @param maintenanceTypeId
     *            任务类型
     * @return
     */
    public List<MaintenanceMission> getMissionPageByCondition( int startRows, int fetchCount, int maintenanceTypeId) {
        List<MaintenanceMission> missions = new ArrayList<MaintenanceMission>();
        // A negative start row returns an empty list. Only active missions are paged.
        if (startRows < 0) {
            return missions;
        }
        // Same as getMissionPage except the repository returns only active missions of the type;
        // the result replaces the empty list created above.
        missions = missionDao.getActiveMissionsByType(startRows,fetchCount,maintenanceTypeId);
        fillMissionDetails(missions);
        return missions;
    }

    /**
     * 根据id获取任务
     * 
     * @param missionId
     * @return
     */
    public MaintenanceMission getMission(long missionId) {
        // Id 0 returns null without a query; getMissionParticipants depends on this null to
        // produce an empty participant list.
        if (missionId == 0) {
            return null;
        }
        return missionDao.getMissionById(missionId);
    }

    /**
     * 根据设备类型以及大楼Id获取任务
     * 
     * @param missionType 任务类型      
     * @param typeIds 设备类型
     * @param offset 起始数据
     * @param buildingId 大楼Id
     * @return
     */
    public List<MaintenanceMission> searchMissions(int missionType,Long[] typeIds, int offset, String buildingId) {
        // All arguments are forwarded unchanged. offset is the page value the location searches
        // pass in, and missionType 0 is what they always use.
        return missionDao.getMissionsByFilter(missionType, typeIds, offset, buildingId);
    }

    /**
     * 根据设备类型、任务类型以及大楼Id获取任务
     * 
     * @param missionType 任务类型      
     * @param typeId 设备类型
     * @param offset 起始数据
     * @param buildingId 大楼Id
     * @return
     */
    public List<MaintenanceMission> searchMissionsForEquipment(int missionType, long typeId, int offset, String buildingId) {
        // The single type is wrapped in a one-element array so it shares the multi-type filter
        // query. Callers pass type 0 when the scanned equipment is unknown.
        Long[] typeIds = {typeId};
        return missionDao.getMissionsByFilter(missionType, typeIds, offset, buildingId);
    }

    /**
     * 检查是否需要对二维码的设备进行巡检
     *
     * @param mission 工单
     * @param qrCode 设备二维码
     * @return
     */
    private boolean isPendingForEquipment(MaintenanceMission mission, String qrCode) {

        // 检查是否在任务设备列表中
        List<MaintenanceMissionEquipment> detailEquipments = MissionManager.getInstance().getMissionEquipments(mission.getMissionId());
        // With stored equipment rows, the mission is pending when some undone row matches the
        // code. Without rows, it is pending when the location query finds unassigned equipment of
        // the mission's equipment type.
        if (detailEquipments.size() > 0) {
            // hasNoUndoneMissionEquipment returns false when undone rows exist, so its negation
            // means pending. An empty code makes it return true, which makes this branch report
            // not pending.
            if (!MissionManager.getInstance().hasNoUndoneMissionEquipment(qrCode,
                    mission.getMissionId()))
                return true;
        } else {
            if (MissionManager.getInstance().hasUndoneEquipmentsForLocation(qrCode,
                    mission.getEquipmentTypeId(),
                    mission.getMissionId()))
                return true;
        }
        return false;
    }

    /**
     * 检查位置任务是否未完成
     *
     * @param mission 任务
     * @param primaryLocationId 位置id
     * @return
     */
    private boolean isMissionUnfinishedFor(MaintenanceMission mission, long primaryLocationId) {
        // Same decision as isPendingForEquipment, keyed by a location id instead of a code: stored
        // rows are checked for undone entries at the location, otherwise the location is checked
        // for unassigned equipment of the mission's type.
        List<MaintenanceMissionEquipment> detailEquipments = MissionManager.getInstance().getMissionEquipments(mission.getMissionId());
        if (detailEquipments.size() > 0) {
            if (!MissionManager.getInstance().hasNoUndoneMissionEquipmentById(
                    primaryLocationId, mission.getMissionId()))
                return true;
        } else {
            // 统计该位置有待巡检设备
            if (MissionManager.getInstance().hasUndoneEquipmentsForMission(primaryLocationId,
                    mission.getEquipmentTypeId(),
                    mission.getMissionId()))
                return true;
        }
        return false;
    }

    /**
     * Equipment type ids come from the location's system type, and the building is resolved from
     * the same location id. Without a building or building id the result is empty and no search
     * runs.
     */
    public List<BaseMission> getMissionsByLocation(long primaryLocationId, int page) {
        List<Long> typeIds = EquipmentDataManager.getInstance().getEquipmentTypeIdsBySystemType(primaryLocationId);
        Building building = BuildingLocationManager.getInstance().getBuildingByPrimaryId(primaryLocationId);
        List<BaseMission> baseMissions = new ArrayList<BaseMission>();
        if (building == null || StringUtils.isEmpty(building.getBuildingId()))
            return baseMissions;
        // The type list is turned into an array for the filter query. An empty type list still
        // runs the search with an empty array.
        List<MaintenanceMission> missions = searchMissions( 0, typeIds.toArray(new Long[typeIds.size()]),
                page, building.getBuildingId());
        for (MaintenanceMission m : missions) {
            // Only missions that still have undone work at this location are kept, and only those
            // get their details filled.
            if (isMissionUnfinishedFor(m, primaryLocationId)) {
                fillMissionDetails(m);
                baseMissions.add(m);
            }
        }
        return baseMissions;
    }

    /**
     * 获取相应位置下根据设备类型及设备ID获取的未完成工单
     *
     * @param primaryLocationId
     * @param page
     * @param qrCode 设备qrCode
     * @return
     */
    public List<BaseMission> getMissionsByLocationAndEquipment(long primaryLocationId, int page, String qrCode) {
        // An unknown QR code leaves the type at 0, which is still passed to the search as a
        // one-element type filter.
        Equipment equipment = EquipmentManager.getInstance().getEquipment(qrCode);
        long missionTypeId = 0;
        if (equipment != null) {
            missionTypeId = equipment.getEquipmentTypeId();
        }

        List<BaseMission> baseMissions = new ArrayList<BaseMission>();

        Building building = BuildingLocationManager.getInstance().getBuildingByPrimaryId(primaryLocationId);
        if (building == null || StringUtils.isEmpty(building.getBuildingId()))
            return baseMissions;
        List<MaintenanceMission> missions = searchMissionsForEquipment(0, missionTypeId, page, building.getBuildingId());
        List<MaintenanceMission> finalMissions = new ArrayList<MaintenanceMission>();
        // Missions with stored equipment rows are kept only when those rows name this QR code.
        // Missions without rows are kept unconditionally here and are filtered by the location
        // check below.
        for (MaintenanceMission mission : missions) {
            List<String> detailEquipmentIds = MissionManager.getInstance().getMissionEquipmentIds(
                    mission.getMissionId());
            if (detailEquipmentIds.size() > 0) {
                if (detailEquipmentIds.contains(qrCode)) {
                    finalMissions.add(mission);
                }
            } else {
                finalMissions.add(mission);
            }
        }

        if(finalMissions.size()>0){
            for (MaintenanceMission m : finalMissions) {
                // Every kept mission, including those matched by stored rows, must still have
                // unassigned equipment of its own type at the location to be returned.
                if (hasUndoneEquipmentsForMission(primaryLocationId, m.getEquipmentTypeId(),
                        m.getMissionId())) {
                    fillMissionDetails(m);
                    baseMissions.add(m);
                }
            }

        }
        return baseMissions;
    }

    /**
     * 获取位置下待完成的工单任务
     * @param buildingId
     * @param page
     * @return
     */
    public List<BaseMission> getMissionsByLocationCode(String buildingId, int page) {
        // An empty building code returns an empty list before any type or building lookup.
        if (StringUtils.isEmpty(buildingId))
            return new ArrayList<BaseMission>();
        List<Long> typeIds = EquipmentDataManager.getInstance().getEquipmentTypeIds(buildingId);
        List<BaseMission> baseMissions = new ArrayList<BaseMission>();
        // buildingId here is a code: it is resolved through getBuildingByCode, and the resolved
        // building's own id is what the search filters on.
        Building building = BuildingLocationManager.getInstance().getBuildingByCode(buildingId);
        if (building == null || StringUtils.isEmpty(building.getBuildingId()))
            return baseMissions;
        List<MaintenanceMission> missions = searchMissions( 0, typeIds.toArray(new Long[typeIds.size()]),
                page, building.getBuildingId());

        for(MaintenanceMission m:missions){
            // The building code is passed as the qrCode argument, so the pending check matches
            // undone rows and unassigned equipment against that code.
            if(isPendingForEquipment(m,buildingId)){
                fillMissionDetails(m);
                baseMissions.add(m);
            }
        }
        return baseMissions;
    }


    /**
     * 获取相应位置下根据设备类型及设备ID获取的未完成工单
     * @param buildingId 大楼位置ID
     * @param page
     * @param qrCode 设备qrCode
     * @return
     */
    public List<BaseMission> getMissionsByLocationCodeAndEquipment(String buildingId, int page, String qrCode) {
        // Both a building code and a QR code are required; either being empty returns an empty
        // list before any lookup.
        if (StringUtils.isEmpty(buildingId) || StringUtils.isEmpty(qrCode))
            return new ArrayList<BaseMission>();

        Equipment equipment = EquipmentManager.getInstance().getEquipment(qrCode);
        long missionTypeId = 0;
        if (equipment != null) {
            missionTypeId = equipment.getEquipmentTypeId();
        }

        List<BaseMission> baseMissions = new ArrayList<BaseMission>();
        Building building = BuildingLocationManager.getInstance().getBuildingByCode(buildingId);
        if (building == null || StringUtils.isEmpty(building.getBuildingId()))
            return baseMissions;
        List<MaintenanceMission> missions = searchMissionsForEquipment(0, missionTypeId, page, building.getBuildingId());
        List<MaintenanceMission> finalMissions = new ArrayList<MaintenanceMission>();
        for (MaintenanceMission mission : missions) {
            List<String> detailEquipmentIds = MissionManager.getInstance().getMissionEquipmentIds(
                    mission.getMissionId());
            // Same rule as the primary-location variant: stored rows must contain the QR code,
            // while missions without rows pass through to the check below.
            if (detailEquipmentIds.size() > 0) {
                if (detailEquipmentIds.contains(qrCode)) {
                    finalMissions.add(mission);
                }
            } else {
                finalMissions.add(mission);
            }
        }

        if(finalMissions.size()>0){
            for (MaintenanceMission m : finalMissions) {
                // The building code, not the QR code, is used for the unassigned-equipment check,
                // so the whole code-identified location is tested for the mission's equipment
                // type.
                if (hasUndoneEquipmentsForLocation(buildingId, m.getEquipmentTypeId(),
                        m.getMissionId())) {
                    fillMissionDetails(m);
                    baseMissions.add(m);
                }
            }

        }
        return baseMissions;
    }

    /**
     * 检查设备二维码是否已经巡检
     * 
     * @param qCode
     * @param missionId
     * @return
     */
    public boolean hasNoUndoneMissionEquipment(String qCode, long missionId) {
        // An empty code is reported as having nothing undone, so callers treat it as finished
        // without querying.
        if (StringUtils.isEmpty(qCode))
            return true;
        // Rows are filtered by the code, the mission and the status string "unDone".
        List<MaintenanceMissionEquipment> missionEquipments = missionDao.getMissionEquipmentsByQrCode(qCode, missionId,
                "unDone");
        if (missionEquipments.size() > 0) {
            return false;
        }

        return true;
    }

    /**
     * 获取位置中未完成的任务
     * 
     * @param primaryId
     * @param missionId
     * @return
     */
    public boolean hasNoUndoneMissionEquipmentById(long primaryId, long missionId) {
        // No guard on zero ids here; any value is passed to the location query with the "unDone"
        // status.
        List<MaintenanceMissionEquipment> missionEquipments = missionDao.getMissionEquipmentsByLocation(primaryId,
                missionId, "unDone");
        if (missionEquipments.size() > 0) {
            return false;
        }

        return true;
    }

    /**
     * 检查设备二维码是否已经巡检
     * 
     * @param qCode
     * @param missionId
     * @return
     */
    public List<MaintenanceMissionEquipment> getUndoneMissionEquipments(String qCode, long missionId) {
        // An empty code returns an empty list, matching the true result of
        // hasNoUndoneMissionEquipment for the same input.
        if (StringUtils.isEmpty(qCode))
            return new ArrayList<MaintenanceMissionEquipment>();
        List<MaintenanceMissionEquipment> missionEquipments = missionDao.getMissionEquipmentsByQrCode(qCode, missionId,
                "unDone");
        return missionEquipments;
    }

    /**
     * 获取工单的所有未完成的设备
     *
     * @param primaryId
     * @param missionId
     * @return
     */
    public List<MaintenanceMissionEquipment> getUndoneMissionEquipmentsByMission(long primaryId, long missionId) {
        // A location id of 0 returns an empty list without a query; missionId is not checked.
        if (primaryId == 0)
            return new ArrayList<MaintenanceMissionEquipment>();
        List<MaintenanceMissionEquipment> missionEquipments = missionDao.getMissionEquipmentsByLocation(primaryId,
                missionId, "unDone");
        return missionEquipments;
    }


    /**
     * 检查位置有效设备
     * 
     * @param qCode
     *            设备二维码
     * @param missionId
     *            任务Id
     * @param typeId
     *            设备类型
     * @return
     */
    public List<Equipment> getAvailableEquipments(String qCode, long missionId, long typeId) {
        // Equipment at the code with the given type, narrowed to the mission's stored rows when
        // there are any, minus equipment already recorded. Example: location has A, B and C; rows
        // name B, C and D; a record exists for B. The intersection gives B and C, and removing B
        // leaves C.
        List<Equipment> availableEquipments = new ArrayList<Equipment>();

        if (StringUtils.isEmpty(qCode) || missionId == 0) {
            return availableEquipments;
        }
        // The recorded set repeats the same listing and intersection internally, so both sets are
        // drawn from the same candidates.
        List<Equipment> recrodEquipments = getEquipmentsFromRecords(qCode, missionId, typeId);
        // 检查该位置是否为盘点任务(一般以维护保养项目为主)
        List<MaintenanceMissionEquipment> mEquipments = MissionManager.getInstance().getMissionEquipments(missionId);
        availableEquipments = EquipmentManager.getInstance().listEquipments(qCode, typeId);
        if (mEquipments != null && mEquipments.size() > 0) {
            // 优先获取指定巡检设备
            availableEquipments = intersectEquipments(mEquipments, availableEquipments);
        }
        // removeAll matches through Equipment.equals, so recorded items are dropped by equality
        // and not by reference.
        availableEquipments.removeAll(recrodEquipments);

        return availableEquipments;
    }

    /**
     * Get a list of undone equipments.
     *
     * @param locationId
     * @param missionId
     * @param typeId
     * @return
     */
    public List<Equipment> getAvailableEquipmentsById(long locationId, long missionId, long typeId) {
        // Same computation as getAvailableEquipments, with equipment listed by location id and
        // type instead of by code.
        List<Equipment> availableEquipments = new ArrayList<Equipment>();

        // A location id or mission id of 0 returns an empty list without queries.
        if (locationId == 0 || missionId == 0) {
            return availableEquipments;
        }
        List<Equipment> recrodEquipments = getEquipmentsFromRecordsById(locationId, missionId, typeId);
        // 检查该位置是否为盘点任务(一般以维护保养项目为主)
        List<MaintenanceMissionEquipment> mEquipments = MissionManager.getInstance().getMissionEquipments(missionId);
        availableEquipments = EquipmentManager.getInstance().listEquipmentsByLocationAndType(locationId, typeId);
        if (mEquipments != null && mEquipments.size() > 0) {
            // 优先获取指定巡检设备
            availableEquipments = intersectEquipments(mEquipments, availableEquipments);
        }
        availableEquipments.removeAll(recrodEquipments);

        return availableEquipments;
    }

    /**
     * 检查该位置下,巡检的设备
     * 
     * @param qCode
     * @param missionId
     * @param typeId
     * @return
     */
    public List<Equipment> getEquipmentsFromRecords(String qCode, long missionId, long typeId) {
        // Equipment that already has a record for the mission and lies within the candidate set.
        // Candidates are the equipment at the code with the type, narrowed to the mission's stored
        // rows when present.
        List<Equipment> availableEquipments = new ArrayList<Equipment>();

        // 检查该位置是否为盘点任务(一般以维护保养项目为主)
        List<MaintenanceMissionEquipment> mEquipments = MissionManager.getInstance().getMissionEquipments(missionId);
        List<Equipment> aEquipments = EquipmentManager.getInstance().listEquipments(qCode, typeId);
        if (mEquipments != null && mEquipments.size() > 0) {
            // 优先获取指定巡检设备
            aEquipments = intersectEquipments(mEquipments, aEquipments);
        }

        // All records of the mission are fetched through RepositoryProvider at call time. Each
        // record's equipment is looked up, and it is kept only if it is a candidate, so two
        // records for one piece of equipment add it twice.
        List<MaintenanceRecord> records = RepositoryProvider.getMaintenanceRecordRepository().getRecordsByMission(
                missionId);
        for (MaintenanceRecord r : records) {
            Equipment e = EquipmentManager.getInstance().getEquipment(r.getEquipmentId());
            if (aEquipments.contains(e)) {
                availableEquipments.add(e);
            }
        }
        return availableEquipments;
    }

    /**
     * 检查该位置下,巡检的设备
     * 
     * @param locationId
     * @param missionId
     * @param typeId
     * @return
     */
    public List<Equipment> getEquipmentsFromRecordsById(long locationId, long missionId, long typeId) {
        // Location-id counterpart of getEquipmentsFromRecords. getAvailableEquipmentsById
        // subtracts this list from the candidates.
        List<Equipment> availableEquipments = new ArrayList<Equipment>();

        // 检查该位置是否为盘点任务(一般以维护保养项目为主)
        List<MaintenanceMissionEquipment> mEquipments = MissionManager.getInstance().getMissionEquipments(missionId);
        List<Equipment> aEquipments = EquipmentManager.getInstance().listEquipmentsByLocationAndType(locationId, typeId);
        if (mEquipments != null && mEquipments.size() > 0) {
            // 优先获取指定巡检设备
            aEquipments = intersectEquipments(mEquipments, aEquipments);
        }

        List<MaintenanceRecord> records = RepositoryProvider.getMaintenanceRecordRepository().getRecordsByMission(
                missionId);
        for (MaintenanceRecord r : records) {
            Equipment e = EquipmentManager.getInstance().getEquipment(r.getEquipmentId());
            if (aEquipments.contains(e)) {
                availableEquipments.add(e);
            }
        }
        return availableEquipments;
    }

    /**
     * 求2个队列的交集
     * 
     * @param mEquipments
     * @param aEquipments
     * @return
     */
    private List<Equipment> intersectEquipments(List<MaintenanceMissionEquipment> mEquipments,
            List<Equipment> aEquipments) {
        // The result follows the order of the mission's rows. A row whose equipment lookup returns
        // null, or whose equipment is not in aEquipments, is dropped. Duplicate rows give
        // duplicate entries.
        List<Equipment> choosenEquipments = new ArrayList<Equipment>();
        for (MaintenanceMissionEquipment me : mEquipments) {
            Equipment e = EquipmentManager.getInstance().getEquipment(me.getEquipmentId());
            if (e != null && aEquipments.contains(e)) {
                choosenEquipments.add(e);
            }
        }
        return choosenEquipments;
    }

    /**
     * 根据id删除工单
     * 
     * @param missionId
     */
    public void deleteMission(long missionId) {
        // Id 0 is ignored. The mission is loaded first so its maintenance type is known for the
        // material relation delete. If it is not found, nothing is deleted.
        if (missionId == 0)
            return;
        MaintenanceMission maintenanceMission = missionDao.getMissionById(missionId);
        if (maintenanceMission != null) {
            missionDao.deleteMission(missionId);
            // 删除相关材料记录
            MaterialManager.getInstance()
                    .deleteRelation(missionId, maintenanceMission.getMaintenanceTypeId());
        }
    }

    public boolean hasUndoneEquipmentsForLocation(String buildingId, long typeId, long missionId) {
        // The arguments are reordered for the repository as location, mission, type. Any returned
        // row means undone equipment remains.
        List<MaintenanceMissionEquipment> undoneEquipments = missionDao.getUnassignedEquipmentsByQrCode(buildingId,
            missionId, typeId);
        if(undoneEquipments.size()>0){
            return true;
        }

        return false;
    }

    public boolean hasUndoneEquipmentsForMission(long primaryId, long typeId, long missionId) {
        // Location-id form of hasUndoneEquipmentsForLocation, with the same reordering of mission
        // and type for the repository call.
        List<MaintenanceMissionEquipment> undoneEquipments = missionDao.getUnassignedEquipmentsByLocation(primaryId,
            missionId, typeId);
        if(undoneEquipments.size()>0){
            return true;
        }

        return false;
    }

    /**
     * 插入或者更新巡检结果
     * 
     * @param record
     */
    public void saveMaintenanceRecord(MaintenanceRecord record) {
        // A null record is ignored before logging, so nothing is written.
        if (record == null) {
            return;
        }
        EwinApplication.getLogger().debug(
                LogMessageBuilder.buildRunLog("DB", "InsertMaintenanceRecord",
                        new StringBuilder("equipmentId:").append(record.getEquipmentId())
                        .append(",uniqueTag:").append(record.getUniqueTag())
                        .append(",status").append(record.getPostStatus()).toString()));
        // The record row is written before its pictures, rule records and field records, which
        // reuse the record's uniqueTag.
        recordDao.saveRecord(record);

        if (record.getPictures() != null && record.getPictures().size() > 0) {
            PictureManager.getInstance().savePictures(record.getPictures());
        }

        if (record.getRuleRecords() != null && record.getRuleRecords().size() > 0) {
            // Every rule record is stamped with the parent's uniqueTag and maintenance type 14,
            // whatever type the parent record has, before the stored rule records are replaced.
            for (RuleRecord ruleRecord : record.getRuleRecords()) {
                ruleRecord.setUniqueTag(record.getUniqueTag());
                ruleRecord.setMaintenanceTypeId(14);
            }
            RepositoryProvider.getRuleRepository().replaceRuleRecords(
                    record.getRuleRecords());
        }

        // The stored field records are deleted before the new ones are saved. Both are keyed by the
        // record's uniqueTag and maintenance type.
        if (record.getEquipmentFields() != null && record.getEquipmentFields().size() > 0) {
            EquipmentManager.getInstance().deleteFieldRecords(record.getUniqueTag(),
                    record.getMaintenanceTypeId());
            EquipmentManager.getInstance().saveEquipmentFieldRecords(record.getEquipmentFields());
        }

        // The handler is cached as a user so it can be resolved later by id.
        if (record.getHandler() != null) {
            UserDepartmentManager.getInstance().cacheUser(record.getHandler());
        }
    }

    /**
     * Records are saved one at a time in list order; a null entry is skipped by
     * saveMaintenanceRecord.
     */
    public void saveMaintenanceRecords(List<MaintenanceRecord> records) {
        if (records != null && records.size() > 0) {
            for (MaintenanceRecord record : records) {
                saveMaintenanceRecord(record);
            }
        }
    }

    public List<MaintenanceRecord> getMaintenanceRecords(long missionId) {
        // No guard on missionId; the repository result is returned as is.
        List<MaintenanceRecord> records = recordDao.getRecordsByMission(missionId);
        return records;
    }

    public MaintenanceRecord getMaintenanceRecord(long missionId, String missionTag) {
        // An empty tag returns null. The tag is passed as the equipment argument of the
        // mission-and-equipment lookup.
        if (StringUtils.isEmpty(missionTag)) {
            return null;
        }
        MaintenanceRecord record = recordDao.getRecordByMissionAndEquipment(missionId, missionTag);
        return record;
    }

    /**
     * 获取所有未上传的Record，并加载设备属性记录
     * 
     * @return
     */
    public List<MaintenanceRecord> getAllMaintenanceRecords() {
        // Only unposted records are returned. Each gets its field records loaded by uniqueTag and
        // maintenance type, the same keys used when they are saved.
        List<MaintenanceRecord> records = recordDao.getUnpostedRecords();
        if (records != null && records.size() > 0) {
            for (MaintenanceRecord record : records) {
                // 加载设备巡检记录
                record.setEquipmentFields(EquipmentManager.getInstance().listEquipmentFieldRecords(
                        record.getUniqueTag(), record.getMaintenanceTypeId()));
            }
        }
        return records;
    }

    /**
     * 按任务类型查询未上传的记录
     * 
     * @param missionType
     * @return
     */
    public List<MaintenanceRecord> getMaintenanceRecordPage(int missionType) {
        // Unlike getAllMaintenanceRecords, field records are not loaded onto these records.
        List<MaintenanceRecord> records = recordDao.getUnpostedRecordsByType(missionType);
        return records;
    }

    /**
     * 获取工单相关设备属性字段信息
     * 
     * @param qrCode
     * @param demissionId
     * @param ActivityId
     * @return
     */
    public List<EquipmentFieldRecord> getEquipmentFieldRecords(String qrCode, String demissionId, int ActivityId) {
        // Passed straight to the record repository with the string id and activity id unchanged.
        List<EquipmentFieldRecord> eFRecords = recordDao.getFieldRecords(qrCode, demissionId, ActivityId);
        return eFRecords;
    }

    /**
     * 获取任务的参与人员列表(联系人列表)
     * 
     * @param missionId
     * @return
     */
    public List<MissionParticipant> getMissionParticipants(long missionId) {
        // The list order is executors other than the creator, then the creator, then observers.
        // Example: executors U1 and U2, where U2 equals the creator, gives U1 with false as the
        // last flag, U2 with true, then any observers. A missing mission gives an empty list.
        List<MissionParticipant> participants = new ArrayList<MissionParticipant>();
        MaintenanceMission mission = MissionManager.getInstance().getMission(missionId);
        if (mission != null) {
            //提取创建人
            User creator = UserDepartmentManager.getInstance().getUser(mission.getCreatorId());
            List<User> executors = mission.getExecutors();
            // A mission loaded from the repository may have no executors set, in which case they
            // are fetched by mission id and maintenance type.
            if (executors == null) {
                // 未加载执行人详情,重新加载执行人
                executors = MissionExecutorManager.getInstance().getExecutors(missionId,
                        mission.getMaintenanceTypeId());
            }
            if (executors != null) {
                //提取工作人员(指明非创建人)
                for (User executor : executors) {
                    // Skipping the creator here keeps them from appearing twice, since they are
                    // added once below. With no resolvable creator, no executor is skipped.
                    if (creator != null && executor.equals(creator)) {
                        continue;
                    }
                    MissionParticipant mp = new MissionParticipant(executor, true, false);
                    participants.add(mp);
                }
            }
            // 提取创建人
            if (creator != null) {
                MissionParticipant cp = new MissionParticipant(creator, true, true);
                participants.add(cp);
            }

            // 提取观察者
            List<Observer> observers = ObserverManager.getInstance().getObservers(
                    String.valueOf(mission.getMissionId()), 8);
            // Observers are read under the mission id as a string and type 8, the same key used
            // when they are saved.
            participants.addAll(ObserverManager.getInstance().toParticipants(observers));
        }

        return participants;
    }

    /**
     * 获取设备的巡检记录
     * 
     * @param equipmentId
     * @param startIndex
     * @param maintenanceTypeId
     * @return
     */
    public List<MaintenanceRecord> getMaintenanceRecordsByEquipment(String equipmentId, int startIndex, int maintenanceTypeId) {
        List<MaintenanceRecord> records = new ArrayList<MaintenanceRecord>();
        // An empty equipment id returns an empty list without querying.
        if (StringUtils.isEmpty(equipmentId)) {
            return records;
        }
        // startIndex and maintenanceTypeId are forwarded for paging.
        records = recordDao.getRecordsByEquipmentPage(equipmentId, startIndex, maintenanceTypeId);
        for(MaintenanceRecord r: records){
            // Each record's handler is set by looking up the user whose id equals the record's
            // uniqueId.
            r.setHandler(UserDepartmentManager.getInstance().getUser(r.getUniqueId()));
        }
        return records;
    }

    /**
     * 该任务是否已完成所有设备的巡检确认
     *
     * @param mission
     * @param userId
     * @return
     */
    public boolean hasUndoneEquipments(MaintenanceMission mission, long userId) {
        // Missions without a positive id return false at once.
        if (mission.getMissionId() <= 0)
            return false;
        // userId is passed as the location argument. The result is false when any available
        // equipment remains and true when none does.
        List<Equipment> equipments = getAvailableEquipmentsById(userId, mission.getMissionId(), mission.getEquipmentTypeId());
        if(equipments.size()>0){
            return false;
        }
        return true;
    }

    /**
     * Grants involvement to executors, then the creator, then observers, checked in that order.
     * Example: userId 5 with executors [3] and creatorId 5 returns true through the creator check.
     */
    public boolean isUserInvolved(MaintenanceMission mission, long userId) {
        if (mission == null) {
            return false;
        }

        // Resolve executors
        if (mission.getExecutors() == null) {
            // Missing executors are loaded and stored on the passed mission, so the caller's
            // object is changed as a side effect.
            List<User> executors = MissionExecutorManager.getInstance().getExecutors( mission.getMissionId(), mission.getMaintenanceTypeId() );
            mission.setExecutors(executors);
        }

        // Access Allowed for executor
        if (mission.getExecutors() != null && mission.getExecutors().size() > 0) {
            for (User executor : mission.getExecutors()) {
                // Executors are matched by uniqueId, which is compared with == against userId.
                if (executor.getUniqueId() == userId) {
                    return true;
                }
            }
        }

        // Access denied for non creator
        if (mission.getCreatorId() == null || mission.getCreatorId().longValue() != userId) {
            // Check observers
            Observer o = ObserverManager.getInstance().findObserver(String.valueOf(mission.getMissionId()), 8, userId);
            if (o == null)
                return false;
        }
        return true;
    }

    /**
     *  更新完成工单的数量
     * @param completedQuantity 维保任务完成数量
     */
    public void updateCompletedQuantity(long missionId, int completedQuantity) {
        // Passed straight to the repository; neither the mission id nor the quantity is checked.
        missionDao.updateCompletedQuantity(missionId, completedQuantity);
    }

    public void updateLocation(String qCode, double latitude, double longitude) {
        // -1 in either coordinate is treated as no location fix and skips the update; 0 is still
        // written.
        if (StringUtils.isEmpty(qCode) || longitude == -1 || latitude == -1) {
            return;
        }
        recordDao.updateLocation(qCode, latitude, longitude);
    }
}
