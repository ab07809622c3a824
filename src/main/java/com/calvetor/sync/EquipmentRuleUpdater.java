/*
 * Syncs rule data from api/rule/zip: the equipment-type and location relations and the symbols are
 * saved to RuleManager as they arrive. The rule file named in zipResult is then downloaded,
 * unzipped if it is a zip, parsed and saved, and its end time and URL are recorded as the starting
 * point for the next run. update reads failCount right after requestRuleZip returns, so a
 * callback's increment counts only if it has run by then. retryCount and failCount are instance
 * fields shared by every call on the same object.
 */
package com.calvetor.sync;

import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.bean.RuleInfo;
import com.calvetor.bean.ZipResultInfo;
import com.calvetor.config.AppPaths;
import com.calvetor.manager.RuleManager;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.FileDownloader;
import com.calvetor.net.HttpClient;
import com.calvetor.parser.RuleDataParser;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.StringUtils;
import com.calvetor.util.ZipUtil;
import com.umeng.analytics.MobclickAgent;

import org.apache.log4j.Logger;

/**
 * Syncs the rule library from api/rule/zip with a single startTime: the equipment type and
 * location relations, the symbols and the standard rule file named by zipResult.
 */
public class EquipmentRuleUpdater {

	private final String logTag = "UpdateEquipmentRule";
	private Logger logger = Logger.getLogger("UpdateEquipmentRule");

	/**
	 * When true, no startTime is sent and the last-URL check is skipped, so the rule file is
	 * downloaded again even if it is unchanged.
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

	public EquipmentRuleUpdater() {
		// One parser is created per updater and reused for every successful response, including
		// those of retries.
		parser = new SyncDataParser();
	}

	/**
	 * 更新设备规则库数据
	 * @param forceUpdate 是否强制从0更新
	 * @return 是否更新成功
	 */
	protected boolean update(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
		Log.d(logTag, "start to update 【EquipmentRule】 data");
		logger.debug("start to update 【EquipmentRule】 data");
		requestRuleZip();
		logger.debug("update 【EquipmentRule】 done,result:" + ((failCount == 0) ? "success" : "failed"));
		Log.d(logTag, "update 【EquipmentRule】 done,result:" + ((failCount == 0) ? "success" : "failed"));
		return failCount == 0;
	}

