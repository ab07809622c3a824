/*
 * Synchronises equipment FAQ data from the "api/equipment/zip/faq" endpoint as a single file
 * rather than per building. update first runs cleanOldFaqFiles, which wipes the FAQ directory
 * before a first download or refreshes checked states when the two stored timestamps differ, and
 * then calls requestFaqZip. The request callback saves the checked FAQ ids, downloads and parses
 * the file through downloadEquipmentFaqJson, and requests again. faqRequestsLeft caps the requests
 * at two per instance, retries included. Exceptions and exhausted retries add to failCount, which
 * decides update's result.
 */
package com.calvetor.sync;

import android.util.Log;

import com.calvetor.net.ApiResponse;

import com.calvetor.EwinApplication;
import com.calvetor.bean.EquipmentFaqInfo;
import com.calvetor.config.AppPaths;
import com.calvetor.manager.EquipmentFaqManager;
import com.calvetor.net.FileDownloader;
import com.calvetor.net.HttpClient;
import com.calvetor.parser.EquipmentFaqParser;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.StringUtils;
import com.calvetor.util.ZipUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.apache.log4j.Logger;

public class EquipmentFaqUpdater {

	private final String logTag = "UpdateEquipment";
	private Logger logger = Logger.getLogger("UpdateEquipment");

	/**
	 * When true, the request omits startTime and the last-URL check is bypassed. It is cleared
	 * after the first download attempt.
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
	/** FAQ请求剩余次数 */
	private int faqRequestsLeft = 2;

	public EquipmentFaqUpdater() {
		parser = new SyncDataParser();
	}

	/**
	 * 更新设备FAQ数据
	 * @param forceUpdate 是否强制从0更新
	 * @return 是否更新成功
	 */
	protected boolean update(boolean forceUpdate) {
		// Cleanup runs before the request so that a first-time sync starts with an empty FAQ
		// directory. The result is true only if failCount is zero once requestFaqZip returns.
		this.forceUpdate = forceUpdate;
		Log.d(logTag, "start to update 【EquipmentFaq】 data");
		logger.debug("start to update 【EquipmentFaq】 data");

		cleanOldFaqFiles();
		
		// 同步常见问题
		requestFaqZip();
		logger.debug("update 【EquipmentFaq】 done,result:" + ((failCount == 0) ? "success" : "failed"));
		Log.d(logTag, "update 【EquipmentFaq】 done,result:" + ((failCount == 0) ? "success" : "failed"));
		return failCount == 0;
	}
	
	/**
	 * 首次下载时清空常见问题目录,否则在更新时间不一致时刷新本地数据
	 */
	private void cleanOldFaqFiles() {
		// A stored JSON update time of 0 means no FAQ file was ever processed, so every file in
		// the FAQ directory is deleted. Otherwise, when the user update time is 0 or differs from
		// the JSON update time, the parser recomputes checked states. downloadEquipmentFaqJson
		// sets both times to the same endTime, so they agree after a successful download.
		if (EquipmentFaqInfo.getEquipmentFaqJsonFileUpdateTime() == 0) {
			// 首次下载,因此删除整个目录下所有问题文件
			File faqFilePath = new File(AppPaths.getFaqDir());
			if (faqFilePath.exists() && faqFilePath.isDirectory()) {
				File[] files = faqFilePath.listFiles();
				for (File file : files) {
					file.delete();
				}
			}
		}else if (EquipmentFaqInfo.getEquipmentFaqDataByUserUpdateTime() == 0
				|| EquipmentFaqInfo.getEquipmentFaqJsonFileUpdateTime() != EquipmentFaqInfo.getEquipmentFaqDataByUserUpdateTime()) {
			EquipmentFaqParser equipmentFaqJsonParser = new EquipmentFaqParser();
			equipmentFaqJsonParser.refreshCheckedState();
		}
	}

