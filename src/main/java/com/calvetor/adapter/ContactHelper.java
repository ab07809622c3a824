/*
 * Opens the single-reply message screen addressed to one user, passing the user id and the user
 * receiver type as extras under the shared Constant keys.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.content.Intent;

/**
 * 联系人操作
 */
public class ContactHelper {

    /**
     * 打开给该用户发消息的页面
     */
    public static void startSendMessageTask(Activity activity, long userId) {
        Intent intent = new Intent(activity, ReplySingleActivity.class);
        intent.putExtra(Constant.RECEIVER_ID, userId);
        intent.putExtra(Constant.RECEIVER_TYPE, ReceiverTypeConstants.RECEIVER_TYPE_USER);
        activity.startActivity(intent);
    }
}
