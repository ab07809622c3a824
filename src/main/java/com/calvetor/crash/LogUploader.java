/*
 * Uploads every file in the log4j folder under the app base path through FileUploader, making one
 * call per file. The callbacks are empty, so success, progress and failure are all ignored. Each
 * remote object key is built from EwinApplication.getLogName().
 */
package com.calvetor.crash;

import com.alibaba.sdk.android.oss.ServiceException;
import com.calvetor.EwinApplication;
import com.calvetor.config.AppPaths;
import com.calvetor.net.FileUploader;
import com.calvetor.net.UploadCallback;

import java.io.File;

public class LogUploader {

    public static void uploadLogs() {

        String logDirPath = AppPaths.getBasePath() + "log4j";
        File logDir = new File(logDirPath);
        // listFiles returns null when the folder is missing or is not a directory; the null check
        // makes that case upload nothing.
        File[] logs = logDir.listFiles();
        if (logs != null && logs.length > 0) {
            for (File file : logs) {
                FileUploader.uploadFile("/log/log4j/" + EwinApplication.getLogName() + ".log", file.getPath(), new UploadCallback() {
                    @Override
                    public void onSuccess(String objectKey, String localPath) {
                    }

                    @Override
                    public void onProgress(String objectKey, long progress, long totalSize) {
                    }

                    @Override
                    public void onFailure(String objectKey, ServiceException e) {
                    }
                });
            }
        }
    }

    public static void cleanUp() {

    }

}
