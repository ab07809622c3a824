/*
 * Synchronises per-building equipment data from the "api/equipment/zip" endpoint, using the same
 * rounds as the building sync. update stores the force flag and calls requestEquipmentZip, which
 * sends an indexed startTime for each known building. For each returned entry, the callback
 * downloads and parses that building's equipment file through downloadEquipmentJson and deletes
 * the listed equipment ids in batches of 500. Rounds repeat while some entry was neither skipped
 * nor failed. Request failures are retried from a retryCount shared by the instance, and each
 * final failure adds to failCount, which decides update's result.
 */
package com.calvetor.sync;

import android.util.Log;

import com.calvetor.net.ApiResponse;

import com.calvetor.EwinApplication;
import com.calvetor.bean.EquipmentInfo;
import com.calvetor.config.AppPaths;
import com.calvetor.exception.ResponseException;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.net.FileDownloader;
import com.calvetor.net.HttpClient;
import com.calvetor.parser.EquipmentJsonParser;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.StringUtils;
import com.calvetor.util.ZipUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

class EquipmentUpdater {

	private final String logTag = "UpdateEquipment";
	private Logger logger = Logger.getLogger("UpdateEquipment");

	/**
	 * When true, requests omit every startTime and the last-URL skip is bypassed. It is cleared
	 * after the first parsed response.
	 */
	private boolean forceUpdate = false;
	/** 日志数据标签 */
	private String dataTag = "BaseData";
	/** 同步失败重试次数 */
	private int retryCount = 3;
	/** 同步失败次数 */
	private int failCount = 0;
	/** json解析器 */
	private SyncDataParser parser;

	EquipmentUpdater() {
		parser = new SyncDataParser();
	}

	/**
	 * 更新设备数据
	 * @param forceUpdate 是否强制从0更新
	 * @return 是否更新成功
	 */
	boolean update(boolean forceUpdate) {
		// Returns true only if failCount is zero once requestEquipmentZip returns; the elapsed
		// time is logged with the result.
		this.forceUpdate = forceUpdate;
		long startTime = System.currentTimeMillis();
		Log.d(logTag, "start to update 【equipment】 data");
		logger.debug("start to update 【equipment】 data");
		// 同步设备信息列表
		requestEquipmentZip();
		logger.debug("update 【equipment】 done,result:" + ((failCount == 0) ? "success" : "failed"));
		Log.d(logTag, "update 【equipment】 done,result:" + ((failCount == 0) ? "success" : "failed")
				+ ",consume:" + (System.currentTimeMillis() - startTime));
		return failCount == 0;
	}

