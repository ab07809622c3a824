/*
 * Builds the app's folder paths under the external storage root and creates each folder the first
 * time its path is requested. Every subfolder getter starts from getRootPath, which creates the
 * app folder itself, so a parent folder exists before its children. All returned paths end with
 * the separator, so a file name can be appended directly, as in ROOT_PATH + "/ewin/image/" + name.
 */
package com.calvetor.config;

import android.os.Environment;

import java.io.File;

/**
 * 应用在存储卡上的目录。各目录以 / 结尾，取用时创建。
 */
public class AppPaths {

    /** 存储卡根目录 */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** 应用目录名 */
    private static final String APP_DIR = "ewin";

    /**
     * 存储卡根目录，以 / 结尾
     */
    public static String getRootDir() {
        return ROOT_PATH + File.separator;
    }

    /**
     * 应用根目录（日志等放在这里）
     */
    public static String getRootPath() {
        return dir(getRootDir() + APP_DIR + File.separator);
    }

    /**
     * Same value as getRootPath, including the side effect of creating the folder.
     */
    public static String getBasePath() {
        return getRootPath();
    }

    /** 图片 */
    public static String getImageDir() {
        return dir(getRootPath() + "image" + File.separator);
    }

    /** 下载的数据压缩包 */
    public static String getZipDir() {
        return dir(getRootPath() + "zip" + File.separator);
    }

    /** 解压后的数据文件 */
    public static String getJsonDir() {
        return dir(getRootPath() + "json" + File.separator);
    }

    /** 常见故障数据文件 */
    public static String getFaqDir() {
        return dir(getRootPath() + "faq" + File.separator);
    }

    /** 下载的附件 */
    public static String getDownloadDir() {
        return dir(getRootPath() + "download" + File.separator);
    }

    /**
     * Creates the folder and any missing parent folders only when the path does not exist yet,
     * then returns the input path unchanged either way.
     */
    private static String dir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }
}
