/*
 * Static entry points that read a Reply list from a JsonReader; all three delegate to
 * CommonJsonParser.readList and return null on a JSON null.
 */
package com.calvetor.parser;

import android.util.JsonReader;

import com.calvetor.dao.Reply;

import java.io.IOException;
import java.util.List;

/**
 * 回复（评论）列表解析，JSON字段名与Reply属性名一致
 */
public class ReplyParser {

    public static List<Reply> readReplies(JsonReader reader) throws IOException {
        return CommonJsonParser.readList(reader, Reply.class);
    }

    /**
     * parseReplies and parseReplyList behave the same as readReplies.
     */
    public static List<Reply> parseReplies(JsonReader reader) throws IOException {
        return readReplies(reader);
    }

    public static List<Reply> parseReplyList(JsonReader reader) throws IOException {
        return readReplies(reader);
    }
}
