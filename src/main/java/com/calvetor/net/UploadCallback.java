/*
 * Callback for an upload or download, keyed by object key, that reports byte progress, success
 * with the local file path, or an OSS service failure.
 */
package com.calvetor.net;

import com.alibaba.sdk.android.oss.ServiceException;

/**
 * 文件上传、下载的结果回调（在主线程执行）
 */
public interface UploadCallback {

    void onSuccess(String objectKey, String localPath);

    void onProgress(String objectKey, long currentSize, long totalSize);

    void onFailure(String objectKey, ServiceException e);
}
