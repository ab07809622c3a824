/*
 * Shows one image full screen: an empty "preview_url" shows the default avatar, and any other
 * value is loaded through ImageLoader. Tapping the image closes the screen.
 */
package com.calvetor.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calvetor.R;
import com.calvetor.net.FileUploader;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.ImageLoader;
import com.calvetor.util.StringUtils;

/**
 * 查看单张图片："preview_url" 为图片的对象名（如头像），点击关闭
 */
public class SingleImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image);
        ImageView imageView = (ImageView) findViewById(R.id.single_image);
        String previewUrl = getIntent().getStringExtra("preview_url");
        if (StringUtils.isEmpty(previewUrl)) {
            imageView.setImageResource(R.drawable.avatar_default);
        } else {
            // The stored name is first passed to FileUploader.getObjectUrl, and the address it
            // returns is what ImageLoader loads.
            ImageLoader.loadImage(this, FileUploader.getObjectUrl(previewUrl), imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(SingleImageActivity.this);
            }
        });
    }
}
