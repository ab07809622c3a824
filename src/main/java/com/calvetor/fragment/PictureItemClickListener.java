/*
 * Handles taps in the picture grid of ExecuteMissionEquipmentContentFragment. It uses the size of
 * the fragment's currentPicturePaths to tell picture cells from the trailing camera cell.
 */
package com.calvetor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvetor.activity.common.EwinCameraActivity;
import com.calvetor.listener.StringCallback;
import com.calvetor.util.ActivityNavigator;

/**
 * 图片格子：最后一格拍照（结果 2321 回到本 Fragment），其余格子预览，预览中删除的图片从列表移除
 */
class PictureItemClickListener implements AdapterView.OnItemClickListener {

    private final ExecuteMissionEquipmentContentFragment fragment;

    PictureItemClickListener(ExecuteMissionEquipmentContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid has one cell more than there are paths. With 3 paths, positions 0 to 2 are
        // pictures and position 3 opens the camera.
        if (position == fragment.currentPicturePaths.size()) {
            fragment.startActivityForResult(new Intent(fragment.getActivity(), EwinCameraActivity.class), 2321);
        } else {
            // The preview starts at the tapped picture. Each path the preview reports back is
            // removed through the fragment.
            ActivityNavigator.previewPictures(fragment.getActivity(), fragment.currentPicturePaths, position, new StringCallback() {
                @Override
                public void onResult(String result) {
                    fragment.removePicture(result);
                }
            });
        }
    }
}
