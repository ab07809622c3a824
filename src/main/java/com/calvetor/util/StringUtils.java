package com.calvetor.util;

import android.content.Context;
import android.icu.text.Transliterator;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Random;

/**
 * 字符串工具类
 */
public class StringUtils {

    private static final String LETTERS_AND_DIGITS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static final Random random = new Random();

    /**
     * 判断字符串是否为null或者空串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNullOrEmpty(String str) {
        return isEmpty(str);
    }

    /**
     * 判断字符串是否为null、空串或者只含空白字符
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 生成指定长度的随机字符串（字母和数字）
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(LETTERS_AND_DIGITS.charAt(random.nextInt(LETTERS_AND_DIGITS.length())));
        }
        return sb.toString();
    }

    public static String getRandomString(int length) {
        return randomString(length);
    }

    /**
     * 生成指定位数的随机正整数，首位不为0
     */
    public static long randomNumber(int digits) {
        long number = 1 + random.nextInt(9);
        for (int i = 1; i < digits; i++) {
            number = number * 10 + random.nextInt(10);
        }
        return number;
    }

    /**
     * 异常的完整堆栈信息
     */
    public static String getExceptionDetail(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * 提示信息去掉首尾空白，供对话框显示
     */
    public static String formatMessage(Context context, String message) {
        return message == null ? "" : message.trim();
    }

    /**
     * 汉字取拼音首字母（小写），其他字符原样保留，如 "空调3号楼" -> "kt3hl"
     */
    public static String toPinyinInitials(String str) {
        if (isEmpty(str)) {
            return "";
        }
        Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                String pinyin = transliterator.transliterate(String.valueOf(c)).trim();
                sb.append(pinyin.length() > 0 ? pinyin.charAt(0) : c);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
