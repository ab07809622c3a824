/*
 * Reads and writes meter readings and monthly meter records through MeterRecordRepository, and
 * links their pictures through PictureManager. saveMeterRecord saves the record first, because the
 * id returned by that save becomes the relation id of each picture under type 9. updateMeterRecord
 * replaces a record stored under a local id, then hands both that id and the record's id to
 * PictureManager. The count methods build today's date as a yyyyMMdd string.
 */
package com.calvetor.manager;

import com.calvetor.dao.MeterMonthRecord;
import com.calvetor.dao.MeterRecord;
import com.calvetor.dao.Picture;
import com.calvetor.repository.MeterRecordRepository;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.util.DateUtil;

import java.util.Date;
import java.util.List;

public class MeterRecordManager {

    /**
     * Lazily created single instance, shared by all callers.
     */
    private static MeterRecordManager instance;
    private MeterRecordRepository meterRecordDao;

    private MeterRecordManager() {
        meterRecordDao = RepositoryProvider.getMeterRecordRepository();
    }

    public static MeterRecordManager getInstance() {
        if (instance == null) {
            instance = new MeterRecordManager();
        }
        return instance;
    }

    /**
     * 获取月度仪表记录
     *
     * @param year
     * @param month
     * @param equipmentId
     * @return
     */
    public List<MeterMonthRecord> getMonthRecords(int year, int month, String equipmentId) {
        // Passes year, month and equipment id straight to the repository.
        return meterRecordDao.listMonthRecords(year, month, equipmentId);
    }

    /**
     * 根据设备ID 和 工程名称 查询记录
     *
     * @param engrName
     * @param equipmentId
     * @return
     */
    public MeterRecord getMeterRecord(String engrName, String equipmentId) {
        // The lookup key is the engineering name plus the equipment id.
        return meterRecordDao.findMeterRecord(engrName, equipmentId);
    }

    /**
     * 保存仪表记录
     *
     * @param record
     */
    public void saveMeterRecord(MeterRecord record) {
        // 保存仪表信息
        long recordId = meterRecordDao.saveMeterRecord(record);

        // 保存图片
        if (record.getPictures() != null && record.getPictures().size() > 0) {
            // Each picture is stamped with type 9 and the id just returned, so this step has to
            // follow the record save.
            for (Picture picture : record.getPictures()) {
                picture.setType(9);
                picture.setRelationId(String.valueOf(recordId));
            }
            PictureManager.getInstance().savePictures(record.getPictures());
        }
    }

    /**
     * 保存月度记录，
     *
     * @param record
     */
    public void saveMonthRecord(MeterMonthRecord record) {
        // Unlike saveMeterRecord, the pictures are saved as given, without their type or relation
        // id being set here.
        meterRecordDao.saveMeterMonthRecord(record);

        // 保存图片
        if (record.getPictures() != null && record.getPictures().size() > 0) {
            PictureManager.getInstance().savePictures(record.getPictures());
        }
    }

    /**
     * 更新仪表读数
     *
     * @param localId
     * @param record
     */
    public void updateMeterRecord(long localId, MeterRecord record) {
        // The record is written under the local id before its pictures are handed over.
        meterRecordDao.replaceMeterRecord(localId, record);

        // PictureManager receives the local id, the record's meter record id and type 9, matching
        // the type used when saving.
        PictureManager.getInstance().updatePictures(localId, record.getMeterRecordId(), 9);
    }

    /**
     * 批量保存
     *
     * @param records
     */
    public void saveMonthRecords(List<MeterMonthRecord> records) {
        // Saves one at a time, so each record's pictures are written right after it. A null list
        // throws.
        for (MeterMonthRecord record : records) {
            saveMonthRecord(record);
        }
    }

    /**
     * 获取今天 录入 仪表数量
     *
     * @return
     */
    public int getTodayRecordCount() {
        // Today's date is formatted as yyyyMMdd and counted as a single day.
        String nowTime = DateUtil.formatDate("yyyyMMdd", new Date());
        return meterRecordDao.countRecordsByDay(nowTime);
    }

    /**
     * 获取某一天开始至今天 录入 仪表数量
     *
     * @return
     */
    public int getRecordCountSince(String startTime) {
        // startTime is passed through unchanged, together with today's yyyyMMdd string.
        String nowTime = DateUtil.formatDate("yyyyMMdd", new Date());
        return meterRecordDao.countRecordsByTypeAndDay(startTime, nowTime);
    }

    public List<MeterRecord> getMeterRecords() {
        // Returns whatever the repository's unsynced-record query yields.
        return meterRecordDao.listUnsyncedMeterRecords();
    }

    public void deleteRecords() {
        // Only month records are deleted through this call.
        meterRecordDao.deleteAllMeterMonthRecords();
    }
}
