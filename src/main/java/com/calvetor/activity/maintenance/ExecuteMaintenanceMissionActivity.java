/*
 * Turns the equipment a user has filled in into maintenance records and submits them together with
 * any malfunction reports. loadData reads the mission and mission type from the intent.
 * initContent picks the equipment list from the mission, a QR code or a location. onDataLoaded
 * builds one record per equipment with status 1 through createRecord, then asks for confirmation.
 * postRecords saves the reports and records, queues them for sync, updates the passed mission or
 * the per-equipment missions, posts EventBus events and closes the screen. The records list and
 * missionsByEquipment are filled by createRecord and read by postRecords, so records must be built
 * before posting.
 */
package com.calvetor.activity.maintenance;

import android.util.Log;
import android.util.SparseArray;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.BaseExecuteEquipmentMissionActivity;
import com.calvetor.dao.Building;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentField;
import com.calvetor.dao.EquipmentFieldRecord;
import com.calvetor.dao.EquipmentFieldType;
import com.calvetor.dao.MaintenanceMission;
import com.calvetor.dao.MaintenanceRecord;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.Picture;
import com.calvetor.dao.User;
import com.calvetor.event.DetectionFragmentEvent;
import com.calvetor.event.DetectionHistoryFragmentEvent;
import com.calvetor.event.MaintenanceMissionDetailEvent;
import com.calvetor.event.MatchMissionListEvent;
import com.calvetor.event.MyMalfunctionReportEvent;
import com.calvetor.event.UpkeepFragmentEvent;
import com.calvetor.event.UpkeepHistoryFragmentEvent;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.MissionManager;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.manager.MissionExecutorManager;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.task.SubmitMaintenanceRecordTask;
import com.calvetor.task.SubmitMalfunctionReportTask;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.DateUtil;
import com.calvetor.util.DetectionUtils;
import com.calvetor.util.LogUtil;
import com.calvetor.util.RecordSyncUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.util.MalfunctionHelper;
import com.calvetor.util.UpkeepPrefs;
import com.calvetor.view.ToastUtil;
import com.calvetor.view.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

public class ExecuteMaintenanceMissionActivity extends BaseExecuteEquipmentMissionActivity {
    private Logger logger = Logger.getLogger(ExecuteMaintenanceMissionActivity.class.getSimpleName());

    /**
     * Mission passed in the intent, which may be null. A positive mission id makes records count
     * toward that mission; otherwise each record gets its own one-equipment mission with a negated
     * random id.
     */
    private MaintenanceMission mission;

    /**
     * Missions made by createMission when there is no mission with a positive id, keyed by
     * equipment id. postRecords looks each record's mission up here.
     */
    private Map<String, MaintenanceMission> missionsByEquipment;

    /**
     * Records built by the last onDataLoaded pass, all sent together when the user confirms.
     */
    private List<MaintenanceRecord> records;

    /**
     * Value of the "mission_type" extra, 0 when absent. getMissionType falls back to it, and
     * postRecords uses it directly to choose the analytics event.
     */
    private int missionType;


    @Override
    protected void loadData() {
        // The two collections are also created here, so onDataLoaded and createRecord depend on
        // this method having run first.
        this.mission = (MaintenanceMission) getIntent().getSerializableExtra("mission");
        this.missionType = getIntent().getIntExtra("mission_type", 0);
        this.missionsByEquipment = new HashMap<String, MaintenanceMission>();
        this.records = new ArrayList<MaintenanceRecord>();
    }

    @Override
    protected void onDataLoaded(SparseArray<List<Equipment>> equipmentsByStatus, List<MalfunctionReport> trouble) {
        // Cleared so that a second pass does not resend records from an earlier one.
        records.clear();
        for (int i = 0; i < equipmentsByStatus.size(); i++) {
            List<Equipment> cur = equipmentsByStatus.valueAt(i);
            for (Equipment equipment : cur) {
                // Only equipment with status 1 gets a record. The first one that fails
                // validateFields ends the pass with no dialog, and records made before it stay in
                // the list until the next pass clears it.
                if (equipment.getStatus() == 1 && !createRecord(equipment)) {
                    return;
                }
            }
        }

        // Reached only when every status-1 equipment produced a record.
        countSelected(trouble);

    }

