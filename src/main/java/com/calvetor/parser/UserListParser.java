/*
 * Reads a JSON user list through UserParser.readUsers and returns a new empty list instead of null
 * when an IOException occurs.
 */
package com.calvetor.parser;

import android.util.JsonReader;

import com.calvetor.dao.User;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class UserListParser {

	/**
	 * 解析Json字符串，获取用户列表
	 */
	public List<User> parseUserList(String json) {
		/* 从Json字符串初始化一个JsonReader对象 */
		JsonReader reader;
		try {
			reader = new JsonReader(new StringReader(json));
			return new UserParser().readUsers(reader);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new ArrayList<User>();
	}

}
