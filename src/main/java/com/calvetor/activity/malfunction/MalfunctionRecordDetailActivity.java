/*
 * Shows the detail screen for one malfunction record passed in the intent, and fills the shared
 * detail view from it until a server fetch replaces it with a full report. initContent reads the
 * record, draws from it at once, and schedules a pull-to-refresh 500 ms later that calls
 * fetchDetail. On success the fetched report is stored in malfunctionReport, and from then on the
 * getters for report, mission, records and participants prefer it over the record. Replies,
 * attachments, circulation and operations are switched off, while deletion and refresh are on.
 */
package com.calvetor.activity.malfunction;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.bean.MalfunctionReportDetail;
import com.calvetor.bean.MissionParticipant;
import com.calvetor.dao.MalfunctionMission;
import com.calvetor.dao.MalfunctionRecord;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.Reply;
import com.calvetor.dao.User;
import com.calvetor.listener.StatusCallback;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.manager.MaterialManager;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.MalfunctionApi;
import com.calvetor.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <b>功能描述：</b> 报修管理报事报修详情<br/>
 */
public class MalfunctionRecordDetailActivity extends BaseMalfunctionDetailActivity {

    /**
     * Record taken from the "malfunction_record" extra; getReport, getMission and getRecords fall
     * back to it while no report has been fetched.
     */
    protected MalfunctionRecord malfunctionRecord;

    private String processKey;

    private boolean needRefresh;

    /**
     * Full report from the last successful fetch; it stays null until then, and each getter checks
     * it before falling back to malfunctionRecord.
     */
    private MalfunctionReport malfunctionReport;


    @Override
    protected void initContent() {
        super.initContent();

        malfunctionRecord = (MalfunctionRecord) getIntent().getSerializableExtra(
                "malfunction_record");
        // Registration comes before the null check because onDestroy always unregisters, even when
        // the screen finishes early below.
        EventBus.getDefault().register(this);
        needRefresh = getIntent().getBooleanExtra("refresh", false);
        if (malfunctionRecord == null) {
            ToastUtil.showToast(getApplicationContext(), R.string.query_mission_error);
            ActivityNavigator.finishActivitySlideOut(this);
        } else {
            // The key joins the process activity's simple name and the record id, so record 12
            // gives "MalfunctionProcessActivity12".
            processKey = MalfunctionProcessActivity.class.getSimpleName()
                    + malfunctionRecord.getRecordId();
            // Draws from the local record first, so content shows before the network fetch
            // returns.
            refreshDetail();
            // Clear pending malfunction notifications
            EwinApplication.getInstance().getNotificationManager().cancel(4000);
            EwinApplication.getInstance().getNotificationManager().cancel(5000);
            scheduleRefresh();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }



    @Override
    protected String getBuildingId() {
        return "";
    }

    @Override
    protected List<Reply> getReplies() {
        // Replies come from whichever report getReport picks, and are null when that report is
        // null.
        return getReport() != null ? getReport().getReplies() : null;
    }

    @Override
    protected List<MissionParticipant> getParticipants() {
        // Uses the fetched report's participants only when that list is non-empty; otherwise
        // MalfunctionManager derives them from the record, both before the first fetch and when a
        // fetch produced none.
        return malfunctionReport != null && malfunctionReport.getParticipants() != null
                && malfunctionReport.getParticipants().size() > 0 ? malfunctionReport
                .getParticipants() : MalfunctionManager.getInstance().collectRecordParticipants(
                malfunctionRecord);
    }

    @Override
    protected Integer getTroubleType() {
        // Fixed value, the same 4 that fetchDetail passes to bindRelations.
        return 4;
    }

    @Override
    protected boolean isReplyEnabled() {
        return false;
    }

    @Override
    protected long getTroubleIdValue() {
        // Returns 0 when there is no record, which the base class gets in place of a real id.
        return malfunctionRecord != null ? malfunctionRecord.getTroubleId() : 0;
    }

    @Override
    protected boolean isAttachmentEnabled() {
        return false;
    }

    @Override
    protected boolean isCirculationEnabled() {
        return false;
    }

    @Override
    protected void addReply(Reply reply) {

    }

    @Override
    protected void onRefreshStart() {
    }

    @Override
    protected void onRefreshEnd() {
    }

    @Override
    protected boolean isDeletable() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(MalfunctionRecordDetailActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MalfunctionRecordDetailActivity.class.getSimpleName());
    }

    @Override
    protected MalfunctionReport getReport() {
        // Before any fetch this is the report embedded in the record.
        return malfunctionReport != null ? malfunctionReport : malfunctionRecord.getReport();
    }

    @Override
    protected MalfunctionMission getMission() {
        return malfunctionReport != null ? malfunctionReport.getMission() : malfunctionRecord
                .getMission();
    }

    @Override
    protected List<MalfunctionRecord> getRecords() {
        // Before any fetch this is a fixed-size, one-element list wrapping the record.
        return malfunctionReport != null ? malfunctionReport.getRecords() : Arrays.asList(malfunctionRecord);
    }

    @Override
    protected boolean canOperate() {
        return false;
    }

    @Override
    public long getTroubleId() {
        return malfunctionRecord != null ? malfunctionRecord.getTroubleId() : 0;
    }

    @Override
    protected void fillExtraInfo() {

    }

    @Override
    protected int getTitleResId() {
        return R.string.circulation_info;
    }

    @Override
    protected boolean isRefreshable() {
        return true;
    }