	/**
	 * 同步规则库
	 */
	private void requestRuleZip() {
		// 设置请求参数startTime
		HttpClient.RequestParams params = new HttpClient.RequestParams();
		// startTime is the end time stored by the last successful file download; 0 means none is
		// stored yet, and then the parameter is left out, just as it is when forced.
		long startTime = RuleInfo.getRuleJsonFileUpdateTime();
		if (!forceUpdate && startTime != 0) {
			params.put("startTime", String.valueOf(startTime));
		}

		// A random six-character tag ties together the request, response and failure log lines of
		// one attempt.
		final String requestTag = "update equipmentRule data,RandomTag:" + StringUtils.randomString(6);
		logger.debug(LogMessageBuilder.requestLog(dataTag, "api/rule/zip", requestTag));
		HttpClient.request("api/rule/zip", params, new HttpClient.ResponseCallback() {
			@Override
			public void onSuccess(int statusCode, ApiResponse headers, String response) {
				logger.debug(LogMessageBuilder.responseLog(dataTag, "api/rule/zip", headers, response, requestTag));
				// An empty body ends the sync without raising failCount, so it counts as success.
				if (StringUtils.isNullOrEmpty(response)) {
					logger.debug("update equipmentRule data Success,response is null");
					Log.d(logTag, "update equipmentRule data Success,response is null");
					return;
				}

				try {
					// 解析
					RuleInfo ruleInfo = parser.parseRuleInfo(response);
					if (ruleInfo == null) {
						// An unparsable response is counted as a failure and is not retried.
						failCount ++;
						return;
					}

					// 规则与设备类型、位置的关联及标识
					if (ruleInfo.getMrEquipmentTypeRels() != null && ruleInfo.getMrEquipmentTypeRels().size() > 0) {
						// Each list is saved only when it is non-empty, so a missing or empty list
						// leaves the stored data as it is.
						RuleManager.getInstance().saveEquipmentRules(ruleInfo.getMrEquipmentTypeRels());
					}
					if (ruleInfo.getMrLocationRels() != null && ruleInfo.getMrLocationRels().size() > 0) {
						RuleManager.getInstance().saveLocationRules(ruleInfo.getMrLocationRels());
					}
					if (ruleInfo.getSymbols() != null && ruleInfo.getSymbols().size() > 0) {
						RuleManager.getInstance().saveSymbols(ruleInfo.getSymbols());
					}

					// 标准规则文件
					ZipResultInfo zipResult = ruleInfo.getZipResult();
					// Without a file URL the sync ends successfully once the relations are saved.
					if (zipResult == null || StringUtils.isEmpty(zipResult.getUrl())) {
						return;
					}
					// 获取最后一次下载的地址,如果相同,直接返回
					String lastJsonUrl = RuleInfo.getLastJsonUrl();
					// Unless forced, a URL equal to the last one downloaded means the file is
					// already stored. Example: the last URL ends in abc123.zip and the response
					// names the same URL, so there is no download.
					if (!forceUpdate && !StringUtils.isEmpty(lastJsonUrl)
							&& lastJsonUrl.equals(zipResult.getUrl())) {
						logger.debug("update equipmentRule success,reason:but data is exist");
						Log.d(logTag, "update equipmentRule success,reason:but data is exist");
						return;
					}
					// Download and parse errors are thrown into the catch below, where they are
					// reported, counted as failures and not retried.
					downloadRuleJson(zipResult.getUrl(), zipResult.getEndTime());
				} catch (Exception e) {
					e.printStackTrace();
					logger.debug("update 【equipmentRule】 failed,reason:" + e.getMessage());
					Log.d(logTag, "update 【equipmentRule】 failed,reason:" + e.getMessage());
					MobclickAgent.reportError(EwinApplication.getContext(), e);
					failCount ++;
				}
			}

			@Override
			public void onFailure(int statusCode, ApiResponse headers, Exception e, String response) {
				Log.d(logTag, "update 【equipmentRule】 failed,retry:" + retryCount + ",headers:" + headers);
				logger.debug(LogMessageBuilder.failureLog(dataTag, "api/rule/zip",
						headers, response, statusCode, requestTag));
				// Failures with status 0 are logged but not sent to MobclickAgent.
				if (statusCode != 0) {
					MobclickAgent.reportError(EwinApplication.getContext(), e);
				}
				// A 404 ends without a retry or a counted failure.
				if (statusCode != 404) {
					// Retries by calling requestRuleZip again, which reads startTime afresh and
					// uses a new tag. retryCount starts at 3, so four failures in a row make three
					// retries and then raise failCount to 1.
					if (retryCount > 0) {
						retryCount --;
						requestRuleZip();
					} else {
						failCount ++;
					}
				}
			}
		});
	}

	/**
	 * 下载标准规则json文件，解析并保存
	 * @param url 下载地址
	 * @param endTime 结束时间
	 * @throws Exception 下载失败
	 */
	private void downloadRuleJson(String url, long endTime) throws Exception {
		logger.debug("start to download 【EquipmentRule】 data");
		Log.d("Download data", "start to download 【EquipmentRule】 data");
		// 获得文件ID
		String targetRuleId = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
		// 文件的存储路径
		String jsonFilePath = AppPaths.getJsonDir() + "equipment_rule_" + targetRuleId + ".json";
		// zip下载路径
		String zipFilePath = AppPaths.getZipDir() + "equipment_rule_" + url.substring(url.lastIndexOf("/") + 1);
		boolean success;
		// A .zip URL is saved to the zip directory and unzipped to the JSON path; any other URL is
		// downloaded straight to the JSON path.
		if (url.endsWith(".zip")) {
			// 下载zip,并解压
			success = FileDownloader.download(url, zipFilePath);
			if (success) {
				ZipUtil.unzip(zipFilePath, jsonFilePath);
			}
		} else {
			success = FileDownloader.download(url, jsonFilePath);
		}
		// Throwing here skips the parse and the storing of the end time and URL below. The
		// caller's catch then counts a failure, and the next run starts again from the old
		// startTime and URL.
		if (!success) {
			throw new Exception("download equipment rule file failed,url:" + url);
		}
		// json解析
		RuleManager.getInstance().saveRules(RuleDataParser.parseRules(jsonFilePath));
		// 设置更新时间戳
		RuleInfo.setRuleJsonFileUpdateTime(endTime);
		// 设置json最后一次下载地址
		RuleInfo.setLastJsonUrl(url);
		Log.d("Download data", "download 【EquipmentRule】 success");
		logger.debug("download 【EquipmentRule】 success");
	}
}
