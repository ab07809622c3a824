/*
 * Opens the system image picker for a result, converts the returned content or file Uri into a
 * file path, and returns that path. Any failure along the way, including a cancelled pick, ends
 * with RESULT_CANCELED.
 */
package com.calvetor.activity.common;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * 相册选图：打开系统相册，选中的图片路径以 "selectPhotoPaths" 返回
 */
public class ShowPhotoActivity extends BaseActivity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        // Every condition must hold before a path is looked up; otherwise path stays null and the
        // result is cancelled.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            path = getPath(data.getData());
        }
        if (path != null) {
            setResult(RESULT_OK, new Intent().putExtra("selectPhotoPaths", path));
        } else {
            setResult(RESULT_CANCELED);
        }
        // finish is called in every case, so the screen never remains after the picker returns.
        finish();
    }

    private String getPath(Uri uri) {
        // A file Uri already contains the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the content resolver for the DATA column, which holds the file path of a media
        // store image.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor yields null, and the finally block closes the cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
