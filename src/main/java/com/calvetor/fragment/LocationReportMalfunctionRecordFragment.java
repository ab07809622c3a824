/*
 * Shows the first page of malfunction reports for one location, loaded asynchronously through
 * MalfunctionReportLoader, and opens a report's detail screen on tap. When that page is not empty,
 * a more button appears. Its click opens the full paged list for the same location id.
 */
package com.calvetor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvetor.R;
import com.calvetor.activity.ledger.LocationReportMalfunctionRecordActivity;
import com.calvetor.activity.malfunction.MalfunctionReportDetailActivity;
import com.calvetor.adapter.MalfunctionReportAdapter;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.MalfunctionReportLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置的报修记录：服务器上的第一页，更多记录在 LocationReportMalfunctionRecordActivity 分页查看
 */
public class LocationReportMalfunctionRecordFragment extends BaseLocationRecordFragment {

    private MalfunctionReportAdapter adapter;

    @Override
    protected void setupRecordList() {
        adapter = new MalfunctionReportAdapter(new ArrayList<MalfunctionReport>(), getActivity());
        recordList.setAdapter(adapter);
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views. With one header, a tap at position 1 maps
                // to adapter item 0, and taps outside the adapter's range are ignored.
                int realPosition = position - recordList.getHeaderViewsCount();
                if (realPosition > -1 && realPosition < adapter.getCount()) {
                    Intent intent = new Intent(getActivity(), MalfunctionReportDetailActivity.class);
                    // The detail screen reads the report under the extra key "malfunction_report".
                    intent.putExtra("malfunction_report", (MalfunctionReport) adapter.getItem(realPosition));
                    ActivityNavigator.startActivitySlideIn(getActivity(), intent);
                }
            }
        });
        reloadData();
    }

    @Override
    public void reloadData() {
        // Returns early if called before setupRecordList has created the adapter.
        if (adapter == null) {
            return;
        }
        // Requests page 1 for the inherited locationId. Each reload sends a new request, and the
        // adapter changes only when a result arrives.
        MalfunctionReportLoader.loadReports(null, locationId, 1, new MalfunctionReportLoader.Callback() {
            @Override
            public void onLoaded(List<MalfunctionReport> records) {
                // The result may arrive after the fragment has left its activity. Touching views
                // or resources then would fail, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                adapter.setData(records);
                if (records.size() == 0) {
                    showEmptyTip();
                } else {
                    hideEmptyTip();
                    // The more button is shown only after a non-empty page. An empty result shows
                    // the empty tip instead.
                    showMoreButton();
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                // On error, reports already on screen stay; the empty tip appears only if nothing
                // has been loaded yet.
                if (getActivity() != null && adapter.getCount() == 0) {
                    showEmptyTip();
                }
            }
        });
    }

    @Override
    protected View.OnClickListener getMoreClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LocationReportMalfunctionRecordActivity.class);
                // The paged screen gets the location under the key "location_id".
                intent.putExtra("location_id", locationId);
                ActivityNavigator.startActivitySlideIn(getActivity(), intent);
            }
        };
    }

    @Override
    protected String getEmptyTip() {
        return getString(R.string.no_report_record);
    }

    @Override
    protected String getMoreText() {
        return getString(R.string.more_report_record);
    }
}
