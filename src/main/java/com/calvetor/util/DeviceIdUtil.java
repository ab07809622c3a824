/*
 * Builds a device identifier by joining the telephony device id, the build serial and the secure
 * Android ID, in that order, and hashing the joined text with CryptoUtils.md5Hex.
 */
package com.calvetor.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * 手机唯一标识生成器
 * 融合手机IMEI号、序列号和Android ID生成(依次为手机IMEI号、序列号、Android ID)
 */
public class DeviceIdUtil {

    /**
     * 设备id
     * @param context 上下文对象
     * @return 唯一标识
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        String serialNumber = Build.SERIAL;
        try {
            // A null part becomes the text "null" through string concatenation, so a hash is still
            // computed when one source is missing.
            return CryptoUtils.md5Hex(deviceId + serialNumber + androidId);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when hashing throws; the raw telephony id is returned instead of a hex
        // digest.
        return deviceId;
    }

}
