/*
 * Instance wrapper over CommonJsonParser's user readers that changes only the null handling of the
 * list reader.
 */
package com.calvetor.parser;

import android.util.JsonReader;

import com.calvetor.dao.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户解析，JSON字段名与User属性名一致
 */
public class UserParser {

    /**
     * 读取用户数组，null时返回空列表
     */
    public List<User> readUsers(JsonReader reader) throws IOException {
        List<User> users = CommonJsonParser.readUsers(reader);
        // A JSON null becomes an empty list so that callers can iterate directly.
        return users != null ? users : new ArrayList<User>();
    }

    public User readUser(JsonReader reader) throws IOException {
        // Unlike readUsers, this returns null on a JSON null value.
        return CommonJsonParser.readUser(reader);
    }
}
