/*
 * Grid item-click handler that passes the activity, its pictureList and the tapped position to
 * ActivityNavigator.openPhotoCamera. It also supplies a callback through which a path reported
 * back is removed from the activity.
 */
package com.calvetor.activity.keepwatch;

import android.view.View;
import android.widget.AdapterView;

import com.calvetor.listener.StringCallback;
import com.calvetor.util.ActivityNavigator;

/**
 * 图片格点击：最后一格拍照（结果回到 onActivityResult 的 2321），其余格浏览图片，浏览时删除的图片从列表移除
 */
public class PictureItemClickListener implements AdapterView.OnItemClickListener {

    private ExecuteKeepWatchActivity activity;

    public PictureItemClickListener(ExecuteKeepWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityNavigator.openPhotoCamera(activity, activity.pictureList, position, new StringCallback() {
            @Override
            public void onResult(String path) {
                // Removal goes through the activity, which owns pictureList, rather than touching
                // the list here.
                activity.removePicture(path);
            }
        });
    }
}
