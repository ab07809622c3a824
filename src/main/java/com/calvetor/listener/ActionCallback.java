/*
 * Callback for an operation's start, success result, failure code and message, and finish.
 */
package com.calvetor.listener;

public interface ActionCallback {

    void onStart();

    /**
     * 操作成功回调。
     */
    void onSuccess(Object object);

    void onFailure(int errorId, String error);

    void onFinish();

}
