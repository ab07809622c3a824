/*
 * Shows the note of one malfunction report passed in the "mission" extra. Delete removes nothing
 * itself: it returns the same report under "malfunction" with RESULT_OK, and the calling screen
 * removes it from its list.
 */
package com.calvetor.activity.malfunction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;

/**
 * 执行任务中已添加的报障（"mission"）：显示故障描述，删除时以 "malfunction" 返回，由执行页面移出列表
 */
public class ReportMalfunctionInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_malfunction_info);
        // A report must be present in the extra, because getNote is called on it without a null
        // check.
        final MalfunctionReport report = (MalfunctionReport) getIntent().getSerializableExtra("mission");

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.report_malfunction);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(ReportMalfunctionInfoActivity.this);
            }
        });
        ((TextView) findViewById(R.id.description)).setText(report.getNote());
        Button delete = (Button) findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report read from the intent is placed back unchanged, so the caller can
                // match it to the entry in its list.
                Intent intent = new Intent();
                intent.putExtra("malfunction", report);
                // Only delete sets a result. Leaving through the back arrow finishes without one,
                // so the caller keeps the report.
                setResult(RESULT_OK, intent);
                ActivityNavigator.finishActivitySlideOut(ReportMalfunctionInfoActivity.this);
            }
        });
    }
}
