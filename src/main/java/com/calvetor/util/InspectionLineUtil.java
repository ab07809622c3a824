/*
 * Builds the form fields for an inspection line and hands them to one shared LineSubmitter, which
 * POSTs for create and PUTs for modify. The submitter's two hooks read the line id from the
 * server's reply and save that reply. The saved copy is therefore the server's version, not the
 * line passed in.
 */
package com.calvetor.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvetor.dao.InspectionLine;
import com.calvetor.dao.InspectionLocation;
import com.calvetor.manager.InspectionManager;
import com.calvetor.net.HttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检路线的创建与修改：提交到服务器（api/inspection/line），成功后把服务器返回的线路（含位置）保存到本地
 */
public class InspectionLineUtil {

    /**
     * One submitter serves every call. Its fields are final and hold no per-request state, so
     * creates and modifies can share it.
     */
    private static final LineSubmitter<InspectionLine> SUBMITTER =
            new LineSubmitter<InspectionLine>("Inspection", "api/inspection/line", InspectionLine.class) {
                @Override
                Long getLineId(InspectionLine line) {
                    return line.getInspectionLineId();
                }

                @Override
                void saveLine(InspectionLine line) {
                    // Each returned location is given the line's id before saving, so it is stored
                    // under that line. A reply without locationRels is saved as it is.
                    if (line.getLocationRels() != null) {
                        for (InspectionLocation location : line.getLocationRels()) {
                            location.setInspectionLineId(line.getInspectionLineId());
                        }
                    }
                    InspectionManager.getInstance().saveLine(line);
                }
            };

    public interface CreateLineCallback extends LineSubmitter.Callback<InspectionLine> {
    }

    public interface ModifyLineCallback extends LineSubmitter.Callback<InspectionLine> {
    }

    /**
     * 在建筑物buildingId下创建巡检路线
     */
    public static void createInspectionLine(String buildingId, InspectionLine line, List<InspectionLocation> locations,
                                            CreateLineCallback callback) {
        HttpClient.RequestParams params = buildParams(line, locations);
        // buildingId is sent only on create. Modify sends inspectionLineId instead, taken from the
        // line passed in.
        params.put("buildingId", buildingId);
        SUBMITTER.send(false, params, callback);
    }

    /**
     * 修改巡检路线（名称、间隔、周规则、备注和位置）
     */
    public static void modifyInspectionLine(InspectionLine line, List<InspectionLocation> locations,
                                            ModifyLineCallback callback) {
        HttpClient.RequestParams params = buildParams(line, locations);
        params.put("inspectionLineId", String.valueOf(line.getInspectionLineId()));
        SUBMITTER.send(true, params, callback);
    }

    private static HttpClient.RequestParams buildParams(InspectionLine line, List<InspectionLocation> locations) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("inspectionLineName", line.getInspectionLineName());
        params.put("intervalMinute", String.valueOf(line.getIntervalMinute()));
        params.put("weeks", line.getWeeks());
        params.put("lineType", String.valueOf(line.getLineType()));
        // A null note is sent as an empty string, so the field is always present.
        params.put("note", line.getNote() == null ? "" : line.getNote());
        // 位置按顺序提交：位置id、顺序、备注
        List<JSONObject> locationArray = new ArrayList<>();
        // locations must be non-null, and its order is kept in the JSON array. For example, two
        // locations give a string like [{"locationId":..,"sort":..,"note":..},{..}].
        for (InspectionLocation location : locations) {
            locationArray.add(LineSubmitter.locationItem(location.getLocationId(), location.getSort(), location.getNote()));
        }
        params.put("locations", JSON.toJSONString(locationArray));
        return params;
    }
}
