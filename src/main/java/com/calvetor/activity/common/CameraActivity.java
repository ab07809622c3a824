/*
 * Launches the system camera with a fresh random 16-character .jpg path under the image directory,
 * or under its "path" subdirectory when one is given. It returns that file path under "path" only
 * if the capture succeeded and the file exists. No layout is shown, and the activity finishes
 * itself once the camera returns.
 */
package com.calvetor.activity.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.calvetor.config.AppPaths;
import com.calvetor.util.StringUtils;

import java.io.File;

/**
 * 拍照：调用系统相机把照片存到图片目录下的子目录（"path"，同一次记录的照片共用），成功后以 "path" 返回照片路径
 */
public class CameraActivity extends BaseActivity {

    private static final int REQUEST_CAPTURE = 1;

    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the camera has already been launched, so only the planned path is restored
        // and no second capture starts.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
            return;
        }
        String dirName = getIntent().getStringExtra("path");
        File dir = StringUtils.isEmpty(dirName) ? new File(AppPaths.getImageDir()) : new File(AppPaths.getImageDir(), dirName);
        // mkdirs also creates a missing image directory along with the subdirectory.
        dir.mkdirs();
        photoPath = new File(dir, StringUtils.randomString(16) + ".jpg").getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept across recreation so that onActivityResult can still check the same file.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checking the file as well means a success code without a written file is treated as a
        // cancel.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && new File(photoPath).exists()) {
            setResult(RESULT_OK, new Intent().putExtra("path", photoPath));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
