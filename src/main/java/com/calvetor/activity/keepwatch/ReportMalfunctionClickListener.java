/*
 * Click handler that opens ReportMalfunctionEntityActivity for a result, passing the activity's QR
 * code id and location id as extras.
 */
package com.calvetor.activity.keepwatch;

import android.content.Intent;
import android.view.View;

import com.calvetor.activity.common.ReportMalfunctionEntityActivity;

/**
 * 故障报修：报修页面返回的报障（"malfunction"）由基类的 onActivityResult 加入列表
 */
public class ReportMalfunctionClickListener implements View.OnClickListener {

    /** 与 BaseExecuteMissionActivity.malfunctionRequestCode 相同 */
    private static final int MALFUNCTION_REQUEST_CODE = 21342;

    private ExecuteKeepWatchActivity activity;

    public ReportMalfunctionClickListener(ExecuteKeepWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The application context is enough to build the intent. Only an activity can start
        // another for a result, so the start itself goes through the activity.
        Intent intent = new Intent(activity.getApplicationContext(), ReportMalfunctionEntityActivity.class);
        intent.putExtra("qrcode_id", activity.qrcodeId);
        intent.putExtra("location_id", activity.locationId);
        // The result is delivered to the keep-watch activity's onActivityResult under 21342, not
        // to this listener, so the receiving side must check for the same code.
        activity.startActivityForResult(intent, MALFUNCTION_REQUEST_CODE);
    }
}
