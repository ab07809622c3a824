/*
 * Stores and reads QR code records whose primary key is the string qrcode id. Saves, loads and
 * deletes use QrcodeDao, while single-column updates use raw SQL on the QRCODE table. Every method
 * does nothing, or returns null, when the application's session is missing. save and store run the
 * same overwrite-by-key write.
 */
package com.calvetor.repository;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.Qrcode;
import com.calvetor.dao.QrcodeDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class QrcodeStore {

    public QrcodeStore() {
    }


    public Qrcode loadByQrcodeId(String qrcodeId){
        Qrcode qrcode;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<Qrcode> queryBuilder = daoSession.getQrcodeDao().queryBuilder();
            queryBuilder.where(QrcodeDao.Properties.QrcodeId.eq(qrcodeId));
            // unique() returns null when no row has this id and throws if more than one does.
            qrcode = queryBuilder.unique();
        } else {
            qrcode = null;
        }
        return qrcode;
    }

    public void save(Qrcode qrcode){
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getQrcodeDao().insertOrReplace(qrcode);
        }
    }

    public void updateUserType(String qrcodeId, int userType) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // Changes only USER_TYPE. A Qrcode already loaded in this session keeps its old value,
            // because raw SQL bypasses the DAO cache.
            daoSession.getDatabase().execSQL("update qrcode set USER_TYPE=? where qrcode_id = ?", new String[]{String.valueOf(userType), qrcodeId});
        }
    }

    public void store(Qrcode qrcode) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getQrcodeDao().insertOrReplace(qrcode);
        }
    }

    public void deleteByQrcodeId(String qrcodeId) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // deleteByKey takes qrcodeId as the primary key value; an unknown id deletes nothing.
            daoSession.getQrcodeDao().deleteByKey(qrcodeId);
        }
    }

    public void saveAll(List<Qrcode> qrcodes) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // The whole list is written in one transaction, and existing keys are overwritten.
            daoSession.getQrcodeDao().insertOrReplaceInTx(qrcodes);
        }
    }

    public void updateLocation(String qrcodeId, double[] location, String locationText) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // location[0] is written to LONGITUDE and location[1] to LATITUDE, so the array needs
            // at least two entries. For example, {120.1, 30.2} stores "120.1" and "30.2" as bound
            // strings.
            daoSession.getDatabase().execSQL("update QRCODE SET LONGITUDE = ?,LATITUDE = ?,LOCATION_TEXT = ? WHERE QRCODE_ID = ?;", new String[]{String.valueOf(location[0]), String.valueOf(location[1]), locationText, qrcodeId});
        }
    }
}
