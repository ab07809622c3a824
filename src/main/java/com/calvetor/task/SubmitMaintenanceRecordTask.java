/*
 * Posts the maintenance or test records held in the given list, one request per record, all under
 * the mission ID passed to the constructor. Each record's params are built first, its pictures are
 * uploaded with those params, and only then is the post made. The response handlers write back the
 * status and, on success, the server's record sequence. The private updatePostStatus changes the
 * in-memory record and, when it can, also persists it through the DAO session.
 */
package com.calvetor.task;

import android.os.AsyncTask;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.EquipmentFieldRecord;
import com.calvetor.dao.MaintenanceRecord;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.StringUtils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 把本地已保存的保养或检测记录提交到服务器（api/maintenance/record），每条记录先上传图片，再随图片地址一次请求；
 * 成功后上传状态置0并记下记录编号，失败置-1，留待重新提交
 */
public class SubmitMaintenanceRecordTask extends AsyncTask<Void, Void, Void> {

    private Logger logger = Logger.getLogger(SubmitMaintenanceRecordTask.class.getSimpleName());

    private static final String MODULE_NAME = "Maintenance";

    private static final String URL = "api/maintenance/record";

    private List<MaintenanceRecord> records;

    private long missionId;

    public SubmitMaintenanceRecordTask(List<MaintenanceRecord> records, long missionId) {
        this.records = records;
        this.missionId = missionId;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Records are processed in list order. A picture failure marks just that record -1, and
        // the loop moves on without posting it.
        for (final MaintenanceRecord record : records) {
            final HttpClient.RequestParams params = new HttpClient.RequestParams();
            // Every record is sent with the task's missionId, not a mission ID read from the
            // record.
            params.put("missionId", String.valueOf(missionId));
            params.put("equipmentId", record.getEquipmentId());
            params.put("maintenanceTypeId", String.valueOf(record.getMaintenanceTypeId()));
            params.put("statusTypeId", String.valueOf(record.getStatusTypeId()));
            params.put("maintenanceTime", String.valueOf(record.getMaintenanceTime().getTime()));
            params.put("uniqueTag", record.getUniqueTag());
            params.put("note", record.getNote() == null ? "" : record.getNote());
            // missionCycle and the coordinate pair are optional and omitted when null.
            if (record.getMissionCycle() != null) {
                params.put("missionCycle", String.valueOf(record.getMissionCycle()));
            }
            if (record.getLongitude() != null && record.getLatitude() != null) {
                params.put("longitude", String.valueOf(record.getLongitude()));
                params.put("latitude", String.valueOf(record.getLatitude()));
            }
            // 参数项：字段id与填写值
            if (record.getEquipmentFields() != null && record.getEquipmentFields().size() > 0) {
                StringBuilder fields = new StringBuilder();
                for (EquipmentFieldRecord field : record.getEquipmentFields()) {
                    if (fields.length() > 0) {
                        fields.append(",");
                    }
                    fields.append(field.getFieldId()).append(":").append(field.getFieldValue());
                }
                params.put("fields", fields.toString());
            }
            // Here pictureCount is put before the upload, unlike the inspection and keep-watch
            // uploads, but it is the local list size in all three.
            params.put("pictureCount", String.valueOf(record.getPictures() == null ? 0 : record.getPictures().size()));
            // uploadPictures receives the params being built, so it must run before the post.
            if (!UploadPictureThread.uploadPictures(record.getPictures(), params)) {
                updatePostStatus(record, -1);
                continue;
            }

            final String logMessage = "post maintenance record,RandomTag:" + StringUtils.randomString(6);
            logger.debug(LogMessageBuilder.buildRequestLog(MODULE_NAME, URL, params, logMessage));
            HttpClient.post(URL, params, new HttpClient.ResponseCallback() {
                @Override
                public void onSuccess(int statusCode, ApiResponse response, String content) {
                    logger.debug(LogMessageBuilder.buildResponseSuccessLog(MODULE_NAME, URL, response, params, content, logMessage));
                    try {
                        // The sequence is set on the record before updatePostStatus, so the same
                        // DAO update persists it. A missing key sets null. A body that is not JSON
                        // keeps the old sequence but still marks the record 0.
                        record.setRecordSequence(new JSONObject(content).optString("recordSequence", null));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    updatePostStatus(record, 0);
                }

                @Override
                public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
                    logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(MODULE_NAME, URL, response, params, content, statusCode, logMessage));
                    updatePostStatus(record, -1);
                }
            });
        }
        return null;
    }

    /**
     * Static, so the response callbacks can call it. The status is always set on the object, but
     * the database row is updated only when a DAO session exists and the record has an ID;
     * otherwise the change stays in memory.
     */
    private static void updatePostStatus(MaintenanceRecord record, int status) {
        record.setPostStatus(status);
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null && record.getId() != null) {
            daoSession.getMaintenanceRecordDao().update(record);
        }
    }
}
