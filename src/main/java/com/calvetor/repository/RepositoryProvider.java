/*
 * Hands out one shared instance of each repository, store and helper class through static getters.
 * Every getter checks its static field, constructs the object with its no-argument constructor on
 * the first call, and returns that same instance on later calls. Nothing in this class sets a
 * field back to null, so each instance lives as long as the class itself.
 */
package com.calvetor.repository;

/**
 * 仓储提供者
 */
public class RepositoryProvider {
    /**
     * Each of the 32 static fields backs exactly one getter below and stays null until that getter
     * first runs; nothing else in this class reads or writes them.
     */
    private static MissionExecutorStore missionExecutorStore;
    private static DataRepository dataRepository;
    private static PatrolRepository patrolRepository;
    private static BuildingLocationDao buildingLocationDao;
    private static EquipmentRepository equipmentRepository;
    private static InspectionRepository inspectionRepository;
    private static MaintenanceMissionRepository maintenanceMissionRepository;
    private static MaintenanceRecordRepository maintenanceRecordRepository;
    private static EquipmentDao2 equipmentDao2;
    private static NoticeStore noticeStore;
    private static WorkTaskRepository workTaskRepository;
    private static ReplyRepository replyRepository;
    private static MaterialDataManager materialDataManager;
    private static MeterRecordRepository meterRecordRepository;
    private static CheckRecordRepository checkRecordRepository;
    private static MalfunctionManager malfunctionManager;
    private static MalfunctionRepository malfunctionRepository;
    private static AttendanceRepository attendanceRepository;
    private static AttachmentRepository attachmentRepository;
    private static CirculationInfoRepository circulationInfoRepository;
    private static MenuRepository menuRepository;
    private static ObserverStore observerStore;
    private static DepartmentRepository departmentRepository;
    private static QrcodeStore qrcodeStore;
    private static MeterInfoRepository meterInfoRepository;
    private static PictureStore pictureStore;
    private static ReminderStore reminderStore;
    private static SystemWarnRepository systemWarnRepository;
    private static TroubleRelStore troubleRelStore;
    private static WorkReportRepository workReportRepository;
    private static RuleRepository ruleRepository;
    private static EquipmentFaqRepository equipmentFaqRepository;

    /**
     * The first call creates the instance and every later call returns the cached one; all the
     * getters below follow this pattern.
     */
    public static MissionExecutorStore getMissionExecutorStore() {
        if (null == missionExecutorStore) {
            missionExecutorStore = new MissionExecutorStore();
        }
        return missionExecutorStore;
    }

    public static DataRepository getDataRepository() {
        if (null == dataRepository) {
            dataRepository = new DataRepository();
        }
        return dataRepository;
    }

    public static PatrolRepository getPatrolRepository() {
        if (null == patrolRepository) {
            patrolRepository = new PatrolRepository();
        }
        return patrolRepository;
    }

    /**
     * BuildingLocationDao is a class of this package built with new, not a DAO taken from the
     * DaoSession.
     */
    public static BuildingLocationDao getBuildingLocationDao() {
        if (null == buildingLocationDao) {
            buildingLocationDao = new BuildingLocationDao();
        }
        return buildingLocationDao;
    }

    public static EquipmentRepository getEquipmentRepository() {
        if (null == equipmentRepository) {
            equipmentRepository = new EquipmentRepository();
        }
        return equipmentRepository;
    }

    public static InspectionRepository getInspectionRepository() {
        if (null == inspectionRepository) {
            inspectionRepository = new InspectionRepository();
        }
        return inspectionRepository;
    }

    public static MaintenanceMissionRepository getMaintenanceMissionRepository() {
        if (null == maintenanceMissionRepository) {
            maintenanceMissionRepository = new MaintenanceMissionRepository();
        }
        return maintenanceMissionRepository;
    }

    public static MaintenanceRecordRepository getMaintenanceRecordRepository() {
        if (null == maintenanceRecordRepository) {
            maintenanceRecordRepository = new MaintenanceRecordRepository();
        }
        return maintenanceRecordRepository;
    }

    /**
     * Like BuildingLocationDao, EquipmentDao2 is constructed directly rather than obtained from
     * the DaoSession.
     */
    public static EquipmentDao2 getEquipmentDao2() {
        if (null == equipmentDao2) {
            equipmentDao2 = new EquipmentDao2();
        }
        return equipmentDao2;
    }

    public static NoticeStore getNoticeStore() {
        if (null == noticeStore) {
            noticeStore = new NoticeStore();
        }
        return noticeStore;
    }

