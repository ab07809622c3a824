/*
 * Fetches one keep-watch line by id through SyncUtils.downloadLine, which passes the response body
 * to a LineSaver. The saver parses the body as PatrolLine and stores it through KeepWatchManager.
 */
package com.calvetor.util;

import com.alibaba.fastjson.JSON;
import com.calvetor.dao.PatrolLine;
import com.calvetor.listener.TaskCallback;
import com.calvetor.manager.KeepWatchManager;

/**
 * 本地没有盯岗线路时，从服务器下载该线路（含地点）并保存
 */
public class KeepWatchQueryApi {

    private static String MODULE_NAME = "KeepWatch";

    /**
     * 下载一条盯岗线路并保存到本地
     *
     * @param lineId   盯岗线路ID
     * @param callback 结果回调，可为null；成功时 onProgress(1, 1)
     */
    public static void queryPatrolLine(final Long lineId, final TaskCallback callback) {
        SyncUtils.downloadLine(MODULE_NAME, String.format("api/keepwatch/line/%1$d", lineId), "PatrolLine", new SyncUtils.LineSaver() {
            @Override
            public void save(String content) throws Exception {
                PatrolLine line = JSON.parseObject(content, PatrolLine.class);
                // A body that parses to null is skipped without error instead of saving an empty
                // line.
                if (line != null) {
                    KeepWatchManager.getInstance().savePatrolLine(line);
                }
            }
        }, callback);
    }
}
