/*
 * A process-wide singleton that listens for GPS and network location updates while something needs
 * them: either a screen listener is set or records are waiting for coordinates. Each fix goes to
 * the listener first; then the waiting queue is drained under the lock, and each record is loaded
 * by its type and given the fix through its manager. The listening flag guards startListening and
 * stopIfIdle, and updates stop only when there is no listener and no waiting record.
 */
package com.calvetor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.InspectionRecord;
import com.calvetor.dao.KeepWatchRecord;
import com.calvetor.dao.MaintenanceRecord;
import com.calvetor.dao.MaintenanceRecordDao;
import com.calvetor.manager.InspectionManager;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.manager.MissionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行任务时的定位：持续接收系统定位，交给执行界面；保存时还没有坐标的记录排队，
 * 下一次定到位置时把坐标补写到这些记录上
 */
public class RecordSyncUtil {

    private static final String TAG = RecordSyncUtil.class.getSimpleName();

    /**
     * 记录类型：巡检记录
     */
    public static final int TYPE_INSPECTION = 1;

    /**
     * 记录类型：盯岗记录
     */
    public static final int TYPE_KEEP_WATCH = 6;

    /**
     * 记录类型：保养/检测记录
     */
    public static final int TYPE_MAINTENANCE = 14;

    /**
     * Minimum time between updates requested from each provider; the distance threshold is 0.
     */
    private static final long MIN_TIME_MILLIS = 10 * 1000;

    public interface OnLocationChangeListener {
        /**
         * @param newLocation {经度, 纬度}
         */
        void onChange(double[] newLocation);
    }

    private static RecordSyncUtil instance;

    private final Context context;

    private OnLocationChangeListener onLocationChangeListener;

    /**
     * 等待补写坐标的记录：{记录ID, 记录类型}
     */
    private final List<long[]> pendingRecords = new ArrayList<long[]>();

    /**
     * Set to true once at least one provider has accepted the request; it keeps the listener from
     * being registered twice.
     */
    private boolean listening = false;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Longitude comes first, matching the order of the array given to
            // OnLocationChangeListener.
            onLocated(location.getLongitude(), location.getLatitude());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private RecordSyncUtil(Context context) {
        // The application context is kept so that the singleton does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized RecordSyncUtil getInstance(Context context) {
        if (instance == null) {
            instance = new RecordSyncUtil(context);
        }
        return instance;
    }

    /**
     * 设置定位监听（一次只有一个），并开始接收定位
     */
    public void setOnLocationChangeListener(OnLocationChangeListener listener) {
        // A new listener replaces any earlier one; passing null stops updates only if no records
        // are waiting.
        this.onLocationChangeListener = listener;
        if (listener != null) {
            startListening();
        } else {
            stopIfIdle();
        }
    }

    /**
     * 记录保存时没有坐标，等下一次定位补写
     */
    public synchronized void addPendingRecord(Long recordId, int type) {
        if (recordId == null) {
            return;
        }
        // The type is stored next to the id as a long and is read back as an int in onLocated.
        pendingRecords.add(new long[]{recordId, type});
        // Queuing a record starts updates if they are not running, so the record gets coordinates
        // from the next fix.
        startListening();
    }

    public void addLocateTask(Long recordId, int type) {
        // Alias of addPendingRecord, as is addToQueue.
        addPendingRecord(recordId, type);
    }

    public void addToQueue(Long recordId, int type) {
        addPendingRecord(recordId, type);
    }

    @SuppressLint("MissingPermission")
    private synchronized void startListening() {
        if (listening) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Every enabled provider is registered with the same listener, so fixes from
                // either one reach onLocated; if neither is enabled, listening stays false and the
                // next call tries again.
                if (locationManager.isProviderEnabled(provider)) {
                    // Updates are delivered on the main looper, so onLocated runs on the main
                    // thread whichever thread started listening.
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MILLIS, 0, locationListener, Looper.getMainLooper());
                    listening = true;
                }
            }
        } catch (SecurityException e) {
            // 没有定位权限时不定位，记录保持无坐标
            Log.d(TAG, "no location permission:" + e.getMessage());
        }
    }

    private synchronized void stopIfIdle() {
        // Updates stop only when they are running, no screen listener is set and no record is
        // waiting.
        if (!listening || onLocationChangeListener != null || !pendingRecords.isEmpty()) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // One removeUpdates call unregisters the listener from both providers.
            locationManager.removeUpdates(locationListener);
        }
        listening = false;
    }

    /**
     * 定到位置：通知界面，并把坐标补写到排队的记录上
     */
    void onLocated(double longitude, double latitude) {
        if (onLocationChangeListener != null) {
            // The listener is told before the queue is handled.
            onLocationChangeListener.onChange(new double[]{longitude, latitude});
        }
        List<long[]> records;
        synchronized (this) {
            // The queue is copied and cleared under the lock, so records added while the loop
            // below writes to the database wait for the next fix instead of being handled twice.
            records = new ArrayList<long[]>(pendingRecords);
            pendingRecords.clear();
            // With the queue now empty, updates stop here unless a screen listener is still set.
            stopIfIdle();
        }
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        for (long[] record : records) {
            // Records of an unknown type are dropped from the queue without being written.
            switch ((int) record[1]) {
                case TYPE_INSPECTION:
                    InspectionRecord inspectionRecord = daoSession.getInspectionRecordDao().load(record[0]);
                    if (inspectionRecord != null) {
                        // The inspection manager takes longitude before latitude, while the
                        // keep-watch and maintenance managers below take latitude first.
                        InspectionManager.getInstance().saveLocationGps(inspectionRecord.getDetailUniqueTag(), longitude, latitude);
                    }
                    break;
                case TYPE_KEEP_WATCH:
                    KeepWatchRecord keepWatchRecord = daoSession.getKeepWatchRecordDao().load(record[0]);
                    if (keepWatchRecord != null) {
                        KeepWatchManager.getInstance().saveCoordinates(keepWatchRecord.getDetailUniqueTag(), latitude, longitude);
                    }
                    break;
                case TYPE_MAINTENANCE:
                    // Maintenance records are found with a query on Id limited to one row; a
                    // missing record is skipped, as with the other types.
                    MaintenanceRecord maintenanceRecord = daoSession.getMaintenanceRecordDao().queryBuilder()
                            .where(MaintenanceRecordDao.Properties.Id.eq(record[0])).limit(1).unique();
                    if (maintenanceRecord != null) {
                        MissionManager.getInstance().updateLocation(maintenanceRecord.getUniqueTag(), latitude, longitude);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
