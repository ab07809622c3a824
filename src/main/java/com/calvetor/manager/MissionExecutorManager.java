/*
 * Keeps the set of executing users for each pair of relation id and mission type. saveExecutors
 * replaces that set by deleting the stored rows and inserting one MissionExecutor per user, keyed
 * by the user's unique id. The remaining methods delete one executor or read executors back
 * through the same store.
 */
package com.calvetor.manager;

import com.calvetor.dao.MissionExecutor;
import com.calvetor.dao.User;
import com.calvetor.repository.MissionExecutorStore;
import com.calvetor.repository.RepositoryProvider;

import java.util.ArrayList;
import java.util.List;

public class MissionExecutorManager {

    /**
     * Lazily created single instance, shared by all callers.
     */
    private static MissionExecutorManager instance;
    private MissionExecutorStore missionExecutorDao;

    private MissionExecutorManager() {
        missionExecutorDao = RepositoryProvider.getMissionExecutorStore();
    }

    public static MissionExecutorManager getInstance() {
        if (instance == null) {
            instance = new MissionExecutorManager();
        }
        return instance;
    }

    public void saveExecutors(long relationId, int missionType, List<User> users) {
        // A zero relation id, or a null or empty user list, returns before the delete, so existing
        // executors are kept rather than cleared.
        if (relationId == 0 || users == null || users.size() == 0) {
            return;
        }

        // Old rows for this relation and type are removed first, so the save acts as a full
        // replacement.
        missionExecutorDao.deleteByMissionAndType(relationId, missionType);

        List<MissionExecutor> executors = new ArrayList<>();
        for (User user : users) {
            // Rows store the user's unique id, not the user object.
            executors.add(new MissionExecutor(relationId, missionType, user.getUniqueId()));
        }

        missionExecutorDao.saveAll(executors);
    }

    public void deleteExecutor(long relationId, int missionType, long userId) {
        // A zero relation id or user id does nothing.
        if (relationId == 0 || userId == 0) {
            return;
        }

        missionExecutorDao.deleteByMissionTypeAndUser(relationId, missionType, userId);
    }

    public List<User> getExecutors(long relationId, int missionType) {
        return missionExecutorDao.loadUsersByMission(relationId, missionType);
    }

    public boolean hasExecutor(long relationId, int missionType, long userId) {
        // True when the store returns a user for the relation, type and user id.
        return missionExecutorDao.loadUser(relationId, missionType, userId) != null;
    }
}