    /**
     * WorkTaskRepository holds no fields, so callers sharing this instance share only the database
     * state behind it.
     */
    public static WorkTaskRepository getWorkTaskRepository() {
        if (null == workTaskRepository) {
            workTaskRepository = new WorkTaskRepository();
        }
        return workTaskRepository;
    }

    public static ReplyRepository getReplyRepository() {
        if (null == replyRepository) {
            replyRepository = new ReplyRepository();
        }
        return replyRepository;
    }

    public static MaterialDataManager getMaterialDataManager() {
        if (null == materialDataManager) {
            materialDataManager = new MaterialDataManager();
        }
        return materialDataManager;
    }

    public static MeterRecordRepository getMeterRecordRepository() {
        if (null == meterRecordRepository) {
            meterRecordRepository = new MeterRecordRepository();
        }
        return meterRecordRepository;
    }

    /**
     * CheckRecordRepository holds no fields either; each call fetches the session afresh.
     */
    public static CheckRecordRepository getCheckRecordRepository() {
        if (null == checkRecordRepository) {
            checkRecordRepository = new CheckRecordRepository();
        }
        return checkRecordRepository;
    }

    public static MalfunctionManager getMalfunctionManager() {
        if (null == malfunctionManager) {
            malfunctionManager = new MalfunctionManager();
        }
        return malfunctionManager;
    }

    public static MalfunctionRepository getMalfunctionRepository() {
        if (null == malfunctionRepository) {
            malfunctionRepository = new MalfunctionRepository();
        }
        return malfunctionRepository;
    }

    /**
     * AttendanceRepository holds no fields; its results depend only on the session and on
     * EwinApplication.getUniqueId() at call time.
     */
    public static AttendanceRepository getAttendanceRepository() {
        if (null == attendanceRepository) {
            attendanceRepository = new AttendanceRepository();
        }
        return attendanceRepository;
    }

    public static AttachmentRepository getAttachmentRepository() {
        if (null == attachmentRepository) {
            attachmentRepository = new AttachmentRepository();
        }
        return attachmentRepository;
    }

    /**
     * CirculationInfoRepository is stateless, so one shared instance serves every trouble's
     * history.
     */
    public static CirculationInfoRepository getCirculationInfoRepository() {
        if (null == circulationInfoRepository) {
            circulationInfoRepository = new CirculationInfoRepository();
        }
        return circulationInfoRepository;
    }

    public static MenuRepository getMenuRepository() {
        if (null == menuRepository) {
            menuRepository = new MenuRepository();
        }
        return menuRepository;
    }

    public static ObserverStore getObserverStore() {
        if (null == observerStore) {
            observerStore = new ObserverStore();
        }
        return observerStore;
    }

    /**
     * DepartmentRepository keeps no state between calls, so reusing one instance changes nothing
     * about its results.
     */
    public static DepartmentRepository getDepartmentRepository() {
        if (null == departmentRepository) {
            departmentRepository = new DepartmentRepository();
        }
        return departmentRepository;
    }

    public static QrcodeStore getQrcodeStore() {
        if (null == qrcodeStore) {
            qrcodeStore = new QrcodeStore();
        }
        return qrcodeStore;
    }

    public static MeterInfoRepository getMeterInfoRepository() {
        if (null == meterInfoRepository) {
            meterInfoRepository = new MeterInfoRepository();
        }
        return meterInfoRepository;
    }

    public static PictureStore getPictureStore() {
        if (null == pictureStore) {
            pictureStore = new PictureStore();
        }
        return pictureStore;
    }

    public static ReminderStore getReminderStore() {
        if (null == reminderStore) {
            reminderStore = new ReminderStore();
        }
        return reminderStore;
    }

    public static SystemWarnRepository getSystemWarnRepository() {
        if (null == systemWarnRepository) {
            systemWarnRepository = new SystemWarnRepository();
        }
        return systemWarnRepository;
    }

    public static TroubleRelStore getTroubleRelStore() {
        if (null == troubleRelStore) {
            troubleRelStore = new TroubleRelStore();
        }
        return troubleRelStore;
    }

    public static WorkReportRepository getWorkReportRepository() {
        if (null == workReportRepository) {
            workReportRepository = new WorkReportRepository();
        }
        return workReportRepository;
    }

    public static RuleRepository getRuleRepository() {
        if (null == ruleRepository) {
            ruleRepository = new RuleRepository();
        }
        return ruleRepository;
    }

    public static EquipmentFaqRepository getEquipmentFaqRepository() {
        if (null == equipmentFaqRepository) {
            equipmentFaqRepository = new EquipmentFaqRepository();
        }
        return equipmentFaqRepository;
    }
}
