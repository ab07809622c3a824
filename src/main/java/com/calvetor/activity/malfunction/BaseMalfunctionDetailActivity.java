/*
 * Abstract base screen that shows one malfunction in detail: the reporter and how to call them,
 * the equipment and its location, the assigned executors, each repair record, the circulation
 * history and a status line, plus the share title and link. Subclasses supply the data through the
 * abstract getters (report, mission, records, trouble id). Their canOperate and isRefreshable
 * answers decide whether the action buttons and pull-down refresh exist. initContent must run
 * first: it sets the layout and binds every view, and each fill step writes into those views.
 * refreshDetail then fills the sections in a fixed order and ends with the reply calls loadReplies
 * and refreshReplyView.
 */
package com.calvetor.activity.malfunction;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseDetailActivity;
import com.calvetor.adapter.CirculationInfoAdapter;
import com.calvetor.adapter.EquipmentFieldRecordAdapter;
import com.calvetor.dao.EquipmentFaq;
import com.calvetor.dao.EquipmentFieldRecord;
import com.calvetor.dao.MalfunctionMission;
import com.calvetor.dao.MalfunctionRecord;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.TroubleContact;
import com.calvetor.dao.User;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.DateUtil;
import com.calvetor.util.MalfunctionShareUtil;
import com.calvetor.util.PictureViews;
import com.calvetor.util.StringUtils;
import com.calvetor.util.UserDisplayUtils;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.CustomListView;
import com.calvetor.view.NoScrollGridView;
import com.calvetor.view.ToastUtil;
import com.calvetor.view.dialog.ConfirmDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 故障详情基类
 */
public abstract class BaseMalfunctionDetailActivity extends BaseDetailActivity {

    /** 标题栏 **/
    protected CommonTitleView titleView;
    /** 主要操作区域 **/
    protected LinearLayout btnLayout;
    /**
     * Bound in bindViews, but this class attaches no listeners to these four buttons, so any click
     * behaviour comes from subclasses.
     */
    protected Button scanButton;
    protected Button noScanButton;
    protected Button confirmRejectButton;
    protected Button confirmSuccessButton;
    /** 确认操作区域 **/
    protected LinearLayout confirmBtnLayout;
    /**
     * Text, colour and visibility are set by showConfirmStatus from the report's trouble status.
     */
    protected TextView confirmStatusText;
    /**
     * This button and cancelButton are hidden together with btnLayout when canOperate returns
     * false.
     */
    protected Button mainProcessButton;
    protected Button cancelButton;

    /** 上报部分相关id **/
    private LinearLayout reportLayout;
    /** 上报相关控件 **/
    private TextView reportCodeText;
    private TextView reporterText;
    /**
     * Gets a new click listener on each fillReportInfo that finds a contact or user; when none is
     * found, the previous listener, if any, stays attached.
     */
    private LinearLayout phoneLayout;
    private TextView reporterPhoneText;
    private TextView reportTimeText;
    private TextView reportEquipmentText;
    private TextView equipmentLocationText;
    private TextView reportDescriptionText;
    private TextView phenomenonText;
    private LinearLayout phenomenonLayout;
    /**
     * Grid for the report's own pictures; each repair record item inflates its own separate grid.
     */
    private NoScrollGridView picturesGrid;

    // 维修部分
    private LinearLayout recordLayout;
    private TextView executorsText;
    /**
     * Emptied and refilled with one inflated item per record on every fillRecords call.
     */
    private LinearLayout recordContainer;

    /** 流转信息相关 **/
    private CustomListView infoList;
    private RelativeLayout infoLayout;
    /**
     * Created on the first fill that has circulation entries, then reused and updated on later
     * refreshes.
     */
    private CirculationInfoAdapter circulationAdapter;

    /** 拉动刷新 **/
    protected PullToRefreshScrollView pullToRefreshScrollView;

