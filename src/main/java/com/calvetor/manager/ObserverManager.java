/*
 * Keeps observer rows that link a user id to a relation, given by a string id and an int type, in
 * ObserverStore. Incoming ObserverReminder items are applied one at a time: operation type 0 adds
 * the observer if it is not already present, and any other value deletes that user's row.
 * replaceObservers and replaceObserverUsers delete every row of the relation first and then save
 * the new set. toParticipants turns stored observers back into MissionParticipant objects through
 * UserDepartmentManager.
 */
package com.calvetor.manager;

import com.calvetor.bean.MissionParticipant;
import com.calvetor.dao.Observer;
import com.calvetor.dao.ObserverReminder;
import com.calvetor.dao.User;
import com.calvetor.repository.ObserverStore;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ObserverManager {

	private static ObserverManager observerManager;
	/**
	 * The store sits in a static field but is assigned only in the private constructor, so it is
	 * set once getInstance has created the instance.
	 */
	private static ObserverStore observerDao;

	private ObserverManager() {
		observerDao = RepositoryProvider.getObserverStore();
	}

	public static ObserverManager getInstance() {
		if (observerManager == null) {
			observerManager = new ObserverManager();
		}
		return observerManager;
	}

	/**
	 * 获取观察者
	 * 
	 * @param observers
	 * @return
	 */
	public List<MissionParticipant> toParticipants(List<Observer> observers) {
		// Observers whose user id UserDepartmentManager cannot resolve are skipped, so the result
		// can be shorter than the input.
		List<MissionParticipant> participants = new ArrayList<MissionParticipant>();
		if (observers != null && observers.size() > 0) {
			for (Observer observer : observers) {
				User user = UserDepartmentManager.getInstance().getUser(observer.getObserverUserId());
				if (user != null) {
					participants.add(new MissionParticipant(user, false, false));
				}
			}
		}
		return participants;
	}

	/**
	 * 添加观察者
	 * 
	 * @param relationId
	 * @param relationType
	 * @param observerId
	 */
	public void addObserver(String relationId, int relationType, long observerId) {
		// Adding is idempotent for a stored relation and user: a row is saved only when
		// findObserver finds none. With an empty relationId, findObserver returns null without
		// querying, so a new row is always saved.
		Observer observer = findObserver(relationId, relationType, observerId);
		if (observer == null) {
			observer = new Observer();
			observer.setObserverUserId(observerId);
			observer.setRelationId(relationId);
			observer.setRelationType(relationType);
			saveObserver(observer);
		}
	}

	/**
	 * 删除观察者信息
	 * 
	 * @param relationId
	 * @param relationType
	 */
	public void removeObservers(String relationId, int relationType) {
		// An empty relationId skips the delete instead of deleting by an empty relation.
		if (!StringUtils.isEmpty(relationId)) {
			observerDao.deleteByRelation(relationId, relationType);
		}
	}

	public void handleReminders(List<ObserverReminder> reminders) {
		if (reminders != null && reminders.size() > 0) {
			for (ObserverReminder observerReminder : reminders) {
				handleReminder(observerReminder);
			}
		}
	}

	/**
	 * A null reminder is ignored; otherwise its relation, type and observer id are taken as they
	 * are and routed by operation type.
	 */
	public void handleReminder(ObserverReminder observerReminder) {
		if (observerReminder != null) {
			String relationId = observerReminder.getRelationId();
			int relationType = observerReminder.getRelationType();
			long observerId = observerReminder.getObserverId();
			int operationType = observerReminder.getOperationType();
			// 0 为添加，其余为删除
			if (operationType == 0) {
				addObserver(relationId, relationType, observerId);
			} else {
				removeObserver(relationId, relationType, observerId);
			}
		}
	}

	/**
	 * 删除提醒的观察者
	 * 
	 * @param relationId
	 * @param relationType
	 * @param observerId
	 */
	public void removeObserver(String relationId, int relationType, long observerId) {
		observerDao.deleteByRelationAndUser(relationId, relationType, observerId);
	}

	/**
	 * 保存观察者，先删除原有的观察者信息
	 * 
	 * @param relationId
	 * @param relationType
	 * @param observers
	 */
	public void replaceObservers(String relationId, int relationType, List<Observer> observers) {
		// Deleting first means that old observers missing from the new list disappear and those
		// present are written again.
		observerDao.deleteByRelation(relationId, relationType);
		observerDao.saveAll(observers);
	}

	public void saveObserver(Observer observer) {
		if (observer != null) {
			observerDao.save(observer);
		}
	}

	public Observer findObserver(String relationId, int relationType, long observerId) {
		// Returns null without a query when relationId is empty, which addObserver treats as "not
		// yet observing".
		return !StringUtils.isEmpty(relationId) ? observerDao.loadByRelationAndUser(relationId, relationType,
				observerId) : null;
	}

	public List<Observer> getObservers(String relationId, int relationType) {
		// An empty relationId gives a new empty list rather than a query result.
		return !StringUtils.isEmpty(relationId) ? observerDao.loadByRelation(relationId, relationType)
				: new ArrayList<Observer>();
	}

	// 替换观察者
	public void replaceObserverUsers(String relationId, int relationType, List<User> users) {
		// The delete runs before the null or empty check, so passing null or an empty list clears
		// every observer of the relation.
		observerDao.deleteByRelation(relationId, relationType);
		if (users == null || users.size() == 0) {
			return;
		}
		List<Observer> observers = new ArrayList<Observer>();
		for (User user : users) {
			Observer observer = new Observer();
			observer.setRelationType(relationType);
			observer.setRelationId(String.valueOf(relationId));
			// Each user's unique id becomes the observer user id, all under the same relation id
			// and type.
			observer.setObserverUserId(user.getUniqueId());
			observers.add(observer);
		}
		observerDao.saveAll(observers);
	}
}
