/*
 * Shared by the remind tests, which load their data in background tasks. waitFor() polls a
 * condition while pumping the main looper. listView() and adapter() reach the plain ListView and
 * its data adapter inside a PullToRefreshListView.
 */
package com.calvetor.activity.remind;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

/**
 * Waits on the main looper for the load tasks' answers, and reads the list behind a
 * pull-to-refresh list view.
 */
class RemindTestSupport {

    /**
     * Gives up after 10 seconds without failing; callers assert afterwards. The final idle() runs
     * tasks posted after the condition became true, such as view updates that follow the adapter
     * change.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView listView(PullToRefreshListView view) {
        return view.getRefreshableView();
    }

    /**
     * When a ListView has header or footer views, getAdapter() returns a HeaderViewListAdapter
     * around the real one. Unwrapping it gives positions and counts without the header rows, which
     * is why callers that click through the ListView add getHeaderViewsCount().
     */
    static ListAdapter adapter(PullToRefreshListView view) {
        ListAdapter adapter = view.getRefreshableView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
