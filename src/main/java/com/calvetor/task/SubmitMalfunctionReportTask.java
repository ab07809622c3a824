/*
 * Posts one malfunction report with HttpClient.postSync, and also provides submitReports, which
 * the inspection and keep-watch uploads call to post linked reports inline before their own
 * records. A successful response replaces the report's local trouble ID with the server's through
 * MalfunctionManager and TroubleRelManager, and sets postStatus to 0. A failure leaves postStatus
 * as it was, which is how submitReports detects it.
 */
package com.calvetor.task;

import android.os.AsyncTask;

import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.TroubleRel;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.manager.TroubleRelManager;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.StringUtils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 把本地已保存的报障连同上传了的图片提交到服务器（api/trouble/report），在后台线程同步等应答。
 * 成功后本地的临时报障ID（和巡检、巡更记录对它的关联）换成服务器给的ID和编号，上传状态置0；
 * 失败时保持未上传，留待重新提交
 */
public class SubmitMalfunctionReportTask extends AsyncTask<Void, Void, Void> {

    private Logger logger = Logger.getLogger(SubmitMalfunctionReportTask.class.getSimpleName());

    private static final String MODULE_NAME = "Malfunction";

    private static final String URL = "api/trouble/report";

    private MalfunctionReport report;

    public SubmitMalfunctionReportTask(MalfunctionReport report) {
        this.report = report;
    }

    /**
     * 巡检、巡更记录提交前，在调用线程先提交它关联的未上传报障，关联换成服务器的报障ID；都已上传时返回true。
     * submitted 记下同一批记录已提交的报障（临时ID到服务器ID），同一报障关联的其它记录随之换ID
     */
    static boolean submitReports(List<TroubleRel> rels, Map<Long, Long> submitted) {
        if (rels != null) {
            for (TroubleRel rel : rels) {
                // A report already submitted earlier in this batch is not posted again, and the
                // relation just takes the recorded server ID. For example, if local 7 is mapped to
                // 1024, this rel becomes 1024.
                if (submitted.containsKey(rel.getTroubleId())) {
                    rel.setTroubleId(submitted.get(rel.getTroubleId()));
                    continue;
                }
                // If no local report is found, or it is already posted with status 0, the relation
                // keeps its current ID and counts as done.
                MalfunctionReport report = MalfunctionManager.getInstance().getReport(rel.getTroubleId());
                // A null postStatus counts as not uploaded, because Integer 0 equals only a
                // non-null 0.
                if (report != null && !Integer.valueOf(0).equals(report.getPostStatus())) {
                    // doInBackground is called directly, not through execute, so the post runs on
                    // the caller's thread. The status check right after it depends on the response
                    // handler having already run by the time it returns.
                    new SubmitMalfunctionReportTask(report).doInBackground();
                    if (!Integer.valueOf(0).equals(report.getPostStatus())) {
                        // One unsubmitted report stops the scan. The relations after it keep their
                        // old IDs, and the caller marks its record as failed.
                        return false;
                    }
                    // At this point rel.getTroubleId() is still the local ID and
                    // report.getTroubleId() is already the server ID, because onSuccess rewrote
                    // the report. The map entry must be made before the rel is changed.
                    submitted.put(rel.getTroubleId(), report.getTroubleId());
                    rel.setTroubleId(report.getTroubleId());
                }
            }
        }
        return true;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        final HttpClient.RequestParams params = new HttpClient.RequestParams();
        // Each location and equipment field is optional: null IDs and empty strings are left out
        // of the request.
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
        // channel defaults to 0 and uniqueTag to an empty string when missing.
        params.put("channel", String.valueOf(report.getChannel() == null ? 0 : report.getChannel()));
        params.put("uniqueTag", report.getUniqueTag() == null ? "" : report.getUniqueTag());
        if (report.getReportTime() != null) {
            params.put("reportTime", String.valueOf(report.getReportTime().getTime()));
        }
        params.put("pictureCount", String.valueOf(report.getPictures() == null ? 0 : report.getPictures().size()));
        // A picture failure returns before posting and leaves postStatus unchanged, so
        // submitReports sees the failure.
        if (!UploadPictureThread.uploadPictures(report.getPictures(), params)) {
            return null;
        }

        final String logMessage = "post malfunction report,RandomTag:" + StringUtils.randomString(6);
        logger.debug(LogMessageBuilder.buildRequestLog(MODULE_NAME, URL, params, logMessage));
        HttpClient.postSync(URL, params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                logger.debug(LogMessageBuilder.buildResponseSuccessLog(MODULE_NAME, URL, response, params, content, logMessage));
                try {
                    JSONObject json = new JSONObject(content);
                    // The old ID is read before setTroubleId overwrites it, because it is needed
                    // to find the stored report and its relations.
                    Long oldTroubleId = report.getTroubleId();
                    // getLong throws JSONException when troubleId is missing, so a reply without
                    // it changes nothing locally.
                    long troubleId = json.getLong("troubleId");
                    report.setTroubleId(troubleId);
                    report.setTroubleSequence(json.optString("troubleSequence", null));
                    report.setPostStatus(0);
                    // 本地的临时报障换成服务器的ID
                    MalfunctionManager.getInstance().updateReportById(oldTroubleId, report);
                    // The Long is unboxed for this comparison, so an equal value counts as
                    // unchanged and no reassignment runs. A report with no previous ID also skips
                    // it.
                    if (oldTroubleId != null && oldTroubleId != troubleId) {
                        MalfunctionManager.getInstance().reassignTrouble(oldTroubleId, troubleId);
                        TroubleRelManager.getInstance().updateTroubleId(oldTroubleId, troubleId);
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
