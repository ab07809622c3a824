/*
 * Stores system alarms and pages through them newest first. Each loaded alarm is filled in with
 * its equipment, location text and field through other repositories obtained from
 * RepositoryProvider. Saving is a bulk insert-or-replace, and the paged read returns an empty list
 * when no DAO session exists.
 */
package com.calvetor.repository;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.EquipmentSiteRelation;
import com.calvetor.dao.SystemWarn;
import com.calvetor.dao.SystemWarnDao;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 系统报警信息存储类
 */
public class SystemWarnRepository {

	public void saveSystemWarns(List<SystemWarn> systemWarns) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		if (session != null) {
			session.getSystemWarnDao().insertOrReplaceInTx(systemWarns);
		}
	}

	public List<SystemWarn> listRecentSystemWarns(int page, int pageSize) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		if (session != null) {
			QueryBuilder<SystemWarn> qb = session.getSystemWarnDao().queryBuilder();
			qb.orderDesc(SystemWarnDao.Properties.CreateTime);
			// offset skips page times pageSize rows after sorting newest
			// first.
			qb.offset(page * pageSize);
			// With the offset above, and counting page from 0, page 2 with pageSize 20 returns
			// rows 41 to 60 of the newest-first order.
			qb.limit(pageSize);
			List<SystemWarn> systemWarns = qb.list();
			if (systemWarns.size() > 0) {
				for (SystemWarn systemWarn : systemWarns) {
					fillSystemWarn(systemWarn);
				}
			}
			return systemWarns;
		}
		return new ArrayList<>();
	}

	/**
	 * Equipment and location are filled only when the alarm has an equipment id, and without a
	 * site relation the location lookup runs with id 0. The field lookup always runs, using the
	 * alarm's field id.
	 */
	private void fillSystemWarn(SystemWarn systemWarn) {
		// 填充设备位置信息
		if (!StringUtils.isEmpty(systemWarn.getEquipmentId())) {
			systemWarn.setEquipment(RepositoryProvider.getEquipmentRepository()
					.getEquipmentById(systemWarn.getEquipmentId()));
			EquipmentSiteRelation siteRelation = RepositoryProvider.getEquipmentRepository()
					.getSiteRelation(systemWarn.getEquipmentId());
			long locationId = (siteRelation == null ? 0 : siteRelation.getLocationId());
			systemWarn.setLocationText(RepositoryProvider.getBuildingLocationDao().getAddressByLocation(locationId));
		}

		// 填充字段信息
		systemWarn.setField(
				RepositoryProvider.getEquipmentDao2().getEquipmentField(systemWarn.getFieldId()));
	}
}
