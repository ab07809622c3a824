/*
 * Maps an image's EXIF orientation tag to a clockwise rotation in degrees.
 */
package com.calvetor.util;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * 读取图片 EXIF 信息
 */
public class ExifUtil {

    /**
     * 图片的旋转角度（0、90、180、270），读不到 EXIF 时为0
     */
    public static int getRotationDegree(String imagePath) {
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            // A missing tag reads as ORIENTATION_NORMAL. Flipped and transposed orientations also
            // fall to the default, so only the three pure rotations give a non-zero angle.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
