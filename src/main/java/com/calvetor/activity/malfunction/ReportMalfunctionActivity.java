/*
 * Reuses the shared malfunction form and only changes what happens after a report is made. By
 * default, or when "is_post_malfunction" is true, the report is saved locally and the screen
 * closes. Otherwise the parent's handling returns it.
 */
package com.calvetor.activity.malfunction;

import com.calvetor.R;
import com.calvetor.activity.common.ReportMalfunctionEntityActivity;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.ToastUtil;

/**
 * 故障上报：与执行任务时的报障相同的表单；"is_post_malfunction" 为 false 时报障以 "malfunction" 返回，
 * 否则（默认）直接保存为待提交的报障
 */
public class ReportMalfunctionActivity extends ReportMalfunctionEntityActivity {

    @Override
    protected void onReported(MalfunctionReport report) {
        // A missing extra counts as true, so callers must pass false explicitly to get the report
        // back as a result.
        if (getIntent().getBooleanExtra("is_post_malfunction", true)) {
            // Saved through MalfunctionManager for later posting, then the screen closes without
            // setting a result.
            MalfunctionManager.getInstance().saveReport(report);
            ToastUtil.show(getApplicationContext(), getString(R.string.report_malfunction_saved));
            ActivityNavigator.finishActivitySlideOut(this);
        } else {
            super.onReported(report);
        }
    }
}
