/*
 * Lists the stored per-request traffic records a page at a time. The first page is loaded in
 * onCreate, and the next one is appended when the list is scrolled to its end. The page counter
 * and the noMore flag are shared by the first load and loadNextPage, and together they decide
 * whether another page is fetched.
 */
package com.calvetor.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.adapter.TrafficDetailAdapter;
import com.calvetor.dao.TrafficDetail;
import com.calvetor.repository.TrafficStore;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;

import java.util.List;

/**
 * 流量详细：每次请求的流量，新的在前，每页30条，滑到底部加载下一页
 */
public class TrafficHistoryActivity extends BaseActivity {

	private TrafficDetailAdapter detailAdapter;

	// 已加载的页数（从1开始）
	private int page = 1;

	// 没有更多记录
	private boolean noMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_history);

		CommonTitleView title = (CommonTitleView) findViewById(R.id.title);
		title.setTitleText(R.string.traffic_history);
		title.setLeftOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.finishActivitySlideOut(TrafficHistoryActivity.this);
			}
		});

		ListView detailList = (ListView) findViewById(R.id.traffic_detail_list);
		List<TrafficDetail> details = TrafficStore.getTrafficDetailPage(page);
		// A page with fewer than 30 rows is taken as the last one; a page of exactly 30 leaves one
		// more fetch, which may come back empty.
		noMore = details.size() < 30;
		detailAdapter = new TrafficDetailAdapter(getApplicationContext(), details);
		detailList.setAdapter(detailAdapter);
		detailList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loads when the last row becomes visible. totalItemCount > 0 skips an empty list,
				// and noMore stops further fetches once a short page has arrived.
				if (!noMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadNextPage();
				}
			}
		});
	}

	private void loadNextPage() {
		// Fetches the following page without moving the counter first, so the counter only
		// advances when rows actually arrive; for example, a page 2 with 12 rows sets page to 2
		// and noMore to true.
		List<TrafficDetail> details = TrafficStore.getTrafficDetailPage(page + 1);
		noMore = details.size() < 30;
		if (!details.isEmpty()) {
			page++;
			detailAdapter.addDetails(details);
		}
	}
}