    private void countSelected(List<MalfunctionReport> trouble) {

        // With one or more records the user must confirm before anything is saved; with none, only
        // a toast is shown.
        if (records.size() > 0) {
            ConfirmDialog dialog = new ConfirmDialog(this, R.style.listview_AlertDialog_style,
                    new PostRecordsListener(this, trouble), getResources().getString(R.string.post), getResources().getString(R.string.cancel));
            dialog.setMessage(String.format(
                    getString(R.string.post_maintenance_record_count_format), records.size()));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            ToastUtil.show(getApplicationContext(),R.string.save_maintenance_record_toast);
        }

    }


    /**
     * Builds a record for one equipment and returns false without changing any state when
     * validateFields rejects it.
     */
    private boolean createRecord(Equipment equipment) {
        if (validateFields(equipment)) {
            // Milliseconds times 1000 go into the tag, so 1234 ms with equipment "E7" gives the
            // tag "1234000-E7". Field records and picture copies point at the record through this
            // tag.
            String stamp = String.valueOf(System.currentTimeMillis() * 1000);
            String uniqueTag =stamp +"-"+ equipment.getEquipmentId();
            MaintenanceRecord maintenanceRecord = new MaintenanceRecord();
            maintenanceRecord.setUniqueTag(uniqueTag);
            maintenanceRecord.setNote(equipment.getFactoryName());
            maintenanceRecord.setMaintenanceTime(new Date());
            // True from fillEquipmentFields means a numeric field lies outside its range, which
            // gives status type 2; otherwise the status type is 1.
            if (fillEquipmentFields(equipment, maintenanceRecord)) {
                maintenanceRecord.setStatusTypeId(2);
            } else {
                maintenanceRecord.setStatusTypeId(1);
            }
            // Cycle 6 is used when no mission was passed, the same fallback that getTaskType uses.
            maintenanceRecord.setMissionCycle(this.mission == null ? 6 : this.mission.getMissionCycle());
            maintenanceRecord.setScanTime(DateUtil.toDate(System.currentTimeMillis()));
            // Both branches set the same maintenance type. Only the mission id differs: the real
            // id, or the negated value of StringUtils.randomNumber(16), which createMission below
            // then reuses.
            if (this.mission != null && this.mission.getMissionId() > 0) {
                maintenanceRecord.setMaintenanceTypeId(getMissionType());
                maintenanceRecord.setMissionId(this.mission.getMissionId());
            } else {
                maintenanceRecord.setMaintenanceTypeId(getMissionType());
                maintenanceRecord.setMissionId(-1L * StringUtils.randomNumber(16));
            }
            maintenanceRecord.setUniqueId(EwinApplication.getUserId());
            User user = UserDepartmentManager.getInstance().getUser((EwinApplication.getUserId()));
            if (user != null) {
                maintenanceRecord.setUserName(user.getUserName());
            }
            // Post status stays -1 until postRecords sets it to 1 just before saving.
            maintenanceRecord.setPostStatus(-1);
            maintenanceRecord.setEquipmentId(equipment.getEquipmentId());
            // Index 0 of the location array is stored as longitude and index 1 as latitude; both
            // are left unset when there is no location.
            if (getLocation()!=null){
                maintenanceRecord.setLongitude(getLocation()[0]);
                maintenanceRecord.setLatitude(getLocation()[1]);
            }

            copyPictures(maintenanceRecord, equipment.getPictures());

            this.records.add(maintenanceRecord);
            // Only when no mission with a positive id was passed in, the record gets its own
            // one-equipment mission that shares its mission id. It is keyed by equipment id, so a
            // second record for the same equipment replaces the first mission.
            if (this.mission == null || this.mission.getMissionId() <= 0) {
                MaintenanceMission mission = createMission(equipment, new Date(), maintenanceRecord.getMissionId());
                missionsByEquipment.put(equipment.getEquipmentId(), mission);

            }

            Log.d("ExecuteMission", "create maintenanceRecord success,equipmentId:" + equipment.getEquipmentId());

            return true;
        }
        return false;
    }

