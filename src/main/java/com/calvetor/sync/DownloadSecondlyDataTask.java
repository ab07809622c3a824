/*
 * Runs the building, equipment, equipment rule and common fault updates in that order on a
 * background thread, then one more ExtraDataUpdater step. At most one run is started at a time:
 * the static running flag and instance are shared by start, cancelTask and the lifecycle
 * callbacks. Progress and the final result go to the Callback, and an IndexEvent is posted when
 * the work starts and when it ends. When data sync is disabled, doInBackground does nothing, but
 * onPostExecute still reports the result.
 */
package com.calvetor.sync;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.event.IndexEvent;
import com.calvetor.util.PreferenceUtil;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * 下载二级基础数据：楼盘、设备、设备规则和常见故障
 */
public class DownloadSecondlyDataTask extends AsyncTask<Void, Void, Void> {
	static final String TAG = "DownloadSecondlyData";
	/**
	 * Set before execute and cleared in onPostExecute or onCancelled; start refuses to launch
	 * while it is true. It is volatile so the main thread and the worker thread see the same
	 * value.
	 */
	private static volatile boolean running = false;
	/**
	 * The task now in flight, kept so that cancelTask can reach it; null when idle.
	 */
	private static DownloadSecondlyDataTask instance;
	private Callback callback;// 下载回调接口
	private Logger logger = Logger.getLogger("DownloadSecondlyDataTask");
	private Context context;// 使用的上下文
	private boolean forceUpdate = false;// 是否强制更新
	private long startTime = 0;
	private long endTime = 0;
	/**
	 * Counts the four updaters that returned false. The ExtraDataUpdater result is never counted.
	 */
	private int failureCount = 0;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private DownloadSecondlyDataTask() {
		// The application instance supplies the success, failed and data-name strings;
		// onPostExecute clears it.
		context = EwinApplication.getInstance();
	}

	/**
	 * 开始任务
	 * @param callback 回调
	 * @param forceUpdate 强制更新
	 * @param immediately 是否立即启动（两种情况均调用execute）
	 * @return true if task started,else false
	 */
	public static boolean start(Callback callback, boolean forceUpdate,boolean immediately) {
		boolean result = false;
		if (!isRunning()) {
			// Set here, before execute, so a second start made before doInBackground begins still
			// sees a busy task.
			running = true;
			instance = new DownloadSecondlyDataTask();
			instance.setCallback(callback);
			instance.setForceUpdate(forceUpdate);
			if (immediately) {
				instance.execute();
			} else {
				instance.execute();
			}
			result = true;
		} else {
			Log.d(TAG, "try to start task,but task is running!");
		}
		return result;
	}

	private void setForceUpdate(boolean forceUpdate){
		this.forceUpdate = forceUpdate;
	}

	/**
	 * 设置回调
	 * @param callback
	 */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public static boolean isRunning() {
		return running;
	}

