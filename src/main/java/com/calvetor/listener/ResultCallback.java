/*
 * Callback for an operation's start, success with any result object, and failure with an error id
 * and message.
 */
package com.calvetor.listener;

public interface ResultCallback {

    void onStart();

    /**
     * 操作成功回调。
     */
    void onSuccess(Object object);

    void onFailure(int errorId, String error);

}