    @Override
    protected void initContent() {
        // With a positive mission id, the equipment comes from that mission through the QR code or
        // else the location. Otherwise it is listed by QR code or location, narrowed to
        // equipmentTypeId when that is nonzero.
        List<Equipment> data;
        if (this.mission != null && this.mission.getMissionId() > 0) {
            if (!StringUtils.isEmpty(qrcodeId)){
                data = MissionManager.getInstance().getAvailableEquipments(qrcodeId, mission.getMissionId(), mission.getEquipmentTypeId());

            }else {
                data = MissionManager.getInstance().getAvailableEquipmentsById(locationId, mission.getMissionId(), mission.getEquipmentTypeId());
            }
        } else {

            if (!StringUtils.isEmpty(qrcodeId)) {
                if (equipmentTypeId != 0) {
                    data = EquipmentManager.getInstance().listEquipmentsByQrcodeTypeAndStatus(qrcodeId, equipmentTypeId, 0);
                }else {
                    data = EquipmentManager.getInstance().listEquipmentsByQrcodeAndStatus(qrcodeId, 0);
                }

            } else {
                //获取这个建筑物下的所有设备
                if (equipmentTypeId != 0) {
                    data = EquipmentManager.getInstance().listEquipmentsByLocationTypeAndStatusRange(locationId, equipmentTypeId, 1, 0);
                } else {
                    data = EquipmentManager.getInstance().listEquipmentsByLocationAndStatusRange(locationId, 1, 0);
                }
            }
        }
        // Null or empty data means nothing to execute, so the screen is closed right after the
        // toast.
        if (data==null||data.size()==0){
            ToastUtil.show(getApplicationContext(),R.string.no_equipment);
            ActivityNavigator.finishActivitySlideOut(this);
        }else {
            addEquipments(data);

        }
    }

    @Override
    protected int getTaskType() {
        // Falls back to cycle 6 when there is no mission or its cycle is null.
        return mission != null && mission.getMissionCycle() != null ? mission.getMissionCycle() : 6;
    }

    @Override
    protected int getMissionType() {
        // Prefers the mission's maintenance type and uses the intent's missionType when the
        // mission or its type is null.
        return mission != null ? (mission.getMaintenanceTypeId()==null ? missionType : mission.getMaintenanceTypeId()) : missionType;
    }

