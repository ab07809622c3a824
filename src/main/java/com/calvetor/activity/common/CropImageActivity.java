/*
 * Shows the image at "src_path". The title bar's done action cuts the largest centred square from
 * it, writes the square to "save_path" and returns that path, while the back action returns a
 * cancel. A source that cannot be decoded, or a failed write, leaves the screen open with a toast.
 */
package com.calvetor.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calvetor.R;
import com.calvetor.util.PictureUtil;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;

import java.io.IOException;

/**
 * 裁剪图片：把 "src_path" 的图片裁成居中的正方形，保存到 "save_path"，并以 "save_path" 返回
 */
public class CropImageActivity extends BaseActivity {

    private String srcPath;
    private String savePath;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        srcPath = getIntent().getStringExtra("src_path");
        savePath = getIntent().getStringExtra("save_path");
        // Decoded once at full size. It stays null if the file cannot be decoded, which crop
        // checks before using it.
        bitmap = BitmapFactory.decodeFile(srcPath);
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(bitmap);

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.crop_image);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        titleView.setRightText(R.string.crop_done);
        titleView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    /**
     * 裁出居中的正方形并保存
     */
    private void crop() {
        if (bitmap == null) {
            ToastUtil.show(getApplicationContext(), R.string.crop_failed);
            return;
        }
        // Example: a 400x300 image gives side 300 and offsets (50, 0). Integer division rounds an
        // odd margin down, so 401 wide gives offset 50.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        try {
            // Saved at quality 100. On IOException no result is set, so the user can press done
            // again.
            PictureUtil.saveBitmap(cropped, savePath, 100);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show(getApplicationContext(), R.string.crop_failed);
            return;
        }
        Intent data = new Intent();
        data.putExtra("save_path", savePath);
        setResult(RESULT_OK, data);
        finish();
    }
}
