/*
 * Passes a user-selection result over EventBus: RemoveUser with the User to drop, or Finish when
 * picking is done; the one-argument constructor leaves value null.
 */
package com.calvetor.event;

import com.calvetor.dao.User;

public class SelectUserEvent extends Event {
    /**
     * 删除用户代码
     */
    public static final int RemoveUser = 1111;
    /**
     * 完成选择发送的消息
     */
    public static final int Finish = 1112;

    private User value;

    public SelectUserEvent(int eventType, User value){
        super(eventType);
        this.value = value;
    }

    public SelectUserEvent(int eventType){
        super(eventType);
    }

    public User getValue() {
        return value;
    }

    public void setValue(User value) {
        this.value = value;
    }
}
