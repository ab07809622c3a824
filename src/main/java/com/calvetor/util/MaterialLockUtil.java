/*
 * Keeps an in-memory map of material relation ids that are being uploaded, so code can check
 * isLocked before it starts and call unlock when it is done; every method ignores null ids.
 */
package com.calvetor.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 物料单据的上传锁：以物料关联ID为键，防止同一单据被两个任务同时确认。
 * 锁只在内存中，进程结束即释放。
 */
public class MaterialLockUtil {

    private static final ConcurrentMap<Long, Object> locks = new ConcurrentHashMap<Long, Object>();

    public static boolean isLocked(Long materialRelationId) {
        return materialRelationId != null && locks.containsKey(materialRelationId);
    }

    /**
     * 加锁，锁住的单据作为值保存
     */
    public static void lock(Long materialRelationId, Object bill) {
        if (materialRelationId != null) {
            // ConcurrentHashMap rejects null values, so when no bill is given the id itself is
            // stored as the value.
            locks.put(materialRelationId, bill == null ? materialRelationId : bill);
        }
    }

    public static void unlock(Long materialRelationId) {
        if (materialRelationId != null) {
            // Removing an id that is not locked does nothing.
            locks.remove(materialRelationId);
        }
    }
}
