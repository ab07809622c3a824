package com.calvetor.activity.keepwatch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.Apartment;
import com.calvetor.dao.Building;
import com.calvetor.dao.Floor;
import com.calvetor.dao.KeepWatchMission;
import com.calvetor.dao.Location;
import com.calvetor.listener.TaskCallback;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.stub.StandInServer;
import com.calvetor.util.KeepWatchQueryApi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * Local data as the building download and the keep-watch line query leave it for the keep-watch
 * tests (building B100 with the B1 floor's two locations, line 351 and mission 361 of the
 * stand-in's seed), and a look at what the stand-in holds.
 */
public class KeepWatchData {

    public static void saveBuilding() {
        BuildingLocationManager manager = BuildingLocationManager.getInstance();
        Date now = new Date();
        manager.saveBuilding(new Building("B100", "东湖大厦", "东湖路1号", null, now, null, null, null, null, null, null,
                null, null, "DH", null, null, 1, now, 0));
        manager.addApartment(new Apartment(110, "B100", "A座", "A", null, now, null, null, null, 1, now, 0));
        manager.addFloor(new Floor(1102, 110, "B1", "-1", 0f, null, now, 0));
        manager.addLocation(new Location(11021L, 1102, "配电房", "B101", null, now, 0, null));
        manager.addLocation(new Location(11022L, 1102, "水泵房", "B102", null, now, 0, null));
    }

    /** Line 351 (two locations) fetched from the stand-in through KeepWatchQueryApi. */
    public static void queryLine() throws Exception {
        final boolean[] done = new boolean[1];
        KeepWatchQueryApi.queryPatrolLine(351L, new TaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int current, int total) {
                done[0] = true;
            }

            @Override
            public void onFailure(int code, String message) {
                done[0] = true;
            }
        });
        SettingsStandIn.await(done);
    }

    /** Mission 361 on line 351 as the stand-in's seed holds it, its day window around now. */
    public static KeepWatchMission saveMission(String startTime, String endTime) {
        KeepWatchMission mission = new KeepWatchMission();
        mission.setKeepWatchMissionId(361L);
        mission.setBuildingId("B100");
        mission.setCreatorId(1L);
        mission.setStatus(0);
        mission.setExecutorsId("1");
        mission.setPatrolLineId(351L);
        mission.setStartDate(new Date(1765000000000L));
        mission.setEndDate(new Date(1893456000000L));
        mission.setStartTime(startTime);
        mission.setEndTime(endTime);
        mission.setCreateTime(new Date(1765000000000L));
        mission.setMissionCount(12);
        mission.setFinishCount(0);
        KeepWatchManager.getInstance().insertMission(mission);
        return KeepWatchManager.getInstance().getMissionById(361L);
    }

    /** GET path at the stand-in: the JSON it answers, or null when it refuses. */
    public static JSONObject get(StandInServer server, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        int status = c.getResponseCode();
        if (status != 200) {
            c.disconnect();
            return null;
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        c.disconnect();
        return JSON.parseObject(bytes.toString("UTF-8"));
    }
}
