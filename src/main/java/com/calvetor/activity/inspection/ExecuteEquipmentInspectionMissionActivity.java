/*
 * Builds inspection records for a batch of equipment and submits them after the user confirms.
 * initContent picks the equipment to show and hands it to the base class. That list is either a
 * mission line's equipment minus what the mission has already covered, or the equipment found by a
 * scanned QR code or location. onDataLoaded later turns each equipment item with status 1 into an
 * InspectionRecord carrying field readings, pictures and coordinates. countSelected asks for
 * confirmation, and postRecords saves every record with its trouble links and pictures, saves the
 * reported malfunctions, starts the upload and closes. loadData must run before the other steps
 * because they read inspectionMission and records.
 */
package com.calvetor.activity.inspection;

import android.util.Log;
import android.util.SparseArray;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.BaseExecuteEquipmentMissionActivity;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentField;
import com.calvetor.dao.EquipmentFieldRecord;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.InspectionRecord;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.Picture;
import com.calvetor.dao.TroubleRel;
import com.calvetor.event.InspectionMissionDetailEvent;
import com.calvetor.event.MatchMissionListEvent;
import com.calvetor.event.MyMalfunctionReportEvent;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.InspectionManager;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.manager.PictureManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.RecordSyncUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.util.MalfunctionHelper;
import com.calvetor.util.UploadUtil;
import com.calvetor.view.ToastUtil;
import com.calvetor.view.dialog.ConfirmDialog;
import com.calvetor.view.dialog.ConfirmDialog.OnAlertDialogClickListener;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExecuteEquipmentInspectionMissionActivity extends
        BaseExecuteEquipmentMissionActivity {

    /**
     * Records built by the latest onDataLoaded pass; emptied at the start of each pass and read by
     * countSelected and postRecords.
     */
    private List<InspectionRecord> records;
    /**
     * Read from the intent in loadData; an inspection mission id above zero selects the mission
     * branches in addInspectionRecord and postRecords, otherwise records are filed as ad hoc with
     * line id 0.
     */
    private InspectionMission inspectionMission;

    /**
     * 从设备列表中排除已经巡检过的设备
     * 
     * @param equipmentList
     * @param completedEquipments
     * @return
     */
    private List<Equipment> excludeEquipments(List<Equipment> equipmentList,
            List<Equipment> completedEquipments) {
        // Keeps the input order and relies on List.contains, so matching follows Equipment.equals;
        // completedEquipments must not be null. Example: equipment [A, B, C] with completed [B]
        // gives [A, C].
        List<Equipment> remainingEquipments = new ArrayList<Equipment>();
        for (Equipment equipment : equipmentList) {
            if (!completedEquipments.contains(equipment)) {
                remainingEquipments.add(equipment);
            }
        }
        return remainingEquipments;
    }

    @Override
    protected void initContent() {
        // Stays null when no branch fills it, which then falls through to the no-equipment toast
        // at the end.
        List<Equipment> equipments = null;

        // Mission flow: without a QR code both the line's equipment and the mission's completed
        // equipment are looked up for locationId; with a QR code both lookups are narrowed to that
        // code instead.
        if (inspectionMission.getMissionId() > 0) {/* 从任务列表跳转至巡检设备执行页面，从任务中获取设备列表 */
            List<Equipment> completedEquipments = null;

            if (StringUtils.isEmpty(qrcodeId)) {
                equipments = InspectionManager.getInstance()
                        .listLineEquipments(inspectionMission.getInspectionLineId(), locationId);
                completedEquipments = InspectionManager.getInstance().listMissionEquipmentsById(
                        inspectionMission, locationId);
            } else {
                completedEquipments = InspectionManager.getInstance().listMissionEquipments(
                        inspectionMission, qrcodeId);
                equipments = InspectionManager.getInstance().listEquipmentsFor(
                        inspectionMission.getInspectionLineId(), qrcodeId);
            }
            // Exclusion only applies to a non-empty list; a null or empty list reaches the final
            // check unchanged.
            if (equipments != null && equipments.size() > 0) {// 如果在任务中有设备列表，则只保留未执行的设备
                equipments = excludeEquipments(equipments,
                        completedEquipments);/* 取得未巡检的设备 */
                // Every listed equipment already has a record, so the screen closes; the return
                // keeps the final check from finishing the activity a second time.
                if (equipments.size() == 0) {/*
                                              * 如果所有设备都做过巡检，则提示用户此巡检任务已执行并退出此页面
                                              */
                    ToastUtil.showToast(getApplicationContext(),
                            getString(R.string.this_inspection_mission_is_done));

                    ActivityNavigator.finishActivitySlideOut(this);
                    return;
                }
            }
        } else {/* 从设备扫描界面跳转至巡检设备执行页面，需手动获取设备列表 */
            // Without a mission the list comes from EquipmentManager filtered by equipmentTypeId
            // and the fixed status arguments shown, by QR code when one was scanned, else by
            // locationId.
            if (!StringUtils.isEmpty(qrcodeId)) {/*
                                            * 扫描二维码，然后根据二维码获取设备列表
                                            */
                equipments = EquipmentManager.getInstance().listEquipmentsByQrcodeTypeAndStatus(qrcodeId,
                        equipmentTypeId,
                        0);
            } else {/*
                     * 扫描位置获得locationId，然后根据locationId获取设备列表
                     */
                equipments = EquipmentManager.getInstance().listEquipmentsByLocationTypeAndStatusRange(locationId,
                        equipmentTypeId, 1,
                        0);
            }
        }

        // Only a non-empty list reaches the base class; otherwise the user is told there is no
        // equipment and the activity finishes.
        if (equipments != null && equipments.size() != 0) {
            addEquipments(equipments);
        } else {
            ToastUtil.showToastRes(getApplicationContext(), R.string.no_equipment);
            ActivityNavigator.finishActivitySlideOut(this);
        }
    }

    @Override
    protected void loadData() {
        // Must run before initContent, which dereferences inspectionMission; a missing extra
        // leaves it null.
        inspectionMission = (InspectionMission) getIntent()
                .getSerializableExtra("inspection_mission");
        records = new ArrayList<InspectionRecord>();
    }

    /**
     * Fixed codes returned to the caller; nothing in this class reads them.
     */
    @Override
    protected int getTaskType() {
        return 6;
    }

    @Override
    protected int getMissionType() {
        return 1;
    }

    @Override
    protected void onDataLoaded(SparseArray<List<Equipment>> items,
            List<MalfunctionReport> malfunctionReports) {
        Equipment equipment;
        List<Equipment> equipments;
        // Emptying first means a repeated pass never duplicates records built earlier.
        records.clear();

        for (int j = 0; j < items.size(); j++) {
            equipments = items.valueAt(j);
            // One timestamp per SparseArray entry, so all equipment in the same group share an
            // execute time and, for ad hoc work, the same "temp_" tag.
            Date executeTime = new Date();
            for (int i = 0; i < equipments.size(); i++) {
                equipment = equipments.get(i);
                // Only equipment with status 1 produces a record; others are skipped silently.
                if (equipment.getStatus() == 1) {
                    if (!addInspectionRecord(equipment,
                            malfunctionReports, executeTime)) {
                        // A failed validation stops the whole pass before the dialog, leaving
                        // records already built in the list until the next pass empties it.
                        return;
                    }
                }
            }
        }

        countSelected(malfunctionReports);
    }

    private boolean addInspectionRecord(Equipment equipment,
            List<MalfunctionReport> malfunctionReports, Date executeTime) {
        InspectionRecord inspectionRecord;
        boolean recordAdded;
        String uniqueTag;
        String detailUniqueTag;

        // validateFields is inherited; when it returns false no record is built and the caller
        // abandons the pass.
        if (validateFields(equipment)) {
            inspectionRecord = new InspectionRecord();
            // Random 16-character tag shared by this record's cloned pictures and its trouble
            // relations in postRecords.
            detailUniqueTag = StringUtils.randomString(16);
            inspectionRecord.setInspectionMissionId(inspectionMission
                    .getInspectionMissionId());
            if (inspectionMission.getInspectionMissionId() > 0) {
                inspectionRecord.setInspectionLineId(inspectionMission
                        .getInspectionLineId());
            } else {
                inspectionRecord.setInspectionLineId(0L);
            }
            inspectionRecord.setEquipmentId(equipment.getEquipmentId());
            inspectionRecord.setExecutorId(EwinApplication.getUserId());
            inspectionRecord.setExecuteTime(executeTime);

            // fieldStatus becomes 1 when any numeric field reading lies outside its limits, 0
            // otherwise.
            if (fillFieldRecords(equipment, inspectionRecord)) {// 如果参数项有异常，设置为参数异常
                inspectionRecord
                        .setFieldStatus(1);
            } else {
                inspectionRecord
                        .setFieldStatus(0);
            }

            // The result code reflects the whole batch: if any malfunction was reported, every
            // record in this pass gets 1.
            if (malfunctionReports != null && malfunctionReports.size() > 0) {
                inspectionRecord
                        .setResultCode(1);

            } else {
                inspectionRecord
                        .setResultCode(0);
            }

            // Mission records share a tag per time slot; for mission 42 in a slot starting at
            // 3600000 the tag is "42_3600000", so equipment inspected in the same slot groups
            // together. Ad hoc records use "temp_" plus the execute time in milliseconds.
            if (inspectionMission.getInspectionMissionId() > 0) {
                long[] missionTimeSlot = inspectionMission
                        .getTimeSlot(executeTime);
                uniqueTag = inspectionMission.getInspectionMissionId() + "_"
                        + missionTimeSlot[0];
            } else {
                uniqueTag = "temp_" + executeTime.getTime();
            }
            inspectionRecord.setUniqueTag(uniqueTag);
            inspectionRecord.setDetailUniqueTag(detailUniqueTag);

            inspectionRecord.setPostStatus(1);
            inspectionRecord.setType(0);
            inspectionRecord.setNote(equipment.getFactoryName());
            // Set to the equipment's own list first; attachPictures replaces it with retagged
            // clones when that list is non-empty.
            inspectionRecord.setPictures(equipment.getPictures());

            // getLocation() holds longitude at index 0 and latitude at index 1; when it is null
            // the coordinates stay unset.
            if (getLocation() != null) {
                inspectionRecord.setLongitude(getLocation()[0]);
                inspectionRecord.setLatitude(getLocation()[1]);
            }

            // 添加拍照
            attachPictures(inspectionRecord, equipment.getPictures());
            records.add(inspectionRecord);
            recordAdded = true;
        } else {/* 如果有必填项为空,不保存表单直接退出 */
            recordAdded = false;
        }

        return recordAdded;
    }

    private void countSelected(final List<MalfunctionReport> malfunctionReports) {
        ConfirmDialog dialog;

        // With no records built the user only gets a toast and nothing is saved.
        if (records.size() > 0) {
            dialog = new ConfirmDialog(ExecuteEquipmentInspectionMissionActivity.this,
                    R.style.listview_AlertDialog_style,
                    new OnAlertDialogClickListener() {

                        @Override
                        public void onAlertDialogOkClick(ConfirmDialog dialog) {
                            // postRecords finishes the activity itself; Cancel only dismisses and
                            // keeps the built records in memory.
                            postRecords(malfunctionReports);
                            dialog.dismiss();
                        }

                        @Override
                        public void onAlertDialogCancelClick(ConfirmDialog dialog) {
                            dialog.dismiss();
                        }
                    }, getResources().getString(R.string.post), getResources()
                            .getString(R.string.cancel));
            // The message is formatted with the number of records about to be posted.
            dialog.setMessage(String.format(
                    getString(R.string.confirm_execute_inspection_mission_tip_format),
                    records.size()));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {/* 没有生成任何巡检记录时提示用户 */
            ToastUtil.showToastRes(getApplicationContext(),
                    R.string.not_save_inspection_record_tip);
        }
    }

    private void postRecords(List<MalfunctionReport> malfunctionReports) {
        List<TroubleRel> troubleRels;

        // 保存与故障关联
        for (InspectionRecord inspectionRecord : records) {
            if (malfunctionReports != null && malfunctionReports.size() > 0) {
                // Every record is linked to every reported malfunction through its own detail tag.
                troubleRels = buildTroubleRels(malfunctionReports,
                        inspectionRecord.getDetailUniqueTag());
                inspectionRecord.setRels(troubleRels);
            }

            inspectionRecord.setPostStatus(1);
            // Mission records go through submitEquipmentRecord and announce themselves with an
            // InspectionMissionDetailEvent of code 11; ad hoc records use submitAdHocRecord and
            // post no event.
            if (inspectionMission.getInspectionMissionId() > 0) {
                InspectionManager.getInstance().submitEquipmentRecord(inspectionRecord);
                EventBus.getDefault().post(
                        new InspectionMissionDetailEvent(
                                11,
                                inspectionRecord, null, null, null));
            } else {
                InspectionManager.getInstance().submitAdHocRecord(inspectionRecord);
            }

            // Pictures are saved through PictureManager separately from the record, only when
            // there are any.
            if (inspectionRecord.getPictures() != null
                    && inspectionRecord.getPictures().size() > 0) {
                PictureManager.getInstance().savePictures(inspectionRecord.getPictures());
            }

            // A longitude of -1 queues this record's id as pending in RecordSyncUtil with the code
            // 1.
            if (inspectionRecord.getLongitude() == -1) {
                RecordSyncUtil.getInstance(getApplicationContext()).addPendingRecord(
                        inspectionRecord.getId(),
                        1);
            }
        }

        // Reports are saved once after the loop, not once per record.
        if (malfunctionReports != null) {
            for (MalfunctionReport malfunctionReport : malfunctionReports) {
                postMalfunctionReport(malfunctionReport);
            }
        }

        // The list event and the upload start only after every record and report has been handed
        // to its manager.
        EventBus.getDefault().post(
                new MatchMissionListEvent(
                        110));
        UploadUtil.startUpload();

        ToastUtil.showToastRes(getApplicationContext(),
                R.string.begin_to_upload_inspection_record);

        ActivityNavigator.finishActivitySlideOut(this);
    }

    /**
     * 添加拍照图片
     * 
     * @param pictures
     */
    private void attachPictures(InspectionRecord inspectionRecord,
            List<Picture> pictures) {
        List<Picture> pictureList;
        Picture pictureClone = null;

        // Null or empty input leaves the record's pictures as the caller set them.
        if (pictures != null && pictures.size() != 0) {
            pictureList = new ArrayList<Picture>();
            for (Picture picture : pictures) {
                try {
                    // Cloning keeps the equipment's own Picture objects unchanged; a picture whose
                    // clone throws is logged and left out of the list.
                    pictureClone = picture.clone();
                    pictureClone.setType(4);
                    // The relation id is the record's detail tag, the same tag the trouble
                    // relations use.
                    pictureClone.setRelationId(inspectionRecord
                            .getDetailUniqueTag());
                    pictureList.add(pictureClone);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

            inspectionRecord.setPictures(pictureList);
        }
    }

    private boolean fillFieldRecords(Equipment equipment,
            InspectionRecord inspectionRecord) {
        List<EquipmentField> equipmentFields;
        List<EquipmentFieldRecord> equipmentFieldRecords;
        double fieldDoubleValue;
        boolean result = false;

        equipmentFields = equipment.getFields();
        EquipmentFieldRecord fieldRecord;

        // The list is always set on the record, empty when the equipment has no fields or every
        // value is blank.
        equipmentFieldRecords = new ArrayList<EquipmentFieldRecord>();
        // 保存参数项记录
        if (equipmentFields != null && equipmentFields.size() > 0) {
            for (EquipmentField field : equipmentFields) {
                fieldRecord = new EquipmentFieldRecord();
                // Blank values produce no field record and take no part in the range check.
                if (!StringUtils.isEmpty(field.getFieldValue())) {
                    fieldRecord.setEquipmentId(equipment.getEquipmentId());
                    fieldRecord.setFieldCode(field.getFieldCode());
                    fieldRecord.setFieldValue(field.getFieldValue());
                    fieldRecord.setFieldName(field.getFieldName());
                    fieldRecord.setRelationId(inspectionRecord.getUniqueTag());
                    fieldRecord
                            .setRelationType(1);
                    fieldRecord.setFieldId(field.getFieldId());
                    equipmentFieldRecords.add(fieldRecord);

                    // 填充是否有参数异常标志
                    if (field.getFieldTypeId() == 1L) {
                        fieldDoubleValue = Double.parseDouble(field
                                .getFieldValue());
                        if ((!StringUtils
                                .isEmpty(field.getMinFieldValue()) && fieldDoubleValue < Double
                                .parseDouble(field.getMinFieldValue()))
                                || (!StringUtils.isEmpty(field.getMaxFieldValue()) && fieldDoubleValue > Double
                                        .parseDouble(field
                                                .getMaxFieldValue()))) {
                            // Once set, the flag stays true; later fields cannot reset it.
                            result = true;
                        }
                    }
                }
            }
        }

        inspectionRecord.setEquipmentFields(equipmentFieldRecords);
        return result;
    }

    /**
     * 将故障列表转为TroubleRel列表
     * 
     * @param malfunctionReports
     * @param inspectionUniqueTag
     * @return
     */
    private List<TroubleRel> buildTroubleRels(
            List<MalfunctionReport> malfunctionReports,
            String inspectionUniqueTag) {
        // One relation per report, all pointing at the same detail tag; an empty report list
        // yields an empty list.
        List<TroubleRel> troubleRels = new ArrayList<TroubleRel>();

        TroubleRel relation;
        for (MalfunctionReport report : malfunctionReports) {
            relation = new TroubleRel();
            relation.setDetailUniqueTag(inspectionUniqueTag);
            relation.setTroubleId(report.getTroubleId());
            troubleRels.add(relation);
        }

        return troubleRels;
    }

    /**
     * 填报故障
     * 
     * @param malfunctionReport
     */
    private void postMalfunctionReport(MalfunctionReport malfunctionReport) {
        // The report is marked with post status 3 before it is saved, then gets a circulation
        // entry with its note and is announced through a MyMalfunctionReportEvent of code 9117.
        malfunctionReport.setPostStatus(3);
        MalfunctionManager.getInstance().saveReport(malfunctionReport);
        MalfunctionHelper.addCirculationInfo(malfunctionReport.getTroubleId(),
                1,
                malfunctionReport.getNote(), 0L);
        Log.d("EventBus",
                "发送新增报障的消息,接收人:MyMalfunctionReportFragment");
        EventBus.getDefault().post(
                new MyMalfunctionReportEvent(
                        9117,
                        malfunctionReport));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records an analytics event each time the screen resumes.
        MobclickAgent.onEvent(getApplicationContext(),
                "ExecuteInspectionEquipmentMission");
    }
}
