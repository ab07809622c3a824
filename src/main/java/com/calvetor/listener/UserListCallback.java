/*
 * Callback that receives a list of User objects.
 */
package com.calvetor.listener;

import com.calvetor.dao.User;

import java.util.List;

public interface UserListCallback {

    void onUserList(List<User> userList);

}
