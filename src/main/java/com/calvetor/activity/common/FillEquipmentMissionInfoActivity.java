/*
 * Runs the fill-in screen for an equipment maintenance mission. onCreate reads the equipment list
 * and mission parameters from the Intent, builds one content fragment per equipment, and shows the
 * first one; showEquipmentFragment then switches between fragments as the current equipment
 * changes. The rule panel reads rules for the first equipment's type from EquipmentManager. It
 * asks the server only when none are stored locally and the network is up, and it is repainted
 * when an EquipmentRuleContentEvent of type 9121 arrives. Submitting checks the selected equipment
 * for empty required fields and closes the screen only when none is found, while a malfunction
 * report returned from ReportMalfunctionActivity is re-posted on the EventBus.
 */
package com.calvetor.activity.common;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.malfunction.ReportMalfunctionActivity;
import com.calvetor.adapter.EquipmentRuleAdapter;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentField;
import com.calvetor.dao.EquipmentRule;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.event.EquipmentRuleContentEvent;
import com.calvetor.event.ExecuteEquipmentMissionEvent;
import com.calvetor.fragment.ExecuteMissionEquipmentContentFragment;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.net.HttpClient;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.LogUtil;
import com.calvetor.util.NetworkUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.CustomListView;
import com.calvetor.view.SelectEquipmentView;
import com.calvetor.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FillEquipmentMissionInfoActivity extends BaseFragmentActivity {
    private String className = FillEquipmentMissionInfoActivity.class.getSimpleName();
    Logger logger = Logger.getLogger(className);
    /**
     * Label passed as the first argument of LogUtil.formatRequestLog when the rule request is
     * logged.
     */
    String ruleTypeName = "Inspection";
    private CustomListView ruleListView;
    private TextView emptyRulesText;
    private TextView maintenanceTypeText;
    private TextView showAllRulesText;
    SelectEquipmentView selectEquipmentView;
    private List<Equipment> equipments;
    /**
     * Maintenance cycle from the "maintenance_circle" extra, 0 when absent; it is part of the key
     * used to look up stored rules.
     */
    private int maintenanceCircle;
    private String qrcodeId;
    private long locationId;
    private long equipmentTypeId;
    /**
     * One ExecuteMissionEquipmentContentFragment per equipment, keyed by equipment id; an id that
     * appears twice in the list keeps only the last fragment built for it.
     */
    private Map<String, Fragment> equipmentFragments;
    /**
     * Id of the equipment to show first; when it is empty, initEquipments shows the first
     * equipment in the list.
     */
    private String initialEquipmentId;
    /**
     * Id of the equipment whose fragment showEquipmentFragment made visible last;
     * validateRequiredFields compares against it so it does not switch to the equipment already on
     * screen.
     */
    private String currentEquipmentId;
    Button missionDoneButton;
    /**
     * Ids of fragments already added to the container, so that each fragment is added once and
     * afterwards only shown or hidden.
     */
    private LinkedHashMap<String, Boolean> shownFragments;
    private FragmentManager fragmentManager;

    /**
     * Maintenance type from the intent: 1 selects the inspection texts, 3 the upkeep texts, and
     * any other value, including the default 0, the detection texts.
     */
    int maintenanceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_equipment_mission_info);
        equipments = (List<Equipment>) getIntent().getSerializableExtra("equipments");
        maintenanceCircle = getIntent().getIntExtra("maintenance_circle", 0);
        maintenanceType = getIntent().getIntExtra("maintenance_type", 0);
        qrcodeId = getIntent().getStringExtra("qrcode_id");
        locationId = getIntent().getLongExtra("location_id", 0L);
        equipmentTypeId = getIntent().getLongExtra("equipment_type_id", 0L);
        equipmentFragments = new HashMap<String, Fragment>();
        fragmentManager = getSupportFragmentManager();
        shownFragments = new LinkedHashMap<String, Boolean>();
        // Registered here and unregistered in onDestroy, so onEvent receives rule events for the
        // whole life of the screen.
        EventBus.getDefault().register(this);
        initTitle();
        initViews();
        // Loading may start a server request, but refreshRules runs straight away against whatever
        // is stored locally; the only later repaint of the list is through onEvent.
        loadRulesIfNeeded();
        refreshRules();

    }

    @Override
    public void onBackPressed() {
        // Back skips field validation and closes the screen with the slide-out exit of
        // ActivityNavigator.
        finishMission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(FillEquipmentMissionInfoActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(FillEquipmentMissionInfoActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        if (maintenanceType == 1) {
            titleView.setTitleText(R.string.inspection);
        } else if (maintenanceType == 3) {
            titleView.setTitleText(R.string.upkeep);
        } else {
            titleView.setTitleText(R.string.detection);
        }
        titleView.setLeftOnClickListener(new BackClickListener(FillEquipmentMissionInfoActivity.this));
    }

    private void initViews() {
        maintenanceTypeText = (TextView) findViewById(R.id.maintenance_type);
        ruleListView = (CustomListView) findViewById(R.id.rule_list);
        emptyRulesText = (TextView) findViewById(R.id.rule_list_null);
        showAllRulesText = (TextView) findViewById(R.id.show_all_rules);
        Button reportButton = (Button) findViewById(R.id.report_malfunction);
        missionDoneButton = (Button) findViewById(R.id.mission_done);
        selectEquipmentView = (SelectEquipmentView) findViewById(R.id.select_equipment_view);
        initEquipments();
        missionDoneButton.setOnClickListener(new MissionDoneClickListener(this));
        reportButton.setOnClickListener(new ReportMalfunctionClickListener(this));
        findViewById(R.id.root).setOnTouchListener(new RootTouchListener(this));
    }

    private void initEquipments() {
        // The selector receives the full list and then the entries with status -1 as unselected;
        // addEquipmentFragments adds the entries with status 1 as selected.
        selectEquipmentView.setEquipments(equipments);
        selectEquipmentView.setUnSelectEquipment(getUnselectedEquipments());
        selectEquipmentView.setChangeEquipmentListener(new ChangeEquipmentListener(this));

        addEquipmentFragments(equipments);

        if (!StringUtils.isEmpty(initialEquipmentId)) {
            // indexOf compares against a probe Equipment built from the id, so the match depends
            // on how Equipment defines equals.
            int index = equipments.indexOf(new Equipment(initialEquipmentId));
            if (index > 0) {
                Equipment equipment = equipments.get(index);
                showEquipmentFragment(equipment);
                selectEquipmentView.setCurrentEquipment(equipment);
            }
        } else {
            // Without an initial id, the first equipment is both shown and marked current in the
            // selector.
            Equipment equipment = equipments.get(0);
            showEquipmentFragment(equipments.get(0));
            selectEquipmentView.setCurrentEquipment(equipment);
        }

    }

    private void addEquipmentFragments(List<Equipment> equipmentList) {
        // Every equipment gets a fragment whatever its status, and each fragment reports back
        // through a FragmentCallback bound to this activity.
        for (Equipment equipment : equipmentList) {
            if (equipment.getStatus() == 1) {
                selectEquipmentView.addSelectedEquipment(equipment);
            }
            ExecuteMissionEquipmentContentFragment equipmentContentFragment = new ExecuteMissionEquipmentContentFragment();
            equipmentContentFragment.setEquipment(equipment);
            equipmentContentFragment.setListener(new FragmentCallback(FillEquipmentMissionInfoActivity.this));
            equipmentFragments.put(equipment.getEquipmentId(), equipmentContentFragment);
        }
    }


    private List<Equipment> getUnselectedEquipments() {
        List<Equipment> unSelectEquipments = new ArrayList<Equipment>();
        for (Equipment equipment : equipments) {
            if (equipment.getStatus() == -1) {
                unSelectEquipments.add(equipment);
            }
        }
        return unSelectEquipments;
    }

    /**
     * Hides every known fragment, then shows the requested one in R.id.content_rl, all in one
     * transaction with slide animations. The first time an equipment is shown, its fragment is
     * added and recorded in shownFragments. On later calls the fragment is only shown, because the
     * FragmentManager rejects adding the same fragment twice. Either way currentEquipmentId is
     * updated before the commit.
     */
    void showEquipmentFragment(Equipment equipment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);

        for (Fragment fragment : equipmentFragments.values()) {
            transaction.hide(fragment);
        }

        // A missing entry and a false entry both mean the fragment has not been added yet.
        if (shownFragments.get(equipment.getEquipmentId()) == null || !shownFragments.get(equipment.getEquipmentId())) {
            transaction.add(R.id.content_rl, equipmentFragments.get(equipment.getEquipmentId()));

            transaction.show(equipmentFragments.get(equipment.getEquipmentId()));
            shownFragments.put(equipment.getEquipmentId(), true);
            currentEquipmentId = equipment.getEquipmentId();
        } else {
            transaction.show(equipmentFragments.get(equipment.getEquipmentId()));
            currentEquipmentId = equipment.getEquipmentId();
        }
        transaction.commit();
    }


    /**
     * Walks the selected equipment in selector order and stops at the first field whose required
     * flag is 1 and whose value is empty. It brings the owning equipment on screen if it is not
     * current, highlights the field in its fragment, shows a toast with the field name and returns
     * false. Equipment that is null or has no fields is skipped, so an empty selection returns
     * true.
     */
    private boolean validateRequiredFields() {
        boolean isFieldEnough = true;
        for (Equipment equipment : selectEquipmentView.getSelectedEquipments()) {
            if (equipment == null || equipment.getFields() == null || equipment.getFields().size() <= 0) {
                continue;
            }
            for (EquipmentField equipmentField : equipment.getFields())
                if (equipmentField.getRequired() == 1 && StringUtils.isEmpty(equipmentField.getFieldValue())) {

                    if (!equipment.getEquipmentId().equals(currentEquipmentId)) {
                        showEquipmentFragment(equipment);
                        selectEquipmentView.setCurrentEquipment(equipment);
                    }
                    ExecuteMissionEquipmentContentFragment fragment = (ExecuteMissionEquipmentContentFragment) equipmentFragments.get(equipment.getEquipmentId());
                    if (fragment != null) {
                        fragment.highlightField(equipmentField);
                    }
                    ToastUtil.show(getApplicationContext(), String.format(getString(R.string.please_input_format), equipmentField.getFieldName()));
                    isFieldEnough = false;
                    return isFieldEnough;
                }
        }
        return isFieldEnough;
    }


    /**
     * Delivered on the main thread because refreshRules changes views; any event type other than
     * 9121 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EquipmentRuleContentEvent event) {
        switch (event.getEventType()) {
            case 9121:
                refreshRules();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21342 is the request code that reportMalfunction uses to start
        // ReportMalfunctionActivity; cancelled results and other request codes are ignored.
        if (requestCode == 21342 && resultCode == RESULT_OK) {
            final MalfunctionReport malfunctionReport = (MalfunctionReport) data.getSerializableExtra("malfunction");
            if (malfunctionReport != null) {
                // The report is not handled here but re-posted as an ExecuteEquipmentMissionEvent
                // of type 1006; nothing is posted when the extra is absent.
                EventBus.getDefault().post(new ExecuteEquipmentMissionEvent(1006, malfunctionReport));
            }
        }
    }


    /**
     * Closes the screen only when validateRequiredFields passes; on failure the screen stays open
     * on the offending field.
     */
    final void submitMission() {
        if (validateRequiredFields()) {
            ActivityNavigator.finishActivitySlideOut(this);
        }
    }

    final void reportMalfunction() {
        Intent intent = new Intent(getApplicationContext(), ReportMalfunctionActivity.class);
        // The qrcode id takes precedence, and the location id is sent only when the qrcode id is
        // empty, so exactly one of them goes out; the equipment type id is always sent.
        intent.putExtra("is_post_malfunction", false);
        if (!StringUtils.isEmpty(qrcodeId)) {
            intent.putExtra("qrcode_id", qrcodeId);
        } else {
            intent.putExtra("location_id", locationId);
        }
        intent.putExtra("equipment_type_id", equipmentTypeId);
        ActivityNavigator.startActivityForResultSlideIn(FillEquipmentMissionInfoActivity.this, intent, 21342);
    }

    final void finishMission() {
        ActivityNavigator.finishActivitySlideOut(this);
    }


    /**
     * The lookup key is the first equipment's type together with the current maintenance type and
     * cycle; an empty equipment list skips loading.
     */
    private void loadRulesIfNeeded() {
        // fetch the rules from the server when none are stored locally
        if (equipments.size() > 0) {
            List<EquipmentRule> rules = EquipmentManager.getInstance().getRules(equipments.get(0).getEquipmentTypeId(), maintenanceType, maintenanceCircle);
            // No request is made when rules already exist locally or the network is unavailable,
            // so an offline first visit shows the empty-rules text.
            if ((rules == null || rules.size() == 0) && NetworkUtil.isNetworkAvailable(EwinApplication.getInstance())) {
                fetchEquipmentRules(equipments.get(0).getEquipmentTypeId().intValue(), maintenanceType);
            }
        }
    }

    /**
     * Sets the section title from maintenanceType, then fills the rule list for the first
     * equipment's type. With no equipment, or with no stored rules, the empty text replaces the
     * list. Otherwise at most five rules are listed. For example, 8 rules show the first 5 plus an
     * underlined show-all link whose listener receives all 8. With 5 rules or fewer the link is
     * hidden.
     */
    private void refreshRules() {
        if (maintenanceType == 1) {
            maintenanceTypeText.setText(R.string.inspection_rule);
        } else if (maintenanceType == 3) {
            maintenanceTypeText.setText(R.string.upkeep_rule);
        } else {
            maintenanceTypeText.setText(R.string.detection_rule);
        }


        List<EquipmentRule> rules;
        long startTime = System.currentTimeMillis();
        if (equipments.size() > 0) {
            Equipment selectedEquipment = equipments.get(0);
            rules = EquipmentManager.getInstance().getRules(selectedEquipment.getEquipmentTypeId(), maintenanceType, maintenanceCircle);
            if ((rules == null || rules.size() == 0)) {
                emptyRulesText.setVisibility(View.VISIBLE);
                ruleListView.setVisibility(View.GONE);
            } else {
                List<EquipmentRule> limitedRules = rules;
                if (rules.size() > 5) {
                    limitedRules = rules.subList(0, 5);
                    showAllRulesText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    showAllRulesText.setVisibility(View.VISIBLE);
                } else {
                    showAllRulesText.setVisibility(View.GONE);
                }
                emptyRulesText.setVisibility(View.GONE);
                ruleListView.setVisibility(View.VISIBLE);
                EquipmentRuleAdapter adapter = new EquipmentRuleAdapter(FillEquipmentMissionInfoActivity.this, limitedRules);
                ruleListView.setAdapter(adapter);
                final List<EquipmentRule> finalRules = rules;
                showAllRulesText.setOnClickListener(new ShowAllRulesClickListener(FillEquipmentMissionInfoActivity.this, finalRules));
            }
        } else {
            emptyRulesText.setVisibility(View.VISIBLE);
            ruleListView.setVisibility(View.GONE);
        }
        // Logs the milliseconds spent on the lookup and on rendering under the ExecuteMissionTime
        // tag.
        Log.d("ExecuteMissionTime", "initEquipmentRules,time:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Sends a GET to api/equipment/rule with the equipment type and maintenance type as string
     * parameters. The response goes to EquipmentRuleRequestCallback, which also receives the same
     * parameters and log message.
     */
    private void fetchEquipmentRules(int equipmentTypeId, int maintenanceType) {
        HttpClient.RequestParams requestParams = new HttpClient.RequestParams();
        requestParams.put("equipmentTypeId", String.valueOf(equipmentTypeId));
        requestParams.put("maintenanceTypeId", String.valueOf(maintenanceType));

        // A random 6-character tag is put into the logged message so this request can be told
        // apart in the log; the callback receives the same message.
        String randomTag = StringUtils.getRandomString(6);
        String logMessageFormat = "query equipmentRule,RandomTag:" + randomTag;
        logger.debug(LogUtil.formatRequestLog(ruleTypeName, "api/equipment/rule", requestParams, logMessageFormat));

        HttpClient.get("api/equipment/rule",
                requestParams, new EquipmentRuleRequestCallback(FillEquipmentMissionInfoActivity.this, requestParams, logMessageFormat));
    }


}
