/*
 * Reacts to a warning push by posting an IndexEvent with code 8888 on EventBus; it takes no
 * payload.
 */
package com.calvetor.push;

import android.util.Log;

import com.calvetor.event.IndexEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统预警推送处理
 */
class WarnPushHandler {

    /**
     * 预警未读数已变化，通知首页刷新
     */
    static void notifyWarnChanged() {
        Log.d("EventBus", "发送更新首页未读数的消息,接收人:IndexActivity");
        EventBus.getDefault().post(new IndexEvent(8888));
    }
}
