/*
 * Counts the files in the log directory, zips that directory on demand and uploads the archive,
 * showing progress on screen. The upload button runs packLogs, which sets remoteFileName and
 * zipPath, then picks a path by network state. With no network it shows a toast, on Wi-Fi it
 * uploads at once, and on any other connection it asks for confirmation, showing the archive size.
 * FileUploader callbacks do not touch views; they post LogUploadEvents, and onEvent receives them
 * on the main thread to update the progress, success or failure display. The activity registers
 * with the EventBus in onCreate and unregisters in onDestroy.
 */
package com.calvetor.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ServiceException;
import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.config.AppPaths;
import com.calvetor.event.LogUploadEvent;
import com.calvetor.net.FileUploader;
import com.calvetor.net.UploadCallback;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.DateUtil;
import com.calvetor.util.FileUtil;
import com.calvetor.util.NetworkUtil;
import com.calvetor.util.ZipUtil;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;
import com.calvetor.view.dialog.ConfirmDialog;
import com.calvetor.view.dialog.ConfirmDialog.ConfirmListener;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 
 * <p>
 * <b>LogUploadActivity</b> zips the error logs and uploads them.
 * <p>
 * 
 */
public class LogUploadActivity extends BaseActivity {

	private CommonTitleView titleView;
	private TextView progressText;
	private ProgressBar progressBar;
	private Button uploadButton;
	private TextView tipText;
	private LinearLayout progressLayout;

	/**
	 * Set by packLogs on each click and read by startUpload and the mobile-data dialog; null after
	 * a failed zip.
	 */
	private String zipPath;
	private String logDirPath;
	/**
	 * Archive name built from user id, company id and time; it forms both the local zip file name
	 * and the remote key under app-log/.
	 */
	private String remoteFileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_log_upload);
		// Built before initViews, which lists this directory to count log files.
		logDirPath = AppPaths.getRootPath() + "log4j" + File.separator;
		initTitleBar();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initTitleBar() {
		titleView = (CommonTitleView) findViewById(R.id.title);
		titleView.setTitleText(R.string.upload_error_log);
		titleView.setLeftOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.finishActivitySlideOut(LogUploadActivity.this);
			}
		});
	}

	private void initViews() {
		progressText = (TextView) findViewById(R.id.tv_progress);
		progressBar = (ProgressBar) findViewById(R.id.pb_progress);
		uploadButton = (Button) findViewById(R.id.btn_upload);
		tipText = (TextView) findViewById(R.id.tv_tip);
		progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
		initUploadPanel();
	}

	private void initUploadPanel() {
		File[] logFiles = new File(logDirPath).listFiles();
		// listFiles returns null when the directory is missing or unreadable, so the tip then
		// shows 0 files.
		tipText.setText(String.format(getString(R.string.upload_error_log_tip), logFiles == null ? 0 : logFiles.length));
		uploadButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click zips the directory again under a time-based name, so the archive
				// includes logs written since the screen opened.
				packLogs();
				if (zipPath == null) {
					return;
				}
				if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
					ToastUtil.showToast(getApplicationContext(), R.string.no_network_tip);
				} else if (NetworkUtil.isWifiConnected(getApplicationContext())) {
					startUpload();
				} else {
					confirmUploadOver3g();
				}
			}
		});
	}

	/**
	 * ThreadMode.MAIN delivers the event on the UI thread, whichever thread the upload callback
	 * posted from.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(LogUploadEvent event) {
		switch (event.getEventType()) {
		// The three types match the events posted in startUpload: progress with a percent value,
		// success, and failure.
		case 9116:
			int percent = event.getValue();
			updateProgress(percent);
			break;
		case 9121:
			showUploadSuccess();
			break;
		case 9923:
			showUploadFailed();
			break;
		default:
			break;
		}
	}

	private void confirmUploadOver3g() {
		ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.listview_AlertDialog_style, new ConfirmListener() {
			@Override
			public void onConfirm(Object object) {
				startUpload();
			}

			@Override
			public void onCancel() {
			}
		});
		confirmDialog.setTitle(R.string.remind);
		// The message shows the zip size from formatFileSize so the user can judge mobile data
		// use.
		confirmDialog.setMessage(String.format(getString(R.string.upload_error_log_3g_confirm), FileUtil.formatFileSize(zipPath)));
		confirmDialog.show();
	}

	private void startUpload() {
		uploadButton.setText(R.string.uploading);
		// Disabled to block a second upload while one runs; only the failure path enables it
		// again.
		uploadButton.setEnabled(false);
		progressLayout.setVisibility(View.VISIBLE);

		FileUploader.uploadFile("app-log/" + remoteFileName, zipPath, new UploadCallback() {

			@Override
			public void onSuccess(String filePath, String remoteFile) {
				EventBus.getDefault().post(new LogUploadEvent(9121));
			}

			@Override
			public void onProgress(String filePath, long currentSize, long totalSize) {
				// Multiplies before dividing so small fractions survive integer math: 512 of 2048
				// bytes gives 51200 / 2048 = 25, whereas dividing 512 / 2048 first would give 0.
				int percent = (int) (currentSize * 100 / totalSize);
				EventBus.getDefault().post(new LogUploadEvent(9116, percent));
			}

			@Override
			public void onFailure(String filePath, ServiceException error) {
				EventBus.getDefault().post(new LogUploadEvent(9923));
			}
		});
	}

	/**
	 * Zips the log directory into a file named after user, company and time.
	 */
	private void packLogs() {
		remoteFileName = EwinApplication.getUserId() + "_" + EwinApplication.getCompanyId() + "_" + DateUtil.formatDate("yyyy-MM-dd_HH:mm:ss", new Date()) + ".zip";
		zipPath = AppPaths.getRootPath() + remoteFileName;
		try {
			// On an IOException the partial zip is removed, zipPath is cleared and no upload
			// starts.
			ZipUtil.zipDirectory(logDirPath, zipPath);
		} catch (IOException e) {
			e.printStackTrace();
			new File(zipPath).delete();
			zipPath = null;
			ToastUtil.showToast(getApplicationContext(), R.string.upload_failed);
		}
	}

	public void updateProgress(int percent) {
		progressText.setText(String.valueOf(percent) + "%");
		progressBar.setProgress(percent);
	}

	public void showUploadFailed() {
		ToastUtil.showToast(getApplicationContext(), R.string.upload_failed);
		uploadButton.setText(R.string.upload_log_button);
		uploadButton.setEnabled(true);
	}

	public void showUploadSuccess() {
		// Forces the text to 100% whatever the last progress event reported; the button stays
		// disabled after success.
		progressText.setText("100%");
		uploadButton.setText(R.string.upload_success);
	}

}
