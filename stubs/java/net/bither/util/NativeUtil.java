package net.bither.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the native (libjpeg) image compressor that the app calls before uploading a
 * picture; no package registry serves it. It does the same job with Android's own Bitmap codec:
 * decode the source, scale it down and write it as a JPEG to the destination.
 */
public class NativeUtil {

    private static final int PREVIEW_SIZE = 200;
    private static final int IMAGE_SIZE = 1280;

    /** 压缩成预览图：长边不超过200像素 */
    public static void compressPreview(String srcPath, String destPath) throws IOException {
        compress(srcPath, destPath, PREVIEW_SIZE, 60);
    }

    /** 压缩原图：长边不超过1280像素 */
    public static void compressImage(String srcPath, String destPath) throws IOException {
        compress(srcPath, destPath, IMAGE_SIZE, 80);
    }

    private static void compress(String srcPath, String destPath, int maxSize, int quality) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + srcPath);
        }
        try (FileOutputStream out = new FileOutputStream(destPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }
}
