/*
 * Uploads files with HTTP PUT to object URLs under the server base URL and downloads them back,
 * either on the calling thread or on a new thread per call. Background calls report progress,
 * success and failure to an UploadCallback through a Handler on the main looper, so those
 * callbacks run on the UI thread. Both directions stream in 8 KB chunks and record their traffic
 * through HttpClient.recordTraffic.
 */
package com.calvetor.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件存储：按对象名上传、下载文件。
 * 对象存放在服务器地址（HttpClient.getBaseUrl()）下的 oss/对象名。
 */
public class FileUploader {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread in the order they were
     * posted.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 对象的下载地址
     */
    public static String getObjectUrl(String objectKey) {
        // Leading slashes are stripped so the key joins the base cleanly. For example, "//a/b.jpg"
        // becomes base + "oss/a/b.jpg".
        while (objectKey.startsWith("/")) {
            objectKey = objectKey.substring(1);
        }
        return HttpClient.getBaseUrl() + "oss/" + objectKey;
    }

    /**
     * 同步上传文件
     *
     * @return 上传成功返回true
     * @throws IOException 文件读取或上传失败
     */
    public static boolean upload(String objectKey, String filePath) throws IOException {
        // No progress key or callback is passed, so no progress is posted. Failures surface as the
        // IOException from put, which leaves true as the only value returned.
        put(objectKey, filePath, null, null);
        return true;
    }

    /**
     * 在后台上传文件，结果回调在主线程执行
     */
    public static void uploadFile(final String objectKey, final String filePath, final UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The object key doubles as the progress key, so onProgress names the upload
                    // it belongs to.
                    put(objectKey, filePath, objectKey, callback);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(objectKey, filePath);
                        }
                    });
                } catch (IOException e) {
                    // The failure is wrapped and posted. onSuccess is never posted here, because
                    // put threw before that line.
                    failure(objectKey, e, callback);
                }
            }
        }).start();
    }

    /**
     * 在后台下载文件，结果回调在主线程执行
     *
     * @param url  下载地址或对象名
     * @param path 保存路径
     */
    public static void download(final String url, final String path, final UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                String fileUrl = url.startsWith("http://") || url.startsWith("https://") ? url : getObjectUrl(url);
                int code = 0;
                try {
                    connection = (HttpURLConnection) new URL(fileUrl).openConnection();
                    code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        // A non-200 answer goes through the same failure path as a network error.
                        throw new IOException("download failed,statusCode:" + code);
                    }
                    // This is -1 when the server sends no length. Progress is then suppressed by
                    // the total > 0 check.
                    final long total = connection.getContentLengthLong();
                    // Progress and callbacks use the original url argument, not the resolved
                    // fileUrl.
                    FileDownloader.save(new ProgressInputStream(connection.getInputStream(), url, total, callback), path);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(url, path);
                        }
                    });
                } catch (IOException e) {
                    failure(url, e, callback);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // The received size is the saved file's length, read whether the download
                    // succeeded or not.
                    HttpClient.recordTraffic(fileUrl, code, fileUrl.length(), new File(path).length());
                }
            }
        }).start();
    }

    private static void put(String objectKey, String filePath, String progressKey, UploadCallback callback) throws IOException {
        File file = new File(filePath);
        long total = file.length();
        String url = getObjectUrl(objectKey);
        // The connection is opened outside the try, so a failure here propagates without recording
        // traffic.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        int code = 0;
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            // Fixed-length streaming sends the body without buffering it in memory. Exactly total
            // bytes, the file length read above, must then be written.
            connection.setFixedLengthStreamingMode(total);
            InputStream in = new FileInputStream(file);
            OutputStream out = null;
            try {
                out = connection.getOutputStream();
                byte[] buffer = new byte[8192];
                long sent = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    sent += len;
                    // One progress post is made per chunk. A 20000-byte file yields posts at 8192,
                    // 16384 and 20000.
                    progress(progressKey, sent, total, callback);
                }
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }
            code = connection.getResponseCode();
            // Any 2xx answer counts as success.
            if (code < 200 || code >= 300) {
                throw new IOException("upload failed,statusCode:" + code);
            }
        } finally {
            connection.disconnect();
            // Sent bytes are counted as URL length plus file length; nothing is counted as
            // received.
            HttpClient.recordTraffic(url, code, url.length() + total, 0);
        }
    }

    private static void progress(final String key, final long current, final long total, final UploadCallback callback) {
        // Sync uploads pass a null callback, and a zero or unknown total cannot give a fraction,
        // so both cases skip posting.
        if (callback != null && total > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(key, current, total);
                }
            });
        }
    }

    private static void failure(final String key, IOException e, final UploadCallback callback) {
        // The IOException is wrapped in the OSS SDK's ServiceException with status 0, keeping the
        // original as its cause. Upload and download errors therefore reach callers through one
        // callback type.
        final ServiceException exception = new ServiceException(0, e.getMessage(), null, null, null, null);
        exception.initCause(e);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(key, exception);
            }
        });
    }

    private static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * 读取时报告下载进度
     */
    private static class ProgressInputStream extends java.io.FilterInputStream {
        private final String key;
        private final long total;
        private final UploadCallback callback;
        private long read;

        ProgressInputStream(InputStream in, String key, long total, UploadCallback callback) {
            super(in);
            this.key = key;
            this.total = total;
            this.callback = callback;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            // FilterInputStream.read(byte[]) delegates to this method, so the reads made by
            // FileDownloader.save are counted. The single-byte read() is not overridden, so bytes
            // read through it would not be counted.
            int n = super.read(b, off, len);
            if (n > 0) {
                read += n;
                progress(key, read, total, callback);
            }
            return n;
        }
    }
}
