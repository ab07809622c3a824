/*
 * Receives Umeng push callbacks, drops every message while no user is logged in, and hands custom
 * messages to PushReceiver and notification messages to NotificationHandler. Custom messages are
 * moved to the main thread before handling, and getNotification picks the notification builder
 * from the message's builder_id.
 */
package com.calvetor.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.datepicker.MainActivity;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class PushMessageHandler extends UmengMessageHandler {

	private final String logTag = "InitUmeng";

	public PushMessageHandler() {
		super();
	}

	/**
	 * 处理透传消息
	 */
	@Override
	public void dealWithCustomMessage(final Context context, final UMessage message) {
		// Posting to the main looper makes PushReceiver.handleMessage, and the EventBus posts it
		// leads to, run on the UI thread instead of the thread that delivered the callback.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				Log.d(logTag, "receive message content:" + message.custom);
				// Checked inside the Runnable, so the login state is read when the message is
				// actually handled.
				if (!EwinApplication.isLoggedIn()) {
					return;
				}
				PushReceiver.handleMessage(message.custom, context);	
			}
		});
	}
	
	/**
	 * 处理消息（以通知的形式展示到系统通知栏）
	 */
	@Override
	public void dealWithNotificationMessage(Context context, UMessage message) {
		Log.d(logTag, "receive notification content:" + message.extra);
		// A logged-out user gets neither the app's handling nor the library's default display.
		if (!EwinApplication.isLoggedIn()) {
			return;
		}
		// The library's default display runs only when NotificationHandler.handleNotification
		// returns true (true：显示通知，false：不显示通知).
		if (NotificationHandler.handleNotification(message, context)) {
			super.dealWithNotificationMessage(context, message);
		}
	}
	
	/**
	 * 构建通知栏显示内容
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public Notification getNotification(Context context, UMessage message) {
		Log.d(logTag, "getNotification message:" + message.custom + ",umeng:" + message 
				+ ",activity:" + message.activity + ",go_after:" + message.after_open
				+ ",extra:" + message.extra);
		Notification notification = null;
		// builder_id 1 gets the app's own notification from the message text and title, opening
		// MainActivity with no payload; any other id falls back to the library's builder.
		switch (message.builder_id) {
			case 1:
				Log.d(logTag, "getNotification builder_id 1 custom message:" + message.custom);
				notification = NotificationHelper.buildNotification(message.text, message.title, context,
						MainActivity.class, null);
				return notification;
			default:
				Log.d(logTag, "getNotification builder_id " + message.builder_id + " custom message:" + message.custom);
				notification = super.getNotification(context, message);
				return notification;
		}
	}
}
