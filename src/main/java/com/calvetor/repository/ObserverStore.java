/*
 * Keeps observer records tied to a relation, given by a string id plus an int type, and to an
 * observing user id, using only ObserverDao and its query builders. Saves overwrite by primary
 * key. Loads and deletes filter on relation id and type, and optionally also on the observer's
 * user id. When the session is null, writes do nothing, the list load returns an empty list and
 * the single load returns null.
 */
package com.calvetor.repository;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.Observer;
import com.calvetor.dao.ObserverDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ObserverStore {

    public ObserverStore() {
    }

    public void save(Observer observer) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // insertOrReplace overwrites a row with the same primary key instead of failing on it.
            daoSession.getObserverDao().insertOrReplace(observer);
        }
    }

    public void saveAll(List<Observer> observers) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            // The whole list is written in one transaction.
            daoSession.getObserverDao().insertOrReplaceInTx(observers);
        }
    }

    public List<Observer> loadByRelation(String relationId, int relationType) {
        List<Observer> observers;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<Observer> qb = daoSession.getObserverDao().queryBuilder();
            qb.where(ObserverDao.Properties.RelationId.eq(relationId), ObserverDao.Properties.RelationType.eq(relationType));
            // Returns every observer linked to the relation id and type.
            observers = qb.list();
        } else {
            observers = new ArrayList<>();
        }
        return observers;
    }

    public Observer loadByRelationAndUser(String relationId, int relationType, long observerUserId) {
        Observer observer = null;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<Observer> qb = daoSession.getObserverDao().queryBuilder();
            qb.where(ObserverDao.Properties.RelationId.eq(relationId), ObserverDao.Properties.RelationType.eq(relationType), ObserverDao.Properties.ObserverUserId.eq(observerUserId));
            // unique() returns null when nothing matches and throws when more than one row shares
            // the relation and user.
            observer = qb.unique();
        }
        return observer;
    }

    public void deleteByRelation(String relationId, int relationType) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<Observer> qb = daoSession.getObserverDao().queryBuilder();
            qb.where(ObserverDao.Properties.RelationId.eq(relationId), ObserverDao.Properties.RelationType.eq(relationType));
            // Removes all observers of the relation at once. Observer objects already loaded into
            // the session's identity scope are not detached.
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    public void deleteByRelationAndUser(String relationId, int relationType, long observerUserId) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<Observer> qb = daoSession.getObserverDao().queryBuilder();
            qb.where(ObserverDao.Properties.RelationId.eq(relationId), ObserverDao.Properties.RelationType.eq(relationType), ObserverDao.Properties.ObserverUserId.eq(observerUserId));
            // Uses the same three conditions as loadByRelationAndUser, so it removes only that one
            // user's observation.
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

}
