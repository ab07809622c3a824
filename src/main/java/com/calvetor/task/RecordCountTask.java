/*
 * Counts the inspection, keep-watch and check records that refer to one location. It scans the
 * full lists from three managers on the background thread, then calls the callback on the main
 * thread. The three counts live in fields and are only logged, so the callback receives no values.
 */
package com.calvetor.task;

import android.os.AsyncTask;

import com.calvetor.dao.CheckRecord;
import com.calvetor.dao.InspectionRecord;
import com.calvetor.dao.KeepWatchRecord;
import com.calvetor.manager.CheckRecordManager;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.manager.RecordAggregator;

import org.apache.log4j.Logger;

/**
 * 在后台统计位置的巡检、值守、检查记录数，完成后通知回调
 */
public class RecordCountTask extends AsyncTask<Void, Void, Void> {

    private Logger logger = Logger.getLogger(RecordCountTask.class.getSimpleName());

    private long locationId;

    private Callback callback;

    private int inspectionCount;

    private int keepWatchCount;

    private int checkCount;

    public interface Callback {
        void onComplete();
    }

    public RecordCountTask(long locationId, Callback callback) {
        this.locationId = locationId;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // One try covers all three scans. An exception stops the remaining scans, and the counts
        // reached so far are still logged.
        try {
            for (InspectionRecord record : RecordAggregator.getInstance().getInspectionRecords()) {
                // The null check must come first, because the Long is unboxed when compared with
                // the primitive locationId.
                if (record.getLocationId() != null && record.getLocationId() == locationId) {
                    inspectionCount++;
                }
            }
            for (KeepWatchRecord record : KeepWatchManager.getInstance().getAllRecords()) {
                if (record.getLocationId() != null && record.getLocationId() == locationId) {
                    keepWatchCount++;
                }
            }
            // The call uses 0 and Integer.MAX_VALUE, the widest range its int parameters allow.
            for (CheckRecord record : CheckRecordManager.getInstance().getCheckRecords(0, Integer.MAX_VALUE)) {
                if (record.getLocationId() != null && record.getLocationId() == locationId) {
                    checkCount++;
                }
            }
        } catch (Exception e) {
            logger.debug("count location records failed:" + e.getMessage());
        }
        logger.debug("location " + locationId + " records, inspection:" + inspectionCount
                + ", keep watch:" + keepWatchCount + ", check:" + checkCount);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The callback is optional. It also runs when counting failed, because the exception was
        // caught in doInBackground.
        if (callback != null) {
            callback.onComplete();
        }
    }
}
