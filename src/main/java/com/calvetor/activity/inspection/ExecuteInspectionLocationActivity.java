/*
 * Records an inspection of one location and submits it. onCreate resolves the location from a QR
 * code or intent extra and closes on a missing mission, a bad location or a location already
 * recorded in the mission's current loop. It then shows the location's rule note, a note field, a
 * photo grid and a malfunction button. saveRecord turns the note, photo paths and reported
 * malfunctions into one InspectionRecord, submits it through InspectionManager, posts EventBus
 * updates, starts PostInspectionRecordTask and closes. The back key and the title's left button
 * both pass through confirmExit, which offers to save anything entered; detailUniqueTag, made once
 * in onCreate, ties photos, record and trouble relations together.
 */
package com.calvetor.activity.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.BaseExecuteLocationMissionActivity;
import com.calvetor.activity.common.CameraActivity;
import com.calvetor.activity.common.ReportMalfunctionEntityActivity;
import com.calvetor.adapter.PictureGridAdapter;
import com.calvetor.dao.InspectionLocation;
import com.calvetor.dao.InspectionLoop;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.InspectionRecord;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.Picture;
import com.calvetor.dao.TroubleRel;
import com.calvetor.event.InspectionMissionDetailEvent;
import com.calvetor.event.InspectionMissionsFragmentEvent;
import com.calvetor.event.MatchMissionListEvent;
import com.calvetor.event.MyMalfunctionReportEvent;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.InspectionManager;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.task.PostInspectionRecordTask;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.DateUtil;
import com.calvetor.util.InspectionDataUtil;
import com.calvetor.util.LogUtil;
import com.calvetor.util.RecordSyncUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.util.MalfunctionHelper;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ContainsEmojiEditText;
import com.calvetor.view.NoScrollGridView;
import com.calvetor.view.ToastUtil;
import com.calvetor.view.dialog.ConfirmDialog;
import com.calvetor.view.dialog.ConfirmDialog.OnAlertDialogClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

