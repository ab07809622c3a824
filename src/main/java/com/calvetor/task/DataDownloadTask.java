/*
 * Hands off to DownloadSecondlyDataTask from the main thread once the empty background step
 * finishes, and turns its callback into the two-method DownloadListener. Progress messages only go
 * to the debug log, and a refused start is logged rather than reported to the listener.
 */
package com.calvetor.task;

import android.os.AsyncTask;
import android.util.Log;

import com.calvetor.sync.DownloadSecondlyDataTask;

/**
 * 登录后下载基础数据：楼盘、设备、设备规则、常见故障和字典（DownloadSecondlyDataTask），
 * 结果交给 DownloadListener；listener 可以为 null。
 */
public class DataDownloadTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "DataDownloadTask";

    private final DownloadListener listener;

    public DataDownloadTask(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // No background work is done here, and onPostExecute ignores the returned value.
        return Boolean.TRUE;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        boolean started = DownloadSecondlyDataTask.start(new DownloadSecondlyDataTask.Callback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onDownloadSuccess();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // The error code is dropped, so listeners only learn that the download failed.
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onProgress(String message) {
                Log.d(TAG, message);
            }
        }, false, true);
        // A false return from start is only logged, and this branch calls no listener method.
        if (!started) {
            Log.d(TAG, "download task is running");
        }
    }

    /**
     * 下载结果回调
     */
    public interface DownloadListener {
        void onDownloadSuccess();

        void onDownloadFailed();
    }
}