    @Override
    protected void onRefresh() {
        // Runs for both a manual pull and the refresh scheduled by scheduleRefresh.
        fetchDetail();
    }

    private void scheduleRefresh() {
        // No automatic refresh is scheduled for an id of 0; a negative id is still scheduled, but
        // fetchDetail then only ends the spinner.
        if (malfunctionRecord != null && malfunctionRecord.getTroubleId() != 0) {
            pullToRefreshScrollView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    pullToRefreshScrollView.setRefreshing();
                    // pull-to-refresh 2.1.1 does not call the refresh listener from setRefreshing
                    onRefresh();
                }
            }, 500);
        }
    }

    private void fetchDetail() {
        // A non-positive id sends no request. This only ends the refresh 200 ms later.
        if (malfunctionRecord.getTroubleId() <= 0) {
            pullToRefreshScrollView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }, 200);
            return;
        }

        // Requests the report detail by the record's trouble id; the four zero arguments are
        // passed as they stand.
        MalfunctionApi.getReportDetail(malfunctionRecord.getTroubleId(), 0, 0, 0, 0,
                new StatusCallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        try {
                            if (obj != null) {
                                MalfunctionReportDetail detail = (MalfunctionReportDetail) obj;
                                // Material relations are bound under the trouble id and type 4
                                // before the report is checked, so they are stored even when the
                                // detail carries no report.
                                MaterialManager.getInstance().bindRelations(
                                        malfunctionRecord.getTroubleId(),
                                        4, detail.getMaterialRelationIds());
                                if (detail.getReport() != null) {
                                    // The fetched report replaces any earlier one, and its
                                    // equipment type and id are copied onto its mission so the
                                    // mission carries them too.
                                    malfunctionReport = detail.getReport();
                                    if (malfunctionReport.getMission() != null) {
                                        malfunctionReport.getMission().setEquipmentTypeId(
                                                malfunctionReport.getEquipmentTypeId());
                                        malfunctionReport.getMission().setEquipmentId(
                                                malfunctionReport.getEquipmentId());
                                    }
                                    // The detail's lists are set onto the report because
                                    // getReplies, getRecords and getParticipants read them from
                                    // the report.
                                    malfunctionReport.setRecords(detail.getRecords());
                                    malfunctionReport.setReplies(detail.getReplies());
                                    malfunctionReport.setCirculationInfos(detail.getCirculationInfos());
                                    // The detail's observers become the receivers that follow the
                                    // reporter, creator and executors in the participant list.
                                    malfunctionReport.setParticipants(buildParticipants(
                                            malfunctionReport, detail.getObservers()));
                                }
                            }
                            // Redraws even when obj is null or has no report, in which case the
                            // view is rebuilt from the current state.
                            refreshDetail();
                            bindData();
                            showContent(true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            MobclickAgent.reportError(getApplicationContext(), ex);
                        }
                        pullToRefreshScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onStart() {
                        // Shows the no_network_tip toast and ends the spinner 200 ms later.
                        ToastUtil.showToast(getApplicationContext(), R.string.no_network_tip);
                        pullToRefreshScrollView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        }, 200);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // Leaves the current data in place, shows an error toast and ends the
                        // spinner 200 ms later.
                        ToastUtil.showToast(getApplicationContext(), R.string.query_mission_error);
                        pullToRefreshScrollView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                pullToRefreshScrollView.onRefreshComplete();
                            }
                        }, 200);
                    }
                });
    }

    /**
     * Merges the report's people into an ordered list: reporter, mission creator, executors, then
     * receivers. Any entry equal to one already added, by MissionParticipant equality, is skipped,
     * so the earlier role's entry is kept.
     */
    public List<MissionParticipant> buildParticipants(MalfunctionReport report, List<User> receivers) {
        List<MissionParticipant> participants = new ArrayList<MissionParticipant>();
        if (report != null ) {
            MalfunctionMission mission = report.getMission();
            User reporter = null;

            // The reporter is looked up only when the channel is 0; for any other channel no
            // reporter is added.
            if ( report.getChannel() == 0) {
                reporter = UserDepartmentManager.getInstance().getUser(report.getReporterId());
            }
            if (reporter != null) {
                // The reporter and the creator get both flags true, while executors and receivers
                // get the second flag false.
                MissionParticipant participant = new MissionParticipant(reporter, true, true);
                if (!participants.contains(participant)) {
                    participants.add(participant);
                }
            }
            if (mission != null) {
                User creator = UserDepartmentManager.getInstance()
                        .getUser(mission.getCreatorId());
                if (creator != null) {
                    MissionParticipant creatorParticipant = new MissionParticipant(creator, true,
                            true);
                    if (!participants.contains(creatorParticipant)) {
                        participants.add(creatorParticipant);
                    }
                }

                List<User> executors = mission.getExecutors();
                if (executors != null && executors.size() > 0) {
                    for (User executor : executors) {
                        MissionParticipant participant = new MissionParticipant(executor, true,
                                false);
                        if (!participants.contains(participant)) {
                            participants.add(participant);
                        }
                    }
                }
            }
            // receivers is iterated without a null check, so callers pass a list; an empty list
            // adds nothing.
            for (User user : receivers) {
                MissionParticipant participant = new MissionParticipant(user, true, false);
                if (!participants.contains(participant)) {
                    participants.add(participant);
                }
            }
        }
        // Empty when report is null.
        return participants;
    }
}
