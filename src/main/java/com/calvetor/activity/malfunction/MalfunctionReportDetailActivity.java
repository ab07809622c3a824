/*
 * Shows the detail screen for a malfunction report found by trouble id: first the locally stored
 * copy, else the report passed in the intent, then refreshes it from the server. initContent
 * resolves the report, draws it and schedules a refresh 500 ms later that calls fetchDetail. A
 * successful fetch replaces the report field, which every getter reads. Deletion depends on the
 * report's trouble status, and replies can be put at the front through addReply.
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <b>功能描述：</b> 报修管理报事报修详情<br/>
 */
public class MalfunctionReportDetailActivity extends BaseMalfunctionDetailActivity {

    private MalfunctionReport report;

    /**
     * Starts as the "trouble_id" extra (0 when absent) and is then overwritten by the resolved
     * report's own id, which fetchDetail uses.
     */
    private long troubleId;

    private String processKey;


    @Override
    protected void initContent() {
        super.initContent();

        troubleId = getIntent().getLongExtra("trouble_id", 0);
        // The local store is tried first; the "malfunction_report" extra is used only when
        // loadReport returns null.
        report = MalfunctionManager.getInstance().loadReport(troubleId);
        // Registration comes before the null check because onDestroy unregisters on every path,
        // including an early finish.
        EventBus.getDefault().register(this);

        if (report == null) {
            report = (MalfunctionReport) getIntent().getSerializableExtra(
                    "malfunction_report");
        }
        if (report == null) {
            ToastUtil.showToast(getApplicationContext(), R.string.query_mission_error);
            ActivityNavigator.finishActivitySlideOut(this);
        } else {
            // If the extra was 0 but the intent's report has id 57, troubleId becomes 57 and the
            // fetch asks for 57.
            troubleId = report.getTroubleId();
            processKey = MalfunctionProcessActivity.class.getSimpleName() + getTroubleId();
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
        return report != null ? report.getBuildingId() : "";
    }

    @Override
    protected List<Reply> getReplies() {
        // Gives an empty new list when there is no report.
        return report != null ? report.getRepliesList() : new ArrayList<Reply>();
    }

    @Override
    protected List<MissionParticipant> getParticipants() {
        // Unlike the record screen, nothing is derived when the list is empty; an empty list is
        // returned instead.
        return report != null && report.getParticipants() != null
                && report.getParticipants().size() > 0 ? report.getParticipants()
                : new ArrayList<MissionParticipant>();
    }

    @Override
    protected Integer getTroubleType() {
        return 4;
    }

    @Override
    protected boolean isReplyEnabled() {
        return false;
    }

    @Override
    protected long getTroubleIdValue() {
        return getTroubleId();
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
        if (report != null) {
            // The new reply goes to the front of the report's replies; with no report it is
            // dropped.
            report.addReplyAtFirst(reply);
        }
    }

    @Override
    protected void onRefreshStart() {
    }

    @Override
    protected void onRefreshEnd() {
    }

    @Override
    protected boolean isDeletable() {
        // Status 1 gives true, while status 0, status 3 or a null status gives false, as does a
        // null report.
        return report != null && report.getTroubleStatus() != null
                && report.getTroubleStatus() != 0
                && report.getTroubleStatus() != 3;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(MalfunctionReportDetailActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MalfunctionReportDetailActivity.class.getSimpleName());
    }

    @Override
    protected MalfunctionReport getReport() {
        return report;
    }

    @Override
    protected MalfunctionMission getMission() {
        // Reads report directly; initContent finishes the screen when no report is found, before
        // anything is drawn from it.
        return report.getMission();
    }

    @Override
    protected List<MalfunctionRecord> getRecords() {
        return report.getRecords();
    }

    @Override
    protected boolean canOperate() {
        return false;
    }

    @Override
    public long getTroubleId() {
        return troubleId;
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
        fetchDetail();
    }

    private void scheduleRefresh() {
        // Scheduled on every path through initContent that has a report, with no trouble-id check.
        pullToRefreshScrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                pullToRefreshScrollView.setRefreshing();
                // pull-to-refresh 2.1.1 does not call the refresh listener from setRefreshing
                onRefresh();
            }
        }, 500);
    }

    private void fetchDetail() {
        MalfunctionApi.getReportDetail(troubleId, 0, 0, 0, 0, new StatusCallback() {

            @Override
            public void onSuccess(Object obj) {
                try {
                    if (obj != null) {
                        MalfunctionReportDetail detail = (MalfunctionReportDetail) obj;
                        // Relations are bound under troubleId and type 4 even when the detail has
                        // no report.
                        MaterialManager.getInstance().bindRelations(troubleId,
                                4, detail.getMaterialRelationIds());
                        if (detail.getReport() != null) {
                            // Replacing the report makes every getter serve fresh data; equipment
                            // type and id are copied onto the mission.
                            report = detail.getReport();
                            if (report.getMission() != null) {
                                report.getMission().setEquipmentTypeId(report.getEquipmentTypeId());
                                report.getMission().setEquipmentId(report.getEquipmentId());
                            }
                            report.setRecords(detail.getRecords());
                            report.setReplies(detail.getReplies());
                            report.setCirculationInfos(detail.getCirculationInfos());
                            // The detail's observers are appended after the reporter, creator and
                            // executors.
                            report.setParticipants(buildParticipants(report, detail.getObservers()));
                        }
                    }
                    // Redraws even when obj is null, from whatever report is current.
                    refreshDetail();
                    bindData();
                    showContent(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    MobclickAgent.reportError(getApplicationContext(), ex);
                }
            }

            @Override
            public void onStart() {
                // Only shows a toast; the spinner is ended by the delayed post after the call.
                ToastUtil.showToast(getApplicationContext(), R.string.no_network_tip);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtil.showToast(getApplicationContext(), R.string.query_mission_error);
            }
        });
        // Ends the spinner 200 ms after the request is issued, whether or not a callback has
        // arrived, since none of the callbacks here call onRefreshComplete.
        pullToRefreshScrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                pullToRefreshScrollView.onRefreshComplete();
            }
        }, 200);
    }


    /**
     * Same merge as the record screen: reporter (channel 0 only), creator, executors, then
     * receivers, skipping entries equal to one already added, so the first role wins.
     */
    public List<MissionParticipant> buildParticipants(MalfunctionReport report, List<User> receivers) {
        List<MissionParticipant> participants = new ArrayList<MissionParticipant>();
        if (report != null) {
            MalfunctionMission mission = report.getMission();
            User reporter = null;

            if ( report.getChannel() == 0) {
                reporter = UserDepartmentManager.getInstance().getUser(report.getReporterId());
            }
            if (reporter != null) {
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
            // receivers must be non-null, as it is iterated without a check.
            for (User user : receivers) {
                MissionParticipant participant = new MissionParticipant(user, true, false);
                if (!participants.contains(participant)) {
                    participants.add(participant);
                }
            }
        }
        return participants;
    }
}
