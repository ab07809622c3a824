/*
 * Shows one work report's maintenance statistics for one building at a time, and lets the user
 * switch buildings and share the figures. initContent reads the report and the starting building
 * id from the intent, binds the views, fills them through loadBuildingDetails, then builds the
 * building picker from the keys of the report's map. Picking another building updates buildingId
 * and building, which the share methods read, and redraws the counts through showDetails. The
 * reply and participant hooks of BaseDetailActivity all report nothing or disabled.
 */
package com.calvetor.activity.remind;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseDetailActivity;
import com.calvetor.bean.MissionParticipant;
import com.calvetor.dao.Building;
import com.calvetor.dao.Reply;
import com.calvetor.dao.WorkReport;
import com.calvetor.dao.WorkReportDetail;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.dialog.SelectBuildingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 工作报表详情
 *
 */
public class WorkReportDetailActivity extends BaseDetailActivity {

    /**
     * Intent keys read in initContent. WORK_REPORT must carry a serializable WorkReport, and
     * BUILDING_ID must be a key of that report's getBuildingDetails map, because
     * loadBuildingDetails looks the id up there directly.
     */
    public interface IntentExtras {
        String WORK_REPORT = "work_report";
        String BUILDING_ID = "building_id";
    }

    private CommonTitleView titleView;
    private TextView buildingView;
    private View buildingSelector;
    private ImageView shareButton;

    private TextView repairMissionCount;
    private TextView repairDoneCount;
    private TextView repairUndoneCount;
    private TextView repairCompleteRate;

    private TextView detectionMissionCount;
    private TextView detectionDoneCount;
    private TextView detectionUndoneCount;
    private TextView detectionCompleteRate;

    private TextView upkeepMissionCount;
    private TextView upkeepDoneCount;
    private TextView upkeepUndoneCount;
    private TextView upkeepCompleteRate;

    private TextView keepWatchMissionCount;
    private TextView keepWatchDoneCount;
    private TextView keepWatchUndoneCount;
    private TextView keepWatchCompleteRate;

    private TextView inspectionMissionCount;
    private TextView inspectionDoneCount;
    private TextView inspectionUndoneCount;
    private TextView inspectionCompleteRate;

    /**
     * Report passed in through the intent. Its building-details map, keyed by building id,
     * supplies every count, the picker's building list and the share parameters.
     */
    private WorkReport workReport;
    /**
     * Key of the building now shown. It starts from the intent and is replaced only when a
     * different building is picked, so getShareUrl always reads the rows of the displayed
     * building.
     */
    private String buildingId;
    /**
     * Building resolved for buildingId through BuildingLocationManager. It stays null until
     * initBuildingSelector finds a match, and while it is null getShareContent and getShareUrl
     * leave out the building name.
     */
    private Building building;

    @Override
    protected void initContent() {
        prepareWindow();
        setContentView(R.layout.activity_remind_work_report_detail);

        workReport = (WorkReport) getIntent().getSerializableExtra(IntentExtras.WORK_REPORT);
        buildingId = getIntent().getStringExtra(IntentExtras.BUILDING_ID);

        // bindViews must run before loadBuildingDetails because showDetails writes into the bound
        // TextViews. initBuildingSelector comes after, so building is still null during the first
        // fill, which does not read it.
        initTitle();
        bindViews();
        loadBuildingDetails(buildingId);
        initBuildingSelector();
        initShareButton();
    }

