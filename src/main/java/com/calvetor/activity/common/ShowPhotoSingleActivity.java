package com.calvetor.activity.common;

/**
 * 相册单选（换头像）：与 ShowPhotoActivity 相同，选中的一张图片路径以 "selectPhotoPaths" 返回
 */
public class ShowPhotoSingleActivity extends ShowPhotoActivity {
}
