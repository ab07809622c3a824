/*
 * Turns a patrol line and its ordered locations into form parameters and hands them to one shared
 * LineSubmitter, which calls back with the result. Create and modify both use buildParams; they
 * differ only in the extra id parameter and in the flag passed to send.
 */
package com.calvetor.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvetor.dao.PatrolLine;
import com.calvetor.dao.PatrolLineLocation;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.net.HttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 盯岗线路的创建与修改：提交到服务器（api/keepwatch/line），成功后把服务器返回的线路（含位置）保存到本地
 */
public class PatrolLineApi {

    /**
     * The shared submitter is told how to read a line's id and how to store a returned line
     * locally; both public methods reuse it.
     */
    private static final LineSubmitter<PatrolLine> SUBMITTER =
            new LineSubmitter<PatrolLine>("KeepWatch", "api/keepwatch/line", PatrolLine.class) {
                @Override
                Long getLineId(PatrolLine line) {
                    return line.getPatrolLineId();
                }

                @Override
                void saveLine(PatrolLine line) {
                    KeepWatchManager.getInstance().savePatrolLine(line);
                }
            };

    /**
     * Separate marker interfaces for create and modify, with the same callback shape as
     * LineSubmitter.Callback.
     */
    public interface PatrolLineCreateCallback extends LineSubmitter.Callback<PatrolLine> {
    }

    public interface PatrolLineModifyCallback extends LineSubmitter.Callback<PatrolLine> {
    }

    /**
     * 在建筑物buildingId下创建盯岗线路
     */
    public static void createPatrolLine(String buildingId, PatrolLine patrolLine, List<PatrolLineLocation> locations,
                                        PatrolLineCreateCallback callback) {
        HttpClient.RequestParams params = buildParams(patrolLine, locations);
        // Creation is scoped by building id, whereas modification identifies the line by its own
        // id.
        params.put("buildingId", buildingId);
        // Apart from the parameters, this flag is the only thing send receives to tell the two
        // requests apart: false here, true in modifyPatrolLine.
        SUBMITTER.send(false, params, callback);
    }

    /**
     * 修改盯岗线路（名称、间隔、周规则、备注和位置）
     */
    public static void modifyPatrolLine(PatrolLine patrolLine, List<PatrolLineLocation> locations,
                                        PatrolLineModifyCallback callback) {
        HttpClient.RequestParams params = buildParams(patrolLine, locations);
        params.put("patrolLineId", String.valueOf(patrolLine.getPatrolLineId()));
        SUBMITTER.send(true, params, callback);
    }

    private static HttpClient.RequestParams buildParams(PatrolLine patrolLine, List<PatrolLineLocation> locations) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("patrolLineName", patrolLine.getPatrolLineName());
        params.put("intervalMinute", String.valueOf(patrolLine.getIntervalMinute()));
        params.put("weeks", patrolLine.getWeeks());
        // A null note is sent as an empty string rather than left out.
        params.put("note", patrolLine.getNote() == null ? "" : patrolLine.getNote());
        // 位置按顺序提交：位置id、顺序、备注
        List<JSONObject> locationArray = new ArrayList<>();
        for (PatrolLineLocation location : locations) {
            // Locations are serialized in list order, each with its own sort value, so both the
            // list order and the sort values are sent.
            locationArray.add(LineSubmitter.locationItem(location.getLocationId(), location.getSort(), location.getNote()));
        }
        // The whole location list travels as one JSON string parameter; for two locations it is a
        // JSON array of two items.
        params.put("locations", JSON.toJSONString(locationArray));
        return params;
    }
}
