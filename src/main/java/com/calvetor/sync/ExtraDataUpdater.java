package com.calvetor.sync;

import android.util.Log;

import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.parser.BaseDictSync;
import com.calvetor.parser.DictMaintenanceTypeSync;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.StringUtils;

import org.apache.log4j.Logger;

/**
 * 其余基础数据更新：运维类型字典。失败只记日志，不影响同步结果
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
		updateDict("api/base/dict/maintenanceType", new DictMaintenanceTypeSync());
	}

	/**
	 * 请求字典数据并保存
	 */
	private void updateDict(final String url, final BaseDictSync<?> dictSync) {
		final String requestTag = "update dict data,RandomTag:" + StringUtils.randomString(6);
		logger.debug(LogMessageBuilder.requestLog(dataTag, url, requestTag));
		HttpClient.request(url, new HttpClient.RequestParams(), new HttpClient.ResponseCallback() {
			@Override
			public void onSuccess(int statusCode, ApiResponse headers, String response) {
				logger.debug(LogMessageBuilder.responseLog(dataTag, url, headers, response, requestTag));
				if (StringUtils.isNullOrEmpty(response)) {
					return;
				}
				try {
					dictSync.sync(response);
				} catch (Exception e) {
					e.printStackTrace();
					logger.debug("update dict failed,reason:" + e.getMessage());
					Log.d(logTag, "update dict failed,reason:" + e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, ApiResponse headers, Exception e, String response) {
				Log.d(logTag, "update dict failed,url:" + url + ",status:" + statusCode);
				logger.debug(LogMessageBuilder.failureLog(dataTag, url, headers, response, statusCode, requestTag));
			}
		});
	}
}
