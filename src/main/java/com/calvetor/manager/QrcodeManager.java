/*
 * Keeps scanned QR code records in QrcodeStore, keyed by qrcode id. saveQrcode sets a record's
 * user type, creating the record when none exists, and updateQrcode keeps the stored user type by
 * copying it onto the incoming object before saving. getQrcode returns null for an empty id
 * without querying, and both existence checks rely on that.
 */
package com.calvetor.manager;

import com.calvetor.dao.Qrcode;
import com.calvetor.repository.QrcodeStore;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.util.StringUtils;

import java.util.List;

public class QrcodeManager {
	private static QrcodeManager instance;
	private QrcodeStore qrcodeDao;

	private QrcodeManager() {
		qrcodeDao = RepositoryProvider.getQrcodeStore();
	}

	public static QrcodeManager getInstance() {
		if (instance == null) {
			instance = new QrcodeManager();
		}
		return instance;
	}

	public Qrcode getQrcode(String qrcodeId) {
		return StringUtils.isEmpty(qrcodeId) ? null : qrcodeDao.loadByQrcodeId(qrcodeId);
	}

	// 保存扫描的二维码
	public void saveQrcode(String uniqueId, int userType) {
		// An existing record only has its user type changed. Otherwise a new Qrcode is stored with
		// this id, which also happens for an empty uniqueId because getQrcode returns null for it.
		if (getQrcode(uniqueId) != null) {
			qrcodeDao.updateUserType(uniqueId, userType);
		} else {
			Qrcode qrcode = new Qrcode(uniqueId);
			qrcode.setUserType(userType);
			qrcodeDao.store(qrcode);
		}
	}

	/**
	 * 删除扫过的二维码
	 * 
	 * @param uniqueId
	 */
	public void deleteQrcode(String uniqueId) {
		if (!StringUtils.isEmpty(uniqueId)) {
			qrcodeDao.deleteByQrcodeId(uniqueId);
		}
	}

	public void updateQrcode(Qrcode qrcode) {
		if (qrcode != null && !StringUtils.isEmpty(qrcode.getQrcodeId())) {
			Qrcode oldQrcode = getQrcode(qrcode.getQrcodeId());
			if (oldQrcode != null) {
				// The stored user type overrides whatever the incoming object carries. If nothing
				// is stored yet, the incoming object's own user type is saved.
				qrcode.setUserType(oldQrcode.getUserType());
			}
			qrcodeDao.save(qrcode);
		}
	}

	public void saveQrcodes(List<Qrcode> qrcodes) {
		if (qrcodes != null && qrcodes.size() > 0) {
			// A null or empty list skips the store call.
			qrcodeDao.saveAll(qrcodes);
		}
	}

	/**
	 * 更新二维码位置
	 * 
	 * @param qrcodeId
	 * @param position
	 * @param locationName
	 */
	public void updateQrcodeLocation(String qrcodeId, double[] position, String locationName) {
		// An empty id skips the update; position and locationName are passed through as given.
		if (!StringUtils.isEmpty(qrcodeId)) {
			qrcodeDao.updateLocation(qrcodeId, position, locationName);
		}
	}
}
