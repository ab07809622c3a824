/*
 * Callback for an operation's start, success with a result object, and failure with an error id
 * and message.
 */
package com.calvetor.listener;

public interface ProgressCallback {

    void onStart();
    void onSuccess(Object object);
    void onFailure(int errorId, String error);

}
