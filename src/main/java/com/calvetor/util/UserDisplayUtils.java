/*
 * Turns users and comma-separated user ID strings into display text and avatar images. IDs resolve
 * to users through UserDepartmentManager. parseUsers does the lookup and the capping,
 * joinUserNames and joinUserIds turn lists back into comma-joined strings, and getUserNamesFromIds
 * adds a total count on top. A null user shows as the unknown-user string, and a missing avatar
 * falls back to the default drawable.
 */
package com.calvetor.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.calvetor.R;
import com.calvetor.dao.User;
import com.calvetor.manager.UserDepartmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户显示相关：用户名、用户名列表、头像
 */
public class UserDisplayUtils {

    /**
     * 头像地址的前缀，headIcon 是图片服务器上的对象名
     */
    private static final String AVATAR_URL_PREFIX = "http://static.example/";

    /**
     * 用户名，用户为空时显示"未知用户"
     */
    public static String getUserNameOrUnknown(User user, Context context) {
        if (user == null) {
            return context.getString(R.string.unknown_user);
        }
        return user.getUserName();
    }

    /**
     * 按用户ID取用户名，本地没有该用户时显示"未知用户"
     */
    public static String getUserNameById(Long userId, Context context) {
        // A null ID skips the lookup and so also yields the unknown-user text.
        User user = userId == null ? null : UserDepartmentManager.getInstance().getUser(userId);
        return getUserNameOrUnknown(user, context);
    }

    /**
     * 解析以逗号分隔的用户ID串，取本地有的用户，最多 maxCount 个（小于1时不限）
     */
    public static List<User> parseUsers(String userIds, int maxCount) {
        List<User> users = new ArrayList<User>();
        if (StringUtils.isEmpty(userIds)) {
            return users;
        }
        for (String id : userIds.split(",")) {
            // The cap is checked before each ID and counts only users that were found, so with
            // maxCount 2 and "1,9,2,3", where 9 is not stored locally, the result is users 1 and
            // 2.
            if (maxCount > 0 && users.size() >= maxCount) {
                break;
            }
            if (StringUtils.isBlank(id)) {
                continue;
            }
            // Blank pieces were skipped above, so "1,,2" looks up two IDs; a non-numeric piece
            // such as "a" makes Long.valueOf throw NumberFormatException.
            User user = UserDepartmentManager.getInstance().getUser(Long.valueOf(id.trim()));
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    /**
     * 以逗号分隔的用户ID串转成用户名，最多显示 maxCount 个名字，多出的以"等N人"结尾
     */
    public static String getUserNamesFromIds(String userIds, int maxCount, Context context) {
        // A null or empty ID string gives an empty string, not the unknown-user text.
        if (StringUtils.isEmpty(userIds)) {
            return "";
        }
        int total = 0;
        // Every non-blank ID is counted, including ones with no local user, so the total can
        // exceed the names shown: "1,2,3" with maxCount 2 gives something like "A,B等3人".
        for (String id : userIds.split(",")) {
            if (!StringUtils.isBlank(id)) {
                total++;
            }
        }
        String names = joinUserNames(parseUsers(userIds, maxCount), context);
        if (maxCount > 0 && total > maxCount) {
            names = names + "等" + total + "人";
        }
        return names;
    }

    /**
     * 用户名以逗号连接
     */
    public static String joinUserNames(List<User> users, Context context) {
        StringBuilder builder = new StringBuilder();
        if (users == null) {
            return "";
        }
        for (User user : users) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            // A null entry still takes a slot and prints as the unknown user, whereas joinUserIds
            // skips nulls.
            builder.append(getUserNameOrUnknown(user, context));
        }
        return builder.toString();
    }

    /**
     * 用户ID以逗号连接，如 "7,9"
     */
    public static String joinUserIds(List<User> users) {
        StringBuilder builder = new StringBuilder();
        if (users == null) {
            return "";
        }
        for (User user : users) {
            if (user == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(user.getUniqueId());
        }
        return builder.toString();
    }

    /**
     * 显示用户头像，没有头像时显示默认头像
     */
    public static void loadAvatar(Activity activity, ImageView imageView, User user) {
        if (user == null || StringUtils.isEmpty(user.getHeadIcon())) {
            imageView.setImageResource(R.drawable.avatar_default);
            return;
        }
        // The URL is the fixed prefix followed by headIcon, and the default avatar is passed in
        // both drawable arguments of ImageLoader.
        ImageLoader.loadImage(activity, AVATAR_URL_PREFIX + user.getHeadIcon(), imageView,
                R.drawable.avatar_default, R.drawable.avatar_default);
    }
}
