/*
 * Hashing and encoding helpers: md5Base64 chains base64Encode and md5Hex to hash the Base64 text
 * of a UTF-8 string, toHex renders digests as lowercase hex, and md5Digest returns raw MD5 bytes.
 */
package com.calvetor.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密帮助类
 */
@SuppressLint("DefaultLocale")
public class CryptoUtils {

    /** bytes转String时的编码 **/
    static final String CHARSET = "utf-8";

    /**
     * 先进行BASE64编码，然后进行MD5加密并转换为16进制字符串
     *
     * @param str 未加密的字符串
     * @return
     */
    public static String md5Base64(String str) {

        // Returns null on any exception; an empty input string also ends as null, because
        // base64Encode returns null for zero bytes and md5Hex then fails on it.
        String encryptedStr = null;
        try {
            encryptedStr = md5Hex(base64Encode(str.getBytes(CHARSET)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedStr;
    }

    /**
     * 使用utf-8编码后进行MD5加密并转换为16进制字符串
     *
     * @param str 未加密的字符串
     * @return
     */
    public static String md5Hex(String str) throws NoSuchAlgorithmException,
            UnsupportedEncodingException {
        String encryptedStr = null;
        // An MD5 digest is 16 bytes and toHex pads each byte to two digits, so a non-null input
        // gives 32 lowercase hex characters.
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.reset();
        byte buffer[] = str.getBytes(CHARSET);
        md.update(buffer);
        byte bytes[] = md.digest();
        encryptedStr = toHex(bytes);

        return encryptedStr;
    }

    /**
     * 将字节数组转换为十六进制字符串
     *
     * @param bytes 字节数组
     * @return
     */
    @SuppressLint("DefaultLocale")
    private static String toHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        int bytesLength;
        for (byte b : bytes) {
            // Masking with 0xff turns the signed byte into 0..255, so -1 becomes "ff" rather than
            // "ffffffff"; a one-digit value such as 0x0a ("a") gets a leading zero and becomes
            // "0a".
            String hexStr = Integer.toHexString(b & 0xff);
            bytesLength = hexStr.length();
            if (bytesLength == 1) {
                result.append("0");
            }
            result.append(hexStr);
        }
        return result.toString();
    }

    /**
     * 进行BASE64编码
     *
     * @param inputByte 被编码的字节数组
     * @return
     */
    public static String base64Encode(byte[] inputByte) {
        String outputStr = null;
        if (inputByte == null || inputByte.length == 0) {
            return outputStr;
        }
        // NO_WRAP keeps the output on one line with no trailing newline, so no line breaks enter
        // the text that md5Base64 then hashes.
        outputStr = new String(Base64.encode(inputByte, 0, inputByte.length, Base64.NO_WRAP));
        return outputStr;
    }

    /**
     * 获取字节数组的MD5编码
     *
     * @param inputByte 被加密的字节数组
     * @return
     */
    @SuppressLint("DefaultLocale")
    public static byte[] md5Digest(byte[] inputByte) {
        byte[] outputByte = null;
        // Null or empty input returns null instead of the MD5 of zero bytes; null is also returned
        // if MD5 is unavailable.
        if (inputByte == null || inputByte.length == 0) {
            return outputByte;
        }
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(inputByte);
            outputByte = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return outputByte;
    }


}
