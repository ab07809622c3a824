/*
 * Callback for a task's start, progress given with a total count, and failure with an error id and
 * message.
 */
package com.calvetor.listener;

public interface TaskCallback {

    void onStart();

    void onProgress(int progress, int totalNo);

    void onFailure(int errorId, String error);

}
