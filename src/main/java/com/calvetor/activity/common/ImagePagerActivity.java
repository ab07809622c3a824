/*
 * Read-only image viewer that reuses the browse-photo layout with its delete button hidden. The
 * Picture list from "image_beans" is shown starting at "image_index", and each tap moves to the
 * next picture, wrapping to the first.
 */
package com.calvetor.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.Picture;
import com.calvetor.util.ImageLoader;
import com.calvetor.util.StringUtils;

import java.util.List;

/**
 * 图片翻页浏览："image_beans" 中的图片从 "image_index" 开始显示，点击图片翻到下一张
 */
public class ImagePagerActivity extends BaseActivity {

    private List<Picture> pictures;
    private int index;
    private ImageView imageView;
    private TextView indexText;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_photo);
        pictures = (List<Picture>) getIntent().getExtras().getSerializable("image_beans");
        index = getIntent().getExtras().getInt("image_index");
        imageView = (ImageView) findViewById(R.id.browse_photo_image);
        indexText = (TextView) findViewById(R.id.browse_photo_index);
        findViewById(R.id.browse_photo_delete).setVisibility(View.GONE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 4 pictures, index 3 wraps back to 0.
                index = (index + 1) % pictures.size();
                showPicture();
            }
        });
        showPicture();
    }

    private void showPicture() {
        Picture picture = pictures.get(index);
        String url = StringUtils.isEmpty(picture.getUrl()) ? "file://" + picture.getPath() : picture.getUrl();
        ImageLoader.loadImage(this, url, imageView);
        indexText.setText((index + 1) + "/" + pictures.size());
    }
}
