/*
 * Reads image files into downscaled, EXIF-rotated bitmaps, fits them into a target box and writes
 * them back as JPEG. It also copies a picture into the app's picture folder and asks the media
 * scanner to index it. compressAndSave chains decodeSampledBitmap, scaleBitmap and saveBitmap,
 * then frees both bitmaps. Decoding keeps the shorter side at the smaller of the requested width
 * and height, and scaleBitmap then fits the result to the box. saveToGallery relies on getSavePath
 * for a folder that exists.
 */
package com.calvetor.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.config.AppPaths;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 处理图片的工具类
 */
public class PictureUtil {

    /**
     * log 日志 标识
     */
    static final String TAG = "TackPicture";

    /**
     * 返回图片存储路径
     *
     * @return 图片存储路径
     */
    public static String getSavePath() {// 图片保存路径
        // Both segments are appended as written, and the path ends with a slash, so callers append
        // a bare file name. The directories are created on demand.
        StringBuilder path = new StringBuilder().append(AppPaths.ROOT_PATH).append("/ewin/").append("/ewin/");
        File f = new File(path.toString());
        if (!f.exists()) {
            f.mkdirs();
        }
        return path.toString();
    }


    /**
     * 压缩并且保存图片
     *
     * @param filePath     文件路径
     * @param savePath     保存路径
     * @param width        宽度
     * @param height       高度
     * @param force_resize 是否强制减小尺寸
     * @return 文件保存路径
     * @throws IOException
     */
    public static String compressAndSave(String filePath, String savePath, int width,
                                         int height, boolean force_resize)
            throws IOException {

        // The decode target is the smaller box side; for example, an 800x600 box gives 600.
        int inWidth = width < height ? width : height;

        Bitmap tempBitmap = decodeSampledBitmap(filePath, inWidth);
        // decodeSampledBitmap returns null on any failure, so it is turned into an IOException to
        // give callers a single failure path.
        if (tempBitmap == null) {
            throw new IOException("Cannot decode image: " + filePath);
        }
        Bitmap bitmap = scaleBitmap(tempBitmap, width, height, force_resize);

        int quality = 100;

        String imgPath = saveBitmap(bitmap, savePath, quality);
        // saveBitmap has already recycled bitmap, and scaleBitmap returns tempBitmap itself when
        // it already fits. The isRecycled guard makes these repeated calls harmless.
        recycleBitmap(tempBitmap);
        recycleBitmap(bitmap);
        return imgPath;
    }

