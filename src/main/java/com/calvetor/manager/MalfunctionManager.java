/*
 * Saves and loads malfunction reports, their missions, handling records, confirmation relations,
 * circulation entries and FAQ links, with storage delegated to four repositories fetched once in
 * the private constructor. The save methods walk each object graph, write the top-level rows
 * first, and then gather child objects into lists that go to the matching repository or to other
 * singleton managers (pictures, observers, executors, users, building locations, replies,
 * materials, equipment fields). saveReports, saveMissions and saveRecords call one another, so
 * reports, missions and records nested inside each other are written through the same batching
 * paths. The load methods fetch a base row and then fill participants, replies, executors,
 * confirmation relations and records through further lookups. All callers share one lazily created
 * instance obtained from getInstance.
 */
package com.calvetor.manager;

import com.calvetor.EwinApplication;
import com.calvetor.bean.BaseMission;
import com.calvetor.bean.MissionParticipant;
import com.calvetor.dao.Apartment;
import com.calvetor.dao.CirculationInfo;
import com.calvetor.dao.EquipmentFaq;
import com.calvetor.dao.EquipmentFieldRecord;
import com.calvetor.dao.Floor;
import com.calvetor.dao.Location;
import com.calvetor.dao.MalfunctionConfirmRelations;
import com.calvetor.dao.MalfunctionFaqRelation;
import com.calvetor.dao.MalfunctionMission;
import com.calvetor.dao.MalfunctionRecord;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.Observer;
import com.calvetor.dao.Picture;
import com.calvetor.dao.Reply;
import com.calvetor.dao.TroubleContact;
import com.calvetor.dao.User;
import com.calvetor.repository.CirculationInfoRepository;
import com.calvetor.repository.MalfunctionRepository;
import com.calvetor.repository.PictureStore;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MalfunctionManager {

    /**
     * Created on the first getInstance call and returned on every later call, so the repository
     * references below are shared by all callers.
     */
    private static MalfunctionManager instance;

    /**
     * Serves handling records and confirmation relations, which are queried by trouble id or by
     * record id.
     */
    private MalfunctionRepository recordDao;
    /**
     * Fully qualified because its simple name is the same as this class's; it serves reports,
     * missions, FAQ relations and the mission list queries.
     */
    private com.calvetor.repository.MalfunctionManager missionDao;
    /**
     * Holds circulation entries, which are read and replaced per trouble id.
     */
    private CirculationInfoRepository circulationDao;
    /**
     * Picture storage, where pictures are deleted by a relation id string plus a type code before
     * new ones are written.
     */
    private PictureStore pictureDao;

    /**
     * Private, so instances come only from getInstance; each repository is looked up once here and
     * kept for the manager's lifetime.
     */
    private MalfunctionManager() {
        this.recordDao = RepositoryProvider.getMalfunctionRepository();
        missionDao = RepositoryProvider.getMalfunctionManager();
        circulationDao = RepositoryProvider.getCirculationInfoRepository();
        pictureDao = RepositoryProvider.getPictureStore();
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static MalfunctionManager getInstance() {
        if (instance == null) {
            instance = new MalfunctionManager();
        }
        return instance;
    }

    /**
     * Returns only the stored report row, without the participants, replies, executors, relations
     * and records that loadReport adds.
     */
    public MalfunctionReport getReport(long reportId) {
        return missionDao.findReport(reportId);
    }

    /**
     * 加载故障报告及其参与人、回复、执行人、确认关系、FAQ 关联和处理记录
     */
    public MalfunctionReport loadReport(long reportId) {
        MalfunctionReport report = null;
        // A reportId of 0 returns null without a query, and so does an id with no stored report.
        if (reportId != 0) {
            report = missionDao.findReportWithMission(reportId);
            if (report != null) {
                // The report is passed as a BaseMission, so participants and replies are looked up
                // by its mission id, while the steps below use its trouble id.
                attachParticipantsAndReplies(report);
                // loadExecutors and loadConfirmRelations both ignore a null mission, so a report
                // with no attached mission still loads.
                loadExecutors(report.getMission());
                loadConfirmRelations(report.getMission());
                loadFaqRelations(report);
                // Records are listed by trouble id, the same key used for executors and
                // confirmation relations.
                report.setRecords(this.recordDao.listRecordsByTroubleId(
                        report.getTroubleId()));
            }
        }
        return report;
    }

    public MalfunctionMission getMission(long missionId) {
        return missionDao.findMission(missionId);
    }

    /**
     * Fills participants, replies and executors only; unlike loadMissionDetail it leaves
     * confirmation relations and records unset.
     */
    public MalfunctionMission loadMission(long missionId) {
        MalfunctionMission mission = getMission(missionId);
        if (mission != null) {
            attachParticipantsAndReplies(mission);
            loadExecutors(mission);
        }
        return mission;
    }

    /**
     * Returns the latest record stored for the given trouble id.
     */
    public MalfunctionRecord getRecord(long troubleId) {
        return recordDao.findLatestRecordByTroubleId(troubleId);
    }

    /**
     * Returns the unconfirmed record for the trouble id through findUnconfirmedRecord.
     */
    public MalfunctionRecord getLatestRecord(long troubleId) {
        return recordDao.findUnconfirmedRecord(troubleId);
    }

    /**
     * The given id is passed to findRecordById, so it is matched as a record id.
     */
    public MalfunctionRecord getRecordByMissionId(long missionId) {
        return recordDao.findRecordById(missionId);
    }

    /**
     * Writes the mission row first, then its report and the report's circulation entries, then
     * records, then executors; each child step runs only when that child is present and non-empty,
     * so a missing child leads to no call for it.
     */
    public void saveMission(MalfunctionMission mission) {
        if (mission != null) {
            missionDao.saveMission(mission);
            if (mission.getReport() != null) {
                // Only the report row is written here; its pictures, observers, replies and other
                // children are not, as they are in saveReport.
                missionDao.saveReport(mission.getReport());
                if (mission.getReport().getCirculationInfos() != null
                        && mission.getReport().getCirculationInfos().size() > 0) {
                    // replaceInfos receives only this report's circulation entries.
                    circulationDao.replaceInfos(mission.getReport().getCirculationInfos());
                }
            }
            if (mission.getRecords() != null && mission.getRecords().size() > 0) {
                // Records go straight to missionDao.saveRecords rather than through this class's
                // saveRecords, so the picture and equipment-field steps there do not run.
                missionDao.saveRecords(mission.getRecords());
            }
            if (mission.getExecutors() != null && mission.getExecutors().size() > 0) {
                // Executors are stored under the mission's trouble id with type code 4, the same
                // key loadExecutors reads them back with.
                MissionExecutorManager.getInstance().saveExecutors(
                        mission.getTroubleId(),
                        4,
                        mission.getExecutors());
            }
        }
    }

    public void updateMissionStatus(long missionId, int status) {
        // The mission id is passed as the key to updateTroubleStatus.
        missionDao.updateTroubleStatus(missionId, status);
    }

    /**
     * All report rows are written in one call first; per-report steps that delete or replace
     * stored data (pictures, observers, confirmation relations) then run inside the loop, while
     * the remaining children are gathered into lists and written in batches after it.
     */
    public void saveReports(List<MalfunctionReport> reports) {
        missionDao.saveReports(reports);
        List<Reply> replies = new ArrayList<>();
        List<MalfunctionRecord> records = new ArrayList<>();
        List<Picture> pictures = new ArrayList<>();
        List<MalfunctionMission> missions = new ArrayList<>();
        List<CirculationInfo> circulationInfos = new ArrayList<>();
        List<TroubleContact> contacts = new ArrayList<>();
        List<Apartment> apartments = new ArrayList<>();
        List<Floor> floors = new ArrayList<>();
        List<Location> locations = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<MalfunctionFaqRelation> faqRelations = new ArrayList<>();
        for (MalfunctionReport report : reports) {
            if (report.getTroubleContact() != null) {
                // The contact is stamped with its report's trouble id before batching so that it
                // is stored under that report.
                report.getTroubleContact().setTroubleId(report.getTroubleId());
                contacts.add(report.getTroubleContact());
            }
            if (report.getCirculationInfos() != null && report.getCirculationInfos().size() > 0) {
                circulationInfos.addAll(report.getCirculationInfos());
            }
            if (report.getPictures() != null && report.getPictures().size() > 0) {
                // Old pictures for this trouble id with type code 5 are deleted inside the loop,
                // and only when the report brings new pictures; a report with none keeps its
                // stored pictures.
                pictureDao.deleteByRelationAndType(String.valueOf(report.getTroubleId()), 5);
                pictures.addAll(report.getPictures());
            }
            if (report.getMission() != null) {
                missions.add(report.getMission());
            }
            if (report.getRecords() != null && report.getRecords().size() > 0) {
                records.addAll(report.getRecords());
            }
            // A non-empty observer list replaces the stored observers for this trouble under type
            // code 7; a null or empty one removes them.
            if (report.getObservers() != null && report.getObservers().size() > 0) {
                ObserverManager.getInstance().replaceObservers(
                        String.valueOf(report.getTroubleId()), 7, report.getObservers());
            } else {
                ObserverManager.getInstance().removeObservers(
                        String.valueOf(report.getTroubleId()), 7);
            }
            if (report.getReporter() != null) {
                users.add(report.getReporter());
            }
            if (report.getApartment() != null) {
                apartments.add(report.getApartment());
            }
            if (report.getFloor() != null) {
                floors.add(report.getFloor());
            }
            if (report.getLocation() != null) {
                locations.add(report.getLocation());
            }
            if (report.getReplies() != null && report.getReplies().size() > 0) {
                replies.addAll(report.getReplies());
            }
            if (report.getRelationsList() != null && report.getRelationsList().size() > 0) {
                // Non-empty relations replace the stored ones; with none, stored relations are
                // deleted unless troubleStatus is 1. Example: status 3 with an empty list deletes
                // every relation for the trouble, status 1 keeps them.
                recordDao.replaceConfirmRelations(report.getRelationsList());
            } else if (report.getTroubleStatus() != 1) {
                recordDao.deleteConfirmRelationsByTroubleId(report.getTroubleId());
            }
            if (report.getFaqRelations() != null) {
                faqRelations.addAll(report.getFaqRelations());
            }
        }
        if (users.size() > 0) {
            // Reporters are cached only if missing, whereas saveRecords calls cacheUsers for
            // handlers.
            UserDepartmentManager.getInstance().cacheUsersIfMissing(users);
        }
        if (records.size() > 0) {
            // saveRecords in turn calls saveReports for any report attached to a record.
            saveRecords(records);
        }
        if (circulationInfos.size() > 0) {
            circulationDao.replaceInfos(circulationInfos);
        }
        if (pictures.size() > 0) {
            // Runs after the loop, so every old-picture deletion above has finished before any new
            // picture is written.
            pictureDao.replaceAll(pictures);
        }
        if (missions.size() > 0) {
            // saveMissions calls saveReports again with each mission's attached report.
            saveMissions(missions);
        }
        if (contacts.size() > 0) {
            UserDepartmentManager.getInstance().saveTroubleContacts(contacts);
        }
        if (apartments.size() > 0) {
            // Apartments, floors and locations have no batch call, so BuildingLocationManager is
            // called once per item.
            for (Apartment apartment : apartments) {
                BuildingLocationManager.getInstance().addApartment(apartment);
            }
        }
        if (floors.size() > 0) {
            for (Floor floor : floors) {
                BuildingLocationManager.getInstance().addFloor(floor);
            }
        }
        if (locations.size() > 0) {
            for (Location location : locations) {
                BuildingLocationManager.getInstance().addLocation(location);
            }
        }
        if (replies.size() > 0) {
            // Replies from all reports are written in one batch.
            ReplyManager.getInstance().saveReplies(replies);
        }
        if (faqRelations.size() > 0) {
            saveFaqRelations(faqRelations);
        }
    }

    /**
     * Saves one report and its children at once instead of batching; confirmation relations are
     * not touched here, unlike in saveReports and updateReport.
     */
    public void saveReport(MalfunctionReport report) {
        if (report != null) {
            missionDao.saveReport(report);
            if (report.getCirculationInfos() != null && report.getCirculationInfos().size() > 0) {
                circulationDao.replaceInfos(report.getCirculationInfos());
            }
            if (report.getPictures() != null && report.getPictures().size() > 0) {
                // Same order as in saveReports: pictures stored under this trouble id with type
                // code 5 are deleted before the new ones are written.
                pictureDao.deleteByRelationAndType(String.valueOf(report.getTroubleId()), 5);
                pictureDao.replaceAll(report.getPictures());
            }
            if (report.getMission() != null) {
                // saveMission writes the mission row and, if the mission carries a report, that
                // report row too.
                saveMission(report.getMission());
            }
            if (report.getRecords() != null && report.getRecords().size() > 0) {
                saveRecords(report.getRecords());
            }
            if (report.getTroubleContact() != null) {
                // Stamped with the report's trouble id before saving, as in saveReports.
                report.getTroubleContact().setTroubleId(report.getTroubleId());
                UserDepartmentManager.getInstance().saveTroubleContact(report.getTroubleContact());
            }
            if (report.getReporter() != null) {
                // The reporter is cached with cacheUser, not the if-missing variant used by
                // saveReports.
                UserDepartmentManager.getInstance().cacheUser(report.getReporter());
            }
            if (report.getApartment() != null) {
                BuildingLocationManager.getInstance().addApartment(report.getApartment());
            }
            if (report.getFloor() != null) {
                BuildingLocationManager.getInstance().addFloor(report.getFloor());
            }
            if (report.getLocation() != null) {
                BuildingLocationManager.getInstance().addLocation(report.getLocation());
            }
            if (report.getObservers() != null) {
                // Any non-null observer list, even an empty one, is passed to replaceObservers
                // here; saveReports calls removeObservers for an empty list instead.
                ObserverManager.getInstance().replaceObservers(
                        String.valueOf(report.getTroubleId()), 7, report.getObservers());
            } else {
                ObserverManager.getInstance().removeObservers(
                        String.valueOf(report.getTroubleId()), 7);
            }
            if (report.getReplies() != null && report.getReplies().size() > 0) {
                ReplyManager.getInstance().saveReplies(report.getReplies());
            }
            // saveFaqRelations ignores a null or empty list, so no check is needed here.
            saveFaqRelations(report.getFaqRelations());
        }
    }

    /**
     * Follows saveReport's flow but without circulation entries, observers, replies or FAQ
     * relations, and adds the confirmation-relation handling used in saveReports.
     */
    public void updateReport(MalfunctionReport report) {
        if (report != null) {
            missionDao.saveReport(report);
            if (report.getPictures() != null && report.getPictures().size() > 0) {
                pictureDao.deleteByRelationAndType(String.valueOf(report.getTroubleId()), 5);
                pictureDao.replaceAll(report.getPictures());
            }
            if (report.getMission() != null) {
                saveMission(report.getMission());
            }
            if (report.getRecords() != null && report.getRecords().size() > 0) {
                saveRecords(report.getRecords());
            }
            if (report.getTroubleContact() != null) {
                report.getTroubleContact().setTroubleId(report.getTroubleId());
                UserDepartmentManager.getInstance().saveTroubleContact(report.getTroubleContact());
            }
            if (report.getReporter() != null) {
                UserDepartmentManager.getInstance().cacheUser(report.getReporter());
            }
            if (report.getApartment() != null) {
                BuildingLocationManager.getInstance().addApartment(report.getApartment());
            }
            if (report.getFloor() != null) {
                BuildingLocationManager.getInstance().addFloor(report.getFloor());
            }
            if (report.getLocation() != null) {
                BuildingLocationManager.getInstance().addLocation(report.getLocation());
            }
            if (report.getRelationsList() != null && report.getRelationsList().size() > 0) {
                // Same rule as in saveReports: a non-empty list replaces stored relations;
                // otherwise they are deleted unless troubleStatus is 1.
                recordDao.replaceConfirmRelations(report.getRelationsList());
            } else if (report.getTroubleStatus() != 1) {
                recordDao.deleteConfirmRelationsByTroubleId(report.getTroubleId());
            }
        }
    }

    /**
     * Writes all mission rows first, then per mission saves material relations and executors,
     * collecting reports and creators for batched writes after the loop.
     */
    public void saveMissions(List<MalfunctionMission> missions) {
        missionDao.saveMissions(missions);
        List<MalfunctionReport> reports = new ArrayList<>();
        List<User> users = new ArrayList<>();
        for (MalfunctionMission mission : missions) {
            if (mission.getReport() != null) {
                reports.add(mission.getReport());
            }
            if (mission.getCreator() != null) {
                users.add(mission.getCreator());
            }
            if (mission.getMaintenanceMaterialRelations() != null
                    && mission.getMaintenanceMaterialRelations().size() > 0) {
                MaterialManager.getInstance().saveRelations(mission.getMaintenanceMaterialRelations());
            }
            // Called for every mission, including one whose executor list is null or empty,
            // whereas saveMission skips that case.
            MissionExecutorManager.getInstance().saveExecutors(
                    mission.getTroubleId(),
                    4,
                    mission.getExecutors());
        }
        if (reports.size() > 0) {
            // saveReports calls saveMissions again with the missions attached to these reports.
            saveReports(reports);
        }
        if (users.size() > 0) {
            // Creators are cached only when missing.
            UserDepartmentManager.getInstance().cacheUsersIfMissing(users);
        }
    }

    public void saveRecords(List<MalfunctionRecord> records) {
        // Null or empty input does nothing. Record rows are written first; then, per record, old
        // pictures and old equipment field records are deleted before the new ones are collected,
        // and reports, missions, pictures, field records and handlers are written in batches after
        // the loop.
        if (records != null && records.size() != 0) {
            recordDao.saveRecords(records);
            List<MalfunctionReport> reports = new ArrayList<>();
            List<MalfunctionMission> missions = new ArrayList<>();
            List<User> users = new ArrayList<>();
            List<Picture> pictures = new ArrayList<>();
            List<EquipmentFieldRecord> equipmentFieldRecords = new ArrayList<>();
            for (MalfunctionRecord record : records) {
                if (record.getHandler() != null) {
                    users.add(record.getHandler());
                }
                if (record.getReport() != null) {
                    reports.add(record.getReport());
                }
                if (record.getMission() != null) {
                    missions.add(record.getMission());
                }
                if (record.getPictures() != null && record.getPictures().size() > 0) {
                    // Record pictures are keyed by record id with type code 7, while report
                    // pictures use the trouble id with type code 5.
                    pictureDao.deleteByRelationAndType(String.valueOf(record.getRecordId()), 7);
                    pictures.addAll(record.getPictures());
                }
                // The stored field records are deleted per record before the new ones are batched.
                // The type code 4 matches the one used when they are read back in getAllRecords.
                if (record.getEquipmentFields() != null && record.getEquipmentFields().size() > 0) {
                    EquipmentManager.getInstance().deleteFieldRecords(
                            String.valueOf(record.getRecordId()),
                            4);
                    equipmentFieldRecords.addAll(record.getEquipmentFields());
                }
            }
            if (reports.size() > 0) {
                // Attached reports and missions are written before pictures and field records.
                saveReports(reports);
            }
            if (missions.size() > 0) {
                saveMissions(missions);
            }
            if (pictures.size() > 0) {
                // Written after the loop, so all deletions for these records have already run.
                pictureDao.replaceAll(pictures);
            }
            if (equipmentFieldRecords.size() > 0) {
                EquipmentManager.getInstance().saveEquipmentFieldRecords(equipmentFieldRecords);
            }
            if (users.size() > 0) {
                // Handlers are cached with cacheUsers, not the if-missing variant used for
                // reporters and creators.
                UserDepartmentManager.getInstance().cacheUsers(users);
            }
        }
    }

    /**
     * Single-record form of saveRecords: the report and mission are written through saveReport and
     * saveMission, and then pictures and equipment fields are replaced under the record id.
     */
    public void saveRecord(MalfunctionRecord record) {
        if (record != null) {
            recordDao.saveRecord(record);
            if (record.getReport() != null) {
                saveReport(record.getReport());
            }
            if (record.getHandler() != null) {
                UserDepartmentManager.getInstance().cacheUser(record.getHandler());
            }
            if (record.getMission() != null) {
                saveMission(record.getMission());
            }
            if (record.getPictures() != null && record.getPictures().size() > 0) {
                // Old pictures for the record id with type code 7 are deleted first, so the
                // replaceAll call that follows is not removed by the deletion.
                pictureDao.deleteByRelationAndType(String.valueOf(record.getRecordId()), 7);
                pictureDao.replaceAll(record.getPictures());
            }
            if (record.getEquipmentFields() != null && record.getEquipmentFields().size() > 0) {
                // Field records under the record id with type code 4 are cleared before the new
                // ones are saved, matching saveRecords and getAllRecords.
                EquipmentManager.getInstance().deleteFieldRecords(
                        String.valueOf(record.getRecordId()),
                        4);
                EquipmentManager.getInstance().saveEquipmentFieldRecords(record.getEquipmentFields());
            }
        }
    }

    public void deleteReport(long missionId) {
        // Removes the report row, then the pictures stored under the same id with type code 5, the
        // code that saveReport uses with the trouble id.
        missionDao.deleteReport(missionId);
        // A local PictureStore is fetched here, shadowing the field of the same name.
        PictureStore pictureDao = RepositoryProvider.getPictureStore();
        pictureDao.deleteByRelationAndType(String.valueOf(missionId), 5);
    }

    public void deleteMission(long missionId) {
        // Only the mission row is removed; executors, records and pictures are not touched here.
        missionDao.deleteMission(missionId);
    }

    public void removeMissionReport(long recordId) {
        // The record row is removed through missionDao rather than recordDao.
        missionDao.deleteRecord(recordId);
    }

    public List<MalfunctionMission> getMissionsByCode(String qrCode) {
        // Each returned mission gets its executors looked up by mission id with type code 4,
        // whereas loadExecutors uses the trouble id.
        List<MalfunctionMission> missions = missionDao.getMissionsByQrcode(qrCode);
        for (MalfunctionMission mission : missions) {
            mission.setExecutors(MissionExecutorManager.getInstance()
                    .getExecutors(mission.getMissionId(), 4));
        }
        return missions;
    }

    public List<MalfunctionMission> getMissionsByUser(long userId) {
        // The userId is passed to getMissionsByLocation as its argument; executors are then
        // attached by mission id.
        List<MalfunctionMission> missions = missionDao.getMissionsByLocation(userId);
        for (MalfunctionMission mission : missions) {
            mission.setExecutors(MissionExecutorManager.getInstance()
                    .getExecutors(mission.getMissionId(), 4));
        }
        return missions;
    }

    public List<MalfunctionMission> getMissionsByLocationAndEquipment(long locationId, String equipmentId) {
        List<MalfunctionMission> missions = new ArrayList<>();
        // Equipment matches come first, then location matches; addAll keeps both lists whole, so a
        // mission found by both queries appears twice.
        missions.addAll(missionDao.getMissionsByEquipment(equipmentId));
        missions.addAll(missionDao.getMissionsByLocation(locationId));
        for (MalfunctionMission mission : missions) {
            mission.setExecutors(MissionExecutorManager.getInstance()
                    .getExecutors(mission.getMissionId(), 4));
        }
        return missions;
    }

    public List<MalfunctionMission> getMissionsByQrcodeAndEquipment(String qrcodeId, String equipmentId) {
        List<MalfunctionMission> missions = new ArrayList<>();
        // Same concatenation as above, with QR-code matches after equipment matches and no removal
        // of duplicates.
        missions.addAll(missionDao.getMissionsByEquipment(equipmentId));
        missions.addAll(missionDao.getMissionsByQrcode(qrcodeId));
        for (MalfunctionMission mission : missions) {
            mission.setExecutors(MissionExecutorManager.getInstance()
                    .getExecutors(mission.getMissionId(), 4));
        }
        return missions;
    }

    public List<MalfunctionReport> getReportsPage(int page, int pageSize, String sortColumn) {
        // page, pageSize and sortColumn go to the repository unchanged; getReportsPageWithDetails
        // instead turns the page into an offset first.
        return missionDao.queryReports(page, pageSize, sortColumn);
    }

    public void loadReportDetails(List<MalfunctionReport> reports) {
        // Each report gets participants, a reply count under type code 7, and a reply list of
        // exactly one element holding whatever getReply returns, null included.
        for (MalfunctionReport report : reports) {
            report.setParticipants(collectParticipants(report));
            report.setReplyCount(ReplyManager.getInstance().countReplies(
                    report.getTroubleId(), 7));
            List<Reply> replies = new ArrayList<>();
            Reply reply = ReplyManager.getInstance().getReply(
                    report.getTroubleId(), 7);
            replies.add(reply);
            report.setReplies(replies);
        }
    }

    /**
     * 分页加载故障任务及其详情
     */
    public List<MalfunctionMission> getMissionsPage(int page, int pageSize, int materialStatus) {
        // materialStatus is forwarded unchanged to the repository query, and loadMissionDetails
        // then fills each mission.
        List<MalfunctionMission> missions = missionDao.getMissionsPage(page, pageSize,
                materialStatus);
        loadMissionDetails(missions);
        return missions;
    }

    public List<MalfunctionMission> getMissionsPageByIds(int page, int pageSize, int[] statusSet) {
        // The status array is passed to getMissionsByStatuses as is.
        List<MalfunctionMission> missions = missionDao.getMissionsByStatuses(page, pageSize, statusSet);
        loadMissionDetails(missions);
        return missions;
    }

    /**
     * 加载故障列表详情
     */
    public void loadMissionDetails(List<MalfunctionMission> missions) {
        // Each mission triggers several separate lookups, so the cost grows with the length of the
        // list.
        for (MalfunctionMission mission : missions) {
            loadMissionDetail(mission);
        }
    }

    /**
     * 加载故障详情的附属数据
     * 状态信息,其他人员信息
     */
    public void loadMissionDetail(MalfunctionMission mission) {
        if (mission != null) {
            // Confirmation relations, executors and records are keyed by trouble id, while
            // participants and replies come from attachParticipantsAndReplies keyed by mission id.
            loadConfirmRelations(mission);
            loadExecutors(mission);
            attachParticipantsAndReplies(mission);
            mission.setRecords(this.recordDao.listRecordsByTroubleId(mission.getTroubleId()));
        }
    }

    /**
     * 填充mission的确认关系及确认人
     */
    private void loadConfirmRelations(MalfunctionMission mission) {
        if (mission != null) {
            // The relations come from listUnconfirmedRelations through getConfirmRelations.
            List<MalfunctionConfirmRelations> confirmRelationsList = getConfirmRelations(mission.getTroubleId());
            if (confirmRelationsList != null && confirmRelationsList.size() > 0) {
                for (MalfunctionConfirmRelations relation : confirmRelationsList) {
                    // Each relation's confirming user is looked up separately by its confirmor id.
                    relation.setConfirmUser(UserDepartmentManager.getInstance().getUser(relation.getConfirmorId()));
                }
            }
            // Set even when the lookup gave null or an empty list, replacing any earlier value on
            // the mission.
            mission.setConfirmRelations(confirmRelationsList);
        }
    }

    private void loadFaqRelations(MalfunctionReport report) {
        if (report != null) {
            // Replaces the report's FAQ relations with those stored for its trouble id.
            report.setFaqRelations(missionDao.getFaqRelations(report.getTroubleId()));
        }
    }

    private void loadExecutors(MalfunctionMission mission) {
        if (mission != null) {
            // Read by trouble id with type code 4, the same key saveMission and saveMissions write
            // executors under.
            mission.setExecutors(MissionExecutorManager.getInstance()
                    .getExecutors(mission.getTroubleId(), 4));
        }
    }

    /**
     * 填充参与人，回复个数，回复列表
     */
    public void attachParticipantsAndReplies(BaseMission mission) {
        if (mission != null) {
            // getParticipants passes this mission id on to getReport, so it is used there as a
            // trouble id.
            mission.setParticipants(getParticipants(mission.getMissionId()));
            // Reply count and reply list both use type code 7 with the mission id.
            mission.setReplyCount(ReplyManager.getInstance()
                    .countReplies(mission.getMissionId(), 7));
            mission.setReplies(ReplyManager.getInstance()
                    .getReplies(mission.getMissionId(), 7));
        }
    }

    public List<MalfunctionMission> getAllMissions() {
        // Returns pending missions without executors, participants or replies attached.
        return missionDao.getPendingMissions();
    }

    public MalfunctionMission getMissionDetail(long qrCode) {
        // The qrCode value is passed to getMissionDetail; both load helpers ignore null, so a
        // missing mission returns null without error.
        MalfunctionMission mission = missionDao.getMissionDetail(qrCode);
        loadExecutors(mission);
        attachParticipantsAndReplies(mission);
        return mission;
    }

    public void updateReportById(Long troubleId, MalfunctionReport report) {
        // A null id or report returns without saving.
        if (troubleId == null || report == null) {
            return;
        }
        missionDao.saveReportForTrouble(troubleId, report);
    }

    public void updateReportStatus(long troubleId, int status) {
        // Sets the report's trouble status through updateReportTroubleStatus.
        missionDao.updateReportTroubleStatus(troubleId, status);
    }

    /**
     * 更改recordId 和rel中的forignId
     */
    public void reassignTrouble(long oldTroubleId, long newTroubleId) {
        // Moves records, pictures with type code 7 and equipment field relations from the old
        // trouble id to the new one, as three separate calls in that order.
        recordDao.reassignRecordId(oldTroubleId, newTroubleId);
        PictureManager.getInstance().updatePictures(
                oldTroubleId, newTroubleId, 7);
        recordDao.reassignEquipmentFieldRelationId(oldTroubleId, newTroubleId);
    }

    public List<MalfunctionReport> getUnhandledReports() {
        // A report counts as unhandled only when TroubleRelManager has no relation for its trouble
        // id, and FAQ relations are loaded only for the reports kept.
        List<MalfunctionReport> reports = missionDao.getUnsyncedReports();
        List<MalfunctionReport> unhandledReports = new ArrayList<MalfunctionReport>();
        for (MalfunctionReport report : reports) {
            if (TroubleRelManager.getInstance().getTroubleRel(report.getTroubleId()) == null) {
                loadFaqRelations(report);
                unhandledReports.add(report);
            }
        }
        return unhandledReports;
    }

    public MalfunctionReport getReportByCode(String code) {
        // An empty code returns null without a query.
        return StringUtils.isEmpty(code) ? null : missionDao.getReportByUniqueTag(code);
    }

    public void updateRecordStatus(long recordId, int status) {
        // Updates a record's post status, keyed by record id.
        recordDao.updateRecordPostStatus(recordId, status);
    }

    public List<MalfunctionRecord> getAllRecords() {
        // Equipment fields are read back under the record id with type code 4, the same key
        // saveRecords deletes and writes.
        List<MalfunctionRecord> records = recordDao.listPendingRecords();
        if (records != null && records.size() > 0) {
            for (MalfunctionRecord record : records) {
                record.setEquipmentFields(EquipmentManager.getInstance().listEquipmentFieldRecords(
                        String.valueOf(record.getRecordId()), 4));
            }
        }
        return records;
    }

    public List<MalfunctionRecord> getRecordsByTrouble(long troubleId) {
        // Returns pending records for one trouble without equipment fields, unlike getAllRecords.
        return recordDao.listPendingRecordsByTroubleId(troubleId);
    }

    public List<CirculationInfo> getCirculations(long troubleId) {
        // Lists the circulation entries of one trouble through listInfosByTrouble.
        return circulationDao.listInfosByTrouble(troubleId);
    }

    public List<CirculationInfo> getCirculationHistory(long troubleId) {
        // Uses listInfosWithIdByTrouble, the repository's other per-trouble query.
        return circulationDao.listInfosWithIdByTrouble(troubleId);
    }

    public void replaceLocalCirculations(List<CirculationInfo> circulationInfos) {
        // Null or empty input is ignored.
        if (circulationInfos != null && circulationInfos.size() > 0) {
            circulationDao.replaceLocalInfos(circulationInfos);
        }
    }

    public void saveCirculation(CirculationInfo circulationInfo) {
        // A null entry is ignored.
        if (circulationInfo != null) {
            circulationDao.saveInfo(circulationInfo);
        }
    }

    public void deleteCirculations(long troubleId, int type) {
        // Deletes circulation entries that match both the trouble id and the type.
        circulationDao.deleteInfos(troubleId, type);
    }

    public List<MissionParticipant> getParticipants(long troubleId) {
        // Loads the stored report for the id and collects its participants; a missing report
        // yields an empty list.
        return collectParticipants(getReport(troubleId));
    }

    /**
     * 收集故障报告的参与人：上报人、创建人、执行人和观察人，按加入顺序去重
     */
    public List<MissionParticipant> collectParticipants(MalfunctionReport report) {
        List<MissionParticipant> participants = new ArrayList<MissionParticipant>();
        if (report != null) {
            MalfunctionMission mission = getMission(report.getTroubleId());
            // The trouble id is kept so observers can still be looked up after the mission branch.
            long erroneousId = report.getTroubleId();
            User reporter = null;
            // Only channel 0 reports contribute their reporter; other channels go straight to the
            // mission's creator and executors.
            if (report.getChannel() == 0) {
                reporter = UserDepartmentManager.getInstance().getUser(report.getReporterId());
            }
            if (reporter != null) {
                // Reporter and creator are added with both flags true and executors with the
                // second flag false.
                MissionParticipant participant = new MissionParticipant(reporter, true, true);
                // ArrayList.contains compares with MissionParticipant's equals, so an entry equal
                // to an earlier one is skipped and the earlier entry, with its flags, stays.
                if (!participants.contains(participant)) {
                    participants.add(participant);
                }
            }

            if (mission != null) {
                User responsible = UserDepartmentManager.getInstance().getUser(mission.getCreatorId());
                if (responsible != null) {
                    MissionParticipant participant = new MissionParticipant(responsible, true, true);
                    if (!participants.contains(participant)) {
                        participants.add(participant);
                    }
                }
                // Executors are read by the mission's trouble id with type code 4.
                List<User> users = MissionExecutorManager.getInstance()
                        .getExecutors(mission.getTroubleId(), 4);
                if (users != null && users.size() > 0) {
                    for (User user : users) {
                        MissionParticipant participant = new MissionParticipant(user, true, false);
                        if (!participants.contains(participant)) {
                            participants.add(participant);
                        }
                    }
                }
            }

            // Observers are read by trouble id with type code 7, converted to participants and
            // appended last, so anyone equal to an earlier entry keeps that earlier role.
            List<Observer> observers = ObserverManager.getInstance().getObservers(
                    String.valueOf(erroneousId), 7);
            List<MissionParticipant> observerList = ObserverManager.getInstance()
                    .toParticipants(observers);
            for (MissionParticipant participant : observerList) {
                if (!participants.contains(participant)) {
                    participants.add(participant);
                }
            }
        }
        return participants;
    }

    /**
     * Builds the same ordered list as collectParticipants but from the objects already attached to
     * the report, with no repository lookup for the reporter, mission, creator or observers.
     */
    public List<MissionParticipant> collectParticipantsOfReport(MalfunctionReport report) {
        List<MissionParticipant> participants = new ArrayList<>();
        if (report != null) {
            MalfunctionMission mission = report.getMission();
            User reporter = null;
            if (report.getChannel() == 0) {
                reporter = report.getReporter();
            }
            if (reporter != null) {
                MissionParticipant participant = new MissionParticipant(reporter, true, true);
                if (!participants.contains(participant)) {
                    participants.add(participant);
                }
            }

            if (mission != null) {
                User responsible = mission.getCreator();
                // Both variables hold mission.getCreator(), so the second block offers the same
                // user again with the second flag false, and it is added only if contains finds no
                // equal entry.
                User responder = mission.getCreator();
                if (responsible != null) {
                    MissionParticipant participant = new MissionParticipant(responsible, true, true);
                    if (!participants.contains(participant)) {
                        participants.add(participant);
                    }
                }
                if (responder != null) {
                    MissionParticipant participant = new MissionParticipant(responder, true, false);
                    if (!participants.contains(participant)) {
                        participants.add(participant);
                    }
                }
            }

            List<Observer> observerUsers = report.getObservers();
            // The observer list attached to the report is converted and appended after the
            // reporter and creator.
            List<MissionParticipant> observerList = ObserverManager.getInstance().toParticipants(observerUsers);
            for (MissionParticipant participant : observerList) {
                if (!participants.contains(participant)) {
                    participants.add(participant);
                }
            }

        }
        return participants;
    }

    /**
     * Reporter and observers come from the record's report and the creator from the record's
     * mission; a record without a report contributes neither reporter nor observers.
     */
    public List<MissionParticipant> collectRecordParticipants(MalfunctionRecord record) {
        List<MissionParticipant> participants = new ArrayList<MissionParticipant>();
        if (record != null) {
            MalfunctionReport report = record.getReport();
            MalfunctionMission mission = record.getMission();
            User reporter = null;
            if (report != null && report.getChannel() == 0) {
                reporter = report.getReporter();
            }
            if (reporter != null && report != null) {
                MissionParticipant participant = new MissionParticipant(reporter, true, true);
                if (!participants.contains(participant)) {
                    participants.add(participant);
                }
            }

            if (mission != null) {
                User responsible = mission.getCreator();
                // As in collectParticipantsOfReport, both variables hold the creator, so the
                // second entry is added only if contains finds no equal one.
                User responder = mission.getCreator();
                if (responsible != null) {
                    MissionParticipant participant = new MissionParticipant(responsible, true, true);
                    if (!participants.contains(participant)) {
                        participants.add(participant);
                    }
                }
                if (responder != null) {
                    MissionParticipant participant = new MissionParticipant(responder, true, false);
                    if (!participants.contains(participant)) {
                        participants.add(participant);
                    }
                }
            }

            if (report != null) {
                List<Observer> observerUsers = report.getObservers();
                List<MissionParticipant> observerList = ObserverManager.getInstance().toParticipants(observerUsers);
                for (MissionParticipant participant : observerList) {
                    if (!participants.contains(participant)) {
                        participants.add(participant);
                    }
                }
            }
        }
        return participants;
    }

    public List<MalfunctionReport> getReportsByEquipment(String equipmentId, int startIndex) {
        // An empty equipment id yields a new empty list instead of a query.
        return !StringUtils.isEmpty(equipmentId) ? missionDao.getReportsByEquipment(equipmentId, startIndex) : new ArrayList<MalfunctionReport>();
    }

    public List<MalfunctionReport> getReportsByLocation(long locationId, int startIndex, int pageSize) {
        // A locationId of 0 yields a new empty list instead of a query.
        return locationId != 0 ? missionDao.getReportsByLocation(locationId, startIndex, pageSize) : new ArrayList<MalfunctionReport>();
    }

    public List<MalfunctionRecord> getRecordsByEquipment(String equipmentId, int startIndex) {
        // An empty equipment id returns a new empty list; otherwise each record's handler is
        // looked up by its executor id.
        List<MalfunctionRecord> records = new ArrayList<>();
        if (!StringUtils.isEmpty(equipmentId)) {
            records = recordDao.listRecordsByEquipmentId(equipmentId, startIndex);
            if (records.size() > 0) {
                for (MalfunctionRecord record : records) {
                    record.setHandler(UserDepartmentManager.getInstance().getUser(record.getExecutorId()));
                }
            }
        }
        return records;
    }

    public List<MalfunctionReport> getReportsPageWithDetails(int page, int pageSize, String column) {
        // Turns the page into an offset: page 3 with pageSize 20 starts at (3 - 1) * 20 = 40, and
        // page 1 starts at 0.
        List<MalfunctionReport> reports = missionDao.getReportsForSubscription((page - 1) * pageSize, pageSize, column);
        for (MalfunctionReport report : reports) {
            // Equipment is looked up only when the report has a non-empty equipment id.
            if (!StringUtils.isEmpty(report.getEquipmentId())) {
                report.setEquipment(EquipmentManager.getInstance().getEquipment(report.getEquipmentId()));
            }
            // loadExecutors ignores a null mission, so reports without one still get their
            // records.
            loadExecutors(report.getMission());
            report.setRecords(recordDao.listRecordsByTroubleId(report.getTroubleId()));
        }
        return reports;
    }

    /**
     * 能否处理此mission
     */
    public boolean canHandle(MalfunctionMission mission, long userId) {
        // Starts true and returns false only for a null mission or a user who is not an executor,
        // not the creator and not a stored observer. Example: user 42 who is not an executor but
        // has creatorId 42 gives true; with creatorId 7 and no observer entry it gives false.
        boolean flag = true;
        if (mission == null) {
            flag = false;
        } else {
            // A null executor list triggers a load by trouble id; an empty list is kept and not
            // reloaded.
            if (mission.getExecutors() == null) {
                loadExecutors(mission);
            }
            boolean foundAsResponder = false;
            if (mission.getExecutors() != null && mission.getExecutors().size() > 0) {
                for (User executor : mission.getExecutors()) {
                    if (executor.getUniqueId() == userId) {
                        foundAsResponder = true;
                        break;
                    }
                }
            }
            if (!foundAsResponder) {
                // getCreatorId can be null, so it is checked first; the comparison with userId
                // then unboxes it.
                if (mission.getCreatorId() != null && mission.getCreatorId() == userId) {
                    flag = true;
                } else {
                    // Observers are looked up by trouble id with type code 7, the same key that
                    // saveReports writes them under.
                    Observer observer = ObserverManager.getInstance().findObserver(String.valueOf(mission.getTroubleId()),
                            7, userId);
                    flag = observer != null;
                }
            }
        }
        return flag;
    }

    public void updateMissionState(long missionId, int postStatus, int pendingStatus) {
        // Both status values are forwarded to updateReportStatus for the given id.
        missionDao.updateReportStatus(missionId, postStatus, pendingStatus);
    }

    public void saveConfirmRelations(List<MalfunctionConfirmRelations> relationsList) {
        // A null or empty list is logged and skipped, leaving stored relations unchanged.
        if (relationsList == null || relationsList.size() == 0) {
            EwinApplication.getLogger().debug("MalfunctionConfirm insert relation,size:0");
            return;
        }
        EwinApplication.getLogger().debug("MalfunctionConfirm insert relation,size:" + relationsList.size());
        recordDao.replaceConfirmRelations(relationsList);
        // After the write, relations are read back only for the first element's trouble id, and
        // only for the debug log.
        List<MalfunctionConfirmRelations> relationsList1 = getConfirmRelations(relationsList.get(0).getTroubleId());
        EwinApplication.getLogger().debug("MalfunctionConfirm insert relation done,size:" + relationsList1);
    }

    public void deleteConfirmRelations(long troubleId) {
        // An id of 0 returns without deleting anything.
        if (troubleId == 0) return;
        EwinApplication.getLogger().debug("MalfunctionConfirm delete relation,troubleId:" + troubleId);
        recordDao.deleteConfirmRelationsByTroubleId(troubleId);
    }

    /**
     * Scans unconfirmed relations for the trouble and stops at the first whose confirmor is the
     * current user; it returns true only if that relation's confirmStatus is 0. Example: a match
     * with status 0 gives true, with status 1 false, and no match also false.
     */
    public boolean isPendingConfirm(long troubleId) {
        boolean flag = false;
        for (MalfunctionConfirmRelations relations : recordDao.listUnconfirmedRelations(troubleId)) {
            if (relations.getConfirmorId() == EwinApplication.getCurrentUserId()) {
                flag = relations.getConfirmStatus() == 0;
                break;
            }
        }
        return flag;
    }

    public List<MalfunctionConfirmRelations> getConfirmRelations(long troubleId) {
        // Reads through listUnconfirmedRelations; loadConfirmRelations, isPendingConfirm and
        // saveConfirmRelations build on this.
        return recordDao.listUnconfirmedRelations(troubleId);
    }

    public void updateConfirmStatus(long recordId, int status) {
        // Updates the post status of the confirmation relations under the given record id.
        recordDao.updateConfirmRelationsPostStatus(recordId, status);
    }

    public void updateConfirmation(long troubleId, long confirmorId, int status) {
        // Sets the confirm status for one pair of trouble id and confirmor id.
        recordDao.updateConfirmStatusByTroubleIdAndConfirmorId(troubleId, confirmorId, status);
    }

    public List<MalfunctionConfirmRelations> getAllConfirmRelations() {
        // Returns pending confirmation relations for all troubles.
        return recordDao.listPendingConfirmRelations();
    }

    public List<MalfunctionConfirmRelations> getConfirmRelationsHistory(long troubleId) {
        // Returns pending confirmation relations for one trouble.
        return recordDao.listPendingConfirmRelationsByTroubleId(troubleId);
    }

    public void saveFaqRelations(List<MalfunctionFaqRelation> faqRelations) {
        // A null or empty list is ignored, which lets saveReport pass its FAQ relations unchecked.
        if (faqRelations != null && faqRelations.size() > 0) {
            missionDao.saveFaqRelations(faqRelations);
        }
    }

    public List<MalfunctionFaqRelation> getFaqRelations(long troubleId) {
        // Reads the stored FAQ relations for the trouble id, the same query loadFaqRelations uses.
        return missionDao.getFaqRelations(troubleId);
    }

    public List<EquipmentFaq> getEquipmentFaqs(long troubleId) {
        // Returns the FAQ entries linked to the trouble id.
        return missionDao.getFaqsByTrouble(troubleId);
    }
}
