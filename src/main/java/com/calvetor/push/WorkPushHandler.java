/*
 * Handles work-related pushes: new notices, new tasks and new replies, and the deletion or change
 * of these. Each handler updates local state through the managers, NoticeUtils or ReplyParser,
 * then posts EventBus events so that listening screens refresh. A modify push is treated as a
 * delete of the local copy. The delete handlers swallow a missing id by logging it, so nothing is
 * deleted and no event is posted.
 */
package com.calvetor.push;

import android.content.Context;
import android.util.JsonReader;
import android.util.Log;

import com.calvetor.dao.Reply;
import com.calvetor.event.IndexEvent;
import com.calvetor.event.WorkTaskListEvent;
import com.calvetor.manager.NoticeManager;
import com.calvetor.manager.ReplyManager;
import com.calvetor.manager.WorkTaskManager;
import com.calvetor.parser.ReplyParser;
import com.calvetor.util.NoticeUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作通知、工作任务和回复相关推送处理
 */
class WorkPushHandler {

    /**
     * 新工作通知：通知数和未读数各加一（通知栏由推送自己显示）
     */
    static void handleNewNotice(Context context, JSONObject jsonObject, String title, String text) {
        Log.d("PUSH", "[工作通知]收到新通知推送，标题：" + title + "，内容：" + text);
        // The counters are read and written back separately; each push adds exactly one to the
        // total and one to the unread count.
        NoticeUtils.saveNoticeCount(NoticeUtils.getNoticeCount() + 1);
        NoticeUtils.saveUnreadCount(NoticeUtils.getUnreadCount() + 1);
        // 更新首页未读数
        EventBus.getDefault().post(new IndexEvent(8888));
    }

    /**
     * 新工作任务：刷新任务列表（通知栏由推送自己显示）
     */
    static void handleNewTask(Context context, JSONObject jsonObject, String title, String text) {
        Log.d("PUSH", "[工作任务]收到新任务推送，标题：" + title + "，内容：" + text);
        // Two events are posted: code 110 on WorkTaskListEvent and code 8888 on IndexEvent.
        EventBus.getDefault().post(new WorkTaskListEvent(110));
        EventBus.getDefault().post(new IndexEvent(8888));
    }

    /**
     * 通知被删除：删除本地通知
     */
    static void handleNoticeDelete(JSONObject jsonObject) {
        try {
            // getLong throws JSONException when noticeId is missing, which skips both the delete
            // and the event.
            NoticeManager.getInstance().deleteNotice(jsonObject.getLong("noticeId"));
            EventBus.getDefault().post(new IndexEvent(8888));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 任务被删除：删除本地任务
     */
    static void handleTaskDelete(JSONObject jsonObject) {
        try {
            // A missing taskId skips the delete and both events.
            WorkTaskManager.getInstance().deleteTask(jsonObject.getLong("taskId"));
            EventBus.getDefault().post(new WorkTaskListEvent(110));
            EventBus.getDefault().post(new IndexEvent(8888));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新回复：内容即回复本身，保存为未读
     */
    static void handleReply(Context context, JSONObject jsonObject) {
        try {
            // The JSON object is serialized and read back as a list; readList wraps the single
            // object into a one-element list.
            List<Reply> replies = ReplyParser.parseReplies(new JsonReader(new StringReader(jsonObject.toString())));
            // A JSON parse failure throws IOException, which is caught below, so nothing is saved
            // and no event is posted.
            ReplyManager.getInstance().saveReplies(replies);
            EventBus.getDefault().post(new IndexEvent(8888));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回复被删除：删除本地回复
     */
    static void handleReplyDelete(JSONObject jsonObject) {
        try {
            // A missing replyId skips both the delete and the event.
            ReplyManager.getInstance().deleteReply(jsonObject.getLong("replyId"));
            EventBus.getDefault().post(new IndexEvent(8888));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知被修改：删除本地旧数据，列表刷新时重新下载
     */
    static void handleNoticeModify(JSONObject jsonObject, Context context) {
        // Runs the delete path unchanged, so a changed notice is absent locally until it is
        // fetched again.
        handleNoticeDelete(jsonObject);
    }

    /**
     * 任务被修改：删除本地旧数据，列表刷新时重新下载
     */
    static void handleTaskModify(JSONObject jsonObject, Context context) {
        // Same as a task delete; the list event posted there triggers the refresh.
        handleTaskDelete(jsonObject);
    }
}
