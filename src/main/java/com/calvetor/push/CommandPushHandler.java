/*
 * Handles two server command pushes. One restarts the base data download. The other builds a
 * localized message from a login-conflict payload and posts it on EventBus as an IndexEvent, for
 * an index screen to show. A single eagerly created instance is shared through getInstance.
 */
package com.calvetor.push;

import android.content.Context;
import android.util.Log;

import com.calvetor.R;
import com.calvetor.event.IndexEvent;
import com.calvetor.sync.DownloadSecondlyDataTask;
import com.calvetor.util.DateUtil;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器指令推送：刷新基础数据、账号在其他设备登录
 */
class CommandPushHandler {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static CommandPushHandler instance = new CommandPushHandler();

    static CommandPushHandler getInstance() {
        return instance;
    }

    /**
     * 服务器数据有变化，强制重新下载基础数据
     */
    void refreshJson(Context context, JSONObject jsonObject) {
        Log.d("PUSH", "refresh json,content:" + jsonObject.toString());
        // The payload is only logged; its content does not affect which download is started.
        DownloadSecondlyDataTask.start(null, true, true);
    }

    /**
     * 账号在其他设备登录：内容同登录时406应答（deviceInfo、exitTime），交给首页提示并退出
     */
    void handleLoginConflict(Context context, JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when the key is missing, and the exception propagates to
        // the caller.
        String deviceInfo = jsonObject.getString("deviceInfo");
        // exitTime arrives as a string of epoch milliseconds; non-numeric text throws
        // NumberFormatException, not JSONException.
        long exitTime = Long.parseLong(jsonObject.getString("exitTime"));
        // The format arguments go in order: the formatted exit time first, then the device
        // description.
        String message = String.format(Locale.CHINA, context.getString(R.string.login_conflict_toast),
                DateUtil.formatLongTime("yyyy-MM-dd HH:mm", exitTime), deviceInfo);
        Log.d("EventBus", "发送重复登录的消息,接收人:IndexActivity");
        EventBus.getDefault().post(new IndexEvent(8894, message));
    }
}