    private static void recycleBitmap(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled())
            bitmap.recycle();
    }

    /**
     * 压缩并保存
     *
     * @param bitmap   位图
     * @param savePath 保存路径
     * @param quality  质量
     * @return 文件保存路径
     * @throws IOException
     */
    public static String saveBitmap(Bitmap bitmap, String savePath, int quality)
            throws IOException {
        // The output file is opened before encoding, so an unwritable path fails before any
        // compression work.
        FileOutputStream fw = new FileOutputStream(new File(savePath));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(fw);

        try {
            // The whole JPEG is encoded into memory first, then written in one go through the
            // buffered stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            bos.write(baos.toByteArray());
            bos.flush();
        } finally {
            fw.close();
        }
        bos.close();

        // This recycles the caller's bitmap, so it must not be drawn or reused after this returns.
        recycleBitmap(bitmap);

        return savePath;
    }

    @SuppressWarnings("unused")
    /**
     * 压缩图片
     *
     * @param bitmap       图片
     * @param width        宽
     * @param height       高
     * @param force_resize 是否强制改变图片宽高
     * @return 压缩后的图片
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int width, int height,
                                      boolean force_resize) {
        Matrix matrix = new Matrix();
        // A negative box size falls back to 198x112.
        if (width < 0 || height < 0) {
            width = 198;
            height = 112;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A bitmap that fits the box in either orientation is returned unchanged, as the same
        // instance; for example, 300x400 fits a 400x300 box.
        if ((w <= width && h <= height) || (w <= height && h <= width)) {
            return bitmap;
        }

        Bitmap scaleBitmap;
        // Integer division: this branch is taken only when the height is at least twice the width,
        // so 500x1000 qualifies and 500x999 does not.
        if (h / w >= 2) {
            if (w < height)
                height = w;

            if (h < width)
                width = h;

            // Tall example: w=500, h=1000 and a 400x300 box give scale =
            // round(10000*300/500)/10000 = 0.6, producing 300x600. With force_resize, the crop
            // keeps the full width and the top 400 rows, giving 300x400.
            float scale = (float) (Math.round(10000 * height / w) / 10000.0);
            matrix.setScale(scale, scale);
            scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            if (force_resize) {
                scaleBitmap = Bitmap
                        .createBitmap(scaleBitmap, 0, 0, scaleBitmap.getWidth(), width);
            }
        } else if (w / h >= 2) {
            if (w < height)
                height = w;

            if (h < width)
                width = h;

            // Wide example: w=1000, h=400 and a 300x200 box give scale = 10000*300/400/10000 =
            // 0.75, producing 750x300. With force_resize, the crop keeps the left 200 columns at
            // full height, giving 200x300.
            float scale = (float) (Math.round(10000 * width / h) / 10000.0);
            matrix.setScale(scale, scale);
            scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            if (force_resize) {
                scaleBitmap = Bitmap
                        .createBitmap(scaleBitmap, 0, 0, height, scaleBitmap.getHeight());
            }
        } else {
            int newWidth;
            int newHeight;
            // Example: 800x600 in a 400x300 box gives scale = 800/400 = 2.0, newWidth 400, and
            // since 600 > 400, newHeight = 600/2.0 = 300, so the result is 400x300.
            if (w > h) {
                float scale = 0;
                if (w > width) {
                    scale = (float) w / width;
                    newWidth = width;
                } else
                    newWidth = w;

                if (h > width) {
                    if (scale != 0)
                        newHeight = (int) (h / scale);
                    else
                        newHeight = height;
                } else
                    newHeight = h;
            } else {
                float scale = 0;
                if (h > width) {
                    scale = (float) h / width;
                    newHeight = width;
                } else
                    newHeight = h;

                if (w > height) {
                    if (scale != 0)
                        newWidth = (int) (w / scale);
                    else
                        newWidth = height;
                } else
                    newWidth = w;
            }

            // The x and y ratios are applied separately. Integer division happens before rounding,
            // so each ratio is cut to four decimals; for example, 10000*400/800 = 5000 gives 0.5.
            float scaleWidth = (float) (Math.round(10000 * newWidth / w) / 10000.0);
            float scaleHeight = (float) (Math.round(10000 * newHeight / h) / 10000.0);
            matrix.postScale(scaleWidth, scaleHeight);
            scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        }

        return scaleBitmap;
    }

    /**
     * 保存文件到本地
     *
     * @param context  上下文
     * @param filePath 图片资源文件路径
     * @return 图片保存路径
     */
    public static String saveToGallery(Context context, String filePath) {
        // The file name comes from the current time in milliseconds, placed in the folder from
        // getSavePath.
        String fileName = System.currentTimeMillis() + ".jpg";
        String fullName = PictureUtil.getSavePath() + fileName;
        FileUtil.copyFile(filePath, fullName);

        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                + fullName));
        // Asks the media scanner to index the copy through a file URI of the new path.
        context.sendBroadcast(intent);

        return fullName;
    }

    /**
     * 压缩图片
     * <p/>
     * 将BitMap进行缩放的方法
     *
     * @param imgFilePath 文件的路径
     * @param ScaledSize  要缩放到的大小
     * @return
     */
    @SuppressWarnings("unused")
    public static Bitmap decodeSampledBitmap(String imgFilePath, int ScaledSize) {
        try {
            // 第一次解析图片，只是为了计算图片的size，然后进行相应的压缩
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Two-byte-per-pixel decoding halves the memory of the default ARGB format.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            opts.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call fills only outWidth and outHeight and decodes
            // no pixels.
            BitmapFactory.decodeFile(imgFilePath, opts);
            int w = opts.outWidth;
            int h = opts.outHeight;
            Matrix localMatrix = new Matrix();
            int t = (w <= h ? w : h);

            // The target is clamped to the image's real shorter side, so this step never enlarges
            // the image.
            ScaledSize = (ScaledSize < t ? ScaledSize : t);

            Log.d(TAG, "minSide:" + ScaledSize + ",real side:" + t);
            float scaling = (float) ScaledSize / t;
            Log.d(TAG, "scale:" + scaling + ",t:" + t + ",minSide:" + ScaledSize);
            w = (int) (scaling * w);
            h = (int) (scaling * h);
            opts.inJustDecodeBounds = false; // 这里一定要将其设置回false
            opts.inSampleSize = 1;
            Log.d(TAG, "width:" + w + ",w:" + opts.outWidth + " ,h:" + opts.outHeight + ",height:" + h);
            // Example: a 4000x3000 file with ScaledSize 1000 gives t=3000, w=1333 and h=1000, so
            // the sample size is (4000/1333 + 3000/1000)/2 = (3+3)/2 = 3.
            int scale = ((opts.outWidth / w + (opts.outHeight / h)) / 2);
            if (scale < 1) {
                scale = 1;
            }
            opts.inSampleSize = scale;


            File imageSrc = new File(imgFilePath);
            FileInputStream is = new FileInputStream(imageSrc);
            BufferedInputStream in = new BufferedInputStream(is);
            Bitmap bit;
            try {
                bit = BitmapFactory.decodeStream(in, null, opts);
            } finally {
                in.close();
            }
            if (bit == null) {
                return null;
            }

            // 这里执行压缩操作
            int degree = ExifUtil.getRotationDegree(imgFilePath);
            // Rotation from the EXIF data is added to the matrix before the scale.
            if (degree != 0)
                localMatrix.postRotate(degree);
            // The final scale is measured against the actually decoded bitmap, so the shorter side
            // ends near ScaledSize however the sampling came out; a decoded 1333x1000 with target
            // 1000 gives 1.0.
            float scale2 = (float) ScaledSize / (bit.getWidth() > bit.getHeight() ? bit.getHeight() : bit.getWidth());
            Log.d(TAG, "finalScale:" + scale2 + "inSampleSize:" + opts.inSampleSize);
            if (scale2 != 0)
                localMatrix.postScale(scale2, scale2);
            Log.d(TAG, "width:" + bit.getWidth() + "height:" + bit.getHeight());
            Bitmap localBitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(),
                    bit.getHeight(), localMatrix, true);
            return localBitmap;
        } catch (Exception e) {
            // Any exception during reading or decoding is printed, reported through MobclickAgent,
            // and ends in a null return.
            e.printStackTrace();
            MobclickAgent.reportError(EwinApplication.getContext(), e);
        }
        return null;
    }

}
