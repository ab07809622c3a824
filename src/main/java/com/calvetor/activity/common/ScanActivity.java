/*
 * Runs a capture-then-decode loop: onCreate opens the in-app camera screen for a result, and
 * onActivityResult reads the photo path it returns and passes it to decode. That method loads the
 * image, copies it into an ARGB pixel array and hands it to zxing's MultiFormatReader. A photo
 * with no readable code reopens the camera, and a cancelled or empty camera result finishes with
 * RESULT_CANCELED. After a successful decode, the text is either returned to the caller or used to
 * open the equipment preview, with the location extras copied from the launching intent.
 */
package com.calvetor.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.calvetor.R;
import com.calvetor.activity.infoget.PreviewQrcodeEquipmentActivity;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码：由相机拍一张照片，用 zxing 从照片中解出二维码内容。
 * 以 startActivityForResult 打开时以 "qrcode" 返回内容（type 5 更换二维码等）；
 * 否则（type 4 为设备绑定二维码）带着传入的楼宇、单体、楼层、位置打开该二维码的设备界面。
 */
public class ScanActivity extends BaseActivity {

    /**
     * Request code for the camera screen; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_CAMERA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set, because the activity exists only to launch the camera and handle what
        // comes back.
        Intent intent = new Intent(getApplicationContext(), EwinCameraActivity.class);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // Back pressed on the camera, or no data returned, ends the whole scan as cancelled
        // instead of retrying.
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            ActivityNavigator.finishActivitySlideOut(this);
            return;
        }
        // A missing "path" extra makes decode return null, so it takes the same retake-photo path
        // as an image without a code.
        String qrcode = decode(data.getStringExtra("path"));
        if (qrcode == null) {
            // 照片里没有二维码，重新拍照
            ToastUtil.showToast(getApplicationContext(), R.string.qrcode_not_found);
            startActivityForResult(new Intent(getApplicationContext(), EwinCameraActivity.class), REQUEST_CAMERA);
            return;
        }
        // getCallingActivity is non-null only when this screen was started with
        // startActivityForResult, which is how the return-a-value mode is told apart from the
        // open-the-preview mode.
        if (getCallingActivity() != null) {
            Intent result = new Intent();
            result.putExtra("qrcode", qrcode);
            setResult(RESULT_OK, result);
        } else {
            Intent intent = new Intent(getApplicationContext(), PreviewQrcodeEquipmentActivity.class);
            intent.putExtra("qrcode_id", qrcode);
            intent.putExtra("building_id", getIntent().getStringExtra("building_id"));
            // Ids missing from the launching intent are forwarded as 0, the default given to
            // getLongExtra.
            intent.putExtra("apartment_id", getIntent().getLongExtra("apartment_id", 0));
            intent.putExtra("floor_id", getIntent().getLongExtra("floor_id", 0));
            intent.putExtra("location_id", getIntent().getLongExtra("location_id", 0));
            ActivityNavigator.startActivitySlideIn(this, intent);
        }
        // Runs after both branches, so the scan screen is removed once a code has been decoded.
        ActivityNavigator.finishActivitySlideOut(this);
    }

    /**
     * 从图片文件解出二维码内容，解不出返回 null
     */
    public static String decode(String path) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap;
        try {
            // A file that cannot be opened or read yields null here instead of an exception.
            FileInputStream in = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            return null;
        }
        // BitmapFactory returns null when the file is not a decodable image.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, row by row with a stride of width; for example, a 1000 by 800 photo
        // gives 800,000 entries.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // TRY_HARDER makes zxing search a still photo more thoroughly, and CHARACTER_SET asks it
        // to read the content as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
