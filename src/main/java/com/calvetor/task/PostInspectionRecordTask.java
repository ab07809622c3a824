/*
 * Submits each given inspection record in turn. For each one it builds form params, makes sure the
 * linked malfunction reports are on the server and uploads the pictures, then posts the record and
 * marks its upload status through InspectionManager. A map local to one doInBackground call is
 * shared with SubmitMalfunctionReportTask.submitReports, so a report linked from several records
 * in the same batch is submitted once. A record whose reports or pictures fail is marked -1 and
 * skipped without a post; the others get 0 or -1 from the post callback.
 */
package com.calvetor.task;

import android.os.AsyncTask;

import com.calvetor.dao.EquipmentFieldRecord;
import com.calvetor.dao.InspectionRecord;
import com.calvetor.dao.TroubleRel;
import com.calvetor.manager.InspectionManager;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.StringUtils;

import org.apache.log4j.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把本地已保存的巡检记录（设备或地点检点）提交到服务器（api/inspection/record），先提交它关联的报障、上传它的图片，
 * 记录随服务器的报障ID和图片地址提交；成功后上传状态置0，失败置-1，留待重新提交
 */
public class PostInspectionRecordTask extends AsyncTask<InspectionRecord, Void, Void> {

    private Logger logger = Logger.getLogger(PostInspectionRecordTask.class.getSimpleName());

    private static final String MODULE_NAME = "Inspection";

    private static final String URL = "api/inspection/record";

    @Override
    protected Void doInBackground(InspectionRecord... records) {
        // 这批记录已提交的报障
        Map<Long, Long> submittedReports = new HashMap<>();
        // Records are handled independently: a failure marks only that record and the loop moves
        // on, while the report map keeps its entries across iterations.
        for (final InspectionRecord record : records) {
            final HttpClient.RequestParams params = new HttpClient.RequestParams();
            params.put("inspectionMissionId", String.valueOf(record.getInspectionMissionId()));
            params.put("inspectionLineId", String.valueOf(record.getInspectionLineId()));
            params.put("type", String.valueOf(record.getType()));
            // locationId and equipmentId are each omitted when absent, not sent as empty values.
            if (record.getLocationId() != null) {
                params.put("locationId", String.valueOf(record.getLocationId()));
            }
            if (!StringUtils.isEmpty(record.getEquipmentId())) {
                params.put("equipmentId", record.getEquipmentId());
            }
            params.put("uniqueTag", record.getUniqueTag());
            params.put("detailUniqueTag", record.getDetailUniqueTag());
            params.put("note", record.getNote() == null ? "" : record.getNote());
            params.put("executorId", String.valueOf(record.getExecutorId()));
            params.put("resultCode", String.valueOf(record.getResultCode()));
            // A null fieldStatus is sent as 0.
            params.put("fieldStatus", String.valueOf(record.getFieldStatus() == null ? 0 : record.getFieldStatus()));
            params.put("executeTime", String.valueOf(record.getExecuteTime().getTime()));
            // Coordinates are sent only as a pair; if either is missing, neither is sent.
            if (record.getLongitude() != null && record.getLatitude() != null) {
                params.put("longitude", String.valueOf(record.getLongitude()));
                params.put("latitude", String.valueOf(record.getLatitude()));
            }
            // updateRecordStatus takes a list, so the single record is wrapped once here and
            // reused by the skip branch and both response handlers.
            final List<InspectionRecord> recordList = new ArrayList<>();
            recordList.add(record);
            // Order matters here. Reports go first because submitReports rewrites the IDs in
            // getRels() to server IDs, and troubleIds is built from them below. The short-circuit
            // || runs uploadPictures only after every report succeeded, and that call receives the
            // params being built.
            if (!SubmitMalfunctionReportTask.submitReports(record.getRels(), submittedReports)
                    || !UploadPictureThread.uploadPictures(record.getPictures(), params)) {
                // No post is made for this record in this run.
                InspectionManager.getInstance().updateRecordStatus(recordList, -1);
                continue;
            }
            // 关联的报障
            if (record.getRels() != null && record.getRels().size() > 0) {
                // Trouble IDs are comma-joined; for example, rels with IDs 1024 and 1031 give
                // "1024,1031".
                StringBuilder troubleIds = new StringBuilder();
                for (TroubleRel rel : record.getRels()) {
                    if (troubleIds.length() > 0) {
                        troubleIds.append(",");
                    }
                    troubleIds.append(rel.getTroubleId());
                }
                params.put("troubleIds", troubleIds.toString());
            }
            // 参数项：字段id与填写值
            if (record.getEquipmentFields() != null && record.getEquipmentFields().size() > 0) {
                // Each field becomes fieldId:value and the entries are comma-joined, appended as
                // they are; for example, field 3 = 12.5 and field 8 = ok give "3:12.5,8:ok".
                StringBuilder fields = new StringBuilder();
                for (EquipmentFieldRecord field : record.getEquipmentFields()) {
                    if (fields.length() > 0) {
                        fields.append(",");
                    }
                    fields.append(field.getFieldId()).append(":").append(field.getFieldValue());
                }
                params.put("fields", fields.toString());
            }
            // pictureCount is the size of the local picture list, or 0 when the list is null.
            params.put("pictureCount", String.valueOf(record.getPictures() == null ? 0 : record.getPictures().size()));

            final String logMessage = "post inspection record,RandomTag:" + StringUtils.randomString(6);
            logger.debug(LogMessageBuilder.buildRequestLog(MODULE_NAME, URL, params, logMessage));
            HttpClient.post(URL, params, new HttpClient.ResponseCallback() {
                @Override
                public void onSuccess(int statusCode, ApiResponse response, String content) {
                    logger.debug(LogMessageBuilder.buildResponseSuccessLog(MODULE_NAME, URL, response, params, content, logMessage));
                    // 0 marks the record as uploaded; the response body is not read.
                    InspectionManager.getInstance().updateRecordStatus(recordList, 0);
                }

                @Override
                public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
                    logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(MODULE_NAME, URL, response, params, content, statusCode, logMessage));
                    // A failed post gets the same -1 mark as a failed report or picture step.
                    InspectionManager.getInstance().updateRecordStatus(recordList, -1);
                }
            });
        }
        return null;
    }
}
