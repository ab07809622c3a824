package com.calvetor.activity.common;

/**
 * 拍照：调用系统相机把照片存到图片目录，成功后以 "path" 返回照片路径（调用方不传 "path" 子目录，同 CameraActivity）
 */
public class EwinCameraActivity extends CameraActivity {
}
