/*
 * Callback for a notice request: start, the received Notice, or failure with an error id and
 * message.
 */
package com.calvetor.listener;

import com.calvetor.dao.Notice;

public interface NoticeCallback {

    void onStart();
    void onNotice(Notice notice);
    void onFailure(int errorId, String error);

}
