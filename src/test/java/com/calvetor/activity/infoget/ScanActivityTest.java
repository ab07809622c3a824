/*
 * Tests how ScanActivity hands off to EwinCameraActivity and decodes the photo it gets back.
 * photoOf renders a QR code with ZXing into a PNG in the app's image directory. scan starts
 * ScanActivity, answers the camera intent it launches with the photo's path, and reads either the
 * decoded "qrcode" result or, when decoding fails, a second camera launch. The class runs in
 * native graphics mode so that Bitmap pixels and PNG compression are real and the written photo
 * can actually be decoded.
 */
package com.calvetor.activity.infoget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.calvetor.activity.common.EwinCameraActivity;
import com.calvetor.activity.common.ScanActivity;
import com.calvetor.config.AppPaths;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The scan screen takes a photo through the camera screen and decodes the QR code in it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActivityTest {

    /** A photo of a QR code holding text, as the camera screen leaves it. */
    static String photoOf(String text) throws Exception {
        // A 240 by 240 matrix, the same size as the bitmap, so each matrix cell maps to exactly
        // one pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                // Set cells become black and unset ones white.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File dir = new File(AppPaths.getImageDir());
        dir.mkdirs();
        // Named after the encoded text, so QR0901 and QR0902 go to separate files, such as
        // QR0901.png.
        File file = new File(dir, text + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    private String scan(String photoPath) {
        Intent start = new Intent().putExtra("type", 5);
        // setup() runs the activity's startup, which already launches the camera screen that is
        // read below.
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class, start).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        shadow.setCallingActivity(new ComponentName("com.calvetor", PreviewQrcodeEquipmentActivity.class.getName()));
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(EwinCameraActivity.class.getName(), camera.getComponent().getClassName());
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", photoPath));
        // A successful decode finishes the activity, so an activity that is still open means the
        // photo held no readable code.
        if (!activity.isFinishing()) {
            // no code in the photo: the camera is opened again
            assertEquals(EwinCameraActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            return null;
        }
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The decoded text comes back under the "qrcode" extra along with RESULT_OK.
        return shadow.getResultIntent().getStringExtra("qrcode");
    }

    @Test
    public void decodesTheQrcodeInThePhoto() throws Exception {
        assertEquals("QR0901", scan(photoOf("QR0901")));
        assertEquals("QR0902", scan(photoOf("QR0902")));
    }

    @Test
    public void aPhotoWithoutQrcodeIsTakenAgain() throws Exception {
        // An all-white 120 by 120 image holds no code to find.
        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        File file = new File(AppPaths.getImageDir(), "blank.png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        assertEquals(null, scan(file.getPath()));
        // The failed scan leaves the photo file in place and not empty.
        assertTrue(file.exists());
        assertFalse(file.length() == 0);
    }
}
