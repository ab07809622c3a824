/*
 * Shows one image at a time from the "paths" list, starting at "position". Tapping the image
 * advances and wraps around. Delete removes the current path, hands it to the static callback, and
 * then either shows a remaining image or closes when none is left.
 */
package com.calvetor.activity.common;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.listener.StringCallback;

import java.util.ArrayList;

/**
 * 浏览图片："paths" 中的图片从 "position" 开始逐张显示；删除时把该图片路径交给回调
 */
public class BrowsePhotoActivity extends BaseActivity {

    /**
     * Static, so it has to be set before the activity opens, and it stays set across instances
     * until it is replaced.
     */
    private static StringCallback callback;

    private ArrayList<String> paths;
    private int position;
    private ImageView photoView;
    private TextView indexText;

    public static void setCallback(StringCallback stringCallback) {
        callback = stringCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_photo);
        paths = getIntent().getExtras().getStringArrayList("paths");
        position = getIntent().getExtras().getInt("position");
        photoView = (ImageView) findViewById(R.id.browse_photo_image);
        indexText = (TextView) findViewById(R.id.browse_photo_index);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps to the first image: with 3 paths, position 2 goes to 0.
                position = (position + 1) % paths.size();
                showPhoto();
            }
        });
        ((Button) findViewById(R.id.browse_photo_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = paths.remove(position);
                if (callback != null) {
                    callback.onResult(path);
                }
                if (paths.isEmpty()) {
                    finish();
                } else {
                    // The index is kept, so the next image moves into place. It steps back only
                    // when the last image was removed; for example, deleting index 2 of 3 leaves 2
                    // paths and shows index 1.
                    position = Math.min(position, paths.size() - 1);
                    showPhoto();
                }
            }
        });
        showPhoto();
    }

    private void showPhoto() {
        photoView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
        indexText.setText((position + 1) + "/" + paths.size());
    }
}
