/*
 * Adds action buttons to the malfunction detail screen, chosen by the report's status and by how
 * the current user is linked to the report or its mission. fillExtraInfo hides every action
 * control first, then shows only the ones that apply. Each button passes the report or mission to
 * MalfunctionHelper with the shared actionCallback, which shows a toast and calls onRefresh on
 * success. For status 5, both confirm buttons open MalfunctionRecordConfirmActivity for a result,
 * and a RESULT_OK return also calls onRefresh, so the buttons are rebuilt for the new status.
 */
package com.calvetor.activity.malfunction;

import android.content.Intent;
import android.view.View;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.dao.MalfunctionMission;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.util.MalfunctionHelper;
import com.calvetor.view.ToastUtil;

/**
 * 报障处理（"trouble_id"，通知带 "refresh"）：与报障详情相同，另有处理按钮。
 * 待分配（0）：领取；上报人可取消报障。处理中（1）：处理人可拒绝，分配人可取消分配。
 * 待确认（5）：确认人进入维修确认界面确认或拒绝。操作成功后从服务器刷新
 */
public class MalfunctionProcessActivity extends MalfunctionReportDetailActivity {

    /** 领取后的处理期限：一天 **/
    private static final long CUTOFF_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * Marks results coming back from the confirm screen; any other request code, or a cancelled
     * result, leaves the screen unchanged.
     */
    private static final int CONFIRM_REQUEST_CODE = 1;

    /**
     * One callback shared by take, cancel, reject and cancel-assign. On success it reloads the
     * report so the button set matches the new status. On failure it only shows a toast, ignores
     * the status code, and leaves the buttons as they are.
     */
    private MalfunctionHelper.MalfunctionCallback actionCallback = new MalfunctionHelper.MalfunctionCallback() {
        @Override
        public void onSuccess(MalfunctionReport malfunctionReport) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.posting_succeed));
            onRefresh();
        }

        @Override
        public void onFailure(int statusCode) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.posting_error));
        }
    };

    @Override
    protected boolean canOperate() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.malfunction_process;
    }

    @Override
    protected void fillExtraInfo() {
        // Everything is hidden before any status check, so a rebuild after a refresh never keeps
        // buttons from the previous status. A null report or status leaves all four controls
        // hidden.
        btnLayout.setVisibility(View.GONE);
        mainProcessButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        confirmBtnLayout.setVisibility(View.GONE);
        final MalfunctionReport report = getReport();
        if (report == null || report.getTroubleStatus() == null) {
            return;
        }
        // The current user's id is compared against the reporter id and the mission creator id
        // below.
        long userId = EwinApplication.getCurrentUserId();
        final MalfunctionMission mission = getMission();
        if (report.getTroubleStatus().intValue() == 0) {
            showButton(mainProcessButton, R.string.take_malfunction, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The deadline is set when the button is clicked, not when the screen is
                    // built. Taking at 10:00 gives now + 86,400,000 ms, which is 10:00 the next
                    // day. The note is empty.
                    MalfunctionHelper.takeMalfunction(report, System.currentTimeMillis() + CUTOFF_MILLIS, "", actionCallback);
                }
            });
            // A null reporter id hides the cancel button. The id is unboxed with longValue so the
            // comparison is by value.
            if (report.getReporterId() != null && report.getReporterId().longValue() == userId) {
                showButton(cancelButton, R.string.cancel_report, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MalfunctionHelper.cancelMalfunction(report, getString(R.string.cancel_report), actionCallback);
                    }
                });
            }
        } else if (report.getTroubleStatus().intValue() == 1 && mission != null) {
            // Status 1 needs a mission, and without one no buttons appear. The reject check and
            // the creator check are independent, so a user who can handle and also created the
            // mission sees both buttons.
            if (MalfunctionManager.getInstance().canHandle(mission, userId)) {
                showButton(mainProcessButton, R.string.reject_malfunction, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MalfunctionHelper.rejectMalfunction(mission, getString(R.string.reject_malfunction), actionCallback);
                    }
                });
            }
            if (mission.getCreatorId() != null && mission.getCreatorId().longValue() == userId) {
                showButton(cancelButton, R.string.cancel_assign, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MalfunctionHelper.cancelAssign(mission, actionCallback);
                    }
                });
            }
        } else if (report.getTroubleStatus().intValue() == 5) {
            // 服务器取来的报障：先保存确认关系和维修记录，供 isPendingConfirm 和确认界面读取
            MalfunctionManager.getInstance().saveConfirmRelations(report.getRelationsList());
            MalfunctionManager.getInstance().saveRecords(report.getRecords());
            // Saving the relations before this check is required, because isPendingConfirm reads
            // what was just saved. If no confirmation is pending for this user, confirmBtnLayout
            // stays hidden.
            if (MalfunctionManager.getInstance().isPendingConfirm(report.getTroubleId())) {
                // Both buttons open the same screen. The choice to confirm or reject is made
                // there, not here.
                View.OnClickListener openConfirm = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), MalfunctionRecordConfirmActivity.class);
                        // The trouble id is sent as a primitive long, so the report is expected to
                        // carry a non-null id here.
                        intent.putExtra("trouble_id", report.getTroubleId().longValue());
                        intent.putExtra("building_id", report.getBuildingId());
                        startActivityForResult(intent, CONFIRM_REQUEST_CODE);
                    }
                };
                confirmBtnLayout.setVisibility(View.VISIBLE);
                confirmSuccessButton.setOnClickListener(openConfirm);
                confirmRejectButton.setOnClickListener(openConfirm);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super runs first so that any result handling in the base screen still happens.
        super.onActivityResult(requestCode, resultCode, data);
        // 确认或拒绝后重新读取报障
        if (requestCode == CONFIRM_REQUEST_CODE && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    /**
     * Sets the text, makes the button visible and replaces its listener. This lets the same two
     * buttons serve different actions depending on the status.
     */
    private void showButton(android.widget.Button button, int textId, View.OnClickListener listener) {
        button.setText(textId);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }
}
