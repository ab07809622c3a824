package com.calvetor.activity.malfunction;

import com.calvetor.activity.common.CameraActivity;

/**
 * 选择图片：拍一张照片，以 "path" 返回；"remain" 为还能添加的张数，每次只取一张
 */
public class SelectPictureActivity extends CameraActivity {
}