public class ExecuteInspectionLocationActivity extends
        BaseExecuteLocationMissionActivity {

    private String className = ExecuteInspectionLocationActivity.class
            .getSimpleName();
    /**
     * Used for the mission log lines written in saveRecord.
     */
    private Logger logger = Logger.getLogger(className);
    private String moduleName = "Inspection";
    ContainsEmojiEditText noteEdit;
    Button missionDoneButton;
    private TextView pictureCountView;
    TextView textCountView;

    /**
     * Set in onCreate from the QR code lookup or the "location_id" extra; zero or less closes the
     * screen.
     */
    long locationId;

    private LinearLayout ruleLayout;
    private Button reportMalfunctionButton;
    private PictureGridAdapter pictureAdapter;
    private InspectionMission inspectionMission;
    /**
     * Paths of photos taken on this screen in order; the grid shows them plus a trailing add cell
     * and the counter reads "n/6".
     */
    List<String> picturePaths = new ArrayList<String>();
    /**
     * Random 16-character tag made once per screen; CameraActivity receives it as "path", and it
     * becomes the relation id of every picture and the detail tag of the record and its trouble
     * relations.
     */
    private String detailUniqueTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // A QR code takes priority over the "location_id" extra, which defaults to 0.
        qrcodeId = getIntent().getStringExtra("qrcode_id");
        if (!StringUtils.isEmpty(qrcodeId)) {
            locationId = RepositoryProvider.getEquipmentRepository().getLocationIdByQrcode(qrcodeId);
        } else {
            locationId = getIntent().getLongExtra("location_id",
                    0);
        }

        // Zero or less means no location was resolved; the user is told and the activity is
        // finished.
        if (locationId <= 0) {
            ToastUtil.showToast(getApplicationContext(),
                    getString(R.string.location_info_error));
            ActivityNavigator.finishActivitySlideOut(this);
        }

        setContentView(R.layout.activity_execute_inspection_location);

        inspectionMission = (InspectionMission) getIntent()
                .getSerializableExtra("inspection_mission");

        if (inspectionMission != null) {
            // Only real missions check the current loop: if this location already has a record
            // under the loop's unique tag, the user is told the work is done and the activity
            // finishes.
            if (inspectionMission.getInspectionMissionId() > 0) {
                InspectionLoop loop = InspectionManager.getInstance().findCurrentLoop(
                        inspectionMission);
                if (loop != null && InspectionManager.getInstance().findRecord(
                        locationId, loop.getUniqueTag()) != null) {
                    ToastUtil.showToast(getApplicationContext(), String.format(
                            getString(R.string.this_location_work_done_format),
                            getString(R.string.inspection)));
                    ActivityNavigator.finishActivitySlideOut(this);
                }
            }
        } else {
            // A missing mission extra stops setup here, before any view is initialised.
            ToastUtil.showToast(getApplicationContext(),
                    getString(R.string.query_mission_error));
            ActivityNavigator.finishActivitySlideOut(this);
            return;
        }

        // 记录定位耗时时间
        Log.d("Location", "start location,time:"
                + DateUtil.formatDate("HH:mm:ss SSS", new Date()));
        // Created before initViews so the camera intent can pass it on.
        detailUniqueTag = StringUtils.randomString(16);

        initTitle();
        initViews();

        // Inherited helper that fills the location card view for this location.
        bindLocationCard(locationId, findViewById(R.id.location_card));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(ExecuteInspectionLocationActivity.class
                .getSimpleName());
        MobclickAgent.onEvent(getApplicationContext(),
                "ExecuteInspectionLocationMission");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ExecuteInspectionLocationActivity.class
                .getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    final void confirmExit() {
        ConfirmDialog dialog;

        // Asks only when something was entered: a reported malfunction, a non-blank note or at
        // least one photo. OK calls saveRecord, which keeps the screen open if it refuses outside
        // work time; Cancel discards everything and closes.
        if (malfunctionReports.size() > 0
                || !StringUtils.isEmpty(noteEdit.getText().toString())
                || picturePaths.size() > 0) {
            dialog = new ConfirmDialog(this,
                    R.style.listview_AlertDialog_style, new OnAlertDialogClickListener() {

                        @Override
                        public void onAlertDialogOkClick(ConfirmDialog dialog) {
                            dialog.dismiss();
                            saveRecord();
                        }

                        @Override
                        public void onAlertDialogCancelClick(ConfirmDialog dialog) {
                            dialog.dismiss();
                            ActivityNavigator.finishActivitySlideOut(ExecuteInspectionLocationActivity.this);
                        }
                    }, getResources().getString(R.string.post), getResources()
                            .getString(R.string.cancel));
            dialog.setMessage(String.format(
                    getString(R.string.give_up_record_dialog_title_format),
                    getString(R.string.inspection)));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            ActivityNavigator.finishActivitySlideOut(ExecuteInspectionLocationActivity.this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to confirmExit; super.onKeyDown is not called and every key returns
        // false.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            confirmExit();
            break;

        default:
            break;
        }
        return false;
    }

    private void initTitle() {
        CommonTitleView title = (CommonTitleView) findViewById(R.id.title);
        title.setTitleText(R.string.inspection);

        title.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                confirmExit();
            }

        });

    }

    private void initViews() {
        ruleLayout = (LinearLayout) findViewById(R.id.rule);

        noteEdit = (ContainsEmojiEditText) findViewById(R.id.note);
        reportMalfunctionButton = (Button) findViewById(R.id.report_malfunction);
        missionDoneButton = (Button) findViewById(R.id.mission_done);
        textCountView = (TextView) findViewById(R.id.text_count);
        pictureCountView = (TextView) findViewById(R.id.picture_count);
        emptyHintView = (LinearLayout) findViewById(R.id.report_malfunction_ll);
        reportContainer = (LinearLayout) findViewById(R.id.report_malfunction_list);
        emptyHintView.setVisibility(View.GONE);

        initRule();

        noteEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                    int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                    int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Shows the note's current length after each edit.
                textCountView.setText(String.valueOf(arg0.length()));

            }
        });

        // init grid view
        NoScrollGridView pictureView = (NoScrollGridView) findViewById(R.id.locale_picture_grid);
        pictureAdapter = new PictureGridAdapter(ExecuteInspectionLocationActivity.this, true);
        pictureView.setAdapter(pictureAdapter);

        pictureView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long id) {
                // 最后一格用于添加新照片
                if (position == picturePaths.size()) {
                    Intent photoIntent = new Intent(ExecuteInspectionLocationActivity.this, CameraActivity.class);
                    photoIntent.putExtra("path", detailUniqueTag);
                    // Request code 2321 is matched in onActivityResult.
                    startActivityForResult(photoIntent, 2321);
                }
            }
        });

        reportMalfunctionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMalfunctionReportUI(false);
            }

        });

        missionDoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveRecord();
            }
        });



        // Returning false leaves touches on the root unconsumed.
        findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

    }

    private void initRule() {
        // Clearing first keeps the rule view from being added twice.
        ruleLayout.removeAllViews();
        LinearLayout view = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.list_partroling_rule_item, null);

        TextView textView = (TextView) view.findViewById(R.id.text);
        // The rule text is the note of this location on the mission's line; a missing location or
        // a blank note shows the no-rules string instead.
        InspectionLocation location = InspectionManager.getInstance().findLocation(
                inspectionMission.getInspectionLineId(), locationId);
        if (location != null) {
            if (StringUtils.isEmpty(location.getNote())) {
                textView.setText(R.string.no_inspection_rules);
            } else {
                textView.setText(location.getNote());
            }
        } else {
            textView.setText(R.string.no_inspection_rules);
        }

        ruleLayout.addView(view);
    }

    /**
     * 保存记录
     */
    final void saveRecord() {
        List<TroubleRel> troubleRels = new ArrayList<TroubleRel>();
        String uniqueTag;
        Date executeTime = new Date();
        Picture picture;
        List<Picture> pictureList = new ArrayList<Picture>();
        // Mission work is refused outside its work time: the user gets a toast, nothing is saved
        // and the screen stays open. Ad hoc work, with a mission id of zero or less, skips the
        // check.
        if (inspectionMission.getInspectionMissionId() > 0
                && !inspectionMission.isWorkTime(new Date())) {
            ToastUtil.showToast(getApplicationContext(),
                    getString(R.string.this_time_after_work_time_toast));
        } else {
            // The unique tag is the mission key, shared by records of the same mission, unlike the
            // detail tag which belongs to this screen only.
            uniqueTag = InspectionDataUtil
                    .getMissionKey(inspectionMission);
            InspectionRecord inspectionRecord = new InspectionRecord();

            // Each photo path becomes a Picture of type 4 stamped with the current time and the
            // detail tag as relation id.
            for (String imagePath : picturePaths) {
                picture = new Picture();
                picture.setCreateTime(new Date());
                picture.setPath(imagePath);
                picture.setType(4);
                picture.setRelationId(detailUniqueTag);
                pictureList.add(picture);
            }

            inspectionRecord.setLocationId(locationId);
            inspectionRecord.setExecuteTime(executeTime);
            inspectionRecord.setNote(noteEdit.getText().toString());
            inspectionRecord.setUniqueTag(uniqueTag);
            inspectionRecord.setDetailUniqueTag(detailUniqueTag);

            // Any report sets result code 1; each report is linked through a TroubleRel, saved
            // with post status 3, given a circulation entry and announced with event 9117 before
            // the record itself is submitted.
            if (malfunctionReports.size() > 0) {
                inspectionRecord
                        .setResultCode(1);
                // 关联报障记录，并提交这些报障
                TroubleRel troubleRel;
                for (MalfunctionReport malfunctionReport : malfunctionReports) {
                    troubleRel = new TroubleRel();
                    troubleRel.setDetailUniqueTag(inspectionRecord
                            .getDetailUniqueTag());
                    troubleRel.setTroubleId(malfunctionReport.getTroubleId());
                    troubleRels.add(troubleRel);
                    malfunctionReport.setPostStatus(3);
                    MalfunctionManager.getInstance().saveReport(malfunctionReport);
                    MalfunctionHelper.addCirculationInfo(
                            malfunctionReport.getTroubleId(),
                            1,
                            malfunctionReport.getNote(), 0L);
                    EventBus.getDefault().post(
                            new MyMalfunctionReportEvent(
                                    9117,
                                    malfunctionReport));
                }
                inspectionRecord.setRels(troubleRels);
            } else {
                inspectionRecord
                        .setResultCode(0);
            }

            inspectionRecord.setPictures(pictureList);

            inspectionRecord.setPostStatus(1);
            inspectionRecord.setExecutorId(EwinApplication.getUserId());
            inspectionRecord.setInspectionMissionId(inspectionMission
                    .getInspectionMissionId());
            inspectionRecord.setInspectionLineId(inspectionMission
                    .getInspectionLineId());
            inspectionRecord.setType(1);
            // getLocation() holds longitude at index 0 and latitude at index 1; when it is null
            // the coordinates stay unset.
            if (getLocation() != null) {
                inspectionRecord.setLongitude(getLocation()[0]);
                inspectionRecord.setLatitude(getLocation()[1]);
            }

            // Mission records use submitRecord and post an InspectionMissionsFragmentEvent of code
            // 9119 and an InspectionMissionDetailEvent of code 11; ad hoc ones use
            // submitLocationRecord. Both paths log the location with the mission id or 0.
            if (inspectionMission.getInspectionMissionId() > 0) {
                InspectionManager.getInstance().submitRecord(inspectionRecord);
                EventBus.getDefault().post(
                        new InspectionMissionsFragmentEvent(
                                9119,
                                inspectionMission));
                EventBus.getDefault().post(
                        new InspectionMissionDetailEvent(
                                11,
                                inspectionRecord, null, null, null));
                logger.debug(LogUtil.buildMissionLog(moduleName, "mission",
                        inspectionRecord.getLocationId(),
                        inspectionMission.getInspectionMissionId()));
            } else {
                InspectionManager.getInstance().submitLocationRecord(inspectionRecord);
                logger.debug(LogUtil.buildMissionLog(moduleName, "mission",
                        inspectionRecord.getLocationId(), 0L));
            }

            EventBus.getDefault().post(
                    new MatchMissionListEvent(
                            110));
            // The record id is queued as pending in RecordSyncUtil only when a location exists and
            // its longitude is -1; a null location queues nothing.
            if (getLocation() != null && getLocation()[0] == -1) {
                RecordSyncUtil.getInstance(getApplicationContext()).addPendingRecord(
                        inspectionRecord.getId(),
                        1);
            }
            // The upload runs in the task; the activity finishes right after starting it.
            new PostInspectionRecordTask().execute(inspectionRecord);

            ToastUtil.showToast(getApplicationContext(),
                    getString(R.string.begin_to_upload_inspection_record));
            ActivityNavigator.finishActivitySlideOut(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data); Bundle extras;
        List<String> pictures;
        String path;

        // Only successful camera results are taken, and the returned "path" extra is added as a
        // single photo; data must carry extras here.
        if (requestCode == 2321
                && resultCode == RESULT_OK) {
            pictures = new ArrayList<String>();
            extras = data.getExtras();
            path = extras.getString("path");
            pictures.add(path);
            addPictures(pictures);
        }
    }

    /**
     * Appends, refreshes the adapter and updates the counter; with 3 photos it reads "3/6".
     */
    private void addPictures(List<String> picturePaths) {
        this.picturePaths.addAll(picturePaths);
        pictureAdapter.setPictures(this.picturePaths);
        pictureAdapter.notifyDataSetChanged();
        pictureCountView.setText(this.picturePaths.size() + "/6");
    }

    /**
     * Removes the first equal path and refreshes the grid and counter the same way.
     */
    public void removePicture(String path) {
        picturePaths.remove(path);
        pictureAdapter.setPictures(picturePaths);
        pictureAdapter.notifyDataSetChanged();
        pictureCountView.setText(picturePaths.size() + "/6");
    }

    /**
     * 报障：打开报障页面，返回的报障（"malfunction"）由基类的 onActivityResult 加入列表
     */
    private void switchMalfunctionReportUI(boolean isPost) {
        // Passes the same QR code and location id so the report concerns this location;
        // malfunctionRequestCode is inherited.
        Intent intent = new Intent(getApplicationContext(), ReportMalfunctionEntityActivity.class);
        intent.putExtra("qrcode_id", qrcodeId);
        intent.putExtra("location_id", locationId);
        startActivityForResult(intent, malfunctionRequestCode);
    }
}
