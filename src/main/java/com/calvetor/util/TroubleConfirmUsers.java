/*
 * Persists a list of confirm users as their unique ids in one comma-separated preference string,
 * and rebuilds the list from the user store.
 */
package com.calvetor.util;

import android.content.Context;

import com.calvetor.dao.User;
import com.calvetor.manager.UserDepartmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单确认人Utils
 */
public class TroubleConfirmUsers {

    /** 数据保存 **/
    private static String userKey = "trouble_confirm_user_key";

    public static void saveUsers(Context context, List<User> userList) {
        // A null or empty list leaves the earlier saved value in place.
        if (null != userList && userList.size() > 0) {
            String userUniqueIds = "";
            for (User user : userList) {
                // Each id is followed by a comma, so ids 3 and 7 are stored as "3,7,".
                userUniqueIds = userUniqueIds + user.getUniqueId() + ",";
            }
            PreferenceUtil.putString(context, userKey, userUniqueIds);
        }
    }

    public static List<User> loadUsers(Context context) {
        String userKeys = PreferenceUtil.getString(context, userKey);
        List<User> userList = new ArrayList<User>();
        if (!StringUtils.isEmpty(userKeys)) {
            // split drops the trailing empty piece, so "3,7," gives ["3", "7"]; ids with no
            // matching user are skipped.
            String[] userIds = userKeys.split(",");
            for (String id : userIds) {
                User user = UserDepartmentManager.getInstance().getUser(Long.parseLong(id));
                if (null != user) {
                    userList.add(user);
                }
            }
        }
        return userList;
    }

}