	/**
	 * 同步设备信息列表
	 */
	private void requestEquipmentZip() {
		// 设置请求参数startTime
		HttpClient.RequestParams params = new HttpClient.RequestParams();
		// For ids A and B where only B has a stored time, say 1500, the params are
		// queryParams[0].buildingId=A, queryParams[1].buildingId=B and
		// queryParams[1].startTime=1500. forceUpdate drops every startTime.
		List<String> buildingIds = BuildingLocationManager.getInstance().getBuildingIds();
		for (int i = 0; i < buildingIds.size(); i++) {
			String buildingId = buildingIds.get(i);
			params.put("queryParams[" + i + "].buildingId", buildingId);
			long startTime = EquipmentInfo.getEquipmentJsonFileUpdateTime(buildingId);
			if (forceUpdate || startTime == 0) {
				continue;
			}
			params.put("queryParams[" + i + "].startTime", String.valueOf(startTime));
		}

		final String requestTag = "update equipment data,RandomTag:" + StringUtils.randomString(6);
		logger.debug(LogMessageBuilder.requestLog(dataTag, "api/equipment/zip", requestTag));
		// Captured as final so the callback can log how long the request took.
		final long startTime = System.currentTimeMillis();
		HttpClient.request("api/equipment/zip", params, new HttpClient.ResponseCallback() {
			@Override
			public void onSuccess(int statusCode, ApiResponse headers, String response) {
				Log.d(logTag, "request consume:" + (System.currentTimeMillis() - startTime));
				logger.debug(LogMessageBuilder.responseLog(dataTag, "api/equipment/zip", headers, response, requestTag));
				if (StringUtils.isNullOrEmpty(response)) {
					logger.debug("update equipment success,response is null");
					Log.d(logTag, "update equipment success,response is null");
					return;
				}

				try {
					// skipIndex counts entries that are up to date or have no URL, and errorIndex
					// counts final download failures. Their sum decides whether another round
					// follows.
					int skipIndex = 0;
					int errorIndex = 0;

					// 解析
					List<EquipmentInfo> equipmentInfos = parser.parseEquipmentInfos(response);
					int count = equipmentInfos.size();
					for (EquipmentInfo equipmentInfo : equipmentInfos) {
						try {
							// 获取最后一次下载的地址
							String lastJsonUrl = EquipmentInfo.getLastJsonUrl(equipmentInfo.getBuildingId());
							// 判断是否是强行刷新,如果相同,跳过该建筑物
							if (!forceUpdate && !StringUtils.isEmpty(lastJsonUrl)
                                    && lastJsonUrl.equals(equipmentInfo.getUrl())) {
								logger.debug("update equipment success,reason:but data is exist");
								Log.d(logTag, "update equipment success,reason:but data is exist");
								skipIndex ++;
								continue;
							}
							
							// An entry with no URL still has its deletions applied. A download
							// that fails after all retries throws ResponseException, which skips
							// this entry's deletions and counts in errorIndex and failCount.
							if (!StringUtils.isEmpty(equipmentInfo.getUrl())) {
								downloadEquipmentJson(equipmentInfo.getUrl(), equipmentInfo.getBuildingId(), 3, equipmentInfo.getEndTime());
							}else{
								skipIndex ++;
							}

							// Ids go to deleteEquipmentsByIds in batches of 500, and the remainder
							// is sent after the loop, so 1200 ids give calls of 500, 500 and 200.
							List<String> needDeleteIdList = null;
							// 删除设备
							if (equipmentInfo.getDeleteEquipmentIds() != null && equipmentInfo.getDeleteEquipmentIds().size() > 0) {
								long deletestartTime = System.currentTimeMillis();
								needDeleteIdList = new ArrayList<String>();
								for (String equipmentId : equipmentInfo.getDeleteEquipmentIds()) {
									needDeleteIdList.add(equipmentId);
									if (needDeleteIdList.size() >= 500) {
										EquipmentManager.getInstance().deleteEquipmentsByIds(needDeleteIdList);
										needDeleteIdList.clear();
									}
								}
								EquipmentManager.getInstance().deleteEquipmentsByIds(needDeleteIdList);
								Log.d(logTag, "delete equipment,size:" + equipmentInfo.getDeleteEquipmentIds().size() + " consume:" + (System.currentTimeMillis() - deletestartTime));
							}

						} catch (ResponseException e) {
							e.printStackTrace();
							errorIndex ++ ;
							failCount ++;
						}
					}

					// Clearing the flag makes the next round send stored startTimes. That round is
					// requested while fewer entries were skipped or failed than returned: 4
					// entries with 2 skipped and 1 error give 3 < 4, so another request follows.
					forceUpdate = false;
					if ((skipIndex + errorIndex) < count) {
						requestEquipmentZip();
					}
				} catch (Exception e) {
					// A parse error or other unexpected exception aborts the round, is reported to
					// analytics and is counted once in failCount.
					e.printStackTrace();
					logger.debug("update equipment data failed,reason:" + e.getMessage());
					Log.d(logTag, "update equipment data failed,reason:" + e.getMessage());
					MobclickAgent.reportError(EwinApplication.getContext(), e);
					failCount ++;
				}
				// Logged after every non-empty response, including one whose processing threw.
				logger.debug("update 【equipment】 success");
				Log.d(logTag, "update 【equipment】 success");
			}

			@Override
			public void onFailure(int statusCode, ApiResponse headers, Exception e, String response) {
				Log.d(logTag, "update 【equipment】 failed,retry:" + retryCount + ",headers:" + headers);
				logger.debug(LogMessageBuilder.failureLog(dataTag, "api/equipment/zip",
						headers, response, statusCode, requestTag));
				// A failure with status code 0 is logged but not reported to analytics.
				if (statusCode != 0) {
					MobclickAgent.reportError(EwinApplication.getContext(), e);
				}
				// A 404 neither retries nor counts as a failure. Other failures reissue the
				// request until the instance-wide retryCount reaches zero, and then one failure is
				// counted.
				if (statusCode != 404) {
					if (retryCount > 0) {
						retryCount --;
						requestEquipmentZip();
					} else {
						failCount ++;
					}
				}
			}
		});
	}