	/**
	 * 取消执行的任务
	 */
	public static void cancelTask(){
		Log.d(TAG,"cancel task called");
		// cancel(true) may interrupt the worker. The isCancelled checkpoints stop it before the
		// next updater, and AsyncTask then calls onCancelled instead of onPostExecute.
		if (instance != null && !instance.isCancelled()){
			instance.cancel(true);
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
			// With sync disabled, nothing runs, failureCount stays 0, and onPostExecute calls
			// onSuccess and still writes the timestamp.
			if (EwinApplication.isDataSyncEnabled()) {
				startTime = System.currentTimeMillis();
				Log.d("**task**",
						"--------设备数据，楼盘数据-----[开始]----");
			Log.d("EventBus", "发送开始下载基础数据的消息,接收人:IndexActivity");
			// 发送开始下载基础数据的消息,接收人:IndexActivity
			EventBus.getDefault()
					.post(new IndexEvent(8812));
			running = true;
			//开始下载楼盘数据
			if (callback != null) {
				// downing_format is filled with the name of the data about to be fetched.
				callback.onProgress(String
						.format(EwinApplication
								.getInstance()
								.getString(R.string.downing_format),
								EwinApplication.getInstance().getString(R.string.building_data)));
			}
			// checkpoint
			if (isCancelled()) {
				return null;
			}
				// 更新楼盘数据
				boolean buildingSuccess = new BuildingUpdater()
						.update(forceUpdate);
				// Each failed step adds one: if building and rule fail, failureCount becomes 2 and
				// the callback gets onFailed(-1).
				if (buildingSuccess == false) {
					failureCount++;
				}
				if (callback != null) {
					// Reports the result of the step just finished (name, then success or failed),
					// then announces the next step.
					callback.onProgress(String
							.format(EwinApplication
											.getInstance()
											.getString(
													R.string.download_result_format),
									context.getString(R.string.building_data),
									buildingSuccess ? context
											.getString(R.string.success)
											: context
													.getString(R.string.failed)));
					callback.onProgress(String
							.format(EwinApplication
											.getInstance()
											.getString(
													R.string.downing_format),
									EwinApplication
											.getInstance()
											.getString(
													R.string.equipment_data)));
				}
				// checkpoint
				if (isCancelled()) {
					return null;
				}
				// 设备数据更新
				boolean updateEquipmentResult = new EquipmentUpdater()
						.update(forceUpdate);
				if (updateEquipmentResult == false) {
					failureCount++;
				}
			if (callback != null) {
				callback.onProgress(String
						.format(EwinApplication
								.getInstance()
								.getString(
										R.string.download_result_format),
								context.getString(R.string.equipment_data),
								updateEquipmentResult ? context
										.getString(R.string.success)
										: context.getString(R.string.failed)));
				callback.onProgress(String
						.format(EwinApplication.getInstance().getString(
										R.string.downing_format),
								EwinApplication
										.getInstance()
										.getString(
												R.string.equipment_rule_data)));
			}
			// checkpoint
			if (isCancelled()) {
				return null;
			}
				// 设备规则库更新
				boolean updateRuleResult = new EquipmentRuleUpdater().update(forceUpdate);
				if (updateRuleResult == false) {
					failureCount++;
				}
				if (callback != null) {
					callback.onProgress(String
							.format(EwinApplication
											.getInstance()
											.getString(
													R.string.download_result_format),
									context.getString(R.string.equipment_rule_data),
									updateRuleResult ? context
											.getString(R.string.success)
											: context
													.getString(R.string.failed)));
				callback.onProgress(String
						.format(EwinApplication.getInstance().getString(
										R.string.downing_format),
								EwinApplication
										.getInstance()
										.getString(
												R.string.common_troubles)));
			}
			// checkpoint
			if (isCancelled()) {
				return null;
			}
				// 常见故障更新
				boolean updateFAQResult = new EquipmentFaqUpdater()
						.update(forceUpdate);
				if (updateFAQResult == false) {
					failureCount++;
				}
				if (callback != null) {
					callback.onProgress(String
							.format(EwinApplication
											.getInstance()
											.getString(
													R.string.download_result_format),
									context.getString(R.string.common_troubles),
									updateFAQResult ? context
											.getString(R.string.success)
											: context
													.getString(R.string.failed)));
				}
			// checkpoint
			if (isCancelled()) {
				return null;
			}
				// 其余数据更新
				new ExtraDataUpdater().update();
			}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the main thread, and only when the task was not cancelled.
		Log.d("EventBus", "发送下载基础数据完成的消息,接收人:IndexActivity");
		// 发送下载基础数据完成的消息,接收人:IndexActivity
		EventBus.getDefault().post(
				new IndexEvent(8811));
		if (callback != null) {
			if (failureCount > 0) {
				callback.onFailed(-1);
			} else {
				callback.onSuccess();
			}
		}
		// The key joins user id, tenant id and "_building". For example, user 7 and tenant 3 give
		// "7_3_building". The time is stored even when some steps failed.
		PreferenceUtil.putLong(EwinApplication.getInstance(), EwinApplication.getUserId() + "_"
				+ EwinApplication.getTenantId() + "_building",
				System.currentTimeMillis(), EwinApplication.getPreferenceName());
		endTime = System.currentTimeMillis();
		Log.d("**task**", "--------设备数据，楼盘数据-----[结束]----消耗时间："
				+ (endTime - startTime));
		logger.debug("--------设备数据，楼盘数据-----[结束]----消耗时间：" + (endTime - startTime));
			// Clearing running and instance lets the next start create a new task.
			running = false;
			instance = null;
			context = null;
	}

	@Override
	protected void onCancelled() {
		// Resets the shared state just as onPostExecute does, but calls no callback method and
		// writes no timestamp.
		instance = null;
		running = false;
		// 发送下载基础数据完成的消息,接收人:IndexActivity
		EventBus.getDefault().post(
				new IndexEvent(8811));
		Log.d(TAG, "download secondly data task canceled");
	}

	/**
	 * 下载回调接口
	 */
	public interface Callback {
		/**
		 * 下载成功
		 */
		void onSuccess();

		/**
		 * 下载失败
		 *
		 * @param errorCode 错误码；-1 : 有数据下载失败
		 */
		void onFailed(int errorCode);

		/**
		 * 正在下载...
		 *
		 * @param msg 提示文本
		 */
		void onProgress(String msg);
	}

}
