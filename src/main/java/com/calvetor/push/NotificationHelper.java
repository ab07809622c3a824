/*
 * Builds a notification whose tap opens targetClass, with the entries of the extras map copied
 * into the Intent. On Android O and later it first makes sure the notification channel exists,
 * since a notification posted to a missing channel is not shown there. createNotification is an
 * alias of buildNotification. The returned Notification is not posted here; the caller passes it
 * to NotificationManager.
 */
package com.calvetor.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.calvetor.R;

import java.io.Serializable;
import java.util.Map;

/**
 * 通知构建工具：点击通知打开targetClass，extras作为Intent参数传入
 */
public class NotificationHelper {

    /** 通知渠道 */
    private static final String CHANNEL_ID = "ewin_notification";

    /**
     * 构建通知
     *
     * @param content     通知内容
     * @param title       通知标题
     * @param context     上下文
     * @param targetClass 点击打开的页面
     * @param extras      页面参数，可为null
     */
    public static Notification buildNotification(String content, String title, Context context,
                                                 Class<?> targetClass, Map<String, Object> extras) {
        Intent intent = new Intent(context, targetClass);
        // NEW_TASK is needed when starting an activity from a non-activity context; CLEAR_TOP
        // reuses an existing instance of the target by clearing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                // Each value must be Serializable or this cast throws ClassCastException; a null
                // value passes the cast.
                intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
            }
        }
        // 每个通知使用不同的requestCode，避免参数被后一个通知覆盖
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Channels exist only from API 26, so older versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only on the first call; later calls find it and leave its
            // name and importance unchanged.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }

        // Before Android O the builder ignores the channel id; from O on, the channel's importance
        // decides sound and vibration rather than setDefaults.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        return builder.build();
    }

    /**
     * 构建提醒通知，同buildNotification
     */
    public static Notification createNotification(String content, String title, Context context,
                                                  Class<?> targetClass, Map<String, Object> extras) {
        // Same arguments and result as buildNotification.
        return buildNotification(content, title, context, targetClass, extras);
    }
}
