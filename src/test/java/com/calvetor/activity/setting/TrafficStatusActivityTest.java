package com.calvetor.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.TrafficDetail;
import com.calvetor.repository.TrafficStore;
import com.calvetor.view.CommonTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficStatusActivityTest {

    @Test
    public void showsTheDailyTotalsAndOpensTheHistory() {
        TrafficStore.addWifiTraffic("2026-12-16", 2048, 1024);
        TrafficStore.addWifiTraffic("2026-12-16", 2048, 1024);
        TrafficStore.addMobileTraffic("2026-12-17", 10240, 5120);
        for (int i = 0; i < 35; i++) {
            TrafficDetail detail = new TrafficDetail();
            detail.setUrl("api/mix/device");
            detail.setType("wifi");
            detail.setUp(i);
            detail.setDown(2 * i);
            detail.setHttpStatus(200);
            detail.setTime(1000L + i);
            TrafficStore.saveTrafficDetail(detail);
        }

        TrafficStatusActivity activity = Robolectric.buildActivity(TrafficStatusActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.traffic_list);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        String shown = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            shown += ((TextView) list.getChildAt(i).findViewById(R.id.date)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.wifi_download)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.gprs_download)).getText() + ";";
        }
        assertTrue(shown, shown.contains("2026-12-16 4KB 0KB;"));
        assertTrue(shown, shown.contains("2026-12-17 0KB 10KB;"));

        ((CommonTitleView) activity.findViewById(R.id.title)).getRightView().performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrafficHistoryActivity.class.getName(), history.getComponent().getClassName());

        // newest first, 30 a page; the rest comes when the list reaches its end
        TrafficHistoryActivity historyActivity = Robolectric.buildActivity(TrafficHistoryActivity.class, history).setup().get();
        ListView details = (ListView) historyActivity.findViewById(R.id.traffic_detail_list);
        assertEquals(34L, ((TrafficDetail) details.getAdapter().getItem(0)).getUp());
        shadowOf(details).populateItems();
        assertEquals(35, details.getAdapter().getCount());
    }
}
