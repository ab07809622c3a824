/*
 * Downloads a URL to a file on the calling thread. It records the traffic of each attempt through
 * HttpClient.recordTraffic, whether the download succeeds or not. save streams a body to disk and
 * is also used by FileUploader's background download.
 */
package com.calvetor.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步下载文件（用于后台同步任务）
 */
public class FileDownloader {

    /**
     * 下载地址的内容保存到本地文件
     *
     * @param url  下载地址
     * @param path 保存路径
     * @return 下载成功返回true
     */
    public static boolean download(String url, String path) {
        HttpURLConnection connection = null;
        // code and received stay 0 when the connection or the body fails, and those zeros are what
        // recordTraffic then records.
        int code = 0;
        long received = 0;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return false;
            }
            save(connection.getInputStream(), path);
            // Received bytes are taken from the saved file's size rather than counted while
            // copying.
            received = new File(path).length();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // The sent size recorded is the length of the URL string.
            HttpClient.recordTraffic(url, code, url.length(), received);
        }
    }

    static void save(InputStream in, String path) throws IOException {
        File file = new File(path);
        // Missing parent directories are created. A bare file name has no parent and needs none.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // Both streams are closed here, so the caller must not reuse the input stream
            // afterwards.
            out.close();
            in.close();
        }
    }
}
