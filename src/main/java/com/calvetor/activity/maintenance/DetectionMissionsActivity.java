/*
 * Hosts two fragment pages in one content container. onCreate builds both fragments once, wires
 * the current and history buttons to swap them in, and shows the current page first. Each switch
 * replaces whatever fragment occupies R.id.content.
 */
package com.calvetor.activity.maintenance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calvetor.R;
import com.calvetor.activity.common.BaseFragmentActivity;
import com.calvetor.fragment.DetectionHistoryMissionsFragment;
import com.calvetor.fragment.DetectionMissionsFragment;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;

/**
 * 检测任务：当前任务与历史任务两页（DetectionMissionsFragment、DetectionHistoryMissionsFragment）
 */
public class DetectionMissionsActivity extends BaseFragmentActivity {

    private DetectionMissionsFragment missionsFragment;

    private DetectionHistoryMissionsFragment historyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_missions);

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.detection_missions);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(DetectionMissionsActivity.this);
            }
        });

        // Both fragments are created once and reused, so switching back re-adds the same instance
        // rather than a fresh one.
        missionsFragment = new DetectionMissionsFragment();
        historyFragment = new DetectionHistoryMissionsFragment();
        findViewById(R.id.current_missions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(missionsFragment);
            }
        });
        findViewById(R.id.history_missions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(historyFragment);
            }
        });
        // Current missions are the page shown when the screen opens.
        showFragment(missionsFragment);
    }

    private void showFragment(Fragment fragment) {
        // commitNow runs the transaction synchronously, so the fragment is attached before the
        // click handler returns. replace removes the fragment previously in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitNow();
    }
}