	/**
	 * 下载工作设备json文件
	 * @param url 下载地址
	 * @param buildingId 建筑物ID
	 * @param retry 重试次数
	 * @param endTime 结束时间
	 * @throws ResponseException 
	 */
	private void downloadEquipmentJson(String url, String buildingId, int retry, long endTime) throws ResponseException {
		// The JSON file is named by buildingId, not by the URL, so each download for a building
		// overwrites equipment_<buildingId>.json. The zip keeps the URL's last segment, for
		// example equipment_e3.zip for a URL ending in /e3.zip.
		try {
			if (StringUtils.isEmpty(url)) {
				return;
			}
			long startTime = System.currentTimeMillis();
			String jsonFilePath = AppPaths.getJsonDir() + "equipment_" + buildingId + ".json";
			String zipFilePath = AppPaths.getZipDir() + "equipment_"
					+ url.substring(url.lastIndexOf("/") + 1);
			boolean success;
			if (url.endsWith(".zip")) {
				// 下载zip,并解压
				success = FileDownloader.download(url, zipFilePath);
				if (success) {
					ZipUtil.unzip(zipFilePath, jsonFilePath);
				}
			} else {
				success = FileDownloader.download(url, jsonFilePath);
			}
			Log.d(logTag, "download equipment file done,consume:" + (System.currentTimeMillis() - startTime));
			// The parser is built for this buildingId. The update time and last URL are stored
			// only after parsing returns, so a parse error leads to a retry with both left
			// unchanged.
			if (success) {
				// json解析
				EquipmentJsonParser parser = new EquipmentJsonParser(buildingId);
				parser.parse(jsonFilePath);
				// 设置更新时间戳
				EquipmentInfo.setEquipmentJsonFileUpdateTime(buildingId, endTime);
				// 设置json最后一次下载地址
				EquipmentInfo.setLastJsonUrl(buildingId, url);
			} else {
				// Because it is thrown inside the try, it is caught below and retried like any
				// other error.
				throw new Exception("download equipment file failed,url:" + url);
			}
		} catch (Exception e) {
			// Called with retry 3, the method makes up to four attempts. Only the attempt at zero
			// throws ResponseException to the caller; the others recurse with retry minus one.
			if (retry <= 0) {
				logger.debug("download equipment json data failed:" + url + ",message:" + StringUtils.getExceptionDetail(e));
				Log.d(logTag, "download equipment json data failed:" + url + ",message:" + StringUtils.getExceptionDetail(e));
				throw new ResponseException("download equipment failed,buildingId:" + buildingId);
			} else {
				logger.debug("download equipment json data exception:" + StringUtils.getExceptionDetail(e));
				Log.d(logTag, "download equipment json data exception:" + StringUtils.getExceptionDetail(e));
				// 重试
				downloadEquipmentJson(url, buildingId, (retry - 1), endTime);
			}
		}
		// Reached after a successful attempt and after each nested retry returns, so with retries
		// it is logged once per nested call.
		logger.debug("download equipment json file and parse success");
		Log.d(logTag, "download equipment json file and parse success");
	}
}
