/*
 * Collects the pending equipment inspection records and then the pending location records from
 * InspectionManager into one list. It passes them all to a single PostInspectionRecordTask, and
 * starts nothing when both lists are null or empty.
 */
package com.calvetor.util;

import com.calvetor.dao.InspectionRecord;
import com.calvetor.manager.InspectionManager;
import com.calvetor.task.PostInspectionRecordTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 开始上传本地待提交的巡检记录（设备检点和地点检点）
 */
public class UploadUtil {

    public static void startUpload() {
        List<InspectionRecord> records = new ArrayList<>();
        List<InspectionRecord> equipmentRecords = InspectionManager.getInstance().listPendingRecords();
        // A null from either manager call counts as no records, not as an error.
        if (equipmentRecords != null) {
            records.addAll(equipmentRecords);
        }
        List<InspectionRecord> locationRecords = InspectionManager.getInstance().listPendingLocationRecords();
        if (locationRecords != null) {
            records.addAll(locationRecords);
        }
        if (records.size() > 0) {
            new PostInspectionRecordTask().execute(records.toArray(new InspectionRecord[records.size()]));
        }
    }
}
