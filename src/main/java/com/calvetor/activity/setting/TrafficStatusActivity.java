/*
 * Shows recent traffic-usage records in a list under a title bar. The bar's left button closes the
 * screen with a slide-out animation, and its right button opens TrafficHistoryActivity with a
 * slide-in. The list is read from TrafficStore once, when the activity is created, and is not
 * reloaded afterwards.
 */
package com.calvetor.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.adapter.TrafficStatusAdapter;
import com.calvetor.repository.TrafficStore;
import com.calvetor.dao.TrafficStatus;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;

import java.util.List;

/**
 * 流量使用情况
 */
public class TrafficStatusActivity extends BaseActivity {

	// 流量列表
	private ListView trafficList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the init methods run, because both look up their views by
		// id inside it.
		setContentView(R.layout.activity_traffic_status);

		initTitleBar();
		initTrafficList();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		CommonTitleView title = (CommonTitleView) findViewById(R.id.title);
		title.setTitleText("流量使用情况");
		title.setLeftOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityNavigator.finishActivitySlideOut(TrafficStatusActivity.this);
			}

		});
		title.setRightText("详细");
		title.setRightOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent trafficHistoryIntent = new Intent(TrafficStatusActivity.this, TrafficHistoryActivity.class);
				ActivityNavigator.startActivitySlideIn(TrafficStatusActivity.this, trafficHistoryIntent);
			}
		});
	}

	/**
	 * 初始化流量列表
	 */
	private void initTrafficList() {
		trafficList = (ListView) findViewById(R.id.traffic_list);
		// Records are fetched by a direct call on the creating thread and handed straight to the
		// adapter.
		List<TrafficStatus> trafficStatuss = TrafficStore.getRecentTrafficStatuses();
		TrafficStatusAdapter trafficAdapter = new TrafficStatusAdapter(getApplicationContext(), trafficStatuss);
		trafficList.setAdapter(trafficAdapter);
	}

}
