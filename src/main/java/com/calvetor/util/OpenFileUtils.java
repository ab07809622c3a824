/*
 * Builds ACTION_VIEW intents that open a local file, or for text also a web address, with a fixed
 * MIME type so the system offers apps that handle that type; the type-specific methods differ only
 * in the MIME string.
 */
package com.calvetor.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 打开附件的 Intent：按文件类型交给能查看它的应用
 */
public class OpenFileUtils {

    private static Intent getViewIntent(String path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the intent be started from a context that is not an activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
        return intent;
    }

    public static Intent getExcelFileIntent(String path) {
        return getViewIntent(path, "application/vnd.ms-excel");
    }

    public static Intent getWordFileIntent(String path) {
        return getViewIntent(path, "application/msword");
    }

    public static Intent getPptFileIntent(String path) {
        return getViewIntent(path, "application/vnd.ms-powerpoint");
    }

    public static Intent getPdfFileIntent(String path) {
        return getViewIntent(path, "application/pdf");
    }

    /**
     * @param isUrl 为 true 时 path 是网址，否则是本地文件路径
     */
    public static Intent getTextFileIntent(String path, boolean isUrl) {
        if (isUrl) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A web address is parsed as given rather than wrapped as a file, so it must already
            // be a full URI.
            intent.setDataAndType(Uri.parse(path), "text/plain");
            return intent;
        }
        return getViewIntent(path, "text/plain");
    }
}