	/**
	 * 同步常见问题信息列表
	 */
	private void requestFaqZip() {
		// Every call, including retries from onFailure, uses one of the two allowed requests. Once
		// they are used up, the call returns silently without counting a failure.
		if (faqRequestsLeft == 0) {
			return;
		}
		faqRequestsLeft--;
		// 设置请求参数startTime
		HttpClient.RequestParams params = new HttpClient.RequestParams();
		long startTime = EquipmentFaqInfo.getEquipmentFaqJsonFileUpdateTime();
		// With a stored time of 1500 and no force flag, the request carries startTime=1500;
		// otherwise no parameter is sent.
		if (!forceUpdate && startTime != 0) {
			params.put("startTime", String.valueOf(startTime));
		}

		final String requestTag = "update equipmentFaq data,RandomTag:" + StringUtils.randomString(6);
		logger.debug(LogMessageBuilder.requestLog(dataTag, "api/equipment/zip/faq", requestTag));
		HttpClient.request("api/equipment/zip/faq", params, new HttpClient.ResponseCallback() {
			@Override
			public void onSuccess(int statusCode, ApiResponse headers, String response) {
				logger.debug(LogMessageBuilder.responseLog(dataTag, "api/equipment/zip/faq", headers, response, requestTag));
				if (StringUtils.isNullOrEmpty(response)) {
					logger.debug("update equipmentFaq data Success,response is null");
					Log.d(logTag, "update equipmentFaq data Success,response is null");
					return;
				}

				try {
					// 解析
					EquipmentFaqInfo equipmentFaqInfo = parser.parseEquipmentFaqInfo(response);
					// A null parse result ends the round quietly, skipping the success log below
					// and counting no failure.
					if (equipmentFaqInfo == null) {
						return;
					}

					// Checked FAQ ids are saved even when the response carries no file info.
					if (equipmentFaqInfo.getCheckedFaqIds() != null) {
						EquipmentFaqManager.getInstance().saveOrganizationEquipmentFaqs(equipmentFaqInfo.getCheckedFaqIds());
					}

					if (equipmentFaqInfo.getInfo() == null) {
						return;
					}

					// 获取最后一次下载的地址
					String lastJsonUrl = EquipmentFaqInfo.getLastJsonUrl();
					// 判断是否是强行刷新,如果相同,直接返回
					if (!forceUpdate && !StringUtils.isEmpty(lastJsonUrl) 
                            && lastJsonUrl.equals(equipmentFaqInfo.getInfo().getUrl())) {
						logger.debug("update equipmentFaq success,reason:but data is exist");
						Log.d(logTag, "update equipmentFaq success,reason:but data is exist");
						return;
					}
					// 下载json文件
					downloadEquipmentFaqJson(equipmentFaqInfo.getInfo().getUrl(), equipmentFaqInfo.getInfo().getEndTime());

					// Reached after any download attempt. downloadEquipmentFaqJson does not throw
					// when the download itself fails, so that case also leads to another request,
					// sent with the old startTime.
					forceUpdate = false;
					requestFaqZip();
				} catch (Exception e) {
					// Any exception from parsing, saving or downloading is reported and counted
					// once, and the success log after this block still runs.
					e.printStackTrace();
					logger.debug("update 【equipmentFaq】 failed,reason:" + e.getMessage());
					Log.d(logTag, "update 【equipmentFaq】 failed,reason:" + e.getMessage());
					MobclickAgent.reportError(EwinApplication.getContext(), e);
					failCount ++;
				}
				logger.debug("update 【equipmentFaq】 success");
				Log.d(logTag, "update 【equipmentFaq】 success");
			}

			@Override
			public void onFailure(int statusCode, ApiResponse headers, Exception e, String response) {
				Log.d(logTag, "update 【equipmentFaq】 failed,retry:" + retryCount + ",headers:" + headers);
				logger.debug(LogMessageBuilder.failureLog(dataTag, "api/equipment/zip/faq",
						headers, response, statusCode, requestTag));
				// A failure with status code 0 is logged but not reported to analytics.
				if (statusCode != 0) {
					MobclickAgent.reportError(EwinApplication.getContext(), e);
				}
				// A 404 neither retries nor counts as a failure. Other failures retry through
				// requestFaqZip, which is also limited by faqRequestsLeft.
				if (statusCode != 404) {
					if (retryCount > 0) {
						retryCount --;
						requestFaqZip();
					} else {
						failCount ++;
					}
				}
			}
		});
	}

	/**
	 * 下载常见问题json文件
	 * @param url 下载地址
	 * @param endTime 结束时间
	 * @throws Exception 
	 */
	private void downloadEquipmentFaqJson(String url, long endTime) throws Exception {
		// The file name is the URL's last segment without its extension. A URL ending in /f7.zip
		// is saved as equipment_faq_f7.zip in the zip directory and unzipped to
		// equipment_faq_f7.json in the FAQ directory.
		logger.debug("start to download 【EquipmentFaq】 data");
		Log.d("Download data", "start to download 【EquipmentFaq】 data");
		// 获得文件ID
		String targetFaqId = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
		// 文件的存储路径
		String jsonFilePath = AppPaths.getFaqDir() + "equipment_faq_" + targetFaqId + ".json";
		// zip下载路径
		String zipFilePath = AppPaths.getZipDir() + "equipment_faq_" + url.substring(url.lastIndexOf("/") + 1);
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
		// Both timestamps are set to the same endTime, which stops cleanOldFaqFiles from
		// refreshing checked states on the next update. The stored URL lets a later response with
		// the same URL be skipped.
		if (success) {
			// json解析
			EquipmentFaqParser parser = new EquipmentFaqParser();
			parser.parse(jsonFilePath);
			// 设置更新时间戳
			EquipmentFaqInfo.setEquipmentFaqJsonFileUpdateTime(endTime);
			EquipmentFaqInfo.setEquipmentFaqDataByUserUpdateTime(endTime);
			// 设置json最后一次下载地址
			EquipmentFaqInfo.setLastJsonUrl(url);
			Log.d("Download data", "download 【EquipmentFaq】 success");
			logger.debug("download 【EquipmentFaq】 success");
		} else {
			// A failed download only logs. Timestamps and last URL stay unchanged and nothing is
			// thrown, so the caller counts no failure.
			Log.d("Download data", "download 【EquipmentFaq】  file down failed");
			logger.debug("download 【EquipmentFaq】 file down failed");
		}

		// Logged whether or not the download succeeded.
		logger.debug("download EquipmentFaq json file and parse success");
		Log.d(logTag, "download EquipmentFaq json file and parse success");
	}
}
