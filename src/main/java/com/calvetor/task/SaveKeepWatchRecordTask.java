/*
 * Submits each given keep-watch record in turn, with the same steps as the inspection upload. It
 * builds params, submits linked malfunction reports and uploads pictures, then posts the record
 * and stores the outcome through KeepWatchManager.updatePostStatus. The report map created per
 * doInBackground call lets records in one batch that link the same report reuse its server ID. A
 * record whose reports or pictures fail gets -1 without being posted; the rest get 0 or -1 from
 * the post response.
 */
package com.calvetor.task;

import android.os.AsyncTask;

import com.calvetor.dao.KeepWatchRecord;
import com.calvetor.dao.TroubleRel;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 把本地已保存的巡更记录提交到服务器（api/keepwatch/record），先提交它关联的报障、上传它的图片，
 * 记录随服务器的报障ID和图片地址提交；成功后上传状态置0，失败置-1，留待重新提交
 */
public class SaveKeepWatchRecordTask extends AsyncTask<KeepWatchRecord, Void, Void> {

    private Logger logger = Logger.getLogger(SaveKeepWatchRecordTask.class.getSimpleName());

    private static final String MODULE_NAME = "KeepWatch";

    private static final String URL = "api/keepwatch/record";

    @Override
    protected Void doInBackground(KeepWatchRecord... records) {
        // 这批记录已提交的报障
        Map<Long, Long> submittedReports = new HashMap<>();
        // Each record is handled independently: a failure affects only that record and the loop
        // continues.
        for (final KeepWatchRecord record : records) {
            final HttpClient.RequestParams params = new HttpClient.RequestParams();
            params.put("keepWatchMissionId", String.valueOf(record.getKeepWatchMissionId()));
            params.put("patrolLineId", String.valueOf(record.getPatrolLineId()));
            // Unlike the optional fields below, locationId is put without a presence check.
            params.put("locationId", String.valueOf(record.getLocationId()));
            params.put("uniqueTag", record.getUniqueTag());
            params.put("detailUniqueTag", record.getDetailUniqueTag());
            params.put("note", record.getNote() == null ? "" : record.getNote());
            params.put("executorId", String.valueOf(record.getExecutorId()));
            params.put("resultCode", String.valueOf(record.getResultCode()));
            params.put("executeTime", String.valueOf(record.getExecuteTime().getTime()));
            // Longitude and latitude are sent only when both are known.
            if (record.getLongitude() != null && record.getLatitude() != null) {
                params.put("longitude", String.valueOf(record.getLongitude()));
                params.put("latitude", String.valueOf(record.getLatitude()));
            }
            // updatePostStatus works on lists, so the record is wrapped once here and shared by
            // the skip branch and both response handlers.
            final List<KeepWatchRecord> recordList = new ArrayList<>();
            recordList.add(record);
            // Reports are submitted before pictures and before troubleIds is built, because
            // submitReports rewrites each relation's trouble ID to the server ID. The || skips the
            // picture upload when a report could not be submitted.
            if (!SubmitMalfunctionReportTask.submitReports(record.getRels(), submittedReports)
                    || !UploadPictureThread.uploadPictures(record.getPictures(), params)) {
                KeepWatchManager.getInstance().updatePostStatus(recordList, -1);
                continue;
            }
            // 关联的报障
            if (record.getRels() != null && record.getRels().size() > 0) {
                // Trouble IDs are comma-joined; for example, 1024 and 1031 become "1024,1031".
                StringBuilder troubleIds = new StringBuilder();
                for (TroubleRel rel : record.getRels()) {
                    if (troubleIds.length() > 0) {
                        troubleIds.append(",");
                    }
                    troubleIds.append(rel.getTroubleId());
                }
                params.put("troubleIds", troubleIds.toString());
            }
            // pictureCount counts the local pictures, or 0 when the list is null.
            params.put("pictureCount", String.valueOf(record.getPictures() == null ? 0 : record.getPictures().size()));

            final String logMessage = "post keepwatch record,RandomTag:" + StringUtils.randomString(6);
            logger.debug(LogMessageBuilder.buildRequestLog(MODULE_NAME, URL, params, logMessage));
            HttpClient.post(URL, params, new HttpClient.ResponseCallback() {
                @Override
                public void onSuccess(int statusCode, ApiResponse response, String content) {
                    logger.debug(LogMessageBuilder.buildResponseSuccessLog(MODULE_NAME, URL, response, params, content, logMessage));
                    // 0 marks the record as uploaded; the response body is not read.
                    KeepWatchManager.getInstance().updatePostStatus(recordList, 0);
                }

                @Override
                public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
                    logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(MODULE_NAME, URL, response, params, content, statusCode, logMessage));
                    // -1 is the same mark a failed report or picture step gives.
                    KeepWatchManager.getInstance().updatePostStatus(recordList, -1);
                }
            });
        }
        return null;
    }
}
