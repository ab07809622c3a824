/*
 * Callback for loading a work order: start, the received WorkTask, or failure.
 */
package com.calvetor.listener;

import com.calvetor.dao.WorkTask;

public interface WorkTaskCallback {

    void onStart();

    /**
     * 获取到工单后回调
     * @param workTask 工单
     */
    void onWorkTask(WorkTask workTask);

    void onFailure(int errorId, String error);

}
