/*
 * Runs one keep-watch check at a single location, from opening the screen to queuing the finished
 * record. onCreate resolves the location from a QR code or intent extra, loads the mission from
 * the intent, and closes the screen if the location is invalid, the mission is missing or the
 * current loop already has a record here. The user adds a note, pictures and malfunction reports.
 * Back navigation asks for confirmation when any input exists. submitRecord hands that input to
 * saveRecord, which builds a KeepWatchRecord keyed by mission and time slot, updates local state,
 * posts EventBus refresh events and then sends the record through SaveKeepWatchRecordTask.
 */
package com.calvetor.activity.keepwatch;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.BaseExecuteLocationMissionActivity;
import com.calvetor.adapter.PictureGridAdapter;
import com.calvetor.dao.KeepWatchMission;
import com.calvetor.dao.KeepWatchRecord;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.PatrolLineLocation;
import com.calvetor.dao.PatrolLoop;
import com.calvetor.dao.Picture;
import com.calvetor.dao.TroubleRel;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.event.KeepWatchMissionDetailEvent;
import com.calvetor.event.KeepWatchMissionsFragmentEvent;
import com.calvetor.event.MatchMissionListEvent;
import com.calvetor.event.MyMalfunctionReportEvent;
import com.calvetor.task.SaveKeepWatchRecordTask;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.DateUtil;
import com.calvetor.util.LogUtil;
import com.calvetor.util.RecordSyncUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.util.MalfunctionHelper;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ContainsEmojiEditText;
import com.calvetor.view.NoScrollGridView;
import com.calvetor.view.ToastUtil;
import com.calvetor.view.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

public class ExecuteKeepWatchActivity extends BaseExecuteLocationMissionActivity {
    /**
     * Used both as the logger name and as the analytics page name in onResume and onPause.
     */
    private String simpleName = ExecuteKeepWatchActivity.class.getSimpleName();
    private Logger logger;
    private String randomTag;
    /**
     * Category label passed to LogUtil.buildLog when a submission is logged.
     */
    private String keepWatchType = "KeepWatch";
    private KeepWatchMission keepWatchMission;

    /**
     * Zero or below after onCreate means no usable location, and the screen closes.
     */
    long locationId;
    /** 巡视规则列表布局 */
    private LinearLayout ruleLayout;
    /** 备注编辑框 */
    ContainsEmojiEditText noteEditText;
    /** 图片数量 */
    private TextView pictureCountView;
    /** 本地图片列表 */
    List<String> pictureList = new ArrayList<>();
    /** 本地图片Adapter */
    private PictureGridAdapter pictureAdapter;
    /** 报修按钮 */
    private Button reportMalfunctionButton;
    Button missionDoneButton;
    TextView textCountView;