    /**
     * These overrides report no subtitle, header, footer, replies, reply id or participants, and
     * keep every reply and participant switch off. The add, clear and refresh reply methods do
     * nothing, so this screen holds no reply state.
     */
    @Override
    protected String getSubtitle() {
        return "";
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected View getFooterView() {
        return null;
    }

    @Override
    protected List<Reply> getReplies() {
        return null;
    }

    @Override
    protected long getReplyId() {
        return 0;
    }

    @Override
    protected int getReplyCount() {
        return 0;
    }

    @Override
    protected boolean isReplyEnabled() {
        return false;
    }

    @Override
    protected void addReply(Reply reply) {}

    @Override
    protected void clearReplies() {}

    @Override
    protected int getReplyLimit() {
        return 0;
    }

    @Override
    protected boolean isReplyLoading() {
        return false;
    }

    @Override
    protected void refreshReplies() {}

    @Override
    protected boolean isReplyVisible() {
        return false;
    }

    @Override
    protected List<MissionParticipant> getParticipants() {
        return null;
    }

    @Override
    protected Integer getParticipantId() {
        return null;
    }

    @Override
    protected boolean isParticipantsEnabled() {
        return false;
    }

    private void initTitle(){
        titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.finishActivitySlideOut(WorkReportDetailActivity.this);
            }
        });
        // Sets the title from the report when one arrived; otherwise the title text is left
        // unchanged.
        updateTitle();
    }

    private void updateTitle() {
        if (workReport != null) {
            titleView.setTitleText(workReport.getTitle());
        }
    }

    /**
     * Fetches the detail rows stored under the given key in the report's map and redraws all five
     * statistic groups from them.
     */
    private void loadBuildingDetails(String id) {
        showDetails(workReport.getBuildingDetails().get(id));
    }

    private void bindViews() {
        buildingView = (TextView) findViewById(R.id.building);
        buildingSelector = findViewById(R.id.building_selector);
        shareButton = (ImageView) findViewById(R.id.share);

        repairMissionCount = (TextView) findViewById(R.id.repair_mission_count);
        repairDoneCount = (TextView) findViewById(R.id.repair_done_count);
        repairUndoneCount = (TextView) findViewById(R.id.repair_undone_count);
        repairCompleteRate = (TextView) findViewById(R.id.repair_complete_rate);

        detectionMissionCount = (TextView) findViewById(R.id.detection_mission_count);
        detectionDoneCount = (TextView) findViewById(R.id.detection_done_count);
        detectionUndoneCount = (TextView) findViewById(R.id.detection_undone_count);
        detectionCompleteRate = (TextView) findViewById(R.id.detection_complete_rate);

        upkeepMissionCount = (TextView) findViewById(R.id.upkeep_mission_count);
        upkeepDoneCount = (TextView) findViewById(R.id.upkeep_done_count);
        upkeepUndoneCount = (TextView) findViewById(R.id.upkeep_undone_count);
        upkeepCompleteRate = (TextView) findViewById(R.id.upkeep_complete_rate);

        keepWatchMissionCount = (TextView) findViewById(R.id.keep_watch_mission_count);
        keepWatchDoneCount = (TextView) findViewById(R.id.keep_watch_done_count);
        keepWatchUndoneCount = (TextView) findViewById(R.id.keep_watch_undone_count);
        keepWatchCompleteRate = (TextView) findViewById(R.id.keep_watch_complete_rate);

        inspectionMissionCount = (TextView) findViewById(R.id.inspection_mission_count);
        inspectionDoneCount = (TextView) findViewById(R.id.inspection_done_count);
        inspectionUndoneCount = (TextView) findViewById(R.id.inspection_undone_count);
        inspectionCompleteRate = (TextView) findViewById(R.id.inspection_complete_rate);
    }

    /**
     * Builds the picker list from the report's map keys in the map's iteration order, resolving
     * each key through BuildingLocationManager. Keys with no known building are left out. The key
     * equal to buildingId is also stored in building. The list is final and built once, so the
     * click listener reuses it for every dialog.
     */
    private void initBuildingSelector() {
        final List<Building> buildings = new ArrayList<>();
        for (Map.Entry<String, List<WorkReportDetail>> entry : workReport.getBuildingDetails().entrySet()) {
            String key = entry.getKey();
            Building building = BuildingLocationManager.getInstance().getBuildingById(key);
            if (building != null) {
                if (buildingId.equals(building.getBuildingId())) {
                    this.building = building;
                }
                buildings.add(building);
            }
        }

        buildingSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no resolvable buildings a tap does nothing. Otherwise each tap creates a
                // new dialog, preselected with the current building.
                if (buildings.size() > 0) {
                    final SelectBuildingDialog dialog = new SelectBuildingDialog(WorkReportDetailActivity.this,
                            R.style.listview_AlertDialog_style, buildings);

                    dialog.setOnBuildingSelectListener(new SelectBuildingDialog.SelectBuildingDialogListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onBuildingSelected(int position, Building building) {
                            // Picking the building already shown changes nothing and leaves the
                            // dialog open. A different pick updates building, buildingId and the
                            // label, redraws the counts, then dismisses the dialog.
                            if (!buildingId.equals(building.getBuildingId())) {
                                WorkReportDetailActivity.this.building = building;
                                buildingId = building.getBuildingId();
                                buildingView.setText(building.getBuildingName());
                                loadBuildingDetails(buildingId);

                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.setSelectedBuilding(building);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Every cell is reset to "-" first, so a type with no row for this building shows dashes
     * instead of the previous building's numbers. Each row then fills the four cells of its type,
     * and ids outside the switch are ignored. Each row rewrites the building label, so with
     * several rows the last row's name is shown, and with no rows the label keeps its previous
     * text.
     */
    private void showDetails(List<WorkReportDetail> details) {
        resetCounts();

        for (WorkReportDetail detail : details) {
            buildingView.setText(detail.getBuildingName());

            // maintenance type ids: 1 inspection, 2 detection, 3 upkeep, 4 repair, 6 keep watch
            switch (detail.getMaintenanceTypeId()) {
                case 1:
                    inspectionMissionCount.setText(String.valueOf(detail.getMissionCount()));
                    inspectionDoneCount.setText(String.valueOf(detail.getFinishCount()));
                    inspectionUndoneCount.setText(String.valueOf(detail.getUnFinishCount()));
                    inspectionCompleteRate.setText(detail.getPercent());
                    break;
                case 2:
                    detectionMissionCount.setText(String.valueOf(detail.getMissionCount()));
                    detectionDoneCount.setText(String.valueOf(detail.getFinishCount()));
                    detectionUndoneCount.setText(String.valueOf(detail.getUnFinishCount()));
                    detectionCompleteRate.setText(detail.getPercent());
                    break;
                case 3:
                    upkeepMissionCount.setText(String.valueOf(detail.getMissionCount()));
                    upkeepDoneCount.setText(String.valueOf(detail.getFinishCount()));
                    upkeepUndoneCount.setText(String.valueOf(detail.getUnFinishCount()));
                    upkeepCompleteRate.setText(detail.getPercent());
                    break;
                case 6:
                    keepWatchMissionCount.setText(String.valueOf(detail.getMissionCount()));
                    keepWatchDoneCount.setText(String.valueOf(detail.getFinishCount()));
                    keepWatchUndoneCount.setText(String.valueOf(detail.getUnFinishCount()));
                    keepWatchCompleteRate.setText(detail.getPercent());
                    break;
                case 4:
                    repairMissionCount.setText(String.valueOf(detail.getMissionCount()));
                    repairDoneCount.setText(String.valueOf(detail.getFinishCount()));
                    // The repair row's undone cell shows getUnDistributeCount, while the other
                    // four types show getUnFinishCount here.
                    repairUndoneCount.setText(String.valueOf(detail.getUnDistributeCount()));
                    repairCompleteRate.setText(detail.getPercent());
                    break;
            }
        }
    }

    /**
     * Sets all twenty statistic cells to "-" as the empty marker.
     */
    private void resetCounts() {
        repairMissionCount.setText("-");
        repairDoneCount.setText("-");
        repairUndoneCount.setText("-");
        repairCompleteRate.setText("-");

        detectionMissionCount.setText("-");
        detectionDoneCount.setText("-");
        detectionUndoneCount.setText("-");
        detectionCompleteRate.setText("-");

        upkeepMissionCount.setText("-");
        upkeepDoneCount.setText("-");
        upkeepUndoneCount.setText("-");
        upkeepCompleteRate.setText("-");

        keepWatchMissionCount.setText("-");
        keepWatchDoneCount.setText("-");
        keepWatchUndoneCount.setText("-");
        keepWatchCompleteRate.setText("-");

        inspectionMissionCount.setText("-");
        inspectionDoneCount.setText("-");
        inspectionUndoneCount.setText("-");
        inspectionCompleteRate.setText("-");
    }

    /**
     * Returns the report content plus the building name when a building is resolved. For content
     * "Weekly" and building "Tower A" it returns "Weekly - Tower A"; with building null it returns
     * just "Weekly".
     */
    @Override
    protected String getShareContent() {
        String summary = workReport.getContent();
        if (building != null) {
            summary += " - " + building.getBuildingName();
        }
        return summary;
    }

    @Override
    protected String getShareTitle() {
        return workReport.getTitle();
    }

    @Override
    protected String getShareUrl() {
        // Builds the query on a fixed page address: the title always, bn only when building is
        // resolved, then five parameters for each detail row of the displayed building. URLEncoder
        // turns spaces into plus signs, so the title "Week 1" becomes "title=Week+1".
        StringBuilder sb = new StringBuilder();
        sb.append("https://manager.example/share/pages/work_report.html").append("?");
        try {
            sb.append("title=").append(URLEncoder.encode(workReport.getTitle(), "utf-8"));
            if (building != null) {
                sb.append("&bn=").append(URLEncoder.encode(building.getBuildingName(), "utf-8"));
            }

            Map<String, List<WorkReportDetail>> buildingDetails = workReport.getBuildingDetails();
            // Rows are looked up by buildingId, the same key showDetails used, so the shared
            // figures match the screen.
            List<WorkReportDetail> details = buildingDetails.get(buildingId);

            // Each listed type adds five parameters: <p>c total, <p>tc always 0, <p>uc unfinished,
            // <p>dc finished and <p>r the encoded percent. Example: detection with 10 missions, 7
            // finished, 3 unfinished and "70%" adds "&dc=10&dtc=0&duc=3&ddc=7&dr=70%25". Types 1,
            // 2, 3, 4 and 6 add parameters; any other id adds none.
            for (WorkReportDetail detail : details) {
                switch (detail.getMaintenanceTypeId()) {
                    case 2:
                        sb.append("&dc=").append(detail.getMissionCount())
                                .append("&dtc=").append(0)
                                .append("&duc=").append(detail.getUnFinishCount())
                                .append("&ddc=").append(detail.getFinishCount())
                                .append("&dr=").append(URLEncoder.encode(detail.getPercent(), "utf-8"));
                        break;
                    case 3:
                        sb.append("&uc=").append(detail.getMissionCount())
                                .append("&utc=").append(0)
                                .append("&uuc=").append(detail.getUnFinishCount())
                                .append("&udc=").append(detail.getFinishCount())
                                .append("&ur=").append(URLEncoder.encode(detail.getPercent(), "utf-8"));
                        break;
                    case 6:
                        sb.append("&kc=").append(detail.getMissionCount())
                                .append("&ktc=").append(0)
                                .append("&kuc=").append(detail.getUnFinishCount())
                                .append("&kdc=").append(detail.getFinishCount())
                                .append("&kr=").append(URLEncoder.encode(detail.getPercent(), "utf-8"));
                        break;
                    case 1:
                        sb.append("&ic=").append(detail.getMissionCount())
                                .append("&itc=").append(0)
                                .append("&iuc=").append(detail.getUnFinishCount())
                                .append("&idc=").append(detail.getFinishCount())
                                .append("&ir=").append(URLEncoder.encode(detail.getPercent(), "utf-8"));
                        break;
                    case 4:
                        // Type 4 takes its total from getRepairTotal instead of getMissionCount.
                        sb.append("&rc=").append(detail.getRepairTotal())
                                .append("&rtc=").append(0)
                                .append("&ruc=").append(detail.getUnFinishCount())
                                .append("&rdc=").append(detail.getFinishCount())
                                .append("&rr=").append(URLEncoder.encode(detail.getPercent(), "utf-8"));
                        break;
                }
            }

        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the exception is printed and whatever was appended so far is
            // returned as the URL.
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Each tap calls share from BaseDetailActivity and then records a "WorkReportShare" analytics
     * event through MobclickAgent.
     */
    private void initShareButton(){
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
                MobclickAgent.onEvent(getApplicationContext(), "WorkReportShare");
            }
        });
    }
}
