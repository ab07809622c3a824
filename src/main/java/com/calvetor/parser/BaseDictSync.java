/*
 * Base class for syncing a dictionary: a subclass supplies how to parse JSON into a list and how
 * to store that list, and sync runs the parse and then the save.
 */
package com.calvetor.parser;

import java.util.List;

/**
 * 字典数据同步：解析Json字符串并保存
 *
 * @param <T> 字典实体
 */
public abstract class BaseDictSync<T> {

    public abstract List<T> parseList(String json);

    public abstract void saveList(List<T> list);

    /**
     * 解析并保存，解析结果为null或空时不保存
     */
    public void sync(String json) {
        List<T> list = parseList(json);
        if (list != null && list.size() > 0) {
            saveList(list);
        }
    }
}