    // 故障分享url，参数为troubleId
    private String shareUrlFormat = "https://manager.company.example/wechat/pages/trouble/troubleRecordInfo.html?troubleId=%1$d";

    /**
     * Builds the screen once; refreshDetail is the separate step that fills it with data.
     */
    @Override
    protected void initContent() {
        MobclickAgent.onEvent(getApplicationContext(), "MalfunctionDetail");

        // Runs before the layout is set; initTitle and bindViews come after setContentView because
        // their findViewById lookups need the inflated layout.
        prepareContentView();
        setContentView(R.layout.activity_malfunction_process);
        initTitle();
        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // Title text comes from the subclass through getTitleResId.
        titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(getTitleResId());

        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left title button closes the screen through ActivityNavigator.
                ActivityNavigator.finishActivitySlideOut(BaseMalfunctionDetailActivity.this);
            }
        });
    }

    /**
     * 绑定各组件
     */
    protected void bindViews() {
        // Overriders must still call this version, because every view field used by the fill
        // methods is bound here.
        scanButton = (Button) findViewById(R.id.scan);
        noScanButton = (Button) findViewById(R.id.no_scan);
        confirmRejectButton = (Button) findViewById(R.id.confirm_reject);
        confirmSuccessButton = (Button) findViewById(R.id.confirm_success);
        confirmBtnLayout = (LinearLayout) findViewById(R.id.confirm_btn_ll);
        btnLayout = (LinearLayout) findViewById(R.id.btn_ll);

        reportCodeText = (TextView) findViewById(R.id.report_code);
        reporterText = (TextView) findViewById(R.id.malfunction_reporter);
        reportTimeText = (TextView) findViewById(R.id.malfunction_report_time);
        reportEquipmentText = (TextView) findViewById(R.id.report_equipment);
        equipmentLocationText = (TextView) findViewById(R.id.equipment_location);
        reportDescriptionText = (TextView) findViewById(R.id.report_description);
        phenomenonText = (TextView) findViewById(R.id.malfunction_phenomenon);
        picturesGrid = (NoScrollGridView) findViewById(R.id.pictures_grid);
        confirmStatusText = (TextView) findViewById(R.id.confirm_status);

        recordLayout = (LinearLayout) findViewById(R.id.malfunction_record_ll);
        executorsText = (TextView) findViewById(R.id.malfunction_executors);
        phenomenonLayout = (LinearLayout) findViewById(R.id.malfunction_phenomenon_ll);
        recordContainer = (LinearLayout) findViewById(R.id.malfunction_record_container_ll);

        infoList = (CustomListView) findViewById(R.id.info_list);
        infoLayout = (RelativeLayout) findViewById(R.id.info_rl);

        cancelButton = (Button) findViewById(R.id.cancel_btn);
        mainProcessButton = (Button) findViewById(R.id.main_process_btn);

        phoneLayout = (LinearLayout) findViewById(R.id.phone_ll);
        reporterPhoneText = (TextView) findViewById(R.id.malfunction_reporter_phone);
        reportLayout = (LinearLayout) findViewById(R.id.report_ll);

        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.top_scroll);

        // canOperate is read only here, during initContent, so changing its answer later does not
        // bring the buttons back; confirmBtnLayout is not touched.
        if (!canOperate()) {
            btnLayout.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            mainProcessButton.setVisibility(View.GONE);
        }

        // isRefreshable is likewise read once; a pull down only calls onRefresh, which does
        // nothing unless a subclass overrides it.
        if (isRefreshable()) {
            pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    onRefresh();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    // up方向无需处理
                }
            });
        } else {
            // With refresh off, the scroll view no longer offers pulling in either direction.
            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * 初始化列表及header数据
     */
    protected void refreshDetail() {
        // Order matters: fillReportInfo sets a time cost that fillRecords may overwrite, and
        // fillExtraInfo runs after the standard sections so a subclass can change what they
        // showed.
        fillReportInfo();
        fillMissionInfo();
        fillRecords();
        fillCirculationInfo();
        fillExtraInfo();
        loadReplies();
        refreshReplyView();
        reportCodeText.requestFocus();
    }

    /**
     * Channels 1 and 2 take the reporter from a TroubleContact; any other channel uses a User
     * found by reporter id. In both cases an object already attached to the report wins over a
     * lookup in UserDepartmentManager.
     */
    protected void fillReportInfo() {
        final MalfunctionReport report = getReport();

        if (report != null) {
            // An empty trouble sequence shows the "none" string instead of a blank.
            reportCodeText.setText(StringUtils.isEmpty(report.getTroubleSequence()) ? getString(R.string.none) : report.getTroubleSequence());
            if (report.getChannel().intValue() == 1
                    || report.getChannel().intValue() == 2) {
                TroubleContact contact = null;
                if (report.getTroubleContact() == null) {
                    // The contact lookup is keyed by the subclass's getTroubleId, not by a field
                    // of the report.
                    contact = UserDepartmentManager.getInstance().getTroubleContact(Long.valueOf(this.getTroubleId()));
                } else {
                    contact = report.getTroubleContact();
                }
                if (contact != null) {
                    this.reporterText.setText(contact.getContactName());
                    if (StringUtils.isEmpty(contact.getContactNo())) {
                        reporterPhoneText.setText(getString(R.string.none));
                    } else {
                        reporterPhoneText.setText(contact.getContactNo());
                    }
                    // A final copy is needed for the anonymous listener below to use the contact.
                    final TroubleContact finalContact = contact;
                    this.phoneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The number is checked when clicked, so a contact without one shows a
                            // toast rather than opening the call dialog.
                            if(StringUtils.isEmpty(finalContact.getContactNo())) {
                                ToastUtil.showToast(getApplicationContext(), getString(R.string.not_found_phone_no));
                            } else {
                                callPhone(finalContact.getContactNo(), finalContact.getContactName());
                            }
                        }
                    });
                } else {
                    // No contact found: unknown user is shown and no new dial listener is
                    // attached.
                    reporterText.setText(getString(R.string.unknown_user));
                    reporterPhoneText.setText(getString(R.string.none));
                }

            } else {
                if (report.getReporterId() != null) {
                    User user = null;
                    // Reporter id present: the attached reporter object is used first, else the
                    // user is looked up by that id.
                    if (report.getReporter() == null) {
                        user = UserDepartmentManager.getInstance().getUser(report.getReporterId());
                    } else {
                        user = report.getReporter();
                    }

                    reporterText.setText(user != null ? user.getUserName() : getString(R.string.unknown_user));

                    if (user != null) {
                        if (StringUtils.isEmpty(user.getMobile())) {
                            reporterPhoneText.setText(getString(R.string.none));
                        } else {
                            reporterPhoneText.setText(user.getMobile());
                        }

                        final User finalUser = user;
                        this.phoneLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StringUtils.isEmpty(finalUser.getMobile())) {
                                    ToastUtil.showToast(getApplicationContext(), getString(R.string.not_found_phone_no));
                                } else {
                                    callPhone(finalUser.getMobile(), finalUser.getUserName());
                                }
                            }
                        });
                    }
                } else {
                    // A report without a reporter id shows "none" for both name and phone, unlike
                    // getReporterName, which returns unknown user here.
                    reporterText.setText(getString(R.string.none));
                    reporterPhoneText.setText(getString(R.string.none));
                }
            }

            // A missing report time shows the literal "无".
            reportTimeText.setText(report.getReportTime() != null ? DateUtil.formatRelativeTime(report.getReportTime().getTime()) : "无");

            MalfunctionShareUtil.setEquipmentText(getApplicationContext(), report, reportEquipmentText);

            if (report.getLocationId() != null) {
                // Location shown as the full path built by BuildingLocationManager from the
                // location id.
                equipmentLocationText.setText(BuildingLocationManager.getInstance().getLocationPath(report.getLocationId().longValue()));
            } else {
                equipmentLocationText.setText(getString(R.string.unknown_location));
            }


            if (!StringUtils.isEmpty(report.getNote())) {
                reportDescriptionText.setText(report.getNote());
            } else {
                reportDescriptionText.setText(getString(R.string.none));
            }

            loadReportPictures(report);
            // Time cost is first set from report time to now; fillRecords later overwrites it when
            // a record has a creation time.
            if (report.getReportTime() != null) {
                setTimeCost(DateUtil.formatDuration(report.getReportTime().getTime(), new Date().getTime()));
            }

            showConfirmStatus(report);

            // The FAQ relations only act as a gate; the phenomenon text comes from the FAQ list
            // MalfunctionManager returns for the trouble id, and an empty list hides the row.
            if (report.getFaqRelations() != null && report.getFaqRelations().size() > 0) {
                List<EquipmentFaq> faqs = MalfunctionManager.getInstance().getEquipmentFaqs(report.getTroubleId());
                if (faqs != null && faqs.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (EquipmentFaq faq : faqs) {
                        builder.append(faq.getPhenomenon()).append(",");
                    }
                    // Removes the trailing comma: phenomena "A" and "B" build "A,B," and become
                    // "A,B". The list is non-empty here, so at least one comma exists.
                    builder.setLength(builder.length() - 1);
                    phenomenonText.setText(builder.toString());
                } else {
                    phenomenonLayout.setVisibility(View.GONE);
                }
            } else {
                phenomenonLayout.setVisibility(View.GONE);
            }
        } else {
            // Without a report the whole report section is hidden and the other fields stay
            // untouched.
            reportLayout.setVisibility(View.GONE);
        }
    }

    protected void fillMissionInfo() {
        MalfunctionMission mission = getMission();

        if (mission != null) {
            // Executor names are joined by UserDisplayUtils; with no mission the un_assign text is
            // shown.
            executorsText.setText(UserDisplayUtils.joinUserNames(mission.getExecutors(), getApplicationContext()));
        } else {
            executorsText.setText(R.string.un_assign);
        }
    }

    protected void fillRecords() {
        List<MalfunctionRecord> records = getRecords();

        if (records != null && records.size() > 0) {
            // Sorts the subclass's list in place using MalfunctionRecord's own ordering, which
            // sets the order of the items added below.
            Collections.sort(records);
            recordLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps a repeated refresh from stacking duplicate record items.
            recordContainer.removeAllViews();
            // 设定设备现场逻辑
            for (MalfunctionRecord record : records) {
                // Each record gets a fresh item view, added to recordContainer at the end of the
                // loop.
                View recordItem = getLayoutInflater().inflate(R.layout.list_malfunction_detail_record_item, null);

                TextView malfunctionExecutorText = (TextView) recordItem.findViewById(R.id.malfunction_executor);
                TextView repairTimeText = (TextView) recordItem.findViewById(R.id.repair_time);
                TextView replacementPartText = (TextView) recordItem.findViewById(R.id.replacement_part);
                TextView descriptionText = (TextView) recordItem.findViewById(R.id.description);
                TextView stuffPriceText= (TextView) recordItem.findViewById(R.id.stuff_price);
                TextView labourPriceText = (TextView) recordItem.findViewById(R.id.labour_price);
                TextView totalPriceText = (TextView) recordItem.findViewById(R.id.total_price);
                TextView fixTypeText = (TextView) recordItem.findViewById(R.id.fix_type);
                TextView fixLevelText = (TextView) recordItem.findViewById(R.id.fix_level);
                TextView reportTypeText = (TextView) recordItem.findViewById(R.id.report_type);
                // This local grid hides the field of the same name; each record's pictures go into
                // its own item's grid.
                NoScrollGridView picturesGrid = (NoScrollGridView) recordItem.findViewById(R.id.repair_pictures_grid);
                View equipmentFieldView = recordItem.findViewById(R.id.equipment_field);
                ImageView statusImage = (ImageView) recordItem.findViewById(R.id.record_status);

                fixTypeText.setText(record.getFixTypeText());
                fixLevelText.setText(record.getFixLevelText());
                reportTypeText.setText(record.getReportTypeText());

                // The executor is always looked up by id, with unknown user shown when the lookup
                // fails.
                User user = UserDepartmentManager.getInstance().getUser(record.getExecutorId());
                malfunctionExecutorText.setText(user != null ? user.getUserName() : getString(R.string.unknown_user));
                if (record.getCreateTime() != null) {
                    repairTimeText.setText(DateUtil.formatRelativeTime(record.getCreateTime().getTime()));
                } else {
                    repairTimeText.setText("");
                }
                replacementPartText.setText(StringUtils.isEmpty(record.getReplacementName()) ? getString(R.string.none) : record.getReplacementName());
                descriptionText.setText(StringUtils.isEmpty(record.getNote()) ? getString(R.string.none) : record.getNote());

                // Missing costs count as zero and are summed as floats: material 12.5 and labour
                // 30 show "￥42.5", "￥30.0" and "￥12.5".
                float materialCosts = record.getMaterialCosts() == null ? 0 : record.getMaterialCosts();
                float laborCosts = record.getLaborCosts() == null ? 0 : record.getLaborCosts();
                totalPriceText.setText("￥" + String.valueOf(materialCosts + laborCosts));
                labourPriceText.setText("￥" + String.valueOf(laborCosts));
                stuffPriceText.setText("￥" + String.valueOf(materialCosts));

                // Result 1 shows the half-done icon and any other value the all-done icon; a null
                // result hides the icon but keeps its space.
                if (record.getResult() != null) {
                    if (record.getResult().intValue() == 1) {
                        statusImage.setImageResource(R.drawable.icon_half_done);
                    } else {
                        statusImage.setImageResource(R.drawable.icon_all_done);
                    }
                } else {
                    statusImage.setVisibility(View.INVISIBLE);
                }

                List<EquipmentFieldRecord> equipmentFieldRecordList = record.getEquipmentFieldRecordList();
                // With no equipment field entries the whole equipment section of the item is
                // hidden; otherwise a new adapter lists them.
                if(equipmentFieldRecordList==null || equipmentFieldRecordList.size()==0){
                    equipmentFieldView.setVisibility(View.GONE);
                }else {
                    CustomListView equipmentFieldList = (CustomListView) recordItem.findViewById(R.id.equipment_field_list);
                    EquipmentFieldRecordAdapter fieldRecordAdapter = new EquipmentFieldRecordAdapter(this, equipmentFieldRecordList);
                    equipmentFieldList.setAdapter(fieldRecordAdapter);
                }

                loadRecordPictures(record, picturesGrid);

                MalfunctionReport report = getReport();

                // 设定耗时
                if (report != null && report.getReportTime() != null && record.getCreateTime() != null) {
                    setTimeCost(DateUtil.formatDuration(report.getReportTime().getTime(), record.getCreateTime().getTime()));
                }

                recordContainer.addView(recordItem);
            }

        } else {
            // No records, or an empty list, hides the whole repair section.
            recordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Status codes 4, 5, 0 and 1 show their message in red and 2 in gray; any other code hides the
     * line.
     */
    protected void showConfirmStatus(MalfunctionReport report) {
        if (report.getTroubleStatus().intValue() == 4) {
            confirmStatusText.setText(getString(R.string.status_mission_un_select_confrim_user));
            confirmStatusText.setVisibility(View.VISIBLE);
            confirmStatusText.setTextColor(getResources().getColor(R.color.red));
        } else if (report.getTroubleStatus().intValue() == 5) {
            // For status 5 the message names the first confirm user, with the deng string appended
            // when there are several; without a mission or confirm relations a generic unconfirmed
            // text is used.
            MalfunctionMission mission = getMission();
            if (mission != null) {
                if (mission.getConfirmRelations() != null && mission.getConfirmRelations().size() > 0) {
                    User user = mission.getConfirmRelations().get(0).getConfirmUser();
                    // A confirm relation without a user puts an empty name into the format.
                    String username = user != null ? user.getUserName() : "";

                    if (mission.getConfirmRelations().size() > 1) {
                        username = username + getString(R.string.deng);
                    }

                    confirmStatusText.setText(String.format(getString(R.string.status_mission_un_confirm_format), username));
                } else {
                    confirmStatusText.setText(getString(R.string.status_mission_un_confirm));
                }
            } else {
                confirmStatusText.setText(getString(R.string.status_mission_un_confirm));
            }
            confirmStatusText.setTextColor(getResources().getColor(R.color.red));
            confirmStatusText.setVisibility(View.VISIBLE);
        } else if (report.getTroubleStatus().intValue() == 0) {
            confirmStatusText.setText(getString(R.string.status_mission_un_assign));
            confirmStatusText.setTextColor(getResources().getColor(R.color.red));
            confirmStatusText.setVisibility(View.VISIBLE);
        } else if (report.getTroubleStatus().intValue() == 1) {
            confirmStatusText.setText(getString(R.string.status_mission_un_done));
            confirmStatusText.setTextColor(getResources().getColor(R.color.red));
            confirmStatusText.setVisibility(View.VISIBLE);
        } else if (report.getTroubleStatus().intValue() == 2) {
            confirmStatusText.setText(getString(R.string.status_mission_done));
            confirmStatusText.setTextColor(getResources().getColor(R.color.gray));
            confirmStatusText.setVisibility(View.VISIBLE);
        } else {
            confirmStatusText.setVisibility(View.GONE);
        }
    }

    /**
     * Read on every fill step and when building share data; null hides the report section and
     * skips circulation info.
     */
    protected abstract MalfunctionReport getReport();

    protected abstract MalfunctionMission getMission();

    protected abstract List<MalfunctionRecord> getRecords();

    /**
     * Used for contact and circulation lookups when the report lacks them.
     */
    protected abstract long getTroubleId();

    protected abstract boolean canOperate();

    /**
     * Hook called by refreshDetail after the circulation info, before the replies load.
     */
    protected abstract void fillExtraInfo();

    protected abstract int getTitleResId();

    protected abstract boolean isRefreshable();

    /**
     * 填充流转节点
     */
    protected void fillCirculationInfo() {
        // Without a report nothing is changed here, so infoLayout keeps its previous visibility.
        if (getReport() != null) {
            List circulations = null;
            if (getReport().getCirculationInfos() != null && getReport().getCirculationInfos().size() > 0) {
                // Circulation entries attached to the report are preferred; otherwise they are
                // fetched from MalfunctionManager by trouble id.
                circulations = getReport().getCirculationInfos();
            } else {
                // 获取故障流转节点
                circulations = MalfunctionManager.getInstance().getCirculations(getTroubleId());
            }

            if (circulations != null && circulations.size() > 0) {
                // The raw list is sorted in place, so its elements must be Comparable with each
                // other.
                Collections.sort(circulations);
                infoList.setFocusable(false);
                infoLayout.setVisibility(View.VISIBLE);

                if (circulationAdapter == null) {
                    circulationAdapter = new CirculationInfoAdapter(circulations, getMission(), this);
                    infoList.setAdapter(circulationAdapter);
                } else {
                    // On later refreshes the existing adapter gets the current mission and list
                    // instead of being replaced.
                    circulationAdapter.setMission(getMission());
                    circulationAdapter.setCirculationInfos(circulations);
                }

            } else {
                infoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets subclasses change the shown code; the next fillReportInfo overwrites it.
     */
    protected void setReportCodeText(String reportCode) {
        reportCodeText.setText(reportCode);
    }

    /**
     * Called on pull-down refresh when isRefreshable is true; subclasses reload data here.
     */
    protected void onRefresh(){

    }

    /**
     * Returns whatever getDefaultReplyType gives, so overriding only the default changes both.
     */
    @Override
    protected int getReplyType() {
        return getDefaultReplyType();
    }

    @Override
    protected int getDefaultReplyType() {
        return 7;
    }

    /**
     * Both reply views are looked up in the layout set in initContent.
     */
    @Override
    protected View getReplyTopView() {
        return findViewById(R.id.reply_top);
    }

    @Override
    protected View getReplyView() {
        return findViewById(R.id.reply_rl);
    }

    private void loadReportPictures(MalfunctionReport report) {
        PictureViews.setupPictureGrid(report.getPicturesList(), picturesGrid, this);
    }

    private void loadRecordPictures(MalfunctionRecord record, NoScrollGridView picturesGrid) {
        PictureViews.setupPictureGrid(record.getPicturesList(), picturesGrid, this);
    }

    /**
     * Shows a confirm dialog naming the person and number; only on confirm does it open the dialer
     * with a tel: URI, which dials nothing by itself.
     */
    private void callPhone(String phoneNo, String name) {

        final String phone = phoneNo;
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.listview_AlertDialog_style, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Object obj) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // NEW_TASK is set on the intent before it is started from this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseMalfunctionDetailActivity.this.startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setMessage(String.format(getString(R.string.making_a_call), name, phone));
        dialog.show();
    }

    /**
     * The trouble id fills the %1$d slot under Locale.CHINA; without a report a fixed fallback
     * address is returned.
     */
    @Override
    protected String getShareUrl() {
        MalfunctionReport report = getReport();

        if (report != null) {
            return String.format(Locale.CHINA,shareUrlFormat, report.getTroubleId());
        }
        return "www.company.example";
    }

    @Override
    protected Bitmap getShareBitmap() {
        return super.getShareBitmap();
    }

    /**
     * Title combines the reporter name and the equipment name; without a report only the generic
     * malfunction string is used.
     */
    @Override
    protected String getShareTitle() {
        MalfunctionReport report = getReport();
        String title = null;

        if (report != null) {
            String reporterName = getReporterName(report);
            String equipmentName = MalfunctionShareUtil.getEquipmentName(getApplicationContext(), report);
            title = String.format(Locale.getDefault(), getString(R.string.malfunction_share_title_format), reporterName, equipmentName);
        } else {
            title = getString(R.string.malfunction);
        }

        return title;
    }

    /**
     * Resolves the reporter like fillReportInfo, but returns only the name and falls back to
     * unknown user wherever anything is missing.
     */
    protected String getReporterName(final MalfunctionReport report){
        String reporterName = null;
        if (report == null) {
            reporterName = getString(R.string.unknown_user);
        } else if (report.getChannel().intValue() == 1
                || report.getChannel().intValue() == 2) {
            TroubleContact contact = null;
            if (report.getTroubleContact() == null) {
                contact = UserDepartmentManager.getInstance().getTroubleContact(Long.valueOf(this.getTroubleId()));
            } else {
                contact = report.getTroubleContact();
            }
            reporterName =  contact != null ? contact.getContactName() : getString(R.string.unknown_user);
        } else {
            if (report.getReporterId() != null) {
                User user = null;
                if (report.getReporter() == null) {
                    user = UserDepartmentManager.getInstance().getUser(report.getReporterId());
                } else {
                    user = report.getReporter();
                }
                reporterName =  user != null ? user.getUserName() : getString(R.string.unknown_user);
            }else{
                reporterName = getString(R.string.unknown_user);
            }
        }

        return reporterName ;
    }
}
