/*
 * Base activity for per-location record lists. onCreate sets the shared layout, reads location_id,
 * sets the title and back button, and puts the pull-to-refresh list in both-direction mode. It
 * then calls registerEventBus and initListView in that order. Subclasses supply the title, the
 * list setup and event-bus registration, and onDestroy unregisters before the base teardown.
 */
package com.calvetor.activity.ledger;

import android.os.Bundle;
import android.view.View;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 位置记录列表的基类：标题栏和可上下拉的列表，位置由 "location_id" 传入
 */
public abstract class BaseLocationRecordActivity extends BaseActivity {

    protected PullToRefreshListView listView;

    protected long locationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_record_list);
        // A missing extra yields 0, which subclasses receive as the location id.
        locationId = getIntent().getLongExtra("location_id", 0);

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(getRecordTitle());
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(BaseLocationRecordActivity.this);
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.list);
        // BOTH enables the pull-down and the pull-up gestures on the same list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Registration comes before initListView, so events posted while the subclass sets up its
        // list can already reach it.
        registerEventBus();
        initListView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the subscriber registered only while the
        // activity is alive.
        unregisterEventBus();
        super.onDestroy();
    }

    protected abstract String getRecordTitle();

    protected abstract void initListView();

    protected abstract void registerEventBus();

    protected abstract void unregisterEventBus();
}