    private void postRecords(List<MalfunctionReport> trouble) {
        // Type 2 is logged as a detection submission; every other value is logged as an upkeep
        // submission.
        if (missionType == 2){
            MobclickAgent.onEvent(getApplicationContext(),"ExecuteDetectionMission"); //点击提交检定任务的次数
        }else {
            MobclickAgent.onEvent(getApplicationContext(),"ExecuteUpkeepMission"); //点击提交保养任务的次数
        }
        // Each malfunction report is saved, given a circulation entry, announced to the report
        // list and submitted, all before any record is handled.
        for (MalfunctionReport malfunctionReport : trouble) {
            MalfunctionManager.getInstance().saveReport(malfunctionReport);
            MalfunctionHelper.addCirculationInfo(malfunctionReport.getTroubleId(), 1, malfunctionReport.getNote(), 0L);
            Log.d("EventBus","发送新增报障的消息,接收人:MyMalfunctionReportFragment");
            EventBus.getDefault().post(new MyMalfunctionReportEvent(9117,malfunctionReport));
            new SubmitMalfunctionReportTask(malfunctionReport).execute();
        }
        // Each record is marked as posted, saved and then queued for sync by its id with kind 14.
        for (MaintenanceRecord record : records) {
            //写入队列
            record.setPostStatus(1);
            if (mission != null && mission.getMissionId() > 0) {
                logger.debug(LogUtil.formatMissionLog("MaintenanceMission", "mission", record.getEquipmentId(), mission.getMissionId()));
            } else {
                logger.debug(LogUtil.formatMissionLog("MaintenanceMission", "temp", record.getEquipmentId(), 0L));
            }
            MissionManager.getInstance().saveMaintenanceRecord(record);
            RecordSyncUtil.getInstance(getApplicationContext()).addToQueue(record.getId(), 14);
        }

        // Completed quantity grows by the number of records. For example, 8 of 10 done plus 2
        // records gives 10, which is at least 10, so the mission is marked status 1, its history
        // list is told, and the matching pending counter drops by 1. Type 3 counts as upkeep and
        // any other type as detection.
        if (mission != null && mission.getMissionId() > 0) {

            mission.setCompletedQuantity(mission.getCompletedQuantity() + records.size());
            if (mission.getCompletedQuantity() >= mission.getEquipmentQuantity()) {
                mission.setUpdateTime(new Date());

                mission.setMissionStatus(1);
                if (mission.getMaintenanceTypeId() == 3){
                    EventBus.getDefault().post(new UpkeepHistoryFragmentEvent(15, mission));
                    UpkeepPrefs.decreaseCount(1);
                }else {
                    EventBus.getDefault().post(new DetectionHistoryFragmentEvent(15, mission));
                    DetectionUtils.decreaseCount(1);
                }
            }
            // When no executors are stored for the mission, the current user is saved and set as
            // its sole executor.
            List<User> executors = MissionExecutorManager.getInstance().getExecutors(mission.getMissionId(),mission.getMaintenanceTypeId());
            if (executors == null || executors.size() == 0) {
                MissionExecutorManager.getInstance().saveExecutors(mission.getMissionId(), mission.getMaintenanceTypeId(),Collections.singletonList(UserDepartmentManager.getInstance().getUser(EwinApplication.getUserId())));
                mission.setExecutors(Collections
                        .singletonList(UserDepartmentManager.getInstance().getUser(EwinApplication.getUserId())));
            }
            MissionManager.getInstance().saveMission(mission);
            if (mission.getMaintenanceTypeId() == 3) {
                EventBus.getDefault().post(new UpkeepFragmentEvent(9119,mission));
            }else {
                EventBus.getDefault().post(new DetectionFragmentEvent(9119,mission));
            }
            // Details are filled before the detail event is posted, so receivers get the completed
            // mission. All records then go out in one task under the mission id.
            MissionManager.getInstance().fillMissionDetails(mission);
            EventBus.getDefault().post(new MaintenanceMissionDetailEvent(9116,mission));
            new SubmitMaintenanceRecordTask(records, mission.getMissionId()).execute();
        } else {
            // Without a real mission, each record is sent on its own task with the mission
            // createMission stored for its equipment. The history list is chosen by
            // getMissionType, where 3 means upkeep.
            for (MaintenanceRecord record : records) {
                MaintenanceMission mission = missionsByEquipment.get(record.getEquipmentId());
                if (getMissionType() == 3) {
                    EventBus.getDefault().post(new UpkeepHistoryFragmentEvent(15, mission));
                } else {
                    EventBus.getDefault().post(new DetectionHistoryFragmentEvent(15, mission));
                }
                MissionManager.getInstance().saveMissionDetails(mission);
                new SubmitMaintenanceRecordTask(Collections.singletonList(record),mission.getMissionId()).execute();
            }

        }
        // In either path, the list of matched missions is told to refresh and the screen closes
        // after the upload toast.
        EventBus.getDefault().post(new MatchMissionListEvent(110));
        ToastUtil.show(getApplicationContext(),R.string.begin_to_upload_inspection_record);
        ActivityNavigator.finishActivitySlideOut(ExecuteMaintenanceMissionActivity.this);
    }



    //创建维修保养或检定任务
    private MaintenanceMission createMission(Equipment equipment, Date date, long missionId) {
        // The mission is born already finished: one equipment, one completed, missionStatus 1, and
        // the same date for creation and cutoff. The current user is both creator and only
        // executor.
        MaintenanceMission maintenanceMission = new MaintenanceMission();
        maintenanceMission.setMissionId(missionId);
        maintenanceMission.setEquipmentTypeId(equipment.getEquipmentTypeId());
        maintenanceMission.setMaintenanceTypeId(getMissionType());
        maintenanceMission.setExecutorIds(String.valueOf(EwinApplication.getUserId()));
        maintenanceMission.setCreatorId(EwinApplication.getUserId());
        maintenanceMission.setCreateTime(date);
        maintenanceMission.setCutoffTime(date);
        maintenanceMission.setUpdateTime(new Date());
        maintenanceMission.setCompletedQuantity(1);
        maintenanceMission.setEquipmentQuantity(1);
        maintenanceMission.setExecutors(Collections
                .singletonList(UserDepartmentManager.getInstance().getUser(EwinApplication.getUserId())));
        maintenanceMission.setStatus(0);
        maintenanceMission.setMissionStatus(1);
        Building buildings;
        if (!StringUtils.isEmpty(qrcodeId)){
           buildings = RepositoryProvider.getBuildingLocationDao().findBuildingByQrcode(qrcodeId);
        }else {
            buildings = RepositoryProvider.getBuildingLocationDao().findBuildingByLocation(locationId);
        }
        // The building is found through the QR code when there is one and through the location
        // otherwise. An empty id is stored when no building matches.
        maintenanceMission.setBuildingId(buildings == null ? "" : buildings.getBuildingId());
        return maintenanceMission;
    }

