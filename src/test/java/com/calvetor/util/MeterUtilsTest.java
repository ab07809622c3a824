/*
 * Checks MeterUtils against the server that SettingsStandIn.start() runs. setUp logs in and stores
 * two equipment types through the application's DAO session, carrying the type codes Water_Meter
 * and Electric_Meter. The test posts a reading for meter E1003, counts the meters of building
 * B100, fetches E1003's newest reading, and finally asks for an unknown meter. Each step waits on
 * its own flag or condition before the next begins, because the later counts and reads depend on
 * the posted reading.
 */
package com.calvetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvetor.EwinApplication;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.EquipmentType;
import com.calvetor.dao.MeterMonthRecord;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.stub.StandInServer;

import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Meter statistics and the newest reading of a meter from the stand-in: building B100 has one
 * water and one electric meter; a reading posted this month counts as recorded and is the newest;
 * an unknown meter gives nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MeterUtilsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        // insertOrReplace overwrites rows that are already present instead of adding them again.
        EwinApplication.getInstance().getDaoSession().getEquipmentTypeDao().insertOrReplace(
                new EquipmentType(201, "水表", 2, 21, 1, "Water_Meter", "水表", new Date()));
        EwinApplication.getInstance().getDaoSession().getEquipmentTypeDao().insertOrReplace(
                new EquipmentType(301, "电表", 3, 31, 1, "Electric_Meter", "电表", new Date()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void countsMetersAndFetchesTheNewestReading() throws Exception {
        final boolean[] posted = new boolean[1];
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("equipmentId", "E1003");
        params.put("reading", "89500");
        // Posting the reading first is what makes the electric meter count as recorded below;
        // onFailure sets nothing, so a failed post never raises the posted flag.
        HttpClient.post("api/mix/meter/record", params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                posted[0] = true;
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
            }
        });
        SettingsStandIn.await(posted);

        // Filled in callback argument order: recorded water, electric and gas, then total water,
        // electric and gas; onEmpty only ends the wait and leaves all six at zero.
        final int[] counts = new int[6];
        final boolean[] done = new boolean[1];
        MeterUtils.fetchMeterStatistics(Collections.singletonList("B100"), new MeterUtils.MeterStatisticsCallback() {
            @Override
            public void onSuccess(int recordedWater, int recordedElectric, int recordedGas, int totalWater, int totalElectric, int totalGas) {
                int[] values = {recordedWater, recordedElectric, recordedGas, totalWater, totalElectric, totalGas};
                System.arraycopy(values, 0, counts, 0, 6);
                done[0] = true;
            }

            @Override
            public void onEmpty() {
                done[0] = true;
            }
        });
        SettingsStandIn.await(done);
        // Only the electric reading was posted this month, so water is 0 of 1 recorded and
        // electric is 1 of 1; the gas counts are not checked.
        assertEquals(0, counts[0]);
        assertEquals(1, counts[1]);
        assertEquals(1, counts[3]);
        assertEquals(1, counts[4]);

        final MeterMonthRecord[] latest = new MeterMonthRecord[1];
        final boolean[] empty = new boolean[1];
        // One callback serves both fetches: onSuccess fills latest and onEmpty raises empty.
        MeterUtils.LatestRecordCallback callback = new MeterUtils.LatestRecordCallback() {
            @Override
            public void onSuccess(MeterMonthRecord monthRecord) {
                latest[0] = monthRecord;
            }

            @Override
            public void onEmpty() {
                empty[0] = true;
            }
        };
        MeterUtils.fetchLatestRecord("E1003", "Electric_Meter", callback);
        // Waits on latest itself rather than on a flag, because onSuccess sets no flag.
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return latest[0] != null;
            }
        });
        assertEquals(89500f, latest[0].getReading(), 0.01f);
        assertEquals("Electric_Meter", latest[0].getType());

        // E9999 has no readings, so the answer comes through onEmpty.
        MeterUtils.fetchLatestRecord("E9999", "Electric_Meter", callback);
        SettingsStandIn.await(empty);
        assertTrue(empty[0]);
    }
}
