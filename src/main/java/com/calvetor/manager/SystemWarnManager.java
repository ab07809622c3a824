/*
 * Lazily created singleton over the system warning repository. It saves warning lists, ignoring
 * null or empty ones, and reads one page of recent warnings.
 */
package com.calvetor.manager;

import com.calvetor.dao.SystemWarn;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.repository.SystemWarnRepository;

import java.util.List;

/**
 * 系统警告管理类。
 */
public class SystemWarnManager {

    private static SystemWarnManager instance;

    private SystemWarnRepository systemWarnDao;

    private SystemWarnManager() {
        systemWarnDao = RepositoryProvider.getSystemWarnRepository();
    }

    public static SystemWarnManager getInstance() {
        if (instance == null) {
            instance = new SystemWarnManager();
        }
        return instance;
    }

    public void saveSystemWarns(List<SystemWarn> systemWarnList) {
        if (systemWarnList != null && systemWarnList.size() > 0) {
            systemWarnDao.saveSystemWarns(systemWarnList);
        }
    }

    /**
     * page and pageSize are passed to the repository unchanged; no range check happens here.
     */
    public List<SystemWarn> getSystemWarns(int page, int pageSize) {
        return systemWarnDao.listRecentSystemWarns(page, pageSize);
    }

}
