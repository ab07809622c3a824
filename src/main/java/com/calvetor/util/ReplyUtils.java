package com.calvetor.util;

import android.content.Context;

import com.calvetor.dao.Reply;

/**
 * 回复的显示文字："回复人：内容"，回复某人时为"回复人 回复 某人：内容"
 */
public class ReplyUtils {

    public static String buildReplyText(Context context, Reply reply) {
        StringBuilder builder = new StringBuilder();
        builder.append(UserDisplayUtils.getUserNameOrUnknown(reply.getReplier(), context));
        if (reply.getAtUser() != null) {
            builder.append(" 回复 ").append(UserDisplayUtils.getUserNameOrUnknown(reply.getAtUser(), context));
        }
        builder.append("：").append(reply.getContent() == null ? "" : reply.getContent());
        return builder.toString();
    }
}
