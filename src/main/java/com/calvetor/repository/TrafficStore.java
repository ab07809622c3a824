/*
 * Keeps per-date traffic totals and per-request traffic details in the app's greenDAO database.
 * Daily totals live in one TrafficStatus row per date string. The two add methods read that row,
 * increase it and write it back, while the getters read rows by date or newest first.
 * TrafficDetail rows are saved one at a time and then paged, counted, or grouped by HTTP status.
 * Every method fetches the DaoSession from EwinApplication on each call; when it is null, writes
 * are skipped and reads return an empty list, zero or null.
 */
package com.calvetor.repository;

import android.database.Cursor;

import com.calvetor.EwinApplication;
import com.calvetor.bean.RequestStatus;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.TrafficDetail;
import com.calvetor.dao.TrafficDetailDao;
import com.calvetor.dao.TrafficStatus;
import com.calvetor.dao.TrafficStatusDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 客户端流量仓库
 */
public class TrafficStore {

    /**
     * wifi流量记录
     */
    public static void addWifiTraffic(String date, long totalRxBytes, long totalTxBytes) {
        // Bytes passed in are added onto the stored day, not set, so callers must pass only the
        // amount used since their last report; for example a row holding wifiDown 500 plus
        // totalRxBytes 200 becomes 700.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        try {
            if (daoSession != null) {
                TrafficStatusDao trafficStatusDao = daoSession.getTrafficStatusDao();
                QueryBuilder<TrafficStatus> queryBuilder = trafficStatusDao.queryBuilder();
                queryBuilder.where(TrafficStatusDao.Properties.Time.eq(date));
                // unique() expects at most one row per date; if two rows share the date, greenDAO
                // throws, the catch below prints the error, and this update is dropped.
                TrafficStatus trafficStatus = queryBuilder.unique();
                if (trafficStatus != null) {
                    long totalWifiRx = trafficStatus.getWifiDown() + totalRxBytes;
                    long totalWifiTx = trafficStatus.getWifiUp() + totalTxBytes;
                    trafficStatus.setWifiDown(totalWifiRx);
                    trafficStatus.setWifiUp(totalWifiTx);
                } else {
                    // A new day takes its Wi-Fi fields from this call and sets the mobile fields
                    // to zero, so they hold a number rather than being left unset.
                    trafficStatus = new TrafficStatus();
                    trafficStatus.setWifiUp(totalTxBytes);
                    trafficStatus.setWifiDown(totalRxBytes);
                    trafficStatus.setMobileDown(0L);
                    trafficStatus.setMobileUp(0L);
                    trafficStatus.setTime(date);
                }
                // insertOrReplace serves both branches: it rewrites the fetched row or inserts the
                // newly built one.
                trafficStatusDao.insertOrReplace(trafficStatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移动流量记录
     */
    public static void addMobileTraffic(String date, long totalRxBytes, long totalTxBytes) {
        // Mirrors addWifiTraffic for the mobile columns; a new day gets zero Wi-Fi values and this
        // call's mobile bytes.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        try {
            if (daoSession != null) {
                TrafficStatusDao trafficStatusDao = daoSession.getTrafficStatusDao();
                QueryBuilder<TrafficStatus> queryBuilder = trafficStatusDao.queryBuilder();
                queryBuilder.where(TrafficStatusDao.Properties.Time.eq(date));
                TrafficStatus trafficStatus = queryBuilder.unique();
                if (trafficStatus != null) {
                    long totalMobileRx = trafficStatus.getMobileDown() + totalRxBytes;
                    long totalMobileTx = trafficStatus.getMobileUp() + totalTxBytes;
                    trafficStatus.setMobileDown(totalMobileRx);
                    trafficStatus.setMobileUp(totalMobileTx);
                } else {
                    trafficStatus = new TrafficStatus();
                    trafficStatus.setWifiUp(0L);
                    trafficStatus.setWifiDown(0L);
                    trafficStatus.setMobileDown(totalRxBytes);
                    trafficStatus.setMobileUp(totalTxBytes);
                    trafficStatus.setTime(date);
                }
                trafficStatusDao.insertOrReplace(trafficStatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取指定时间的流量状态
     */
    public static TrafficStatus getTrafficStatus(String date) {
        TrafficStatus curTrafficStatus = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<TrafficStatus> queryBuilder = daoSession.getTrafficStatusDao().queryBuilder();
            queryBuilder.where(TrafficStatusDao.Properties.Time.eq(date));
            // Returns null when no row exists for the date or no session is open; unlike the add
            // methods, an exception from duplicate dates is not caught here.
            curTrafficStatus = queryBuilder.unique();
        }
        return curTrafficStatus;
    }

    /**
     * 获取流量状态（最多100条）
     */
    public static List<TrafficStatus> getRecentTrafficStatuses() {
        List<TrafficStatus> recentTrafficStatuses = new ArrayList<>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<TrafficStatus> queryBuilder = daoSession.getTrafficStatusDao().queryBuilder();
            // Newest days first, so the 100 most recent rows are returned.
            queryBuilder.orderDesc(TrafficStatusDao.Properties.Time);
            // Limit 100 at offset 0 is the first page of the descending order, and rows come back
            // in date order only if the date strings sort that way as text.
            queryBuilder.limit(100);
            queryBuilder.offset(0);
            recentTrafficStatuses = queryBuilder.list();
        }
        return recentTrafficStatuses;
    }

    /**
     * 记录流量详情
     */
    public static void saveTrafficDetail(TrafficDetail trafficDetail) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            try {
                // A row with the same key is replaced rather than causing a failure; any database
                // error is printed and the detail is not saved.
                daoSession.getTrafficDetailDao().insertOrReplace(trafficDetail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分页查询流量详情
     */
    public static List<TrafficDetail> getTrafficDetailPage(int page) {
        List<TrafficDetail> trafficDetails = new ArrayList<>();
        if (EwinApplication.getInstance().getDaoSession() != null) {
            QueryBuilder<TrafficDetail> queryBuilder = EwinApplication.getInstance().getDaoSession().getTrafficDetailDao().queryBuilder();
            queryBuilder.orderDesc(TrafficDetailDao.Properties.Time);
            queryBuilder.limit(30);
            // Pages count from 1 with 30 rows each, newest first: page 1 reads from offset 0 and
            // page 3 from offset 60.
            queryBuilder.offset((page - 1) * 30);
            trafficDetails = queryBuilder.list();
        }
        return trafficDetails;
    }

    /**
     * 统计特定HTTP状态次数
     */
    public static int countByHttpStatus(int status) {
        int count = 0;
        if (EwinApplication.getInstance().getDaoSession() != null) {
            QueryBuilder<TrafficDetail> queryBuilder = EwinApplication.getInstance().getDaoSession().getTrafficDetailDao().queryBuilder();
            queryBuilder.where(TrafficDetailDao.Properties.HttpStatus.eq(status));
            // The long count from the database is cast to int to fit the return type.
            count = (int) queryBuilder.count();
        }
        return count;
    }

    /**
     * 统计失败请求次数
     */
    public static int countFailedRequests() {
        int count = 0;
        if (EwinApplication.getInstance().getDaoSession() != null) {
            QueryBuilder<TrafficDetail> queryBuilder = EwinApplication.getInstance().getDaoSession().getTrafficDetailDao().queryBuilder();
            // Any status other than 200 counts as failed, so a 304 row is counted along with a 500
            // row.
            queryBuilder.where(TrafficDetailDao.Properties.HttpStatus.notEq(200));
            count = (int) queryBuilder.count();
        }
        return count;
    }

    /**
     * 统计流量详情数量
     */
    public static int countTrafficDetails() {
        int count = 0;
        if (EwinApplication.getInstance().getDaoSession() != null) {
            // Counts every detail row, with no filter.
            count = (int) EwinApplication.getInstance().getDaoSession().getTrafficDetailDao().count();
        }
        return count;
    }

    /**
     * 统计各个HTTP状态的数量
     */
    public static List<RequestStatus> getRequestStatusCounts() {
        List<RequestStatus> requestStatuses = new ArrayList<>();
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            Cursor cursor = null;
            try {
                Database database = daoSession.getDatabase();
                if (database != null) {
                    // The grouping and counting happen in the database in one raw query; the
                    // select list fixes HTTP_STATUS at column 0 and the count at column 1.
                    String sql = "select HTTP_STATUS,count(*) from TRAFFIC_DETAIL GROUP BY HTTP_STATUS;";
                    cursor = database.rawQuery(sql, null);
                    while (cursor.moveToNext()) {
                        int columnIndex = 0;
                        // columnIndex++ reads column 0 and then column 1, matching the select
                        // list; a status of 404 seen 7 times becomes RequestStatus(404, 7).
                        int httpStatus = cursor.getInt(columnIndex++);
                        int count = cursor.getInt(columnIndex++);
                        requestStatuses.add(new RequestStatus(httpStatus, count));
                    }
                }
            } catch (Exception e) {
                // An error partway through leaves the rows read so far in the returned list.
                e.printStackTrace();
            } finally {
                // Closing in finally releases the cursor even when reading throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return requestStatuses;
    }
}
