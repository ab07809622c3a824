package com.calvetor.manager;

import com.calvetor.dao.MeterInfo;
import com.calvetor.repository.MeterInfoRepository;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MeterInfoManager {

    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static MeterInfoManager instance;
    private MeterInfoRepository meterInfoDao;

    private MeterInfoManager() {
        meterInfoDao = RepositoryProvider.getMeterInfoRepository();
    }

    public static MeterInfoManager getInstance() {
        if (instance == null) {
            instance = new MeterInfoManager();
        }
        return instance;
    }

    /**
     * 根据公寓ID 获取 仪表信息
     *
     * @param apartmentId
     * @param meterType
     * @return
     */
    public List<MeterInfo> getMeterInfos(long apartmentId, String meterType) {
        // An empty meter type returns a new empty list without a query, never null.
        return StringUtils.isEmpty(meterType) ? new ArrayList<MeterInfo>() : meterInfoDao.listMeterInfos(apartmentId, meterType);
    }

    /**
     * 保存多个仪表信息
     *
     * @param meterInfos
     */
    public void saveMeterInfos(List<MeterInfo> meterInfos) {
        meterInfoDao.saveMeterInfos(meterInfos);
    }

    /**
     * 保存单个仪表信息
     *
     * @param meterInfo
     */
    public void saveMeterInfo(MeterInfo meterInfo) {
        meterInfoDao.saveMeterInfo(meterInfo);
    }

    /**
     * 获取单个仪表信息
     *
     * @param rowNum
     * @param companyName
     * @param place
     * @param meterType
     * @return
     */
    public MeterInfo getMeterInfo(int rowNum, String companyName, String place, String meterType) {
        // If any of the three strings is empty, null is returned. The row number is passed through
        // unchecked.
        return StringUtils.isEmpty(companyName) || StringUtils.isEmpty(place) || StringUtils.isEmpty(meterType) ? null : meterInfoDao.findMeterInfo(rowNum, companyName, place, meterType);
    }
}