    //填充记录的字段属性
    private boolean fillEquipmentFields(Equipment equipment, MaintenanceRecord maintenanceRecord) {
        // Copies every field with a non-empty value into a field record linked to the record's
        // unique tag, with the mission type as relation type. Fields with empty values are left
        // out.
        List<EquipmentField> fields = equipment.getFields();
        boolean isFrozen = false;
        List<EquipmentFieldRecord> equipmentFields = new ArrayList<EquipmentFieldRecord>();
        if (fields != null && fields.size() > 0) {
            for (EquipmentField field : fields) {
                EquipmentFieldRecord equipmentFieldRecord = new EquipmentFieldRecord();
                if (!StringUtils.isEmpty(field.getFieldValue())) {
                    equipmentFieldRecord.setFieldCode(field.getFieldCode());
                    equipmentFieldRecord.setFieldValue(field.getFieldValue());
                    equipmentFieldRecord.setFieldName(field.getFieldName());
                    equipmentFieldRecord.setRelationId(maintenanceRecord.getUniqueTag());
                    equipmentFieldRecord.setRelationType(getMissionType());
                    equipmentFieldRecord.setFieldId(field.getFieldId());
                    EquipmentFieldType fieldType = field.getFieldType();
                    if (fieldType == null) {
                        // When the field carries no type object, the type is looked up by its id.
                        // If none is found, the type code stays unset.
                        fieldType = EquipmentDataManager.getInstance().getFieldType(field.getFieldTypeId());
                    }
                    if (fieldType != null) {
                        equipmentFieldRecord.setFieldTypeCode(fieldType.getFieldTypeCode());
                    }
                    equipmentFields.add(equipmentFieldRecord);
                    // Fields of type 1 are numeric and are checked against whichever of min and
                    // max is present. For example, min "10", max "20" and value "25" sets
                    // isFrozen; a value of "15" does not.
                    if (field.getFieldTypeId() == 1L) {
                        double value = Double.parseDouble(field.getFieldValue());
                        if ((!StringUtils.isEmpty(field.getMinFieldValue()) && value < Double.parseDouble(field.getMinFieldValue()))
                                || !StringUtils.isEmpty(field.getMaxFieldValue()) && value > Double.parseDouble(field.getMaxFieldValue())) {
                           isFrozen = true;
                        }
                    }
                }
            }
        }
        // The list is always set, so a record whose equipment has no filled fields gets an empty
        // list.
        maintenanceRecord.setEquipmentFields(equipmentFields);
        return isFrozen;
    }

    //拷贝图片
    private void copyPictures(MaintenanceRecord maintenanceRecord, List<Picture> pictures) {

        // A null or empty list leaves the record's pictures untouched.
        if (pictures == null || pictures.size() == 0) {
            return;
        }
        List<Picture> result = new ArrayList<Picture>();
        for (Picture source : pictures) {
            try {
                // Each picture is cloned rather than shared, retyped as 6 and tied to the record's
                // tag. A picture that cannot be cloned is skipped after its stack trace is
                // printed.
                Picture picture = source.clone();
                picture.setType(6);
                picture.setRelationId(maintenanceRecord.getUniqueTag());
                result.add(picture);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        maintenanceRecord.setPictures(result);
    }

    /**
     * Holds the activity and the malfunction reports until the user answers the dialog. Confirm
     * runs postRecords; cancel leaves the records unsent and the activity open.
     */
    class PostRecordsListener implements ConfirmDialog.ConfirmDialogCallback {
        private List<MalfunctionReport> trouble;
        private ExecuteMaintenanceMissionActivity activity;

        PostRecordsListener(ExecuteMaintenanceMissionActivity activity, List<MalfunctionReport> trouble) {
            this.trouble = trouble;
            this.activity = activity;
        }

        @Override
        public void doThingsWhenConfirm() {
            activity.postRecords(trouble);
        }

        @Override
        public void doThingsWhenCancel() {
            // nothing to do when the dialog is cancelled
        }
    }

}
