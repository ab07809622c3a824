/*
 * Downloads the new package from the address stored on the application object and mirrors byte
 * progress in a bar and a percentage label. When the download finishes it hands the file to the
 * system installer and closes. The screen also closes, with a failure toast, when no address is
 * set or the download fails, so nothing is left waiting on it.
 */
package com.calvetor.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ServiceException;
import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.config.AppPaths;
import com.calvetor.net.FileUploader;
import com.calvetor.net.UploadCallback;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.StringUtils;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;

import java.io.File;

/**
 * 版本更新：下载新版本安装包（地址由关于页面设置在 EwinApplication 上），显示进度，下载完成后打开安装界面
 */
public class NotificationUpdateActivity extends BaseActivity {

    /**
     * Both progress views are looked up in onCreate before the download starts, so the download
     * callbacks can update them.
     */
    private ProgressBar progressBar;
    private TextView progressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_update);
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.version_update);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(NotificationUpdateActivity.this);
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.update_progress);
        progressText = (TextView) findViewById(R.id.update_progress_text);

        // The address is read from the application object, not from the intent; an empty or
        // missing value ends the screen before any download is started.
        String url = EwinApplication.getInstance().getDownloadUrl();
        if (StringUtils.isEmpty(url)) {
            ToastUtil.show(getApplicationContext(), R.string.download_failed);
            // The return after finish keeps onCreate from going on to start a download with no
            // address.
            finish();
            return;
        }
        // The package is always written to the same file name in the download directory, so each
        // update download targets one fixed path.
        String apkPath = AppPaths.getDownloadDir() + "ewin.apk";
        FileUploader.download(url, apkPath, new UploadCallback() {
            @Override
            public void onSuccess(String objectKey, String localPath) {
                // Sets the bar to full on success, because the last progress report may have
                // rounded down to a lower percentage.
                progressBar.setProgress(100);
                progressText.setText("100%");
                install(localPath);
                finish();
            }

            @Override
            public void onProgress(String objectKey, long currentSize, long totalSize) {
                // The multiply happens before the divide in long arithmetic, so the result is
                // whole percent without overflow; for 3,500 of 10,000 bytes this gives 350,000 /
                // 10,000 = 35.
                int percent = (int) (currentSize * 100 / totalSize);
                progressBar.setProgress(percent);
                progressText.setText(percent + "%");
            }

            @Override
            public void onFailure(String objectKey, ServiceException e) {
                ToastUtil.show(getApplicationContext(), R.string.download_failed);
                finish();
            }
        });
    }

    /**
     * 打开安装界面
     */
    private void install(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW with the package-archive MIME type on a file URI asks the system to open its
        // package installer for that file.
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK starts the installer in a new task, because this screen finishes
        // right after the call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
