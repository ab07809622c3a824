/*
 * Lazily created singleton over the trouble relation store. It forwards bulk and single saves,
 * lookups by trouble id or equipment id, trouble id updates, and fetching malfunction reports for
 * a list of relations.
 */
package com.calvetor.manager;

import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.TroubleRel;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.repository.TroubleRelStore;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障关联表
 *
 */
public class TroubleRelManager {

    private static TroubleRelManager instance;

    /**
     * Although static, this field is assigned in the private constructor, so it is set only once
     * getInstance has built the instance.
     */
    private static TroubleRelStore troubleRelDao;

    private TroubleRelManager() {
        troubleRelDao = RepositoryProvider.getTroubleRelStore();
    }

    public static TroubleRelManager getInstance() {
        if (instance == null) {
            instance = new TroubleRelManager();
        }
        return instance;
    }

    public void saveTroubleRels(List<TroubleRel> troubleRels) {
        troubleRelDao.replaceTroubleRels(troubleRels);
    }

    public void saveTroubleRel(TroubleRel troubleRel) {
        troubleRelDao.saveTroubleRelIfAbsent(troubleRel);
    }

    /**
     * Package-private: only callers in com.calvetor.manager can reach this lookup.
     */
    TroubleRel getTroubleRel(long troubleId) {
        return troubleRelDao.getTroubleRelByTroubleId(troubleId);
    }

    public void updateTroubleId(Long oldTroubleId, Long newTroubleId) {
        troubleRelDao.updateTroubleId(oldTroubleId, newTroubleId);
    }

    /**
     * When StringUtils.isEmpty reports the id empty, a new empty ArrayList is returned without
     * querying the store.
     */
    public List<TroubleRel> getTroubleRels(String equipmentId) {
        if (StringUtils.isEmpty(equipmentId)) {
            return new ArrayList<>();
        }
        return troubleRelDao.getTroubleRelsByDetailTag(equipmentId);
    }

    public List<MalfunctionReport> getMalfunctionReports(List<TroubleRel> troubleRels) {
        return troubleRelDao.getMalfunctionReports(troubleRels);
    }


}