    public ExecuteKeepWatchActivity() {
        logger = Logger.getLogger(simpleName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, so the subscriber is released
        // when the activity goes away.
        EventBus.getDefault().register(this);

        // 获取位置id
        qrcodeId = getIntent().getStringExtra("qrcode_id");
        // A scanned QR code takes priority and is mapped to a location id by the repository;
        // otherwise the plain "location_id" extra is read, defaulting to 0.
        if (!StringUtils.isEmpty(qrcodeId)) {
            locationId = RepositoryProvider.getEquipmentRepository().getLocationIdByQrcode(qrcodeId);
        } else {
            locationId = getIntent().getLongExtra("location_id", 0);
        }

        setContentView(R.layout.actitity_execute_patrolling);
        // 获取巡视任务
        keepWatchMission = (KeepWatchMission) getIntent().getSerializableExtra("keep_watch_mission");
        if (locationId <= 0) {
            ToastUtil.show(getApplicationContext(), getString(R.string.location_info_error));
            ActivityNavigator.finishActivitySlideOut(this);
        }

        // This 16-character tag is the detail key shared by the record, its pictures (as relation
        // id) and its trouble relations, tying them together after upload.
        randomTag = StringUtils.randomString(16);
        Log.d("Location", "start location,time:" + DateUtil.formatDate("HH:mm:ss SSS", new Date()));
        // 查看巡视记录是否已提交
        if (keepWatchMission != null) {
            // Only missions with a positive mission id are checked for an existing record in the
            // current loop; a record found for this location and loop tag means the work is
            // already done.
            if (keepWatchMission.getMissionId() > 0) {
                PatrolLoop patrolLoop = KeepWatchManager.getInstance().getCurrentLoop(keepWatchMission);
                if (patrolLoop != null && KeepWatchManager.getInstance().getRecord(locationId, patrolLoop.getUniqueTag()) != null) {
                    ToastUtil.show(getApplicationContext(), String.format(getString(R.string.this_location_work_done_format), getString(R.string.keep_watch)));
                    ActivityNavigator.finishActivitySlideOut(this);
                }
            }
        } else {
            // Without a mission, nothing below can run, so the method returns before the title bar
            // and views are built.
            ToastUtil.show(getApplicationContext(), getString(R.string.query_mission_error));
            ActivityNavigator.finishActivitySlideOut(this);
            return;
        }

        initTitleBar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(simpleName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(simpleName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** 放弃编辑时的确认框 */
    private void confirmExit() {
        // Any report, non-empty note or picture counts as unsaved input and triggers the give-up
        // dialog; with none, the screen closes directly.
        if (malfunctionReports.size() > 0 || !StringUtils.isEmpty(noteEditText.getText().toString()) || pictureList.size() > 0) {
            ConfirmDialog giveUpConfirmDialog = new ConfirmDialog(this, R.style.listview_AlertDialog_style, new GiveUpRecordListener(this),
                    getResources().getString(R.string.post), getResources().getString(R.string.cancel));
            giveUpConfirmDialog.setDialogTitle(String.format(getString(R.string.give_up_record_dialog_title_format), getString(R.string.keep_watch)));
            giveUpConfirmDialog.setCancelable(true);
            giveUpConfirmDialog.setCanceledOnTouchOutside(true);
            giveUpConfirmDialog.show();
        } else {
            ActivityNavigator.finishActivitySlideOut(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through the same confirmation as the title back button, and every
        // key returns false here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        }
        return false;
    }

    /** 初始化标题栏 */
    private void initTitleBar() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.keep_watch);
        titleView.setLeftOnClickListener(new TitleBackListener(this));
    }

    /** 初始化布局 */
    private void initViews() {
        
        pictureCountView = (TextView) findViewById(R.id.picture_count);
        ruleLayout = (LinearLayout) findViewById(R.id.rule);
        noteEditText = (ContainsEmojiEditText) findViewById(R.id.note);
        reportMalfunctionButton = (Button) findViewById(R.id.report_malfunction);
        missionDoneButton = (Button) findViewById(R.id.mission_done);
        textCountView = (TextView) findViewById(R.id.text_count);
        // 故障报修相关布局
        emptyHintView = (LinearLayout) findViewById(R.id.report_malfunction_ll);
        reportContainer = (LinearLayout) findViewById(R.id.report_malfunction_list);
        // The empty-hint area for malfunction reports starts hidden.
        emptyHintView.setVisibility(View.GONE);


        // 位置信息
        bindLocationCard(locationId, findViewById(R.id.location_card));
        // 巡视规则
        refreshRules(Collections.singletonList(keepWatchMission));
        // 备注
        noteEditText.addTextChangedListener(new NoteTextWatcher(this));
        // 图片
        NoScrollGridView pictureGridView = (NoScrollGridView) findViewById(R.id.locale_picture_grid);
        pictureAdapter = new PictureGridAdapter(this, true);
        pictureGridView.setAdapter(pictureAdapter);
        pictureGridView.setOnItemClickListener(new PictureItemClickListener(this));
        // 故障报修
        reportMalfunctionButton.setOnClickListener(new ReportMalfunctionClickListener(this));
        // 巡视完毕
        missionDoneButton.setOnClickListener(new MissionDoneClickListener(this));
        // 根布局的触摸事件
        findViewById(R.id.root).setOnTouchListener(new RootTouchListener(this));
    }
    
    /** 刷新巡视规则 */
    private void refreshRules(List<KeepWatchMission> missions) {
        ruleLayout.removeAllViews();
        LinearLayout ruleItemView;
        TextView noteView;

        // 展示相关巡线的备注
        int ruleCount = 0;
        // A row is added for a mission only when its patrol line has a non-empty note for this
        // location, and ruleCount counts those rows; with zero rows, a placeholder row is added.
        for (KeepWatchMission mission : missions) {
            ruleItemView = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.list_partroling_rule_item, null);
            noteView = (TextView) ruleItemView.findViewById(R.id.text);
            PatrolLineLocation patrolLineLocation = KeepWatchManager.getInstance().findLocation(mission.getPatrolLineId(), locationId);
            if (patrolLineLocation != null && !StringUtils.isEmpty(patrolLineLocation.getNote())) {
                noteView.setText(patrolLineLocation.getNote());
                ruleLayout.addView(ruleItemView);
                ruleCount++;
            }
        }
        if (ruleCount == 0) {
            ruleItemView = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.list_partroling_rule_item, null);
            noteView = (TextView) ruleItemView.findViewById(R.id.text);

            noteView.setText(R.string.no_keep_watch_rules);
            ruleLayout.addView(ruleItemView);
        }

        // The shown result is a single row for keepWatchMission: the location's note, the
        // no-inspection-rules text when that note is empty, or the no-keep-watch-rules text when
        // the line has no entry for this location.
        ruleLayout.removeAllViews();
        ruleItemView = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.list_partroling_rule_item, null);
        noteView = (TextView) ruleItemView.findViewById(R.id.text);
        PatrolLineLocation patrolLineLocation = KeepWatchManager.getInstance().findLocation(keepWatchMission.getPatrolLineId(), locationId);
        if (patrolLineLocation != null) {
            if (StringUtils.isEmpty(patrolLineLocation.getNote())) {
                noteView.setText(R.string.no_inspection_rules);
            } else {
                noteView.setText(patrolLineLocation.getNote());
            }
        } else {
            noteView.setText(R.string.no_keep_watch_rules);
        }
        ruleLayout.addView(ruleItemView);
    }

    /** 巡视完毕 */
    final void submitRecord() {
        // A positive mission id is logged as "mission" and anything else as "temp"; the tag and
        // storage logic lives in saveRecord.
        if (keepWatchMission.getKeepWatchMissionId() > 0) {
            logger.debug(LogUtil.buildLog(keepWatchType, "mission", locationId, keepWatchMission.getKeepWatchMissionId()));
        } else {
            logger.debug(LogUtil.buildLog(keepWatchType, "temp", locationId, keepWatchMission.getKeepWatchMissionId()));
        }

        saveRecord(
                keepWatchMission,
                noteEditText.getText().toString(),
                locationId,
                malfunctionReports,
                pictureList,
                randomTag
        );
    }

    /** 保存巡视记录 */
    private void saveRecord(
            KeepWatchMission mission, 
            String note, 
            long locationId,
            List<MalfunctionReport> reports, 
            List<String> paths,
            String randomTag
    ) {
        Date nowDate = new Date();

        String uniqueTag;
        // 临时任务
        if (mission.getKeepWatchMissionId() < 0) {
            // Temporary missions carry negative ids, and the sign is flipped for the tag, so id
            // -42 gives "temp_42".
            uniqueTag = "temp_" + mission.getKeepWatchMissionId() * -1;
        } else {
            // 对于每一个时间间隔的任务
            if (!mission.isWorkTime(new Date())) { 
                ToastUtil.show(getApplicationContext(), getString(R.string.this_time_after_work_time_toast));
                return;
            }
            long[] timeSlot = mission.getTimeSlot(new Date());
            // The first element of the current time slot makes the tag unique per slot, so mission
            // 7 with timeSlot[0] of 900 gives "7_900", and repeated visits in one slot share a
            // tag.
            uniqueTag = mission.getKeepWatchMissionId() + "_" + timeSlot[0];
        }

        KeepWatchRecord record = new KeepWatchRecord();
        // The provisional id is the negative of the current epoch milliseconds, so it is always
        // below zero and is later used as the key for the background locate task.
        record.setId(-nowDate.getTime());
        // This local list shadows the field of the same name and holds Picture entities built from
        // the selected file paths.
        List<Picture> pictureList = new ArrayList<Picture>();
        for (String path : paths) {
            Picture picture = new Picture();
            picture.setCreateTime(new Date());
            picture.setType(3);
            picture.setRelationId(randomTag);
            picture.setPath(path);

            pictureList.add(picture);
        }
        record.setLocationId(locationId);
        record.setExecuteTime(nowDate);
        record.setNote(note);
        record.setUniqueTag(uniqueTag);
        record.setDetailUniqueTag(randomTag);
        // Any attached report marks the result as 1 and builds trouble relations. buildTroubleRels
        // also updates each report, so it is called only when reports exist.
        if (reports.size() > 0) {
            record.setResultCode(1);
            List<TroubleRel> rels = buildTroubleRels(reports, randomTag);
            record.setRels(rels);
        } else {
            record.setResultCode(0);
        }
        record.setPictures(pictureList);
        record.setPostStatus(1);
        record.setExecutorId(EwinApplication.getUserId());
        record.setKeepWatchMissionId(mission.getKeepWatchMissionId());
        // Index 0 of the location array is longitude and index 1 is latitude; without a fix, the
        // record keeps its default coordinates.
        if (getLocation() != null) {
            record.setLongitude(getLocation()[0]);
            record.setLatitude(getLocation()[1]);
        }

        // 如果是计划任务，保存到本地
        if (mission.getKeepWatchMissionId() > 0) {
            record.setPatrolLineId(mission.getPatrolLineId());
            KeepWatchManager.getInstance().updateLoopProgress(record);
            // 更新巡视计划
            EventBus.getDefault().post(new KeepWatchMissionsFragmentEvent(9119, mission));
            // 如果详情页面活动，更新详情页数据
            EventBus.getDefault().post(new KeepWatchMissionDetailEvent(11, null, null, record));
        } else {
            record.setPatrolLineId(0l);
            KeepWatchManager.getInstance().submitSkippedRecord(record);
        }

        // 如未获得位置信息，标识后台定位
        if (record.getLatitude() == -1.0) {
            RecordSyncUtil.getInstance(getApplicationContext()).addLocateTask(record.getId(), 6);
        }
        
        // 刷新匹配页面列表
        EventBus.getDefault().post(new MatchMissionListEvent(110));
        
        // 提交巡视记录
        new SaveKeepWatchRecordTask().execute(record);

        MobclickAgent.onEvent(getApplicationContext(), "ExecuteKeepwatchMission");
        ToastUtil.show(getApplicationContext(), getString(R.string.posting_record));
        ActivityNavigator.finishActivitySlideOut(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2321 with RESULT_OK is handled; its "path" extra is added as one
        // picture.
        if (requestCode == 2321 && resultCode == RESULT_OK) {
            List<String> pictureList = new ArrayList<>();
            pictureList.add(data.getExtras().getString("path"));
            addPictures(pictureList);
        }
    }
    
    /** 构造巡视记录与隐患的关系 */
    private List<TroubleRel> buildTroubleRels(List<MalfunctionReport> reports, String randomTag) {
        List<TroubleRel> rels = new ArrayList<>();
        TroubleRel rel;
        // For each report, a relation with the shared detail tag is added, the report's post
        // status is set to 3 and saved, a circulation entry with state 1 is recorded for its
        // trouble id, and a list event is posted.
        for (MalfunctionReport report : reports) {
            rel = new TroubleRel();
            rel.setDetailUniqueTag(randomTag);
            rel.setTroubleId(report.getTroubleId());
            rels.add(rel);

            // 更新故障报修状态
            report.setPostStatus(3);
            MalfunctionManager.getInstance().updateReport(report);
            // 隐患状态变更
            MalfunctionHelper.addCirculationInfo(report.getTroubleId(), 1, report.getNote(), 0l);

            EventBus.getDefault().post(new MyMalfunctionReportEvent(9117, report));
        }

        return rels;
    }
    
    /** 添加图片 */
    private void addPictures(List<String> paths) {
        // The adapter is given the same list object and then notified; the counter shows the total
        // against 6, so two pictures read "2/6".
        pictureList.addAll(paths);
        pictureAdapter.setPictures(pictureList);
        pictureAdapter.notifyDataSetChanged();
        String pictureCountText = pictureList.size() + "/6";
        pictureCountView.setText(pictureCountText);
    }

    /** 移除图片 */
    public void removePicture(String path) {
        // Removes the first entry equal to path, then refreshes the adapter and the "n/6" counter
        // the same way addPictures does.
        pictureList.remove(path);
        pictureAdapter.setPictures(pictureList);
        pictureAdapter.notifyDataSetChanged();
        String pictureCountText = pictureList.size() + "/6";
        pictureCountView.setText(pictureCountText);
    }

}
