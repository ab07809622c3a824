package com.calvetor.task;

import android.os.AsyncTask;

import com.calvetor.dao.MalfunctionReport;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.StringUtils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把本地已保存的报障提交到服务器（api/trouble/report）。成功后本地的临时报障ID换成服务器给的ID和编号，
 * 上传状态置0；失败时保持未上传（-1），留待重新提交
 */
public class SubmitMalfunctionReportTask extends AsyncTask<Void, Void, Void> {

    private Logger logger = Logger.getLogger(SubmitMalfunctionReportTask.class.getSimpleName());

    private static final String MODULE_NAME = "Malfunction";

    private static final String URL = "api/trouble/report";

    private MalfunctionReport report;

    public SubmitMalfunctionReportTask(MalfunctionReport report) {
        this.report = report;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        final HttpClient.RequestParams params = new HttpClient.RequestParams();
        if (report.getLocationId() != null) {
            params.put("locationId", String.valueOf(report.getLocationId()));
        }
        if (report.getFloorId() != null) {
            params.put("floorId", String.valueOf(report.getFloorId()));
        }
        if (report.getApartmentId() != null) {
            params.put("apartmentId", String.valueOf(report.getApartmentId()));
        }
        if (!StringUtils.isEmpty(report.getBuildingId())) {
            params.put("buildingId", report.getBuildingId());
        }
        if (!StringUtils.isEmpty(report.getQrcodeId())) {
            params.put("qrcodeId", report.getQrcodeId());
        }
        if (!StringUtils.isEmpty(report.getEquipmentId())) {
            params.put("equipmentId", report.getEquipmentId());
        }
        if (report.getSystemTypeId() != null) {
            params.put("systemTypeId", String.valueOf(report.getSystemTypeId()));
        }
        if (report.getEquipmentTypeId() != null) {
            params.put("equipmentTypeId", String.valueOf(report.getEquipmentTypeId()));
        }
        params.put("note", report.getNote() == null ? "" : report.getNote());
        params.put("channel", String.valueOf(report.getChannel() == null ? 0 : report.getChannel()));
        params.put("uniqueTag", report.getUniqueTag() == null ? "" : report.getUniqueTag());
        if (report.getReportTime() != null) {
            params.put("reportTime", String.valueOf(report.getReportTime().getTime()));
        }
        params.put("pictureCount", String.valueOf(report.getPictures() == null ? 0 : report.getPictures().size()));

        final String logMessage = "post malfunction report,RandomTag:" + StringUtils.randomString(6);
        logger.debug(LogMessageBuilder.buildRequestLog(MODULE_NAME, URL, params, logMessage));
        HttpClient.post(URL, params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                logger.debug(LogMessageBuilder.buildResponseSuccessLog(MODULE_NAME, URL, response, params, content, logMessage));
                try {
                    JSONObject json = new JSONObject(content);
                    Long oldTroubleId = report.getTroubleId();
                    long troubleId = json.getLong("troubleId");
                    report.setTroubleId(troubleId);
                    report.setTroubleSequence(json.optString("troubleSequence", null));
                    report.setPostStatus(0);
                    // 本地的临时报障换成服务器的ID
                    MalfunctionManager.getInstance().updateReportById(oldTroubleId, report);
                    if (oldTroubleId != null && oldTroubleId != troubleId) {
                        MalfunctionManager.getInstance().reassignTrouble(oldTroubleId, troubleId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
                logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(MODULE_NAME, URL, response, params, content, statusCode, logMessage));
            }
        });
        return null;
    }
}
