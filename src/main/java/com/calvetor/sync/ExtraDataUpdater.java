/*
 * Fetches five lookup lists in turn, each sent through updateDict: maintenance types, building
 * users, equipment system types, subsystem types and equipment types. updateDict hands each
 * non-empty response to a BaseDictSync; the anonymous subclasses here parse the JSON array into
 * the entity class with fastjson and give the list to the matching manager. An HTTP failure or an
 * exception during sync is only logged, with no retry and no result, so these lists never affect
 * whether the sync reports success.
 */
package com.calvetor.sync;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calvetor.bean.BuildingUser;
import com.calvetor.dao.EquipmentSubSystemType;
import com.calvetor.dao.EquipmentSystemType;
import com.calvetor.dao.EquipmentType;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.parser.BaseDictSync;
import com.calvetor.parser.DictMaintenanceTypeSync;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.StringUtils;

import org.apache.log4j.Logger;

import java.util.List;

/**
 * 其余基础数据更新：运维类型字典、楼盘用户、设备系统和子系统类型、设备类型。失败只记日志，不影响同步结果
 */
public class ExtraDataUpdater {

	private final String logTag = "UpdateExtraData";
	private Logger logger = Logger.getLogger("UpdateExtraData");

	/** 日志数据标签 */
	private String dataTag = "BaseData";

	/**
	 * 更新其余数据
	 */
	protected void update() {
		Log.d(logTag, "start to update 【extra】 data");
		logger.debug("start to update 【extra】 data");
		// Maintenance types use their own sync class, DictMaintenanceTypeSync; the other four
		// lists use anonymous subclasses defined inline.
		updateDict("api/base/dict/maintenanceType", new DictMaintenanceTypeSync());
		// 楼盘用户（执行人、报障人等的名字）
		updateDict("api/base/building/user", new BaseDictSync<BuildingUser>() {
			@Override
			public List<BuildingUser> parseList(String json) {
				// Parses the response body as a JSON array of BuildingUser; the other lists do the
				// same with their own entity class.
				return JSON.parseArray(json, BuildingUser.class);
			}

			@Override
			public void saveList(List<BuildingUser> list) {
				// Saving goes through UserDepartmentManager, while the three equipment lists below
				// are saved through EquipmentDataManager.
				UserDepartmentManager.getInstance().syncBuildingUsers(list);
			}
		});
		// 设备系统类型（故障类型）
		updateDict("api/equipment/systemType", new BaseDictSync<EquipmentSystemType>() {
			@Override
			public List<EquipmentSystemType> parseList(String json) {
				return JSON.parseArray(json, EquipmentSystemType.class);
			}

			@Override
			public void saveList(List<EquipmentSystemType> list) {
				EquipmentDataManager.getInstance().saveSystemTypes(list);
			}
		});
		updateDict("api/equipment/subSystemType", new BaseDictSync<EquipmentSubSystemType>() {
			@Override
			public List<EquipmentSubSystemType> parseList(String json) {
				return JSON.parseArray(json, EquipmentSubSystemType.class);
			}

			@Override
			public void saveList(List<EquipmentSubSystemType> list) {
				EquipmentDataManager.getInstance().saveSubSystemTypes(list);
			}
		});
		// 设备类型（设备名称、位置上的设备类型）
		updateDict("api/equipment/type", new BaseDictSync<EquipmentType>() {
			@Override
			public List<EquipmentType> parseList(String json) {
				return JSON.parseArray(json, EquipmentType.class);
			}

			@Override
			public void saveList(List<EquipmentType> list) {
				EquipmentDataManager.getInstance().saveEquipmentTypes(list);
			}
		});
	}

	/**
	 * 请求字典数据并保存
	 */
	private void updateDict(final String url, final BaseDictSync<?> dictSync) {
		// A random six-character tag pairs each request's log line with its response or failure
		// line.
		final String requestTag = "update dict data,RandomTag:" + StringUtils.randomString(6);
		logger.debug(LogMessageBuilder.requestLog(dataTag, url, requestTag));
		// No parameters are sent, so no incremental start time is kept for these lists the way the
		// rule sync keeps one.
		HttpClient.request(url, new HttpClient.RequestParams(), new HttpClient.ResponseCallback() {
			@Override
			public void onSuccess(int statusCode, ApiResponse headers, String response) {
				logger.debug(LogMessageBuilder.responseLog(dataTag, url, headers, response, requestTag));
				// An empty body is skipped without calling sync and without logging a failure.
				if (StringUtils.isNullOrEmpty(response)) {
					return;
				}
				try {
					// Exceptions from parsing or saving are caught here and only logged, so one
					// bad payload doesn't propagate out of the callback.
					dictSync.sync(response);
				} catch (Exception e) {
					e.printStackTrace();
					logger.debug("update dict failed,reason:" + e.getMessage());
					Log.d(logTag, "update dict failed,reason:" + e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, ApiResponse headers, Exception e, String response) {
				// No retry and no failure count: the list simply keeps what was stored before.
				Log.d(logTag, "update dict failed,url:" + url + ",status:" + statusCode);
				logger.debug(LogMessageBuilder.failureLog(dataTag, url, headers, response, statusCode, requestTag));
			}
		});
	}
}
