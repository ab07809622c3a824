/*
 * Shows the installed version name and, when a newer one is known, a new-version marker. It also
 * offers three actions: opening the feedback screen, a manual version check, and the legal terms
 * in a web view. onCreate builds the progress dialog before setupStatusBar wires the listeners
 * that use it, and onDestroy clears it so late version-check callbacks skip dismissing it. A
 * manual check dismisses the dialog, then either offers an update in a confirm dialog or shows a
 * toast. Confirming stores the download URL and a force-update flag on the application object and
 * opens the update screen.
 */
package com.calvetor.activity.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.activity.common.WebViewActivity;
import com.calvetor.bean.Version;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.ProgressDialogUtil;
import com.calvetor.util.VersionChecker;
import com.calvetor.util.VersionChecker.CheckVersionCallback;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;
import com.calvetor.view.dialog.ConfirmDialog;
import com.calvetor.view.dialog.ConfirmDialog.ConfirmListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * <p>
 * <b>AboutEwinActivity</b> is the activity which show infos about ewin.
 * <p>
 * 
 */
public class AboutEwinActivity extends BaseActivity {

	/**
	 * 显示当前版本的文本框
	 */
	private TextView versionText;

	/**
	 * Tips of new version
	 */
	private View newVersionTip;

	/**
	 * Created in onCreate and set to null in onDestroy; the version-check callbacks test for null
	 * because they can arrive after the activity is destroyed.
	 */
	private ProgressDialogUtil progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_ewin);
		progressDialog = new ProgressDialogUtil(this);
		initViews();
		// Must run after setContentView, since it looks up views by id and calls
		// showCurrentVersion, which writes into them.
		setupStatusBar();
	}

	@Override
	/**
	 * 加入友盟,页面跟踪
	 */
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same simple class name, so each visible
		// period is reported as one page view.
		MobclickAgent.onPageStart(AboutEwinActivity.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(AboutEwinActivity.class.getSimpleName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		progressDialog = null;
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		CommonTitleView commonTitleBar = (CommonTitleView) findViewById(R.id.title);
		commonTitleBar.setTitleText(R.string.about_ewin);
		commonTitleBar.setLeftOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.finishActivitySlideOut(AboutEwinActivity.this);
			}
		});
	}

	/**
	 * <p>
	 * Binds the views and sets up their click listeners.
	 * 
	 */
	private void setupStatusBar() {
		// 绑定控件
		versionText = (TextView) findViewById(R.id.current_version);
		newVersionTip = findViewById(R.id.new_version_tip);

		showCurrentVersion();

		// 意见反馈事件
		findViewById(R.id.opinion).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到意见反馈activity
				Intent intent = new Intent(getApplicationContext(), OpinionActivity.class);
				ActivityNavigator.startActivitySlideIn(AboutEwinActivity.this, intent);
			}
		});

		// 检查新版本点击事件
		findViewById(R.id.functions).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shown before the asynchronous check starts; both callback branches dismiss it.
				progressDialog.show(R.string.checking_version);
				// 检测新版本，释通知更新
				VersionChecker.checkVersion(new CheckVersionCallback() {
					@Override
					public void onSuccess(final Version version) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						// Only a strictly higher remote code offers the update, and only while the
						// screen is still open. An equal or lower code shows the same "newest"
						// toast as error 304.
						if (version.getVersionCode() > VersionChecker.getVersionCode()) {
							// No dialog is shown once the activity is finishing, since its window
							// is going away.
							if (isFinishing()) {
								return;
							}
							// 通知更新界面
							ConfirmDialog dialog = new ConfirmDialog(AboutEwinActivity.this, R.style.listview_AlertDialog_style, new ConfirmListener() {

								@Override
								public void onConfirm(Object object) {
									// The URL is stored on the application object before
									// NotificationUpdateActivity starts, so it is in place when
									// that screen opens; the force-update flag is set right after.
									EwinApplication.getInstance().setDownloadUrl(version.getDownloadUrl());
									Intent intent = new Intent(AboutEwinActivity.this, NotificationUpdateActivity.class);
									startActivity(intent);
									EwinApplication.getInstance().setForceUpdate(true);
								}

								@Override
								public void onCancel() {
								}
							}, getString(R.string.update_immediate), getString(R.string.update_later));
							dialog.setTitle(getString(R.string.new_version));
							dialog.setMessage(String.format(getString(R.string.new_version_toast), version.getVersionName(), version.getVersionDescription()));
							dialog.show();
						} else {
							ToastUtil.showToast(getApplicationContext(), getString(R.string.newest_version));
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMsg) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						// Code 304 counts as already up to date; every other failure code shows
						// the generic check-failed toast.
						if (errorCode == 304) {
							ToastUtil.showToast(getApplicationContext(), getString(R.string.newest_version));
						} else {
							ToastUtil.showToast(getApplicationContext(), getString(R.string.check_version_failed));
						}
					}
				});
			}
		});

		// 法律条款点击事件
		findViewById(R.id.policy).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
				intent.putExtra("url", "http://portal.example/common/license.html");
				intent.putExtra("title", getString(R.string.law_title));
				ActivityNavigator.startActivitySlideIn(AboutEwinActivity.this, intent);
			}
		});
	}

	/**
	 * 得到当前版本信息 捕捉程序的异常
	 */
	private void showCurrentVersion() {
		try {

			// Reads this app's own PackageInfo; flag 0 requests no extra fields beyond basics such
			// as versionName.
			PackageInfo info = this.getPackageManager().getPackageInfo(this.getApplication().getPackageName(), 0);
			// 当前应用的版本名称
			String version = info.versionName;

			// 显示当前版本名称
			versionText.setText(version);

			// The marker is only ever made visible here, never hidden, so it keeps its layout
			// visibility when no newer version is known.
			boolean isNew = VersionChecker.hasNewVersion(getApplicationContext());
			if (isNew) {
				newVersionTip.setVisibility(View.VISIBLE);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version text stays empty and hasNewVersion is not
			// consulted.
			e.printStackTrace();
		}

	}
}
