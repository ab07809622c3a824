/*
 * Synchronises building data from the "api/base/building/zip" endpoint for every building id that
 * BuildingLocationManager knows. update stores the force flag and calls requestBuildingZip, which
 * sends one request. Its callback downloads and parses each returned building file through
 * downloadBuildingJson, applies the apartment, floor and location deletions the response lists,
 * and then calls requestBuildingZip again while some entry was neither skipped nor failed.
 * Exhausted request retries, final download failures and parse errors all add to failCount, which
 * update turns into its boolean result; update never resets retryCount or failCount.
 */
package com.calvetor.sync;

import android.util.Log;

import com.calvetor.net.ApiResponse;

import com.calvetor.EwinApplication;
import com.calvetor.bean.BuildingInfo;
import com.calvetor.config.AppPaths;
import com.calvetor.exception.ResponseException;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.net.FileDownloader;
import com.calvetor.net.HttpClient;
import com.calvetor.parser.BuildingJsonParser;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.StringUtils;
import com.calvetor.util.ZipUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class BuildingUpdater {

	private final String logTag = "UpdateBuilding";
	private Logger logger = Logger.getLogger("UpdateBuilding");

	/**
	 * When true, requests omit every startTime and entries are downloaded even if their URL
	 * matches the last one stored. It is cleared after the first parsed response, so later rounds
	 * are incremental.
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

	public BuildingUpdater() {
		parser = new SyncDataParser();
	}

	/**
	 * 更新建筑物数据
	 * @param forceUpdate 是否强制从0更新
	 * @return 是否更新成功
	 */
	protected boolean update(boolean forceUpdate) {
		// The result is true only if failCount is still zero when requestBuildingZip returns.
		// failCount is not reset here, so failures counted by an earlier call on the same instance
		// also make it false.
		this.forceUpdate = forceUpdate;
		long startTime = System.currentTimeMillis();
		Log.d(logTag, "start to update 【building】 data");
		logger.debug("start to update 【building】 data");
		requestBuildingZip();
		logger.debug("update 【building】 done,result:" + ((failCount == 0) ? "success" : "failed"));
		Log.d(logTag, "update 【building】 done,result:" + ((failCount == 0) ? "success" : "failed")
				+ ",consume:" + (System.currentTimeMillis() - startTime));
		return failCount == 0;
	}

	/**
	 * 同步建筑物信息列表
	 */
	private void requestBuildingZip() {
		// 设置请求参数startTime
		HttpClient.RequestParams params = new HttpClient.RequestParams();
		// Each building gets one indexed parameter pair. For ids A and B, where A has no stored
		// update time and B has 1500, the request carries queryParams[0].buildingId=A,
		// queryParams[1].buildingId=B and queryParams[1].startTime=1500. Leaving startTime out for
		// one building matches what forceUpdate does for all of them.
		List<String> buildingIds = BuildingLocationManager.getInstance().getBuildingIds();
		for (int i = 0; i < buildingIds.size(); i++) {
			String buildingId = buildingIds.get(i);
			params.put("queryParams[" + i + "].buildingId", buildingId);
			long startTime = BuildingInfo.getBuildingJsonFileUpdateTime(buildingId);
			if (forceUpdate || startTime == 0) {
				continue;
			}
			params.put("queryParams[" + i + "].startTime", String.valueOf(startTime));
		}
		// The random six-character suffix lets the request, response and failure log lines of one
		// round be matched up.
		final String requestTag = "update building Data,RandomTag:" + StringUtils.randomString(6);
		logger.debug(LogMessageBuilder.requestLog(dataTag, "api/base/building/zip", requestTag));
		HttpClient.request("api/base/building/zip", params, new HttpClient.ResponseCallback() {
			@Override
			public void onSuccess(int statusCode, ApiResponse headers, String response) {
				logger.debug(LogMessageBuilder.responseLog(dataTag, "api/base/building/zip", headers, response, requestTag));
				// An empty body ends the chain without touching failCount, so it counts as
				// success.
				if (StringUtils.isNullOrEmpty(response)) {
					logger.debug("update building success,response is null");
					Log.d(logTag, "update building success,response is null");
					return;
				}

				try {
					// skipIndex counts entries that are already up to date or have no URL, and
					// errorIndex counts those whose download finally failed. Together they decide
					// at the end whether another round is requested.
					int skipIndex = 0;
					int errorIndex = 0;
					// 解析
					List<BuildingInfo> buildingInfos = parser.parseBuildingInfos(response);
					int count = buildingInfos.size();
					for (BuildingInfo buildingInfo : buildingInfos) {
						try {
							// 获取最后一次下载的地址
							String lastJsonUrl = BuildingInfo.getLastJsonUrl(buildingInfo.getBuildingId());
							// 判断是否是强行刷新,如果相同,跳过该建筑物
							if (!forceUpdate && !StringUtils.isEmpty(lastJsonUrl)
                                    && lastJsonUrl.equals(buildingInfo.getUrl())) {
								logger.debug("update building success,reason:but data is exist");
								Log.d(logTag, "update building success,reason:but data is exist");
								skipIndex ++;
								continue;
							}

							// An entry with no URL is counted as a skip, but its deletions below
							// are still applied.
							if (!StringUtils.isEmpty(buildingInfo.getUrl())) {
								// Passing 3 allows up to four download attempts. A
								// ResponseException here jumps to the catch below, which counts it
								// in both errorIndex and failCount, and this entry's deletions are
								// then not applied.
								downloadBuildingJson(buildingInfo.getUrl(), 3, buildingInfo.getBuildingId(), buildingInfo.getEndTime());
							}else{
								skipIndex ++;
							}

							// Ids are deleted in batches of 100, and the remainder is sent after
							// the loop: 250 apartment ids give calls with 100, 100 and 50. The
							// same list variable is reused for floors and locations.
							List<Long> needDeleteIdList = null;
							// 删除公寓
							if (buildingInfo.getDeleteApartmentIds() != null && buildingInfo.getDeleteApartmentIds().size() > 0) {
								needDeleteIdList = new ArrayList<Long>();
								for (long apartmentId : buildingInfo.getDeleteApartmentIds()) {
									needDeleteIdList.add(apartmentId);
									if (needDeleteIdList.size() >= 100) {
										BuildingLocationManager.getInstance().deleteApartments(needDeleteIdList);
										needDeleteIdList.clear();
									}
								}
								BuildingLocationManager.getInstance().deleteApartments(needDeleteIdList);
							}

							// 删除楼层
							if (buildingInfo.getDeleteFloorIds() != null && buildingInfo.getDeleteFloorIds().size() > 0) {
								needDeleteIdList = new ArrayList<Long>();
								for (long floorId : buildingInfo.getDeleteFloorIds()) {
									needDeleteIdList.add(floorId);
									if (needDeleteIdList.size() >= 100) {
										BuildingLocationManager.getInstance().deleteFloors(needDeleteIdList);
										needDeleteIdList.clear();
									}
								}
								BuildingLocationManager.getInstance().deleteFloors(needDeleteIdList);
							}

							// 删除位置
							if (buildingInfo.getDeleteLocationIds() != null && buildingInfo.getDeleteLocationIds().size() > 0) {
								needDeleteIdList = new ArrayList<Long>();
								for (long model : buildingInfo.getDeleteLocationIds()) {
									needDeleteIdList.add(model);
									if (needDeleteIdList.size() >= 100) {
										BuildingLocationManager.getInstance().deleteLocations(needDeleteIdList);
										needDeleteIdList.clear();
									}
								}
								BuildingLocationManager.getInstance().deleteLocations(needDeleteIdList);
							}

						} catch (ResponseException e) {
							e.printStackTrace();
							errorIndex ++;
							failCount ++;
						}
					}
					
					// Cleared so the follow-up round sends the stored per-building startTimes and
					// honours the last-URL skip.
					forceUpdate = false;
					// Another round is requested while at least one entry was neither skipped nor
					// failed. For example, 3 entries with 1 skipped and 0 errors give 1 < 3, so
					// the chain continues. A response in which every entry is skipped or failed
					// ends it.
					if ((skipIndex + errorIndex) < count) {
						requestBuildingZip();
					}
					
				} catch (Exception e) {
					// A parse error or any other unexpected exception aborts this round, is
					// reported to analytics and is counted once in failCount.
					e.printStackTrace();
					logger.debug("update building failed,reason:" + e.getMessage());
					Log.d(logTag, "update building failed,reason:" + e.getMessage());
					MobclickAgent.reportError(EwinApplication.getContext(), e);
					failCount ++;
				}
			}

			@Override
			public void onFailure(int statusCode, ApiResponse headers, Exception e, String response) {
				Log.d(logTag, "update 【building】 failed,retry:" + retryCount + ",headers:" + headers);
				logger.debug(LogMessageBuilder.failureLog(dataTag, "api/base/building/zip",
						headers, response, statusCode, requestTag));
				// A failure with status code 0 is logged but not reported to analytics.
				if (statusCode != 0) {
					MobclickAgent.reportError(EwinApplication.getContext(), e);
				}
				// A 404 neither retries nor counts as a failure. Other failures reissue the
				// request until retryCount, which the whole instance shares, reaches zero; after
				// that, one failure is counted.
				if (statusCode != 404) {
					if (retryCount > 0) {
						retryCount --;
						requestBuildingZip();
					} else {
						failCount ++;
					}
				}
			}
		});
	}

	/**
	 * 下载建筑物json文件
	 * @param url 下载地址
	 * @param retry 重试次数
	 * @param endTime 结束时间
	 * @throws ResponseException 
	 */
	private void downloadBuildingJson(String url, int retry, String buildingId, long endTime) throws ResponseException {
		// Declared outside the try so the final ResponseException can name it. It stays null if
		// the failure happened before it was set.
		String targetBuildingId = null;
		// File names come from the URL. For a URL ending in /b12.zip, targetBuildingId is b12, the
		// zip is saved as building_b12.zip in the zip directory and unzipped to building_b12.json
		// in the json directory. A non-zip URL is downloaded straight to that json path.
		try {
			if (StringUtils.isEmpty(url)) {
				return;
			}
			// 获得文件ID
			targetBuildingId = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
			// 文件的存储路径
			String jsonFilePath = AppPaths.getJsonDir() + "building_" + targetBuildingId + ".json";
			// zip下载路径
			String zipFilePath = AppPaths.getZipDir() + "building_"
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
			// The update time and last URL are stored only after parse returns. If parsing throws,
			// the catch below retries and these values stay unchanged.
			if (success) {
				// json解析
				BuildingJsonParser parser = new BuildingJsonParser();
				parser.parse(jsonFilePath);
				// 设置更新时间戳
				BuildingInfo.setBuildingJsonFileUpdateTime(buildingId, endTime);
				// 设置json最后一次下载地址
				BuildingInfo.setLastJsonUrl(buildingId, url);
				Log.d("Download data", "download 【Building】 success");
				logger.debug("download 【Building】 success");
			} else {
				Log.d("Download data", "download 【Building】 file down failed");
				logger.debug("download 【Building】  file down failed");
				// Because it is thrown inside the try, it is caught below like any other error and
				// triggers a retry while retry is above zero.
				throw new ResponseException("download file failed,url:" + url);
			}
		} catch (Exception e) {
			// Each retry calls this method again with retry minus one. Only the call that reaches
			// zero throws ResponseException to the caller; an earlier call returns normally once a
			// deeper retry succeeds.
			if (retry <= 0) {
				logger.debug("download building json data failed:" + url
						+ ",message:" + StringUtils.getExceptionDetail(e));
				Log.d(logTag, "download building json data failed:" + url
						+ ",message:" + StringUtils.getExceptionDetail(e));
				throw new ResponseException("download building failed,buildingId:" + targetBuildingId);
			} else {
				logger.debug("download building json data exception:" + StringUtils.getExceptionDetail(e));
				Log.d(logTag, "download building json data exception:" + StringUtils.getExceptionDetail(e));
				// 重试
				downloadBuildingJson(url, (retry - 1), buildingId, endTime);
			}
		}
		// Reached after a successful attempt and also after a nested retry returns, so with
		// retries it is logged once per nested call.
		logger.debug("download building json file and parse success");
		Log.d(logTag, "download building json file and parse success");
	}
}
